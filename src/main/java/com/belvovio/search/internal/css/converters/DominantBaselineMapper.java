/*
 * Converts DominantBaseline values to their twelve keywords and back. Output switches on the
 * value's code, while input normalizes the text, takes its index in the static table and switches
 * on that index. parseBoxed casts an untyped array and forwards to parseKeyword.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.libs.markup.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.libs.markup.css.internal.lookup.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.libs.markup.css.internal.styles.DominantBaseline;

/// <summary>
/// Converts between enumeration and local string representations using defined dictionary.
/// </summary>
class DominantBaselineMapper extends EnumConverter<DominantBaseline>
{
	/**
	 * parseKeyword's cases and toKeyword's codes both follow this order. For example, "use-script"
	 * is second, so code 1 prints it and index 1 stores UseScript; any insertion must renumber
	 * both switches.
	 */
	private static final KeywordTable dominantBaselineKeywords = new KeywordTable("baseline", "use-script", "before-edge", "text-before-edge", "after-edge", 
		"text-after-edge", "central", "middle", "ideographic", "alphabetic", "hanging", "mathematical");

	@Override
	public String toKeyword(DominantBaseline value)
	{
		switch (value.getCode())
		{
			case 0:
				return "baseline";
			case 1:
				return "use-script";
			case 2:
				return "before-edge";
			case 3:
				return "text-before-edge";
			case 4:
				return "after-edge";
			case 5:
				return "text-after-edge";
			case 6:
				return "central";
			case 7:
				return "middle";
			case 8:
				return "ideographic";
			case 9:
				return "alphabetic";
			case 10:
				return "hanging";
			case 11:
				return "mathematical";
			default:
				// Codes outside 0 to 11 throw, and a null value fails earlier at getCode.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parseKeyword(String text, DominantBaseline[] result)
	{
		// result works as an out-parameter whose first slot receives the constant.
		switch (dominantBaselineKeywords.indexOf(StringHelper.normalize(text)))
		{
			case 0:
				result[0] = DominantBaseline.Baseline;
				return true;
			case 1:
				result[0] = DominantBaseline.UseScript;
				return true;
			case 2:
				result[0] = DominantBaseline.BeforeEdge;
				return true;
			case 3:
				result[0] = DominantBaseline.TextBeforeEdge;
				return true;
			case 4:
				result[0] = DominantBaseline.AfterEdge;
				return true;
			case 5:
				result[0] = DominantBaseline.TextAfterEdge;
				return true;
			case 6:
				result[0] = DominantBaseline.Central;
				return true;
			case 7:
				result[0] = DominantBaseline.Middle;
				return true;
			case 8:
				result[0] = DominantBaseline.Ideographic;
				return true;
			case 9:
				result[0] = DominantBaseline.Alphabetic;
				return true;
			case 10:
				result[0] = DominantBaseline.Hanging;
				return true;
			case 11:
				result[0] = DominantBaseline.Mathematical;
				return true;
			default:
				// Indexes that no case lists return false with result[0] unchanged.
				return false;
		}
	}

	@Override
	public boolean parseBoxed(String text, Object[] result)
	{
		// Requires a DominantBaseline[] at runtime, or the cast throws.
		return parseKeyword(text, (DominantBaseline[])result);
	}
}
