package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

@Deprecated
public abstract class SearchQuery
{
	/**
	 * Square table indexed [parent type][child type], with one row and one column per registered
	 * eG name. Entries default to false, so only the pairs set below are permitted.
	 */
	private static boolean[][] allowedChildren;
	
	static
	{
		// Every type code passed to allowChild or checkChild must be below this count, or the
		// array access throws.
		int length = com.belvovio.search.internal.c.a.ms.d.C.getNames(com.belvovio.search.internal.c.a.ms.c.TypeConversions.c(eG.class)).length;
		allowedChildren = new boolean[length][];
		for (int i = 0; i < allowedChildren.length; i++) 
		{
			allowedChildren[i] = new boolean[length];
		}
        // The factories below pass these parent codes: 3 for field, 5 for phrase, 6 for not, and 8
        // for and/or. A phrase (5) accepts children 0, 1, 2, 4, 5 and 9, but not 3, 6, 7 or 8.
        // Code 9 is accepted only under a phrase.
        allowChild((byte)3, (byte)0);
        allowChild((byte)5, (byte)0);
        allowChild((byte)6, (byte)0);
        allowChild((byte)7, (byte)0);
        allowChild((byte)8, (byte)0);
        allowChild((byte)3, (byte)10);
        allowChild((byte)5, (byte)10);
        allowChild((byte)6, (byte)10);
        allowChild((byte)7, (byte)10);
        allowChild((byte)8, (byte)10);
        allowChild((byte)3, (byte)1);
        allowChild((byte)5, (byte)1);
        allowChild((byte)6, (byte)1);
        allowChild((byte)7, (byte)1);
        allowChild((byte)8, (byte)1);
        allowChild((byte)3, (byte)2);
        allowChild((byte)5, (byte)2);
        allowChild((byte)6, (byte)2);
        allowChild((byte)7, (byte)2);
        allowChild((byte)8, (byte)2);
        allowChild((byte)3, (byte)3);
        allowChild((byte)6, (byte)3);
        allowChild((byte)7, (byte)3);
        allowChild((byte)8, (byte)3);
        allowChild((byte)3, (byte)4);
        allowChild((byte)5, (byte)4);
        allowChild((byte)6, (byte)4);
        allowChild((byte)7, (byte)4);
        allowChild((byte)8, (byte)4);
        allowChild((byte)3, (byte)5);
        allowChild((byte)5, (byte)5);
        allowChild((byte)6, (byte)5);
        allowChild((byte)7, (byte)5);
        allowChild((byte)8, (byte)5);
        allowChild((byte)3, (byte)6);
        allowChild((byte)6, (byte)6);
        allowChild((byte)7, (byte)6);
        allowChild((byte)8, (byte)6);
        allowChild((byte)3, (byte)7);
        allowChild((byte)6, (byte)7);
        allowChild((byte)7, (byte)7);
        allowChild((byte)8, (byte)7);
        allowChild((byte)3, (byte)8);
        allowChild((byte)6, (byte)8);
        allowChild((byte)7, (byte)8);
        allowChild((byte)8, (byte)8);
        allowChild((byte)5, (byte)9);
	}
	private SearchQuery parent;
	/**
	 * Gets name of the field associated with this query 
	 * 
	 * @return Field name or null if this query is not associated with any field.
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public String getFieldName()
	{
		// The field name comes from the nearest ancestor. A root query with no parent returns
		// null.
		return (parent == null) ? (null) : (parent.getFieldName());
	}
	private SearchParameters searchParameters;

	/**
	 * By default a query has no children. Queries with operands provide their own values.
	 */
	public int getChildCount()
	{
		return 0;
	}

	public SearchQuery getFirstChild()
	{
		return null;
	}

	public SearchQuery getSecondChild()
	{
		return null;
	}

	public abstract SearchQuery getChild(int index);

	/**
	 * Gets search parameters over query 
	 *
	 * @deprecated This property is included in legacy assembly only and not recommended for developing new applications.
	 */
	public final SearchParameters getSearchParameters()
	{
		return searchParameters;
	}

	public final void setSearchParameters(SearchParameters value)
	{
		searchParameters = value;
	}

	@Override
	public abstract String toString();

	SearchQuery()
	{
	}

	/**
	 * Creates new word query.  Word query is the simplest case of query. It will return all documents which contain given word using current search options.
	 *
	 * @param term Word.
	 * @return Word query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createWordQuery(String term)
	{
		// Keeps both the term as given and its invariant-lowercase form.
		return new eT(term, com.belvovio.search.internal.c.a.ms.d.au.toLowerInvariant(term));
	}

	/**
	 * Creates new word pattern query. An example of word pattern query is Ali?e ; Alice will match.  Ali?e ; Alicee will also match. Word pattern can contain any characters, which allows text search configuration.
	 *
	 * @param pattern Word pattern.
	 * @return Word pattern query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createWordPatternQuery(WordPattern pattern)
	{
		return new eQ(pattern);
	}

	/**
	 * Creates new regular expression query using default options. Regular expressions are evaluated using special algorithm based on indexed words.
	 *
	 * @param pattern Regular expression.
	 * @return Regular expression query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createRegexQuery(String pattern)
	{
		return createRegexQuery(pattern, 66);
	}

	/**
	 * Creates new regular expression query using selected options.
	 *
	 * @param pattern Regular expression.
	 * @param options CLR options.
	 * @return Regular expression query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createRegexQuery(String pattern, int options)
	{
		return new dF(pattern, options);
	}

	/**
	 * Creates new numeric range query. This kind of query can be used with integer fields only.
	 *
	 * @param start Minimal value of the range.
	 * @param end Maximal value of the range.
	 * @return Numeric range query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createNumericRangeQuery(long start, long end)
	{
		return new db(start, end);
	}

	/**
	 * Creates new date range query. This kind of query can be used with date fields only.
	 *
	 * @param start Minimal value of the range.
	 * @param end Maximal value of the range.
	 * @return Date range query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createDateRangeQuery(com.belvovio.search.internal.c.a.ms.d.u start, com.belvovio.search.internal.c.a.ms.d.u end)
	{
		return new ah(start.pz(), end.pz());
	}

	/**
	 * Creates new phrase search query. This kind of query matches all documents that contain given words sequence.
	 *
	 * @param queries Array of word queries.
	 * @return Phrase search query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createPhraseSearchQuery(SearchQuery... queries)
	{
		// Null is rejected first, then a phrase with fewer than two parts. A null element is not
		// checked separately and fails at query.eK().
		if (queries == null)
		{
			throw new ArgumentNullException("queries");
		}
		if (queries.length < 2)
		{
			throw new ArgumentException("The number of child queries must be greater than one.", "queries");
		}
		// The references are copied into a new array, so later changes to the caller's array do
		// not reach the phrase query.
		SearchQuery[] typedQueries = new SearchQuery[queries.length];
		for (int i = 0; i < queries.length; i++)
		{
			SearchQuery query = queries[i];
			// Every child is validated before the phrase is built, so one rejected child means
			// nothing is created.
			checkChild((byte)5, query.eK());
			typedQueries[i] = query;
		}
		return new dp(typedQueries);
	}

	/**
	 * Creates new field query.
	 *
	 * @param fieldName Field name.
	 * @param query Child query.
	 * @return Field query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createFieldQuery(String fieldName, SearchQuery query)
	{
		// An empty field name is rejected as well as null.
		if (com.belvovio.search.internal.c.a.ms.d.au.isNullOrEmpty(fieldName))
		{
			throw new ArgumentException("The field name must be non-null.");
		}
		if (query == null)
		{
			throw new ArgumentNullException("query");
		}
		checkChild((byte)3, query.eK());
		return new aY(fieldName, query);
	}

	/**
	 * Creates a query that reverses match of child query.  This query returns documents which do not contain match of a child query limited by text block.
	 *
	 * @param query An operand of NOT operation.
	 * @return Not operation query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createNotQuery(SearchQuery query)
	{
		// There is no null check here, so a null query fails at query.eK().
		checkChild((byte)6, query.eK());
		return new cX(query);
	}

	/**
	 * Creates a query that returns AND search result of given queries.
	 *
	 * @param leftQuery The first query.
	 * @param rightQuery The second query.
	 * @return And query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createAndQuery(SearchQuery leftQuery, SearchQuery rightQuery)
	{
		// Both operands are checked before construction, so a rejected right operand leaves
		// nothing built.
		checkChild((byte)8, leftQuery.eK());
		checkChild((byte)8, rightQuery.eK());
		return new f(leftQuery, rightQuery);
	}

	/**
	 * Creates a query that returns OR search result of given queries.
	 *
	 * @param leftQuery The first query.
	 * @param rightQuery The second query.
	 * @return Or query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createOrQuery(SearchQuery leftQuery, SearchQuery rightQuery)
	{
		checkChild((byte)8, leftQuery.eK());
		checkChild((byte)8, rightQuery.eK());
		return new df(leftQuery, rightQuery);
	}

	/**
	 * Creates new wildcard query. Wildcard query can be defined as sequence of word queries with any (not more than n) characters between them. For example you can use wildcard query to find all words with camel. and .doc extensions. ; CamaroMustang.doc, camel.doc and camera.doc will match.  CamaroMustang.docx, camel.pas and camera.doc.jpg will not match.
	 *
	 * @param count Number of characters between words.
	 * @return Wildcard query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createWildcardQuery(byte count)
	{
		// The single count is used as both the minimum and the maximum.
		return new eL(count, count);
	}

	/**
	 * Creates new wildcard query. Wildcard query can be defined as sequence of word queries with any (not more than n) characters between them. For example you can use wildcard query to find all words with camel. and .doc extensions. ; CamaroMustang.doc, camel.doc and camera.doc will match.  CamaroMustang.docx, camel.pas and camera.doc.jpg will not match.
	 *
	 * @param minCount Minimal number of characters between words.
	 * @param maxCount Maximal number of characters between words.
	 * @return Wildcard query.
	 *
	 * @deprecated This method is included in legacy assembly only and not recommended for developing new applications.
	 */
	public static SearchQuery createWildcardQuery(byte minCount, byte maxCount)
	{
		return new eL(minCount, maxCount);
	}

	private static void allowChild(byte parent, byte child)
	{
		allowedChildren[com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(parent, 6)][com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(child, 6)] = true;
	}

	/**
	 * Throws d_2 naming both types by their eG names, with the child named first.
	 */
	private static void checkChild(byte parent, byte child)
	{
		if (!allowedChildren[com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(parent, 6)][com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(child, 6)])
		{
			throw new ArgumentException(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"Query of type '", com.belvovio.search.internal.c.a.ms.d.C.getName(eG.class, child), "' can not be a child of '", com.belvovio.search.internal.c.a.ms.d.C.getName(eG.class, parent), "'."}));
		}
	}

	/**
	 * Polynomial string hash with multiplier 31, where overflow wraps around. Example: "ab" gives
	 * 31 * 97 + 98 = 3105. A null string throws.
	 */
	static int bv(String s)
	{
		int h = 0;
		for (int i = 0; i < s.length(); i++)
		{
			h = 31 * h + (int)s.charAt(i);
		}
		return h;
	}

	final SearchQuery pPD()
	{
		return parent;
	}

	/**
	 * The parent can be set only once. A second call throws even if it passes the same value, so
	 * one query instance cannot be shared by two parents.
	 */
	final void a(SearchQuery value)
	{
		if (parent != null)
		{
			throw new com.belvovio.search.internal.c.a.ms.d.InvalidOperationException(com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{"Parent is already set for query: ", toString()}));
		}
		parent = value;
	}

	boolean la()
	{
		return false;
	}

	boolean lJ()
	{
		return false;
	}

	boolean isWildcard()
	{
		return false;
	}

	abstract byte eK();

	boolean md()
	{
		return true;
	}

	/**
	 * Must stay in step with c(l), which writes a one-byte flag and then the parameters only when
	 * they are present.
	 */
	final int me()
	{
		if (searchParameters == null)
		{
			return com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(6);
		}
		return com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(6) + searchParameters.eL();
	}

	abstract int eL();

	/**
	 * The buffer is allocated at exactly eL() bytes, so eL() must match what a(l) writes.
	 */
	final byte[] mf()
	{
		byte[] bytes = new byte[eL()];
		l writer = new l(bytes);
		a(writer);
		writer.checkIndex();
		return bytes;
	}

	/**
	 * Mirrors c(l): parameters are read only when the flag byte is positive. Otherwise the current
	 * value is kept.
	 */
	final void h(k reader)
	{
		if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(reader.readByte(), 6) > 0)
		{
			searchParameters = new SearchParameters(reader);
		}
	}

	final void c(l writer)
	{
		if (searchParameters == null)
		{
			writer.write((byte)0);
		}
		else
		{
			writer.write((byte)1);
			searchParameters.a(writer);
		}
	}

	abstract void a(l p0);

	abstract String a(dB p0);

	/**
	 * Returns the other string when one of them is null, and null when both are.
	 */
	final String v(String query1, String query2)
	{
		if (query1 == null)
		{
			return query2;
		}
		else if (query2 == null)
		{
			return query1;
		}
		else
		{
			return com.belvovio.search.internal.c.a.ms.d.au.concat(new String[]{query1, query2});
		}
	}

	abstract dW b(dB p0);

	/**
	 * Resolution order is this query's own parameters, then the nearest ancestor that has any,
	 * then the container's.
	 */
	final SearchParameters d(dB searchParametersContainer)
	{
		if (searchParameters != null)
		{
			return searchParameters;
		}
		else if (parent != null)
		{
			return parent.d(searchParametersContainer);
		}
		else
		{
			return searchParametersContainer.getSearchParameters();
		}
	}

	/**
	 * The hit limits come from the context's parameters, not from those resolved by d(). dV is
	 * used only when the parent reports lJ().
	 */
	final dW e(dB queryExecutionContext)
	{
		SearchParameters parameters = queryExecutionContext.getSearchParameters();
		if (parent != null && parent.lJ())
		{
			return new dV(this, parameters.getMaxTotalHitCount(), parameters.getMaxHitCountPerTerm(), queryExecutionContext.pPr(), null);
		}
		else
		{
			return new dX(this, parameters.getMaxTotalHitCount(), parameters.getMaxHitCountPerTerm(), queryExecutionContext.pPr(), null);
		}
	}

	/**
	 * Always uses dX, whatever the parent.
	 */
	final dW f(dB queryExecutionContext)
	{
		SearchParameters parameters = queryExecutionContext.getSearchParameters();
		return new dX(this, parameters.getMaxTotalHitCount(), parameters.getMaxHitCountPerTerm(), queryExecutionContext.pPr(), null);
	}
}
