/*
 * Frequency values built on Dimension, with static operator methods for sum, difference, ordering
 * and equality. Sums and differences combine the scaled whole-number values that Numeric stores,
 * then the shared FrequencyConverter turns the result from the left operand's fraction unit back
 * into the left operand's unit type. Comparisons go straight to NumericOps. Every unit conversion,
 * including the one Numeric performs while scaling in its constructor, passes through onConvert to
 * the same converter.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.converters.FrequencyConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

public class Frequency extends Dimension
{
    private static final FrequencyConverter converter = new FrequencyConverter();
    
    public Frequency(double value, UnitType unitType)
    {
        super(value, unitType);
    }

    public static Frequency op_Addition(Frequency a, Frequency b)
    {
        return new Frequency(converter.convert(NumericOps.add(a, b), a.getUnitType().getFraction(), a.getUnitType()),
                a.getUnitType());
    }

    /**
     * Difference is a minus b in scaled steps; unlike Length, a negative result is kept as it is.
     */
    public static Frequency op_Subtraction(Frequency a, Frequency b)
    {
        return new Frequency(converter.convert(NumericOps.subtract(a, b), a.getUnitType().getFraction(), a.getUnitType()),
                a.getUnitType());
    }

    public static boolean op_LessThan(Frequency a, Frequency b)
    {
        return NumericOps.isLessThan(a, b);
    }

    public static boolean op_GreaterThan(Frequency a, Frequency b)
    {
        return NumericOps.isGreaterThan(a, b);
    }

    public static boolean op_LessThanOrEqual(Frequency a, Frequency b)
    {
        return NumericOps.isLessThanOrEqual(a, b);
    }

    public static boolean op_GreaterThanOrEqual(Frequency a, Frequency b)
    {
        return NumericOps.isGreaterThanOrEqual(a, b);
    }

    /**
     * Same objects or two nulls are equal, a null left with a non-null right is not; otherwise
     * Numeric.equals compares unit category and scaled value.
     */
    public static boolean op_Equality(Frequency left, Frequency right)
    {
        if (ObjectUtil.referenceEquals(left, right))
            return true;
        if (ObjectUtil.referenceEquals(left, null))
            return false;

        return left.equals(right);
    }

    public static boolean op_Inequality(Frequency left, Frequency right)
    {
        return !(op_Equality(left, right));
    }

    @Override
    protected double onConvert(double value, UnitType from, UnitType to)
    {
        return converter.convert(value, from, to);
    }
}
