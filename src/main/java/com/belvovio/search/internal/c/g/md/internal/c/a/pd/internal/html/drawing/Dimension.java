/*
 * Base for measured quantities that carry a value and a unit type, adding a constructor from a raw
 * value and unit and text output that appends the unit to the number.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Cultures;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

public abstract class Dimension extends Numeric
{
    public Dimension(double value, UnitType unitType)
    {
        // The anonymous NumericInit fills in value and unit before Numeric's constructor reads
        // them to compute the scaled value.
        super(new NumericInit()
        {
            {
                setValue(value);
                setType(unitType);
            }
        });
    }

    public Dimension(NumericInit data)
    {
        super(data);
    }

    @Override
    public String toString()
    {
        return NullValue.format(Cultures.DEFAULT, "{0}{1}",
                new Object[]{ getValue(), getUnitType() });
    }

    /**
     * Converts first, so the number shown is this quantity expressed in the given unit rather than
     * in its own unit.
     */
    public String toString(UnitType unitType)
    {
        return NullValue.format(Cultures.DEFAULT, "{0}{1}",
                new Object[]{ getValue(unitType), unitType });
    }
}
