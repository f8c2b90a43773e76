/*
 * Converts WritingMode values to and from keyword text. The keyword table and the toName switch
 * list the six keywords in the same order, mixed through use-glyph-orientation, so toName and
 * parse give each keyword the same number from 0 to 5.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.WritingMode;

class WritingModeConverter2 extends EnumConverter<WritingMode>
{
	/**
	 * parse switches on position, so this order must match its cases: "sideways" is position 4,
	 * after the two sideways variants, and yields SIDEWAYS.
	 */
	private static final KeywordTable writingModeNames = new KeywordTable("mixed", "upright", "sideways-right", "sideways-left", "sideways",
		"use-glyph-orientation");

	@Override
	public String toName(WritingMode value)
	{
		switch (value.getValue())
		{
			case 0:
				return "mixed";
			case 1:
				return "upright";
			case 2:
				return "sideways-right";
			case 3:
				return "sideways-left";
			case 4:
				return "sideways";
			case 5:
				return "use-glyph-orientation";
			default:
				// Codes outside 0 to 5 throw rather than naming a default.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, WritingMode[] result)
	{
		// The lowercased input is looked up, so "Sideways-Left" finds position 3 and yields
		// SIDEWAYS_LEFT.
		switch (writingModeNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = WritingMode.MIXED;
				return true;
			case 1:
				result[0] = WritingMode.UPRIGHT;
				return true;
			case 2:
				result[0] = WritingMode.SIDEWAYS_RIGHT;
				return true;
			case 3:
				result[0] = WritingMode.SIDEWAYS_LEFT;
				return true;
			case 4:
				result[0] = WritingMode.SIDEWAYS;
				return true;
			case 5:
				result[0] = WritingMode.USE_GLYPH_ORIENTATION;
				return true;
			default:
				// A miss leaves result[0] as it was, so callers must check the return value before
				// they read it.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		// The cast needs a WritingMode[] at runtime; any other array type throws
		// ClassCastException.
		return parse(value, (WritingMode[]) result);
	}
}
