/*
 * Converts the five pseudo-state keywords to PseudoState constants and back. parse normalizes the
 * text and switches on its KEYWORDS index. format switches on the numeric value and throws for
 * anything outside 0 to 4. tryParse casts the Object[] and delegates. Unlike most converters in
 * this package, this class is public.
 */
package com.belvovio.search.internal.bundled.vendor.css.internal.converters;

import com.belvovio.search.internal.bundled.vendor.css.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.bundled.vendor.css.internal.collections.KeywordTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.css.internal.values.PseudoState;

public class PseudoStateConverter extends EnumConverter<PseudoState>
{
	/**
	 * Each keyword's index is the case parse switches on. For example, "inactive" at 3 yields
	 * INACTIVE, which format case 3 turns back into "inactive".
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		"auto",
		"normal",
		"active",
		"inactive",
		"disabled");

	@Override
	public String format(PseudoState value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "normal";
			case 2:
				return "active";
			case 3:
				return "inactive";
			case 4:
				return "disabled";
			default:
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String str, PseudoState[] result)
	{
		switch (KEYWORDS.indexOf(StringHelper.normalize(str)))
		{
			case 0:
				result[0] = PseudoState.AUTO;
				return true;
			case 1:
				result[0] = PseudoState.NORMAL;
				return true;
			case 2:
				result[0] = PseudoState.ACTIVE;
				return true;
			case 3:
				result[0] = PseudoState.INACTIVE;
				return true;
			case 4:
				result[0] = PseudoState.DISABLED;
				return true;
			// An unknown keyword returns false and leaves result[0] unchanged.
			default:
				return false;
		}
	}

	@Override
	public boolean tryParse(String str, Object[] result)
	{
		return parse(str, (PseudoState[]) result);
	}
}
