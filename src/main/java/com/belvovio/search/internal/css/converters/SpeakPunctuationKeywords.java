/*
 * Converts SpeakPunctuation values to and from five keywords: normal, spell-out, digits,
 * literal-punctuation and no-punctuation. format chooses a word by the getValue integer 0 to 4,
 * and parse finds the normalized input's index in the table and stores the matching constant in
 * value[0]. tryParse forwards an Object array to parse. All three places use the same order, so
 * adding a keyword means changing the table and both switches together.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.SpeakPunctuation;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class SpeakPunctuationKeywords extends EnumConverter<SpeakPunctuation>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"normal",
		"spell-out",
		"digits",
		"literal-punctuation",
		"no-punctuation");

	@Override
	public String format(SpeakPunctuation value)
	{
		switch (value.getValue())
		{
			case 0: return "normal";
			case 1: return "spell-out";
			case 2: return "digits";
			case 3: return "literal-punctuation";
			case 4: return "no-punctuation";
		}
		// Any integer outside 0 to 4 ends here.
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, SpeakPunctuation[] value)
	{
		// Example: input matching literal-punctuation gives index 3 and stores
		// LITERAL_PUNCTUATION; an unmatched string returns false with value[0] unchanged.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = SpeakPunctuation.NORMAL;
				return true;

			case 1:
				value[0] = SpeakPunctuation.SPELL_OUT;
				return true;

			case 2:
				value[0] = SpeakPunctuation.DIGITS;
				return true;

			case 3:
				value[0] = SpeakPunctuation.LITERAL_PUNCTUATION;
				return true;

			case 4:
				value[0] = SpeakPunctuation.NO_PUNCTUATION;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (SpeakPunctuation[])value);
	}
}
