/*
 * Holds either a Length or the keyword AUTO, tracking which through a cached unit type. The
 * no-argument constructor and setAuto give the auto state, with a null length. setLength stores a
 * length and copies its unit type. The unit type is read lazily from the base class when no setter
 * has set it yet. Equality treats any two autos as equal and otherwise compares unit categories
 * and then the lengths.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Cultures;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.Guard;

public class LengthOrAuto extends Unit
{
    /**
     * Null whenever the value is auto.
     */
    private Length length;
    /**
     * Cached unit type; null until the lazy getter or a setter fills it, and it then takes
     * priority over the base class's unit type.
     */
    private UnitType unitType;
    
    /**
     * Starts as auto: the base unit is AUTO and no length is stored.
     */
    public LengthOrAuto()
    {
        super(UnitType.AUTO);
    }

    /**
     * Passes the length's unit type to the base and then stores the length through setLength, so
     * the cache matches it from the start.
     */
    public LengthOrAuto(Length length)
    {
        super(length.getUnitType());
        setLength(length);
    }

    public static LengthOrAuto to_LengthOrAuto(Length length)
    {
        return new LengthOrAuto(length);
    }

    /**
     * On first read without a setter call, takes the base class's unit type and keeps it.
     */
    public UnitType getUnitType_LengthOrAuto_New()
    {
        if (unitType == null)
            unitType = super.getUnitType();
        return unitType;
    }

    private void setUnitType_LengthOrAuto_New(UnitType unitType)
    {
        this.unitType = unitType;
    }

    public Length getLength()
    {
        return length;
    }

    /**
     * Rejects null, since auto is expressed through setAuto and a null length would break equals
     * and toString.
     */
    public void setLength(Length value)
    {
        Guard.notNull(value, "value");

        length = value;
        unitType = length.getUnitType();
    }

    /**
     * Clears the length and marks the value auto, so getLength then returns null.
     */
    public void setAuto()
    {
        unitType = UnitType.AUTO;
        length = null;
    }

    public boolean isAuto()
    {
        return UnitType.op_Equality(getUnitType_LengthOrAuto_New(), UnitType.AUTO);
    }

    /**
     * Null or a non-LengthOrAuto gives false; two autos are equal whatever else they hold;
     * otherwise the low bytes of the unit categories must match before the lengths themselves are
     * compared.
     */
    @Override
    public boolean equals(Unit obj)
    {
        LengthOrAuto other = CastUtil.tryCast(obj, LengthOrAuto.class);
        if (ObjectUtil.referenceEquals(null, other))
            return false;
        if (ObjectUtil.referenceEquals(this, other))
            return true;

        if (isAuto() && other.isAuto())
            return true;

        if ((getUnitType_LengthOrAuto_New().getCategory() & 0xff) != (other
                .getUnitType_LengthOrAuto_New().getCategory() & 0xff))
            return false;

        return getLength().equals(other.getLength());
    }

    /**
     * An auto value prints its unit type; any other prints the stored length with its unit.
     */
    @Override
    public String toString()
    {
        if (isAuto())
            return NullValue.format(Cultures.DEFAULT, "{0}", new Object[]{ getUnitType_LengthOrAuto_New() });
        
        return (length.toString());
    }
}
