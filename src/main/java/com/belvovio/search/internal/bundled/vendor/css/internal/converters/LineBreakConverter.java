/*
 * Converts line-break keywords to LineBreak values and back. parse normalizes the string, looks it
 * up in KEYWORDS and maps indices 0 to 3 to AUTO, LOOSE, NORMAL and STRICT. format does the
 * reverse from getValue(). tryParse casts the Object[] to LineBreak[] before delegating.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.LineBreak;

class LineBreakConverter extends EnumConverter<LineBreak>
{
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"auto",
		"loose",
		"normal",
		"strict");

	@Override
	public String format(LineBreak value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "loose";
			case 2:
				return "normal";
			case 3:
				return "strict";
			// A value outside 0 to 3 has no keyword and is rejected with InvalidArgumentException
			// rather than formatted.
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, LineBreak[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = LineBreak.AUTO;
				return true;
			case 1:
				result[0] = LineBreak.LOOSE;
				return true;
			case 2:
				result[0] = LineBreak.NORMAL;
				return true;
			case 3:
				result[0] = LineBreak.STRICT;
				return true;
			// A miss returns false and leaves result[0] unchanged.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (LineBreak[]) result);
	}
}
