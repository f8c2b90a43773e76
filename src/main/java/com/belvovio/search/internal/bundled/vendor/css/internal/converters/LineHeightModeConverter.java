/*
 * Maps the four line-height mode keywords to LineHeightMode constants and back. parse normalizes
 * the input and switches on its KEYWORDS index. format switches on the numeric value and throws
 * for any number outside 0 to 3. tryParse casts the array and delegates to parse.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.LineHeightMode;

class LineHeightModeConverter extends EnumConverter<LineHeightMode>
{
	/**
	 * Table order mirrors format's numbering. For example, "max-height" is at index 2, parse turns
	 * it into MAX_HEIGHT, and format case 2 returns the same string. The round trip holds only
	 * while each constant's value equals its keyword's position here.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"inline-line-height",
		"block-line-height",
		"max-height",
		"grid-height");

	@Override
	public String format(LineHeightMode value)
	{
		switch (value.getValue())
		{
			case 0:
				return "inline-line-height";
			case 1:
				return "block-line-height";
			case 2:
				return "max-height";
			case 3:
				return "grid-height";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, LineHeightMode[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = LineHeightMode.INLINE_LINE_HEIGHT;
				return true;
			case 1:
				result[0] = LineHeightMode.BLOCK_LINE_HEIGHT;
				return true;
			case 2:
				result[0] = LineHeightMode.MAX_HEIGHT;
				return true;
			case 3:
				result[0] = LineHeightMode.GRID_HEIGHT;
				return true;
			// Unmatched input returns false, so callers must check the result before reading
			// result[0].
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (LineHeightMode[]) result);
	}
}
