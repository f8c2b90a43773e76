/*
 * Converts text size adjust values to and from keyword text. The table and the toName switch share
 * one order, auto, font-size, text-size, max-size, so both methods number each keyword the same,
 * from 0 to 3.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.TextSizeAdjust;

class TextSizeAdjustConverter extends EnumConverter<TextSizeAdjust>
{
	private static final KeywordTable textSizeAdjustNames = new KeywordTable("auto", "font-size", "text-size", "max-size");

	@Override
	public String toName(TextSizeAdjust value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "font-size";
			case 2:
				return "text-size";
			case 3:
				return "max-size";
			default:
				// Codes outside 0 to 3 throw rather than mapping to a default.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, TextSizeAdjust[] result)
	{
		// Matching runs on the lowercased input, so "Max-Size" finds position 3 and yields
		// MAX_SIZE.
		switch (textSizeAdjustNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = TextSizeAdjust.AUTO;
				return true;
			case 1:
				result[0] = TextSizeAdjust.FONT_SIZE;
				return true;
			case 2:
				result[0] = TextSizeAdjust.TEXT_SIZE;
				return true;
			case 3:
				result[0] = TextSizeAdjust.MAX_SIZE;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		// The cast needs a TextSizeAdjust[] at runtime or it throws ClassCastException.
		return parse(value, (TextSizeAdjust[]) result);
	}
}
