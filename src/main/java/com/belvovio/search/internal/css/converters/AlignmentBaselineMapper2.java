/*
 * Converts in both directions between alignment-baseline keywords and AlignmentBaselineValue
 * constants. toKeyword switches on the number returned by getValue. parse normalizes the input,
 * finds its position in a static keyword table and maps that position to a constant, writing it
 * into the first slot of a caller-supplied array. The Object[] overload casts its argument and
 * forwards to the typed parse, so both parse methods share one table.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.core.lib.imaging.internal.values.AlignmentBaselineValue;

class AlignmentBaselineMapper2 extends EnumConverter<AlignmentBaselineValue>
{
	/**
	 * The position of each entry is the case label that parse switches on. For example, "hanging"
	 * is at index 6 and so yields HANGING, which means inserting or reordering entries shifts
	 * every later mapping.
	 */
	private static final KeywordTable keywords = new KeywordTable
	(
		"central", 
		"middle", 
		"after-edge", 
		"text-after-edge", 
		"ideographic", 
		"alphabetic", 
		"hanging", 
		"mathematical"
	);
	
	@Override
	public String toKeyword(AlignmentBaselineValue value)
	{
		// A null value throws NullPointerException here. A code outside 0..7 throws
		// InvalidArgumentException rather than returning a keyword.
		switch (value.getValue()) 
		{
			case 0:
				return "central";
			case 1:
				return "middle";
			case 2:
				return "after-edge";
			case 3:
				return "text-after-edge";
			case 4:
				return "ideographic";
			case 5:
				return "alphabetic";
			case 6:
				return "hanging";
			case 7:
				return "mathematical";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	// Stores the matching value in result[0]; returns false for an unknown keyword.
	public boolean parse(String keyword, AlignmentBaselineValue[] result)
	{
		switch (AlignmentBaselineMapper2.keywords.indexOf(StringHelper.normalize(keyword))) 
		{
			case 0:
				result[0] = AlignmentBaselineValue.CENTRAL;
				return true;
			case 1:
				result[0] = AlignmentBaselineValue.MIDDLE;
				return true;
			case 2:
				result[0] = AlignmentBaselineValue.AFTER_EDGE;
				return true;
			case 3:
				result[0] = AlignmentBaselineValue.TEXT_AFTER_EDGE;
				return true;
			case 4:
				result[0] = AlignmentBaselineValue.IDEOGRAPHIC;
				return true;
			case 5:
				result[0] = AlignmentBaselineValue.ALPHABETIC;
				return true;
			case 6:
				result[0] = AlignmentBaselineValue.HANGING;
				return true;
			case 7:
				result[0] = AlignmentBaselineValue.MATHEMATICAL;
				return true;
			// Any other index, including whatever indexOf returns for a keyword absent from the
			// table, leaves result[0] untouched.
			default:
				return false;
		}
	}

	/**
	 * The cast throws ClassCastException unless args is an AlignmentBaselineValue array at
	 * runtime; an Object[] that merely holds such values fails.
	 */
	@Override
	public boolean parse(String keyword, Object[] args)
	{
		return this.parse(keyword, (AlignmentBaselineValue[]) args);
	}
}
