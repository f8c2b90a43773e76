/*
 * Maps the two direction keywords to Direction values and back. parse normalizes the string, finds
 * its position in KEYWORDS and stores the matching constant in result[0]. format goes the other
 * way by numeric value and throws for anything but 0 or 1. tryParse only casts and delegates, so
 * an array of another runtime type fails with ClassCastException.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.Direction;

class DirectionConverter extends EnumConverter<Direction>
{
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"reverse",
		"forward");

	@Override
	public String format(Direction value)
	{
		switch (value.getValue())
		{
			case 0:
				return "reverse";
			case 1:
				return "forward";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, Direction[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = Direction.REVERSE;
				return true;
			case 1:
				result[0] = Direction.FORWARD;
				return true;
			// Unrecognised input reports false without touching the caller's array.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (Direction[]) result);
	}
}
