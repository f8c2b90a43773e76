/*
 * Converts between the three crop-marks keywords and CropMarks values. format switches on the
 * numeric value to pick a keyword. parse normalizes the input, finds its position in KEYWORDS and
 * switches on that position to pick a constant. tryParse is the untyped entry point: it casts the
 * array to CropMarks[] and delegates to parse.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.CropMarks;

class CropMarksConverter extends EnumConverter<CropMarks>
{
	/**
	 * Positions here are the case numbers parse relies on: crop at 0, cross at 1, none at 2.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"crop",
		"cross",
		"none");

	@Override
	public String format(CropMarks value)
	{
		switch (value.getValue())
		{
			case 0:
				return "crop";
			case 1:
				return "cross";
			case 2:
				return "none";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, CropMarks[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = CropMarks.CROP;
				return true;
			case 1:
				result[0] = CropMarks.CROSS;
				return true;
			case 2:
				result[0] = CropMarks.NONE;
				return true;
			// Any other index, including whatever indexOf gives for an unknown keyword, returns
			// false and leaves result[0] as it was.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (CropMarks[]) result);
	}
}
