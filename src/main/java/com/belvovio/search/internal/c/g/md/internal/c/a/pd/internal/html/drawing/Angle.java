/*
 * Angle values built on Dimension, with static operator methods for sum, difference, ordering and
 * equality. Sums and differences work on the scaled whole-number values that Numeric stores, which
 * gives a result in the left operand's fraction unit. The shared AngleConverter then turns that
 * result back into the left operand's unit type. Comparisons go straight to NumericOps, and
 * onConvert hands every unit conversion to the same converter.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.converters.AngleConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

public class Angle extends Dimension
{
    private static final AngleConverter converter = new AngleConverter();
    
    public Angle(double value, UnitType unitType)
    {
        super(value, unitType);
    }

    /**
     * The result keeps a's unit type; b's unit type is never consulted, only its scaled value
     * enters the sum.
     */
    public static Angle op_Addition(Angle a, Angle b)
    {
        return new Angle(converter.convert(NumericOps.add(a, b), a.getUnitType().getFraction(), a.getUnitType()),
                a.getUnitType());
    }

    public static Angle op_Subtraction(Angle a, Angle b)
    {
        return new Angle(converter.convert(NumericOps.subtract(a, b), a.getUnitType().getFraction(), a.getUnitType()),
                a.getUnitType());
    }

    public static boolean op_LessThan(Angle a, Angle b)
    {
        return NumericOps.isLessThan(a, b);
    }

    public static boolean op_GreaterThan(Angle a, Angle b)
    {
        return NumericOps.isGreaterThan(a, b);
    }

    public static boolean op_LessThanOrEqual(Angle a, Angle b)
    {
        return NumericOps.isLessThanOrEqual(a, b);
    }

    public static boolean op_GreaterThanOrEqual(Angle a, Angle b)
    {
        return NumericOps.isGreaterThanOrEqual(a, b);
    }

    /**
     * Two references to one object, including two nulls, are equal; a null left operand against a
     * non-null right is unequal; otherwise Numeric.equals decides by unit category and scaled
     * value.
     */
    public static boolean op_Equality(Angle left, Angle right)
    {
        if (ObjectUtil.referenceEquals(left, right))
            return true;
        if (ObjectUtil.referenceEquals(left, null))
            return false;

        return left.equals(right);
    }

    public static boolean op_Inequality(Angle left, Angle right)
    {
        return !(op_Equality(left, right));
    }

    @Override
    protected double onConvert(double value, UnitType from, UnitType to)
    {
        return converter.convert(value, from, to);
    }
}
