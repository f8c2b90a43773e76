/*
 * Converts white space values to and from the keywords collapse, preserve and preserve-breaks. The
 * table and the toName switch share that order, so both methods number the keywords 0 to 2.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.WhiteSpace;

class WhiteSpaceConverter extends EnumConverter<WhiteSpace>
{
	/**
	 * "preserve" and "preserve-breaks" are separate entries, and the whole lowercased string is
	 * looked up, so "preserve-breaks" finds position 2 rather than 1.
	 */
	private static final KeywordTable whiteSpaceNames = new KeywordTable("collapse", "preserve", "preserve-breaks");

	@Override
	public String toName(WhiteSpace value)
	{
		switch (value.getValue())
		{
			case 0:
				return "collapse";
			case 1:
				return "preserve";
			case 2:
				return "preserve-breaks";
			default:
				// Codes outside 0 to 2 throw.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, WhiteSpace[] result)
	{
		switch (whiteSpaceNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = WhiteSpace.COLLAPSE;
				return true;
			case 1:
				result[0] = WhiteSpace.PRESERVE;
				return true;
			case 2:
				result[0] = WhiteSpace.PRESERVE_BREAKS;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		// The cast needs a WhiteSpace[] at runtime or it throws ClassCastException.
		return parse(value, (WhiteSpace[]) result);
	}
}
