/*
 * Converts "consider-shifts" and "disregard-shifts" to Shifts values and back. parse normalizes
 * the string, looks up its KEYWORDS position and stores the constant in result[0]. format switches
 * on getValue(). tryParse casts the Object[] to Shifts[] and delegates.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.Shifts;

class ShiftsConverter extends EnumConverter<Shifts>
{
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"consider-shifts",
		"disregard-shifts");

	@Override
	public String format(Shifts value)
	{
		switch (value.getValue())
		{
			case 0:
				return "consider-shifts";
			case 1:
				return "disregard-shifts";
			// Any value other than 0 or 1 throws InvalidArgumentException.
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, Shifts[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = Shifts.CONSIDER_SHIFTS;
				return true;
			case 1:
				result[0] = Shifts.DISREGARD_SHIFTS;
				return true;
			// Unrecognised text returns false and leaves the array alone.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (Shifts[]) result);
	}
}
