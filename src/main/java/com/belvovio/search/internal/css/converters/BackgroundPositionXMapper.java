/*
 * Converts BackgroundPositionX values to eleven keywords and back. toKeyword picks a literal by
 * the value's code, parseKeyword normalizes the text and switches on its index in the static
 * table, and parseBoxed casts an untyped array and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.BackgroundPositionX;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class BackgroundPositionXMapper extends EnumConverter<BackgroundPositionX>
{
	/**
	 * toKeyword's codes and parseKeyword's indexes both follow this order. For example, "center"
	 * is fifth, so code 4 prints it and index 4 stores Center; keep the table and both switches
	 * aligned when adding entries.
	 */
	private static final KeywordTable backgroundPositionXKeywords = new KeywordTable("left-side", "far-left", "left", "center-left", "center", 
		"center-right", "right", "far-right", "right-side", "leftwards", "rightwards");

	@Override
	public String toKeyword(BackgroundPositionX value)
	{
		switch (value.getCode())
		{
			case 0:
				return "left-side";
			case 1:
				return "far-left";
			case 2:
				return "left";
			case 3:
				return "center-left";
			case 4:
				return "center";
			case 5:
				return "center-right";
			case 6:
				return "right";
			case 7:
				return "far-right";
			case 8:
				return "right-side";
			case 9:
				return "leftwards";
			case 10:
				return "rightwards";
			default:
				// Codes outside 0 to 10 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, BackgroundPositionX[] result)
	{
		// result[0] is set only for indexes 0 to 10.
		switch (backgroundPositionXKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = BackgroundPositionX.LeftSide;
				return true;
			case 1:
				result[0] = BackgroundPositionX.FarLeft;
				return true;
			case 2:
				result[0] = BackgroundPositionX.Left;
				return true;
			case 3:
				result[0] = BackgroundPositionX.CenterLeft;
				return true;
			case 4:
				result[0] = BackgroundPositionX.Center;
				return true;
			case 5:
				result[0] = BackgroundPositionX.CenterRight;
				return true;
			case 6:
				result[0] = BackgroundPositionX.Right;
				return true;
			case 7:
				result[0] = BackgroundPositionX.FarRight;
				return true;
			case 8:
				result[0] = BackgroundPositionX.RightSide;
				return true;
			case 9:
				result[0] = BackgroundPositionX.Leftwards;
				return true;
			case 10:
				result[0] = BackgroundPositionX.Rightwards;
				return true;
			default:
				// Any other index returns false and leaves result[0] as the caller set it.
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// Needs a BackgroundPositionX[] at runtime, or the cast throws.
		return parseKeyword(text, (BackgroundPositionX[])result);
	}
}
