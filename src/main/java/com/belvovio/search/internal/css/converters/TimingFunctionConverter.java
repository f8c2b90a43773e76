/*
 * Converts timing function values to and from keyword text. The keyword table and the toName
 * switch list linear, ease, ease-in, ease-out, ease-in-out and cubic-bezier in the same order, so
 * both methods number each keyword 0 to 5.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.thirdparty.markup.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.lookup.KeywordTable;
import com.belvovio.search.internal.thirdparty.markup.rendering.internal.css.TimingFunction;

class TimingFunctionConverter extends EnumConverter<TimingFunction>
{
	/**
	 * Each entry is a separate keyword, so "ease-in" is its own position 2 and is not matched by
	 * "ease" at position 1.
	 */
	private static final KeywordTable timingFunctionNames = new KeywordTable("linear", "ease", "ease-in", "ease-out", "ease-in-out",
		"cubic-bezier");

	@Override
	public String toName(TimingFunction value)
	{
		switch (value.getValue())
		{
			case 0:
				return "linear";
			case 1:
				return "ease";
			case 2:
				return "ease-in";
			case 3:
				return "ease-out";
			case 4:
				return "ease-in-out";
			case 5:
				return "cubic-bezier";
			default:
				// Codes outside 0 to 5 throw instead of naming a fallback.
				throw new InvalidArgumentException("value");
		}
	}

	public boolean parse(String value, TimingFunction[] result)
	{
		// The lowercased input is looked up, so "EASE-OUT" finds position 3 and yields EASE_OUT.
		switch (timingFunctionNames.indexOf(StringHelper.toLowerInvariant(value)))
		{
			case 0:
				result[0] = TimingFunction.LINEAR;
				return true;
			case 1:
				result[0] = TimingFunction.EASE;
				return true;
			case 2:
				result[0] = TimingFunction.EASE_IN;
				return true;
			case 3:
				result[0] = TimingFunction.EASE_OUT;
				return true;
			case 4:
				result[0] = TimingFunction.EASE_IN_OUT;
				return true;
			case 5:
				result[0] = TimingFunction.CUBIC_BEZIER;
				return true;
			default:
				// On a miss result[0] keeps its old value and false is returned.
				return false;
		}
	}

	@Override
	public boolean parseUntyped(String value, Object[] result)
	{
		return parse(value, (TimingFunction[]) result);
	}
}
