/*
 * Converts dominant-baseline keywords to DominantBaselineValue constants and back. toKeyword maps
 * getValue codes 0..11 to keyword strings and throws on anything else. parse normalizes the
 * keyword, looks up its index in a twelve-entry static table and stores the matching constant in
 * result[0]. The Object[] overload casts and forwards, so both parse entry points behave the same.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.core.lib.imaging.internal.values.DominantBaselineValue;

class DominantBaselineMapper2 extends EnumConverter<DominantBaselineValue>
{
	/**
	 * Index order drives parse. For example, "text-before-edge" is last at 11 and maps to
	 * TEXT_BEFORE_EDGE, so an entry inserted mid-table would misroute every keyword after it.
	 */
	private static final KeywordTable keywords = new KeywordTable
	(
		"auto",
		"use-script",
		"no-change",
		"reset-size",
		"alphabetic",
		"hanging",
		"ideographic",
		"mathematical",
		"central",
		"middle",
		"text-after-edge",
		"text-before-edge"
	);
	
	@Override
	public String toKeyword(DominantBaselineValue value)
	{
		// A null value throws NullPointerException, and a code above 11 or below 0 throws
		// InvalidArgumentException.
		switch (value.getValue()) 
		{
			case 0:
				return "auto";
			case 1:
				return "use-script";
			case 2:
				return "no-change";
			case 3:
				return "reset-size";
			case 4:
				return "alphabetic";
			case 5:
				return "hanging";
			case 6:
				return "ideographic";
			case 7:
				return "mathematical";
			case 8:
				return "central";
			case 9:
				return "middle";
			case 10:
				return "text-after-edge";
			case 11:
				return "text-before-edge";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	// Stores the matching value in result[0]; returns false for an unknown keyword.
	public boolean parse(String keyword, DominantBaselineValue[] result)
	{
		// Worked example: "central" normalizes to an entry at index 8, which stores CENTRAL and
		// returns true. The array needs at least one element whenever a keyword matches.
		switch (DominantBaselineMapper2.keywords.indexOf(StringHelper.normalize(keyword))) 
		{
			case 0:
				result[0] = DominantBaselineValue.AUTO;
				return true;
			case 1:
				result[0] = DominantBaselineValue.USE_SCRIPT;
				return true;
			case 2:
				result[0] = DominantBaselineValue.NO_CHANGE;
				return true;
			case 3:
				result[0] = DominantBaselineValue.RESET_SIZE;
				return true;
			case 4:
				result[0] = DominantBaselineValue.ALPHABETIC;
				return true;
			case 5:
				result[0] = DominantBaselineValue.HANGING;
				return true;
			case 6:
				result[0] = DominantBaselineValue.IDEOGRAPHIC;
				return true;
			case 7:
				result[0] = DominantBaselineValue.MATHEMATICAL;
				return true;
			case 8:
				result[0] = DominantBaselineValue.CENTRAL;
				return true;
			case 9:
				result[0] = DominantBaselineValue.MIDDLE;
				return true;
			case 10:
				result[0] = DominantBaselineValue.TEXT_AFTER_EDGE;
				return true;
			case 11:
				result[0] = DominantBaselineValue.TEXT_BEFORE_EDGE;
				return true;
			// Any index not in 0..11, as for an unrecognized keyword, returns false and leaves
			// result unchanged.
			default:
				return false;
		}
	}

	/**
	 * Throws ClassCastException unless args is a DominantBaselineValue[] at runtime.
	 */
	@Override
	public boolean parse(String keyword, Object[] args)
	{
		return this.parse(keyword, (DominantBaselineValue[]) args);
	}
}
