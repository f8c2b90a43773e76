/*
 * Converts the slow, normal and fast keywords to Speed values and back. parse normalizes the
 * input, finds its KEYWORDS index and picks SLOW, NORMAL or FAST for indices 0 to 2. format
 * reverses this by numeric value. tryParse casts the array and delegates.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.Speed;

class SpeedConverter extends EnumConverter<Speed>
{
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"slow",
		"normal",
		"fast");

	@Override
	public String format(Speed value)
	{
		switch (value.getValue())
		{
			case 0:
				return "slow";
			case 1:
				return "normal";
			case 2:
				return "fast";
			// Values outside 0 to 2 throw InvalidArgumentException instead of producing text.
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, Speed[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = Speed.SLOW;
				return true;
			case 1:
				result[0] = Speed.NORMAL;
				return true;
			case 2:
				result[0] = Speed.FAST;
				return true;
			// A miss returns false and writes nothing to result.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (Speed[]) result);
	}
}
