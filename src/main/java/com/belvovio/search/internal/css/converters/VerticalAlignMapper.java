/*
 * Converts VerticalAlign values to "baseline", "sub" or "super" by code and parses normalized text
 * back by its index in the static table. parseBoxed casts untyped arrays and forwards to
 * parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.VerticalAlign;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class VerticalAlignMapper extends EnumConverter<VerticalAlign>
{
	private static final KeywordTable verticalAlignKeywords = new KeywordTable("baseline", "sub", "super");

	@Override
	public String toKeyword(VerticalAlign value)
	{
		switch (value.getCode())
		{
			case 0:
				return "baseline";
			case 1:
				return "sub";
			case 2:
				return "super";
			default:
				// Codes outside 0 to 2 throw InvalidArgumentException.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, VerticalAlign[] result)
	{
		// Indexes 0 to 2 set result[0] and return true.
		switch (verticalAlignKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = VerticalAlign.Baseline;
				return true;
			case 1:
				result[0] = VerticalAlign.Sub;
				return true;
			case 2:
				result[0] = VerticalAlign.Super;
				return true;
			default:
				// Any other index returns false and leaves result[0] as it was.
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// Fails with ClassCastException unless given a VerticalAlign[].
		return parseKeyword(text, (VerticalAlign[])result);
	}
}
