/*
 * Wraps a Length quantity and reports it as a float: the amount goes through MiscUtils.clamp with
 * bounds 0 and positive infinity, and NaN is read as 0. Equality, combining and display text all
 * use that adjusted value rather than the raw amount.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.common.helpers.NumberUtil;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

final class NonNegativeLength extends AbstractQuantity<Length> implements Combinable, Describable, ValueType
{
	NonNegativeLength(Length value)
	{
		super(value);
	}

	public final float getValue()
	{
		final float v = MiscUtils.clamp(amount.get(), 0.0F, Float.POSITIVE_INFINITY);
		// Returns 0 when ObjectUtil.floatEquals matches the clamped value against NaN.
		return !ObjectUtil.floatEquals(v, Float.NaN) ? v : 0f;
	}

	@Override
	public boolean equals(Object other)
	{
		if (ObjectUtil.isSameOrEqual(this, other))
		{
			return true;
		}
		NonNegativeLength value = NumberUtil.castTo(other, NonNegativeLength.class);
		if (value == null)
		{
			return false;
		}
		return getValue() == value.getValue();
	}

	@Override
	public final Operand combine(Operand resource)
	{
		return Length.wrap(resource, getValue());
	}

	@Override
	public final String toDisplayString()
	{
		// Joins the resolved name and the value text with a space (char 32).
		return StringHelper.joinWithSeparator(ObjectUtil.resolve(this).getName(), (char) 32, FloatUtil.toStringValue(getValue()));
	}
}
