/*
 * Base for quantities stored as a whole number of steps of their unit type's fraction unit, which
 * makes equality, ordering and hashing exact comparisons of longs. The constructor keeps the
 * original double, calls the initialize hook so subclasses can take extra data, and then scales
 * the value through onConvert. NumericOps adds, subtracts and compares the scaled values. getValue
 * with a unit converts from the fraction unit into the requested one, and subclasses provide
 * onConvert.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.hashing.HashHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Cultures;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.DoubleExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.LongExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Math;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.PsdLayerReader;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;

public abstract class Numeric extends Unit
{
    /**
     * Scaled value: the quantity in its fraction unit multiplied by that fraction's multiplier,
     * then cast to a long.
     */
    private final long value;
    /**
     * The double as given, returned by getValue() unchanged and unscaled.
     */
    private final double original;
    /**
     * Computed once, since both parts it depends on are final.
     */
    private final int hash;

    /**
     * Order matters: initialize must run before toScaledValue, because scaling may call onConvert,
     * which in subclasses can read state that initialize sets.
     */
    public Numeric(NumericInit data)
    {
        super(data);
        original = data.getValue();
        initialize(data);
        value = NumericOps.toScaledValue(original, new Numeric[] { this });
        // Built from the low byte of the unit category and the scaled value, the same two things
        // equals compares, so equal objects hash the same.
        hash = HashHelper.combine((int) (getUnitType().getCategory() & 0xff), LongExtensions.getHashCode(value));
    }

    public double getValue()
    {
        return original;
    }
    
    /**
     * Null throws PsdLayerReader and a different unit category throws ArgumentException; otherwise
     * the scaled longs give -1, 0 or 1.
     */
    public int compareTo(Numeric other)
    {
        if (ObjectUtil.referenceEquals(null, other))
            throw new PsdLayerReader("other");

        if ((getUnitType().getCategory() & 0xff) != (other
                .getUnitType().getCategory() & 0xff))
            throw new ArgumentException(NullValue.format("The unit '{0}' is invalid", new Object[]{ other }));

        return value < other.value ? -1 : value == other.value ? 0 : 1;
    }

    /**
     * Returns false for null or non-Numeric input and for a different low byte of unit category;
     * two values in different units of one category are equal when their scaled values match.
     */
    @Override
    public boolean equals(Unit obj)
    {
        Numeric other = CastUtil.tryCast(obj, Numeric.class);
        if (ObjectUtil.referenceEquals(null, other))
            return false;
        if (ObjectUtil.referenceEquals(this, other))
            return true;

        if ((getUnitType().getCategory() & 0xff) != (other
                .getUnitType().getCategory() & 0xff))
            return false;

        return value == other.value;
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    @Override
    public String toString()
    {
        return DoubleExtensions.format(getValue(), Cultures.DEFAULT);
    }

    /**
     * Empty hook called from the constructor before scaling; subclasses override it to read their
     * own init data.
     */
    public void initialize(UnitInit data)
    {
    }

    /**
     * Dividing the scaled value by the multiplier gives the quantity in the fraction unit, which
     * onConvert then takes into the requested unit. With a multiplier of 100, a scaled value of
     * 250 becomes 2.5 in the fraction unit before conversion.
     */
    public double getValue(UnitType unitType)
    {
        if (ObjectUtil.referenceEquals(null, unitType))
            throw new PsdLayerReader("unitType");

        return onConvert((double) value / getUnitType().getFraction().getMultiplier(), getUnitType()
                .getFraction(), unitType);
    }

    protected abstract double onConvert(double value, UnitType from, UnitType to);

    public static class NumericOps
    {
        // Converts the value to the fraction unit and stores it as a whole number of fraction steps.
        public static long toScaledValue(double value, Numeric[] value_ref)
        {
            // When the unit is not its own fraction unit, the value is first converted into the
            // fraction unit and rounded by Math.round with 3 digits; when it is, no conversion
            // happens.
            if (UnitType.op_Inequality(value_ref[0].getUnitType().getFraction(), value_ref[0].getUnitType()))
                value = Math.round(value_ref[0].onConvert(value, value_ref[0].getUnitType(),
                        value_ref[0].getUnitType().getFraction()), 3, (short) 1);

            // Multiplying by the multiplier turns fraction units into whole steps for the long.
            return CastUtil.castToLong(value * value_ref[0].getUnitType().getFraction().getMultiplier(), 14);
        }

        /**
         * With a multiplier of 100, scaled values 150 and 250 sum to 400, giving 4.0 in a's
         * fraction unit; only a's multiplier is used.
         */
        public static double add(Numeric a, Numeric b)
        {
            return (double) (a.value + b.value) / a.getUnitType().getFraction().getMultiplier();
        }

        public static double subtract(Numeric a, Numeric b)
        {
            return (double) (a.value - b.value) / a.getUnitType().getFraction().getMultiplier();
        }

        public static boolean isEqual(Numeric a, Numeric b)
        {
            return a.value == b.value;
        }

        /**
         * These comparisons use the scaled longs directly, without the unit category check that
         * compareTo makes.
         */
        public static boolean isLessThan(Numeric a, Numeric b)
        {
            return a.value < b.value;
        }

        public static boolean isLessThanOrEqual(Numeric a, Numeric b)
        {
            return a.value <= b.value;
        }

        public static boolean isGreaterThan(Numeric a, Numeric b)
        {
            return a.value > b.value;
        }

        public static boolean isGreaterThanOrEqual(Numeric a, Numeric b)
        {
            return a.value >= b.value;
        }
    }

    /**
     * Init data that adds the raw value to what UnitInit carries; Numeric's constructor reads it
     * once.
     */
    public static class NumericInit extends UnitInit
    {
        private double auto_Value;

        public double getValue()
        {
            return auto_Value;
        }

        public void setValue(double value)
        {
            auto_Value = value;
        }
    }
}
