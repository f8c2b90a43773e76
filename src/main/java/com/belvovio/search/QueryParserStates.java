/*
 * Builds the state machine that a QueryLexer runs to turn a search string into a tree of
 * QueryArgs. Each LexerState pairs a lexeme table with a finish handler for end of input, a
 * default handler and handlers keyed by lexeme. Handlers drive two stacks on the lexer: states
 * through pushState, popState and replaceState, and queries through beginQuery, pushQuery and
 * popQuery. As lexemes arrive they also set each query's numeric type and its first or second
 * value. A finished query leaves NonRegexQuery_WasRead on top, where "&", "|" and ")" decide how
 * it joins what follows; buildBinaryOperation and checkPhraseTerms hold the shared operator
 * wrapping and phrase checks.
 */
package com.belvovio.search;

import com.belvovio.search.internal.common.port.ms.System.CharOps;
import com.belvovio.search.internal.common.port.ms.System.StringOps;

/// <summary>
/// Defines lexer transitions and actions.
/// </summary>
class QueryParserStates {

	/**
	 * Each state field is set exactly once, by its private setter inside the constructor, and read
	 * at parse time through its public getter on sender.getStates(); until the constructor reaches
	 * a setter, the matching getter returns null.
	 */
	private LexerState rootReading;

	public final LexerState getRootReading() {
		return rootReading;
	}

	private void setRootReading(LexerState value) {
		rootReading = value;
	}

	private LexerState queryExpectation;

	public final LexerState getQueryExpectation() {
		return queryExpectation;
	}

	private void setQueryExpectation(LexerState value) {
		queryExpectation = value;
	}

	private LexerState unaryQueryExpectation;

	public final LexerState getUnaryQueryExpectation() {
		return unaryQueryExpectation;
	}

	private void setUnaryQueryExpectation(LexerState value) {
		unaryQueryExpectation = value;
	}

	private LexerState wordReading;

	public final LexerState getWordReading() {
		return wordReading;
	}

	private void setWordReading(LexerState value) {
		wordReading = value;
	}

	private LexerState wordAndWhitespaceWasRead;

	public final LexerState getWordAndWhitespaceWasRead() {
		return wordAndWhitespaceWasRead;
	}

	private void setWordAndWhitespaceWasRead(LexerState value) {
		wordAndWhitespaceWasRead = value;
	}

	private LexerState wordPatternQuestionMarkWasRead;

	public final LexerState getWordPatternQuestionMarkWasRead() {
		return wordPatternQuestionMarkWasRead;
	}

	private void setWordPatternQuestionMarkWasRead(LexerState value) {
		wordPatternQuestionMarkWasRead = value;
	}

	private LexerState wordPatternReading;

	public final LexerState getWordPatternReading() {
		return wordPatternReading;
	}

	private void setWordPatternReading(LexerState value) {
		wordPatternReading = value;
	}

	private LexerState wordPatternMinCharsReading;

	public final LexerState getWordPatternMinCharsReading() {
		return wordPatternMinCharsReading;
	}

	private void setWordPatternMinCharsReading(LexerState value) {
		wordPatternMinCharsReading = value;
	}

	private LexerState wordPatternTildeReading;

	public final LexerState getWordPatternTildeReading() {
		return wordPatternTildeReading;
	}

	private void setWordPatternTildeReading(LexerState value) {
		wordPatternTildeReading = value;
	}

	private LexerState wordPatternMaxCharsReading;

	public final LexerState getWordPatternMaxCharsReading() {
		return wordPatternMaxCharsReading;
	}

	private void setWordPatternMaxCharsReading(LexerState value) {
		wordPatternMaxCharsReading = value;
	}

	private LexerState wordPatternClosingParenthesisReading;

	public final LexerState getWordPatternClosingParenthesisReading() {
		return wordPatternClosingParenthesisReading;
	}

	private void setWordPatternClosingParenthesisReading(LexerState value) {
		wordPatternClosingParenthesisReading = value;
	}

	private LexerState parenthesizedQueryArgument;

	public final LexerState getParenthesizedQueryArgument() {
		return parenthesizedQueryArgument;
	}

	private void setParenthesizedQueryArgument(LexerState value) {
		parenthesizedQueryArgument = value;
	}

	private LexerState regexQueryPatternExpectation;

	public final LexerState getRegexQueryPatternExpectation() {
		return regexQueryPatternExpectation;
	}

	private void setRegexQueryPatternExpectation(LexerState value) {
		regexQueryPatternExpectation = value;
	}

	private LexerState regexQueryWasRead;

	public final LexerState getRegexQueryWasRead() {
		return regexQueryWasRead;
	}

	private void setRegexQueryWasRead(LexerState value) {
		regexQueryWasRead = value;
	}

	private LexerState numericRangeQuerySecondNumber;

	public final LexerState getNumericRangeQuerySecondNumber() {
		return numericRangeQuerySecondNumber;
	}

	private void setNumericRangeQuerySecondNumber(LexerState value) {
		numericRangeQuerySecondNumber = value;
	}

	/**
	 * Holds the state that sits on top of a finished query still on the query stack, such as a
	 * phrase, group, field query, "!" query, range or operator node.
	 */
	private LexerState nonRegexQueryWasRead;

	public final LexerState getNonRegexQueryWasRead() {
		return nonRegexQueryWasRead;
	}

	private void setNonRegexQueryWasRead(LexerState value) {
		nonRegexQueryWasRead = value;
	}

	private LexerState dateRangeQueryFirstDate;

	public final LexerState getDateRangeQueryFirstDate() {
		return dateRangeQueryFirstDate;
	}

	private void setDateRangeQueryFirstDate(LexerState value) {
		dateRangeQueryFirstDate = value;
	}

	private LexerState dateRangeQuerySecondDate;

	public final LexerState getDateRangeQuerySecondDate() {
		return dateRangeQuerySecondDate;
	}

	private void setDateRangeQuerySecondDate(LexerState value) {
		dateRangeQuerySecondDate = value;
	}

	private LexerState phraseQueryItemExpectation;

	public final LexerState getPhraseQueryItemExpectation() {
		return phraseQueryItemExpectation;
	}

	private void setPhraseQueryItemExpectation(LexerState value) {
		phraseQueryItemExpectation = value;
	}

	private LexerState phraseQueryWordReading;

	public final LexerState getPhraseQueryWordReading() {
		return phraseQueryWordReading;
	}

	private void setPhraseQueryWordReading(LexerState value) {
		phraseQueryWordReading = value;
	}

	private LexerState phraseQueryQuestionMarkWasRead;

	public final LexerState getPhraseQueryQuestionMarkWasRead() {
		return phraseQueryQuestionMarkWasRead;
	}

	private void setPhraseQueryQuestionMarkWasRead(LexerState value) {
		phraseQueryQuestionMarkWasRead = value;
	}

	private LexerState phraseQueryWordPatternReading;

	public final LexerState getPhraseQueryWordPatternReading() {
		return phraseQueryWordPatternReading;
	}

	private void setPhraseQueryWordPatternReading(LexerState value) {
		phraseQueryWordPatternReading = value;
	}

	private LexerState phraseQueryWildcardFirstNumber;

	public final LexerState getPhraseQueryWildcardFirstNumber() {
		return phraseQueryWildcardFirstNumber;
	}

	private void setPhraseQueryWildcardFirstNumber(LexerState value) {
		phraseQueryWildcardFirstNumber = value;
	}

	private LexerState phraseQueryWildcardTilda;

	public final LexerState getPhraseQueryWildcardTilda() {
		return phraseQueryWildcardTilda;
	}

	private void setPhraseQueryWildcardTilda(LexerState value) {
		phraseQueryWildcardTilda = value;
	}

	private LexerState phraseQueryWildcardSecondNumber;

	public final LexerState getPhraseQueryWildcardSecondNumber() {
		return phraseQueryWildcardSecondNumber;
	}

	private void setPhraseQueryWildcardSecondNumber(LexerState value) {
		phraseQueryWildcardSecondNumber = value;
	}

	private LexerState escapeSequenceReading;

	public final LexerState getEscapeSequenceReading() {
		return escapeSequenceReading;
	}

	private void setEscapeSequenceReading(LexerState value) {
		escapeSequenceReading = value;
	}

	private LexerState hexDigit0Reading;

	public final LexerState getHexDigit0Reading() {
		return hexDigit0Reading;
	}

	private void setHexDigit0Reading(LexerState value) {
		hexDigit0Reading = value;
	}

	private LexerState hexDigit1Reading;

	public final LexerState getHexDigit1Reading() {
		return hexDigit1Reading;
	}

	private void setHexDigit1Reading(LexerState value) {
		hexDigit1Reading = value;
	}

	private LexerState hexDigit2Reading;

	public final LexerState getHexDigit2Reading() {
		return hexDigit2Reading;
	}

	private void setHexDigit2Reading(LexerState value) {
		hexDigit2Reading = value;
	}

	private LexerState hexDigit3Reading;

	public final LexerState getHexDigit3Reading() {
		return hexDigit3Reading;
	}

	private void setHexDigit3Reading(LexerState value) {
		hexDigit3Reading = value;
	}

	/**
	 * A state built on another state, passed in place of a table, must be created after that
	 * state's setter has run, because the getter returns null before then. Handlers instead look
	 * states up through sender.getStates() only when they run, so they may name states created
	 * further down.
	 */
	public QueryParserStates(final QueryLexer lexer) {
		// Regex states use regexTable, the escape state escapeTable, the four hex-digit states
		// hexTable and every other state defaultTable, either directly or through the state it is
		// built on.
		final boolean[] regexTable = LexerTables.getRegexTable();
		final boolean[] defaultTable = LexerTables.getDefaultTable();
		final boolean[] escapeTable = LexerTables.getEscapeTable();
		final boolean[] hexTable = LexerTables.getHexTable();
		// Both cases of a to f are listed, so 22 lexemes each count as a hex digit; addHandlers
		// and overrideHandlers register one action under every entry.
		final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "a", "b", "c", "d", "e", "f", "A", "B", "C", "D",
				"E", "F" };
		// Root_Reading defines only a finish handler, and that handler raises an error, so input
		// must not end while this state is on top of the stack.
		setRootReading(new LexerState("Root_Reading", lexer, defaultTable).setFinishHandler(
				new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Finish handler must not be called for this state.");
					}

				}));
		// Picks the kind of query from its first lexeme: a plain lexeme starts a word, and each
		// special lexeme sets the current query's type and moves to the state that reads the rest.
		// UnaryQuery_Expectation is built on this state, so these handlers also decide how an
		// operand after an operator, ":", "(" or "!" begins.
		setQueryExpectation(new LexerState("Query_Expectation", lexer,
				defaultTable)
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The lexeme becomes the first value of the current query; Word_Reading
						// appends any further lexemes of the same word to it.
						sender.setFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordReading());
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.addHandler("?", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A leading "?" sets type 13 and keeps the "?" in the text; the next state
						// lets a "(" right after it start a length range.
						sender.setQueryType(13);
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternQuestionMarkWasRead());
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The order matters: replaceState must run before pushState, or it would
						// replace the new UnaryQuery_Expectation. ParenthesizedQuery_Argument
						// stays below a child query begun with beginQuery, and the inner
						// expression is read above it.
						sender.setQueryType(11);
						sender.replaceState(sender.getStates().getParenthesizedQueryArgument());
						sender.beginQuery();
						sender.pushState(sender.getStates().getUnaryQueryExpectation());
					}

				})
				.addHandler(")", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A ")" where a query should start is an error; UnaryQuery_Expectation
						// inherits this handler, so "()" fails here too.
						sender.raiseError("There is no pair for the closing parenthesis.");
					}

				})
				.addHandler("\\", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The escaped character starts a word: Word_Reading is put in place first
						// and EscapeSequence_Reading pushed above it, so popping the escape state
						// lands in Word_Reading with the literal already added.
						sender.replaceState(sender.getStates().getWordReading());
						sender.pushState(sender.getStates().getEscapeSequenceReading());
					}

				})
				.addHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A quote opens a phrase: the current query becomes type 7, and
						// PhraseQuery_ItemExpectation then reads its terms one by one.
						sender.setQueryType(7);
						sender.replaceState(sender.getStates().getPhraseQueryItemExpectation());
					}

				})
				.addHandler("^", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// "^" makes a type 8 query whose pattern is split with regexTable instead
						// of defaultTable.
						sender.setQueryType(8);
						sender.replaceState(sender.getStates().getRegexQueryPatternExpectation());
					}

				})
				.addHandler("!", new Action2<QueryLexer, String>() {
					// The extra lexemes after the action register the same handler under each of
					// them, so "NOT" acts exactly like "!".
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A type 4 query has a single operand: NonRegexQuery_WasRead replaces this
						// state so it is exposed once the operand is done, and the operand is read
						// as a begun child query under UnaryQuery_Expectation.
						sender.setQueryType(4);
						sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
						sender.beginQuery();
						sender.pushState(sender.getStates().getUnaryQueryExpectation());
					}

				}, "NOT"));
		// Reads the rest of a phrase term that contains "?", appending plain lexemes to the term.
		// The term was pushed above the phrase, so a space, "*" or a quote first pops the term and
		// its state to get back to the phrase level. Input ending here means the quote was never
		// closed.
		setPhraseQueryWordPatternReading(new LexerState(
				"PhraseQuery_WordPatternReading", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("There is no pair for the quotation mark.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
					}

				})
				.addHandler(":", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Operators, parentheses, ":" and "~" cannot appear inside a pattern term
						// of a phrase.
						sender.raiseError(StringOps.concat("Lexeme ", lexeme,
								" is inappropriate in the current context."));
					}

				}, "(", ")", "!", "^", "~", "&", "AND", "|", "||", "OR")
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A space ends the term, and it keeps type 13; popping its query and state
						// leaves PhraseQuery_ItemExpectation ready for the next term.
						sender.popQuery();
						sender.popState();
					}

				})
				.addHandler("*", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A "*" right after a pattern term first closes the term, then pushes a
						// type 12 wildcard whose count PhraseQuery_WildcardFirstNumber reads.
						sender.popQuery();
						sender.popState();
						QueryArgs wildcard = new QueryArgs();
						wildcard.setType(12);
						sender.pushQuery(wildcard);
						sender.pushState(sender.getStates().getPhraseQueryWildcardFirstNumber());
					}

				})
				.addHandler("?", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Another "?" returns to PhraseQuery_QuestionMarkWasRead, so a "(" right
						// after it can start a length range.
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getPhraseQueryQuestionMarkWasRead());
					}

				})
				.addHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The closing quote pops the term before checkPhraseTerms runs, so the
						// check sees the phrase itself as the current query.
						sender.popQuery();
						sender.popState();
						QueryParserStates.checkPhraseTerms(sender, lexeme);
					}

				}));
		// Built on PhraseQuery_WordPatternReading, it keeps that state's space, quote, "*" and
		// error handlers and only changes what follows a "?": a plain lexeme continues the
		// pattern, and "(" starts the min~max range read by the shared WordPattern states.
		setPhraseQueryQuestionMarkWasRead(new LexerState(
				"PhraseQuery_QuestionMarkWasRead", lexer,
				getPhraseQueryWordPatternReading())
				.overrideDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getPhraseQueryWordPatternReading());
					}

				})
				.overrideHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The "(" is appended to the text, so a term like a?(1~3) keeps its whole
						// range in its first value. WordPattern_ClosingParenthesisReading returns
						// to the phrase state because the term's parent has type 7.
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternMinCharsReading());
					}

				}));
		// Reads a plain phrase term, appending lexemes to the term that
		// PhraseQuery_ItemExpectation pushed.
		setPhraseQueryWordReading(new LexerState("PhraseQuery_WordReading",
				lexer, defaultTable)
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Parentheses, ":", operators, "~" and "*" are rejected inside a phrase
						// word; after a "\" they are taken literally by EscapeSequence_Reading
						// instead.
						sender.raiseError(StringOps.concat(
								"Invalid character inside phrase: ", lexeme));
					}

				}, ")", ":", "&", "|", "!", "^", "~", "*")
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Type 5 is set before the pop because it applies to the current query,
						// which is the term; after the pop the phrase is current again.
						sender.setQueryType(5);
						sender.popQuery();
						sender.popState();
					}

				})
				.addHandler("?", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A "?" inside a term makes it a type 13 pattern and hands the rest to the
						// phrase pattern states.
						sender.setQueryType(13);
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getPhraseQueryQuestionMarkWasRead());
					}

				})
				.addHandler("\\", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The escape state sits above this one and pops back here after adding the
						// literal, so the term continues.
						sender.pushState(sender.getStates().getEscapeSequenceReading());
					}

				})
				.addHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The last term is typed and popped before checkPhraseTerms counts the
						// phrase's children.
						sender.setQueryType(5);
						sender.popQuery();
						sender.popState();
						QueryParserStates.checkPhraseTerms(sender, lexeme);
					}

				}));
		// Current between phrase terms, with the phrase as the current query. Each term gets its
		// own query and state pushed above this one, so ending a term pops back here; spaces
		// between terms are skipped.
		setPhraseQueryItemExpectation(new LexerState(
				"PhraseQuery_ItemExpectation", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("There is no pair for the quotation mark.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A plain lexeme starts a term whose text is that lexeme;
						// PhraseQuery_WordReading then appends following lexemes until a space or
						// a quote.
						QueryArgs term = new QueryArgs();
						term.setText(lexeme);
						sender.pushQuery(term);
						sender.pushState(sender.getStates().getPhraseQueryWordReading());
					}

				})
				.addHandler("\\", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// An escape at the start of a term begins the term with beginQuery and
						// stacks PhraseQuery_WordReading under EscapeSequence_Reading, so the
						// literal starts the term and reading then goes on as a word.
						sender.beginQuery();
						sender.pushState(sender.getStates().getPhraseQueryWordReading());
						sender.pushState(sender.getStates().getEscapeSequenceReading());
					}

				})
				.addHandler("*", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A "*" between terms pushes a type 12 wildcard in place of a word.
						QueryArgs wildcard = new QueryArgs();
						wildcard.setType(12);
						sender.pushQuery(wildcard);
						sender.pushState(sender.getStates().getPhraseQueryWildcardFirstNumber());
					}

				})
				.addHandler("?", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A leading "?" starts a type 13 term whose text is the "?" itself.
						QueryArgs term = new QueryArgs();
						term.setText(lexeme);
						term.setType(13);
						sender.pushQuery(term);
						sender.pushState(sender.getStates().getPhraseQueryQuestionMarkWasRead());
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.addHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The quote closes the phrase here without a pop, because no term is open.
						// checkPhraseTerms then requires two or more children, so an empty phrase
						// or "a " followed by the quote raises an error.
						QueryParserStates.checkPhraseTerms(sender, lexeme);
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Operators, parentheses, "~", "~~" and ":" cannot start a phrase term.
						sender.raiseError(StringOps
								.concat("The lexeme '",
										lexeme,
										"' is not supported in phrase search query."));
					}

				}, ")", "!", "^", "&", "AND", "|", "||", "OR", "~", "~~", ":"));
		// Expects the count after "*" inside a phrase; spaces before it are skipped, and a quote,
		// the listed operators or end of input are errors.
		setPhraseQueryWildcardFirstNumber(new LexerState(
				"PhraseQuery_WildcardFirstNumber", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("The asterisk must be followed by a number.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The lexeme is stored as the wildcard's first value;
						// PhraseQuery_WildcardTilda may add an upper count, so "*2~~4" ends with
						// first value "2" and second value "4".
						sender.setFirstValue(lexeme);
						sender.replaceState(sender.getStates().getPhraseQueryWildcardTilda());
					}

				})
				.addHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError("The asterisk must be followed by a number.");
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError(StringOps
								.concat("The lexeme '", lexeme,
										"' is not supported in wildcard query."));
					}

				}, ")", "!", "^", "&", "AND", "|", "||", "OR", "~", "~~", "*",
						":"));
		// Current after a wildcard's first count, with the wildcard still pushed. "~~" goes on to
		// the upper count, and any other lexeme first pops the wildcard, so it keeps a single
		// count.
		setPhraseQueryWildcardTilda(new LexerState(
				"PhraseQuery_WildcardTilda", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("There is no pair for the quotation mark.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A plain lexeme ends the wildcard and starts the next term the same way
						// PhraseQuery_ItemExpectation would.
						sender.popQuery();
						sender.popState();
						QueryArgs term = new QueryArgs();
						term.setText(lexeme);
						sender.pushQuery(term);
						sender.pushState(sender.getStates().getPhraseQueryWordReading());
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.addHandler("*", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A second "*" closes this wildcard and opens a new one.
						sender.popQuery();
						sender.popState();
						QueryArgs wildcard = new QueryArgs();
						wildcard.setType(12);
						sender.pushQuery(wildcard);
						sender.pushState(sender.getStates().getPhraseQueryWildcardFirstNumber());
					}

				})
				.addHandler("~~", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// replaceState keeps the wildcard as the current query, so
						// PhraseQuery_WildcardSecondNumber can set its second value.
						sender.replaceState(sender.getStates().getPhraseQueryWildcardSecondNumber());
					}

				})
				.addHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The closing quote pops the wildcard and its state, then replaces
						// PhraseQuery_ItemExpectation with NonRegexQuery_WasRead, which closes the
						// phrase.
						sender.popQuery();
						sender.popState();
						sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError(StringOps
								.concat("The lexeme '",
										lexeme,
										"' is not supported in phrase search query."));
					}

				}, ")", "!", "^", "&", "AND", "|", "||", "OR", "~", ":"));
		// Built on PhraseQuery_WildcardFirstNumber, so spaces are skipped and operators rejected
		// as there. The next lexeme becomes the upper count and the wildcard is popped, returning
		// to PhraseQuery_ItemExpectation.
		setPhraseQueryWildcardSecondNumber(new LexerState(
				"PhraseQuery_WildcardSecondNumber", lexer,
				getPhraseQueryWildcardFirstNumber())
				.overrideFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("There is no second number in wildcard range.");
					}

				})
				.overrideDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.setSecondValue(lexeme);
						sender.popQuery();
						sender.popState();
					}

				})
				.overrideHandler("\"", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A quote right after "~~" means the range has no upper count.
						sender.raiseError("There is no second number in wildcard range.");
					}

				}));
		// Reads an operand. It starts from Query_Expectation's handlers, adds an error for input
		// that ends before the operand, and rejects "^", so a regex query is accepted only where
		// Query_Expectation itself is current.
		setUnaryQueryExpectation(new LexerState("UnaryQuery_Expectation",
				lexer, getQueryExpectation())
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("A unary query is expected.");
					}

				})
				.overrideHandler("^", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError("Regex query can not be nested.");
					}

				}));
		// Continues a word that contains "?", outside a phrase, appending plain lexemes. It has
		// its own finish handler, and its operator handlers pass 13 to buildBinaryOperation.
		setWordPatternReading(new LexerState("WordPattern_Reading", lexer,
				defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						// At end of input the pattern is complete as it is: its state and query
						// are popped and the type stays 13.
						sender.popState();
						sender.popQuery();
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
					}

				})
				.overrideHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// "(" is accepted only right after "?", which
						// WordPattern_QuestionMarkWasRead handles; anywhere else in a pattern it
						// is an error.
						sender.raiseError(StringOps.concat("Character ", lexeme,
								" is inappropriate in the current context."));
					}

				})
				.addHandler(":", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError(StringOps.concat("Character ", lexeme,
								" is inappropriate in the current context."));
					}

				}, ")", "!", "^", "~")
				.addHandler("&", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The pattern becomes the left child of a type 2 node, and 13 reaches
						// ensureQueryType.
						QueryParserStates.buildBinaryOperation(sender, 13, 2);
					}

				}, "AND")
				.addHandler("|", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						QueryParserStates.buildBinaryOperation(sender, 13, 3);
					}

				}, "||", "OR")
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A space hands over to WordAndWhitespace_WasRead, whose finish and ")"
						// handlers check for type 13, so the pattern is not retyped as 5.
						sender.replaceState(sender.getStates().getWordAndWhitespaceWasRead());
					}

				})
				.addHandler("?", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The "?" stays in the text; the phrase variant is chosen when the current
						// query's parent has type 7.
						sender.appendFirstValue(lexeme);
						if (sender.getCurrentQuery().getParent().getType() == 7)
							sender.replaceState(sender.getStates().getPhraseQueryQuestionMarkWasRead());
						else
							sender.replaceState(sender.getStates().getWordPatternQuestionMarkWasRead());
					}

				}));
		// Current right after a "?" outside a phrase. Built on WordPattern_Reading, it keeps that
		// state's operator, space and finish handlers but lets "(" start a min~max range instead
		// of raising an error.
		setWordPatternQuestionMarkWasRead(new LexerState(
				"WordPattern_QuestionMarkWasRead", lexer,
				getWordPatternReading())
				.overrideDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Any other lexeme continues the pattern, and WordPattern_Reading takes
						// over again, where "(" is once more an error.
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternReading());
					}

				})
				.overrideHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternMinCharsReading());
					}

				}));
		// First step of the "(min~max)" suffix after "?", shared by words and phrase terms. Each
		// step appends its lexeme to the first value, so the whole suffix stays in the pattern's
		// text.
		setWordPatternMinCharsReading(new LexerState(
				"WordPattern_MinCharsReading", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Minimum characters value is expected.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Every character must be a digit: for "?(12~3)" the lexeme "12" passes
						// and is appended, so the text now ends in "?(12".
						for (int i = 0; i < lexeme.length(); i++)
							if (!CharOps.isDigit(lexeme.charAt(i)))
								sender.raiseError("The minimum characters value must be an integer number.");
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternTildeReading());
					}

				}));
		setWordPatternTildeReading(new LexerState("WordPattern_TildeReading",
				lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Tilde is expected.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Only "~" may come between the two counts; any other lexeme, or the end
						// of input, is an error.
						sender.raiseError("Tilde is expected.");
					}

				})
				.addHandler("~", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternMaxCharsReading());
					}

				}));
		setWordPatternMaxCharsReading(new LexerState(
				"WordPattern_MaxCharsReading", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Maximum characters value is expected.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Same digit rule as for the minimum; a ")" must follow.
						for (int i = 0; i < lexeme.length(); i++)
							if (!CharOps.isDigit(lexeme.charAt(i)))
								sender.raiseError("The maximum characters value must be an integer number.");
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternClosingParenthesisReading());
					}

				}));
		setWordPatternClosingParenthesisReading(new LexerState(
				"WordPattern_ClosingParenthesisReading", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Closing parenthesis is expected.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Anything but ")" after the maximum count is an error.
						sender.raiseError("Closing parenthesis is expected.");
					}

				})
				.addHandler(")", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						// The parent type tells which path reached the range. A phrase term's
						// parent has type 7, so reading resumes in PhraseQuery_WordPatternReading;
						// otherwise it resumes in WordPattern_Reading. For "ab?(1~3)" outside a
						// phrase, the text becomes "ab?(1~3)" and the pattern continues.
						if (sender.getCurrentQuery().getParent().getType() == 7)
							sender.replaceState(sender.getStates().getPhraseQueryWordPatternReading());
						else
							sender.replaceState(sender.getStates().getWordPatternReading());
					}

				}));
		// The lexeme after a word and whitespace decides what the word was: an operator operand, a
		// field before ":", the start of a "~~" range, a function name before "(", or the last
		// item before ")". Ending input or ")" here sets type 5 unless the word is a pattern (type 13).
		setWordAndWhitespaceWasRead(new LexerState(
				"WordAndWhitespace_WasRead", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						if (sender.getCurrentQuery().getType() != 13)
							sender.setQueryType(5);
						sender.popState();
						sender.popQuery();
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.addHandler(":", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// ":" makes the word a type 6 query with the word as its first value, and
						// the value is read as a begun child query in UnaryQuery_Expectation.
						// NonRegexQuery_WasRead is put in place first, so it is exposed when the
						// value ends; for "title:abc", "title" stays the first value.
						sender.setQueryType(6);
						sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
						sender.beginQuery();
						sender.pushState(sender.getStates().getUnaryQueryExpectation());
					}

				})
				.addHandler("&", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The 5 passed here reaches ensureQueryType for the plain word before "&"
						// or "AND".
						QueryParserStates.buildBinaryOperation(sender, 5, 2);
					}

				}, "AND")
				.addHandler("|", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						QueryParserStates.buildBinaryOperation(sender, 5, 3);
					}

				}, "||", "OR")
				.addHandler("~", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Only the double tilde forms a range; "~" alone is rejected.
						sender.raiseError("Single tilde is not supported.");
					}

				})
				.addHandler("~~", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The word already read stays the first value of a type 9 range: for "5 ~~
						// 10" the first value is "5", and NumericRangeQuery_SecondNumber stores
						// "10" as the second.
						sender.setQueryType(9);
						sender.replaceState(sender.getStates().getNumericRangeQuerySecondNumber());
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// "(" after a word treats the word as a function name. Only "daterange" is
						// accepted, and the name is then cleared from the first value so that
						// value can collect the first date.
						String functionName = sender.getFirstValue();
						if (!"daterange".equals(functionName))
							sender.raiseError(StringOps.concat("Function ", functionName,
									" is not supported."));
						sender.setFirstValue(StringOps.EMPTY);
						sender.setQueryType(10);
						sender.replaceState(sender.getStates().getDateRangeQueryFirstDate());
					}

				})
				.addHandler(")", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The word ends inside an enclosing group: once it is typed and its query
						// and state are popped, the ")" is passed to closeParenthesis.
						if (sender.getCurrentQuery().getType() != 13)
							sender.setQueryType(5);
						sender.popQuery();
						sender.popState();
						sender.closeParenthesis();
					}

				}));
		// Reads a plain word. It is built on WordAndWhitespace_WasRead, so ":", "&", "|", "~",
		// "~~", "(" and ")" also work with no space before them, as in "a&b" or "title:x"; any
		// other lexeme is appended to the word.
		setWordReading(new LexerState("Word_Reading", lexer,
				getWordAndWhitespaceWasRead())
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
					}

				})
				.overrideHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// Unlike the inherited handler, which skips spaces, a space here moves to
						// WordAndWhitespace_WasRead, so the next lexeme decides what role the word
						// plays.
						sender.replaceState(sender.getStates().getWordAndWhitespaceWasRead());
					}

				})
				.addHandler("!", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// "!", "^" and "*" cannot appear inside a plain word.
						sender.raiseError(StringOps.concat("Invalid character: ", lexeme));
					}

				}, "^", "*")
				.addHandler("\\", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// EscapeSequence_Reading sits above this state and pops back after adding
						// the literal, so the word continues.
						sender.pushState(sender.getStates().getEscapeSequenceReading());
					}

				})
				.addHandler("?", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// A "?" inside a word makes it a type 13 pattern and keeps the "?" in its
						// text.
						sender.setQueryType(13);
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getWordPatternQuestionMarkWasRead());
					}

				}));
		// After "^", the next lexeme, split with regexTable, is appended as the pattern, and
		// RegexQuery_WasRead follows.
		setRegexQueryPatternExpectation(new LexerState(
				"RegexQuery_PatternExpectation", lexer, regexTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("There is no pattern for the regex query.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getRegexQueryWasRead());
					}

				}));
		// The finish handler is the only handler defined for this state; at end of input it pops
		// the regex state and its query.
		setRegexQueryWasRead(new LexerState("RegexQuery_WasRead", lexer,
				regexTable).setFinishHandler(new Action1<QueryLexer>() {
			@Override
			public void invoke(QueryLexer sender) {
				sender.popState();
				sender.popQuery();
			}

		}));
		// Sits under the inner expression of a group and skips spaces. Input that ends here means
		// the "(" never got its ")".
		setParenthesizedQueryArgument(new LexerState(
				"ParenthesizedQuery_Argument", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("There is no pair for the opening parenthesis.");
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.overrideHandler(")", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// ")" turns the group into a finished query, so an operator after it
						// applies to the whole group.
						sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
					}

				}));
		// Collects everything up to "~~" as the first date, spaces included, which is why the
		// value is trimmed when "~~" arrives: for "daterange( a ~~ b )" the first value becomes
		// "a".
		setDateRangeQueryFirstDate(new LexerState("DateRangeQuery_FirstDate",
				lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Invalid date range query.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
					}

				})
				.addHandler("~", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError("Single tilde is not supported.");
					}

				})
				.addHandler("~~", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.setFirstValue(StringOps.trim(sender.getFirstValue()));
						sender.replaceState(sender.getStates().getDateRangeQuerySecondDate());
					}

				}));
		setDateRangeQuerySecondDate(new LexerState(
				"DateRangeQuery_SecondDate", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Invalid date range query.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The second date is built up in the second value until ")" and is trimmed
						// there in the same way.
						sender.appendSecondValue(lexeme);
					}

				})
				.addHandler(")", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.setSecondValue(StringOps.trim(sender.getSecondValue()));
						// The range is complete after ")"; replacing the state with
						// NonRegexQuery_WasRead lets an operator follow it.
						sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
					}

				}));
		// Spaces after "~~" are skipped and the next lexeme is stored as the upper bound; input
		// that ends first is an error.
		setNumericRangeQuerySecondNumber(new LexerState(
				"NumericRangeQuery_SecondNumber", lexer, defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Invalid numeric range query.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.setSecondValue(lexeme);
						sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				}));
		// At end of input it pops itself and its query; "&" and "|" wrap the finished query into
		// an operator node, and ")" is passed to closeParenthesis.
		setNonRegexQueryWasRead(new LexerState("NonRegexQuery_WasRead", lexer,
				defaultTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.popState();
						sender.popQuery();
					}

				})
				.addHandler(" ", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
					}

				})
				.addHandler("&", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The do-while climbs past every finished query directly below, so the new
						// operator takes the outermost one as its left operand. Operators
						// therefore nest left to right with no precedence: in "a b" | "c d" & "e
						// f", each in quotes, the type 3 node becomes the left child of the type 2
						// node.
						QueryArgs operand;
						do {
							operand = sender.popQuery();
							sender.popState();
						} while (sender.getCurrentState() == sender.getStates().getNonRegexQueryWasRead());
						// Removing the parent's last child takes the operand out of its old place
						// before addChild puts it under the new node. Pushing
						// NonRegexQuery_WasRead and then a begun child under
						// UnaryQuery_Expectation leaves the node exposed again once the right
						// operand is done.
						operand.getParent().removeLastChild();
						QueryArgs node = new QueryArgs();
						node.setType(2);
						node.addChild(operand);
						sender.pushQuery(node);
						sender.pushState(sender.getStates().getNonRegexQueryWasRead());
						sender.beginQuery();
						sender.pushState(sender.getStates().getUnaryQueryExpectation());
					}

				}, "AND")
				.addHandler("|", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						QueryArgs operand;
						do {
							operand = sender.popQuery();
							sender.popState();
						} while (sender.getCurrentState() == sender.getStates().getNonRegexQueryWasRead());
						operand.getParent().removeLastChild();
						QueryArgs node = new QueryArgs();
						// Same climb and wrap as for "&", with a type 3 node.
						node.setType(3);
						node.addChild(operand);
						sender.pushQuery(node);
						sender.pushState(sender.getStates().getNonRegexQueryWasRead());
						sender.beginQuery();
						sender.pushState(sender.getStates().getUnaryQueryExpectation());
					}

				}, "||", "OR")
				.addHandler(")", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// ")" after a finished query is passed to closeParenthesis.
						sender.closeParenthesis();
					}

				}));
		// Pushed above a word state after "\"; the next lexeme, split with escapeTable, is taken
		// literally and the state pops back. A character outside the listed set is an invalid
		// escape.
		setEscapeSequenceReading(new LexerState("EscapeSequence_Reading",
				lexer, escapeTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Escape sequence is not finished.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError(StringOps.concat(
								"Invalid escape sequence: \\", lexeme));
					}

				})
				.addHandler("(", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						// The state is popped and the character added as a literal, so "\(" puts
						// "(" into the word instead of opening a group.
						sender.popState();
						sender.appendLiteral(lexeme);
					}

				}, ")", ":", "\"", "&", "|", "!", "^", "~", "*", "?", "\\")
				.addHandler("s", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.popState();
						// "\s" stands for a space, which would otherwise end the word.
						sender.appendLiteral(" ");
					}

				})
				.addHandler("u", new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.beginQuery();
						sender.replaceState(sender.getStates().getHexDigit0Reading());
					}

				}));
		// Each of the four hex states accepts one digit from hexDigits; a non-digit lexeme is an
		// invalid escape, and end of input is an unfinished one.
		setHexDigit0Reading(new LexerState("HexDigit0_Reading", lexer, hexTable)
				.setFinishHandler(new Action1<QueryLexer>() {
					@Override
					public void invoke(QueryLexer sender) {
						sender.raiseError("Escape sequence is not finished.");
					}

				})
				.setDefaultHandler(new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.raiseError(StringOps.concat(
								"Invalid escape sequence: \\", lexeme));
					}

				})
				.addHandlers(hexDigits, new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getHexDigit1Reading());
					}

				}));
		// Built on HexDigit0_Reading, so only the state that a digit leads to differs; the same
		// holds for the next two states.
		setHexDigit1Reading(new LexerState("HexDigit1_Reading", lexer,
				getHexDigit0Reading())
				.overrideHandlers(hexDigits, new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getHexDigit2Reading());
					}

				}));
		setHexDigit2Reading(new LexerState("HexDigit2_Reading", lexer,
				getHexDigit0Reading())
				.overrideHandlers(hexDigits, new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						sender.replaceState(sender.getStates().getHexDigit3Reading());
					}

				}));
		setHexDigit3Reading(new LexerState("HexDigit3_Reading", lexer,
				getHexDigit0Reading()).overrideHandlers(hexDigits,
				new Action2<QueryLexer, String>() {
					@Override
					public void invoke(QueryLexer sender, String lexeme) {
						sender.appendFirstValue(lexeme);
						// The four collected hex digits form the escaped character.
						QueryArgs query = sender.popQuery();
						query.getParent().removeLastChild();
						sender.popState();
						sender.appendLiteral(CharOps.toString(LexerTables.hexToChar(query.getText())));
					}

				}));
	}

	private static void checkPhraseTerms(QueryLexer sender, String lexeme) {
		// Expects the phrase itself to be the current query, so callers pop any open term first.
		// Zero or one child raises an error; two or more close the phrase by replacing the current
		// state with NonRegexQuery_WasRead.
		QueryArgs query = sender.getCurrentQuery();
		if (query.getChildCount() == 0)
			sender.raiseError("Phrase search query does not contain terms.");
		else if (query.getChildCount() == 1)
			sender.raiseError("Phrase search query must contain at least two terms.");
		else
			sender.replaceState(sender.getStates().getNonRegexQueryWasRead());
	}

	// Wraps the completed left operand into a new binary operation node and waits for the right operand.
	private static void buildBinaryOperation(QueryLexer sender,
			int precedenceDelta, int operation) {
		// The first argument goes to ensureQueryType for the word that ends at the operator:
		// callers pass 5 from WordAndWhitespace_WasRead and 13 from WordPattern_Reading.
		sender.ensureQueryType(precedenceDelta);
		QueryArgs operand = sender.popQuery();
		sender.popState();
		// The first pop removes the word's own state, and the loop then climbs past any finished
		// queries below it. So in "!a & b" the type 4 query becomes the left child, not "a", and
		// in "a & b | c" the type 2 node does.
		while (sender.getCurrentState() == sender.getStates().getNonRegexQueryWasRead()) {
			operand = sender.popQuery();
			sender.popState();
		}
		// Removing the parent's last child takes the operand out of its old place before addChild
		// puts it under the new node.
		operand.getParent().removeLastChild();
		QueryArgs node = new QueryArgs();
		node.setType(operation);
		node.addChild(operand);
		sender.pushQuery(node);
		// NonRegexQuery_WasRead under UnaryQuery_Expectation leaves the new node ready for another
		// operator or ")" once its right operand, begun here, is done.
		sender.pushState(sender.getStates().getNonRegexQueryWasRead());
		sender.beginQuery();
		sender.pushState(sender.getStates().getUnaryQueryExpectation());
	}
}
