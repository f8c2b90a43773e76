/*
 * Converts AutoStartEnd values to and from the CSS keywords auto, start, end and none. format
 * picks a keyword from the integer that getValue returns. parse runs the input through
 * StringHelper.normalize, finds its position in the keyword table and writes the matching constant
 * into slot 0 of the caller's array. tryParse is the untyped entry point: it casts the Object
 * array and hands it to parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.engine.markup.html.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.engine.markup.html.internal.collections.KeywordTable;
import com.belvovio.search.internal.engine.markup.html.internal.values.AutoStartEnd;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

class AutoStartEndKeywords extends EnumConverter<AutoStartEnd>
{
	/**
	 * Positions in this table are the case labels in parse, so moving a keyword changes which
	 * constant it produces.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		// When values are changed, make appropriate changes in 'format' and 'parse' methods as well

		"auto",
		"start",
		"end",
		"none");

	@Override
	public String format(AutoStartEnd value)
	{
		switch (value.getValue())
		{
			case 0: return "auto";
			case 1: return "start";
			case 2: return "end";
			case 3: return "none";
		}
		// Reached for any integer outside 0 to 3; a null value fails earlier, at getValue.
		throw new InvalidArgumentException("value");
	}

	public boolean parse(String str, AutoStartEnd[] value)
	{
		switch (keywords.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				value[0] = AutoStartEnd.AUTO;
				return true;

			case 1:
				value[0] = AutoStartEnd.START;
				return true;

			case 2:
				value[0] = AutoStartEnd.END;
				return true;

			case 3:
				value[0] = AutoStartEnd.NONE;
				return true;

			case -1:
			default:
				// Unmatched input returns false and leaves value[0] untouched.
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] value)
	{
		return parse(str, (AutoStartEnd[])value);
	}
}
