/*
 * Maps baseline-shift keywords to BaselineShiftValue constants and back. toKeyword switches on
 * getValue codes 0..4. parse looks up the normalized keyword's position in a five-entry static
 * table and stores the matching constant in result[0], and the Object[] overload casts and
 * delegates to that typed parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.core.lib.imaging.internal.values.BaselineShiftValue;

class BaselineShiftMapper extends EnumConverter<BaselineShiftValue>
{
	/**
	 * parse maps table positions to constants by index. For example, "higher" at index 3 becomes
	 * HIGHER, so the order here must match parse's cases.
	 */
	private static final KeywordTable keywords = new KeywordTable
	(
		"below",
		"level",
		"above",
		"higher",
		"lower"
	);
	
	@Override
	public String toKeyword(BaselineShiftValue value)
	{
		switch (value.getValue()) 
		{
			case 0:
				return "below";
			case 1:
				return "level";
			case 2:
				return "above";
			case 3:
				return "higher";
			case 4:
				return "lower";
			// Codes outside 0..4 throw, and a null value fails earlier at getValue.
			default:
				throw new InvalidArgumentException("value");
		}
	}
	
	// Stores the matching value in result[0]; returns false for an unknown keyword.
	public boolean parse(String keyword, BaselineShiftValue[] result)
	{
		switch (BaselineShiftMapper.keywords.indexOf(StringHelper.normalize(keyword))) 
		{
			case 0:
				result[0] = BaselineShiftValue.BELOW;
				return true;
			case 1:
				result[0] = BaselineShiftValue.LEVEL;
				return true;
			case 2:
				result[0] = BaselineShiftValue.ABOVE;
				return true;
			case 3:
				result[0] = BaselineShiftValue.HIGHER;
				return true;
			case 4:
				result[0] = BaselineShiftValue.LOWER;
				return true;
			// On no match, result[0] keeps whatever it held before the call.
			default:
				return false;
		}
	}
	
	/**
	 * The array must really be a BaselineShiftValue[] at runtime or the cast throws
	 * ClassCastException.
	 */
	@Override
	public boolean parse(String keyword, Object[] args)
	{
		return this.parse(keyword, (BaselineShiftValue[]) args);
	}
}
