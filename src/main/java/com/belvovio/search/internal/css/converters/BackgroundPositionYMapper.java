/*
 * Converts BackgroundPositionY values to one of five keywords by their code, and parses normalized
 * text into a constant by its index in the static keyword table. parseBoxed casts an untyped array
 * and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.BackgroundPositionY;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class BackgroundPositionYMapper extends EnumConverter<BackgroundPositionY>
{
	/**
	 * parseKeyword's index cases follow this table: "bottom" comes first and maps to Bottom, and
	 * "top" comes last and maps to Top.
	 */
	private static final KeywordTable backgroundPositionYKeywords = new KeywordTable("bottom", "center", "left", "right", "top");

	@Override
	public String toKeyword(BackgroundPositionY value)
	{
		switch (value.getCode())
		{
			case 0:
				return "left";
			case 1:
				return "right";
			case 2:
				return "top";
			case 3:
				return "bottom";
			case 4:
				return "center";
			default:
				// Codes outside 0 to 4 throw InvalidArgumentException.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, BackgroundPositionY[] result)
	{
		switch (backgroundPositionYKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = BackgroundPositionY.Bottom;
				return true;
			case 1:
				result[0] = BackgroundPositionY.Center;
				return true;
			case 2:
				result[0] = BackgroundPositionY.Left;
				return true;
			case 3:
				result[0] = BackgroundPositionY.Right;
				return true;
			case 4:
				result[0] = BackgroundPositionY.Top;
				return true;
			default:
				// Any other index returns false without writing result[0].
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// The cast requires a BackgroundPositionY[] at runtime.
		return parseKeyword(text, (BackgroundPositionY[])result);
	}
}
