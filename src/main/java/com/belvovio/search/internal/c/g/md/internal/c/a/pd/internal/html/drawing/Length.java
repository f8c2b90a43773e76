/*
 * Lengths built on Dimension that also carry a resolution, which every conversion between units
 * receives. Each thread keeps its own LengthConverter, created lazily, and clearThreadLocals drops
 * the current thread's copy. Sums and differences combine scaled values, then convert from the
 * left operand's fraction unit back to its unit type and keep its resolution; a difference is
 * clamped at zero. The resolution reaches the object through LengthInit and initialize, before
 * Numeric scales the value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.converters.LengthConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ThreadStatic;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;

public class Length extends Dimension
{
    /**
     * Resolution used when a caller gives none.
     */
    public final static int DEFAULT_RESOLUTION = 72;

    /**
     * One converter per thread; the field starts with no value in any thread, so reads must go
     * through getGetConverter.
     */
    @ThreadStatic
    private static ThreadLocal<LengthConverter> Converter = new ThreadLocal<LengthConverter>();

    private int resolution;

    /**
     * Only the calling thread's converter is removed; a later call to getGetConverter creates a
     * new one.
     */
    public static void clearThreadLocals()
    {
        Converter.remove();
    }

    public Length(double value, UnitType unitType)
    {
        this(value, unitType, DEFAULT_RESOLUTION);
    }

    public Length(double value, UnitType unitType, int resolution)
    {
        // LengthInit carries the resolution alongside value and unit so that initialize can read
        // it during Numeric's constructor.
        super(new LengthInit()
        {
            {
                setValue(value);
                setResolution(resolution);
                setType(unitType);
            }
        });
    }

    /**
     * Creates and stores this thread's converter on first use, then returns the stored instance on
     * later calls.
     */
    private static LengthConverter getGetConverter()
    {
        LengthConverter tmp = Converter.get();
        if (tmp == null)
        {
            Converter.set(new LengthConverter());
            tmp = Converter.get();
        }
        return tmp;
    }

    /**
     * The result takes a's unit type and resolution; b's resolution and unit type are not used,
     * only its scaled value.
     */
    public static Length op_Addition(Length a, Length b)
    {
        return new Length(getGetConverter().convert(NumericOps.add(a, b), a.getUnitType().getFraction(),
                a.resolution, a.getUnitType()), a.getUnitType(), a.resolution);
    }

    /**
     * For example, 3 minus 5 in the same unit gives -2 after conversion, which becomes a length of
     * 0.
     */
    public static Length op_Subtraction(Length a, Length b)
    {
        double result = getGetConverter().convert(NumericOps.subtract(a, b),
                a.getUnitType().getFraction(), a.resolution, a.getUnitType());
        // A length never goes below zero.
        if (result < 0)
            result = 0;
        return new Length(result, a.getUnitType(), a.resolution);
    }

    public static boolean op_LessThan(Length a, Length b)
    {
        return NumericOps.isLessThan(a, b);
    }

    public static boolean op_GreaterThan(Length a, Length b)
    {
        return NumericOps.isGreaterThan(a, b);
    }

    public static boolean op_LessThanOrEqual(Length a, Length b)
    {
        return NumericOps.isLessThanOrEqual(a, b);
    }

    public static boolean op_GreaterThanOrEqual(Length a, Length b)
    {
        return NumericOps.isGreaterThanOrEqual(a, b);
    }

    public static boolean op_Equality(Length left, Length right)
    {
        if (ObjectUtil.referenceEquals(left, right))
            return true;
        if (ObjectUtil.referenceEquals(left, null))
            return false;

        return left.equals(right);
    }

    public static boolean op_Inequality(Length left, Length right)
    {
        return !(op_Equality(left, right));
    }

    /**
     * Numeric's constructor calls this before it scales the value, and that scaling calls
     * onConvert, which needs the resolution; so the field must be set here first. The resolution
     * field has no initializer, so Java does not reset it after the super constructor returns;
     * adding one would wipe out the value set here.
     */
    @Override
    public void initialize(UnitInit data)
    {
        resolution = ((LengthInit) data).getResolution();
        super.initialize(data);
    }

    @Override
    protected double onConvert(double value, UnitType from, UnitType to)
    {
        // Conversions use this length's own resolution, not the default.
        return getGetConverter().convert(value, from, resolution, to);
    }

    /**
     * Init data that adds a resolution to the value and unit that NumericInit holds.
     */
    private static class LengthInit extends NumericInit
    {
        private int resolution;

        public int getResolution()
        {
            return resolution;
        }

        public void setResolution(int value)
        {
            resolution = value;
        }
    }
}
