/*
 * Converts RubyPosition values to and from the keywords before, after, inter-character and inline.
 * format maps getValue integers 0 to 3 onto those keywords in table order. parse does the reverse,
 * using the table index of the normalized string. Its result goes into value[0], an out-parameter
 * array that must have at least one slot, and the boolean return tells whether a keyword matched.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.RubyPosition;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class RubyPositionKeywords extends EnumConverter<RubyPosition>
{
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"before",
		"after",
		"inter-character",
		"inline");

	@Override
	public String format(RubyPosition value)
	{
		switch (value.getValue())
		{
			case 0: return "before";
			case 1: return "after";
			case 2: return "inter-character";
			case 3: return "inline";
		}
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, RubyPosition[] value)
	{
		// Example: inter-character is table index 2, so it writes INTER_CHARACTER and returns
		// true; an unknown word falls to default and returns false.
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = RubyPosition.BEFORE;
				return true;

			case 1:
				value[0] = RubyPosition.AFTER;
				return true;

			case 2:
				value[0] = RubyPosition.INTER_CHARACTER;
				return true;

			case 3:
				value[0] = RubyPosition.INLINE;
				return true;

			case -1:
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (RubyPosition[])value);
	}
}
