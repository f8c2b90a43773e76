/*
 * Converts AlignmentBaseline values to keyword strings and parses keywords back. toKeyword
 * switches on the value's numeric code, while parseKeyword normalizes the text, looks it up in the
 * static keyword table and switches on the returned index. parseBoxed passes untyped arrays to
 * parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.AlignmentBaseline;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class AlignmentBaselineMapper extends EnumConverter<AlignmentBaseline>
{
	/**
	 * parseKeyword's cases follow this order. For example, "middle" is sixth, so case 5 stores
	 * Middle, and inserting an entry would shift every later case.
	 */
	private static final KeywordTable alignmentBaselineKeywords = new KeywordTable("auto", "baseline", "before-edge", "text-before-edge", "central", 
		"middle", "after-edge", "text-after-edge", "ideographic", "alphabetic", "hanging", "mathematical");

	@Override
	public String toKeyword(AlignmentBaseline value)
	{
		switch (value.getCode())
		{
			case 0:
				return "auto";
			case 1:
				return "baseline";
			case 2:
				return "before-edge";
			case 3:
				return "text-before-edge";
			case 4:
				return "central";
			case 5:
				return "middle";
			case 6:
				return "after-edge";
			case 7:
				return "text-after-edge";
			case 8:
				return "ideographic";
			case 9:
				return "alphabetic";
			case 10:
				return "hanging";
			case 11:
				return "mathematical";
			default:
				// Codes outside 0 to 11 throw instead of yielding a keyword, and a null value
				// already fails at getCode.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, AlignmentBaseline[] result)
	{
		// Only result[0] is written, and only on a match, so the caller's array needs at least one
		// slot.
		switch (alignmentBaselineKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = AlignmentBaseline.Auto;
				return true;
			case 1:
				result[0] = AlignmentBaseline.Baseline;
				return true;
			case 2:
				result[0] = AlignmentBaseline.BeforeEdge;
				return true;
			case 3:
				result[0] = AlignmentBaseline.TextBeforeEdge;
				return true;
			case 4:
				result[0] = AlignmentBaseline.Central;
				return true;
			case 5:
				result[0] = AlignmentBaseline.Middle;
				return true;
			case 6:
				result[0] = AlignmentBaseline.AfterEdge;
				return true;
			case 7:
				result[0] = AlignmentBaseline.TextAfterEdge;
				return true;
			case 8:
				result[0] = AlignmentBaseline.Ideographic;
				return true;
			case 9:
				result[0] = AlignmentBaseline.Alphabetic;
				return true;
			case 10:
				result[0] = AlignmentBaseline.Hanging;
				return true;
			case 11:
				result[0] = AlignmentBaseline.Mathematical;
				return true;
			// Any index that no case lists, such as a miss, returns false and leaves result[0]
			// unchanged.
			default:
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// Throws ClassCastException unless the array's runtime type is AlignmentBaseline[].
		return parseKeyword(text, (AlignmentBaseline[])result);
	}
}
