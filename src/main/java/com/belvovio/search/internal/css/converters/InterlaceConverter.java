/*
 * Converts interlace values to and from keyword text. toName uses the numeric code from getValue,
 * while parse uses the keyword's position in the table, and the two run in opposite orders:
 * "progressive" is code 0 but table position 1.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.imaging.Interlace;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;

class InterlaceConverter extends EnumConverter<Interlace>
{
	private static final KeywordTable interlaceNames = new KeywordTable("interlace", "progressive");

	@Override
	public String toName(Interlace value)
	{
		switch (value.getValue())
		{
			case 0:
				return "progressive";
			case 1:
				return "interlace";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, Interlace[] result)
	{
		// The input is lowercased before lookup, so "Interlace" and "INTERLACE" both match
		// position 0.
		switch (interlaceNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = Interlace.INTERLACE;
				return true;
			case 1:
				result[0] = Interlace.PROGRESSIVE;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		// The cast needs the caller's array to be an Interlace[] at runtime; a plain Object[]
		// throws ClassCastException.
		return parse(value, (Interlace[]) result);
	}
}
