/*
 * Abstract base for one CSS primitive value. Its value type is always CSS_PRIMITIVE_VALUE, and it
 * stores a unit type code that the subclass picks and that never changes. Subclasses supply
 * reading and writing as float, int or string, and reading as counter, rect or RGB color. Most
 * members carry DOM name annotations that give the names they are published under.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "CSSPrimitiveValue")
public abstract class CSSPrimitiveValue extends CSSValue
{
    /**
     * Unit type codes run from 0 to 30 with no gaps. CSS_REM and CSS_CH follow CSS_DIMENSION at 19
     * and 20, and the resolution units CSS_DPI, CSS_DPCM and CSS_DPPX follow CSS_RGBCOLOR at 28 to
     * 30.
     */
    public static final int CSS_UNKNOWN = 0;
    public static final int CSS_NUMBER = 1;
    public static final int CSS_PERCENTAGE = 2;
    public static final int CSS_EMS = 3;
    public static final int CSS_EXS = 4;
    public static final int CSS_PX = 5;
    public static final int CSS_CM = 6;
    public static final int CSS_MM = 7;
    public static final int CSS_IN = 8;
    public static final int CSS_PT = 9;
    public static final int CSS_PC = 10;
    public static final int CSS_DEG = 11;
    public static final int CSS_RAD = 12;
    public static final int CSS_GRAD = 13;
    public static final int CSS_MS = 14;
    public static final int CSS_S = 15;
    public static final int CSS_HZ = 16;
    public static final int CSS_KHZ = 17;
    public static final int CSS_DIMENSION = 18;
    public static final int CSS_REM = 19;
    public static final int CSS_CH = 20;
    public static final int CSS_STRING = 21;
    public static final int CSS_URI = 22;
    public static final int CSS_IDENT = 23;
    public static final int CSS_ATTR = 24;
    public static final int CSS_COUNTER = 25;
    public static final int CSS_RECT = 26;
    public static final int CSS_RGBCOLOR = 27;
    public static final int CSS_DPI = 28;
    public static final int CSS_DPCM = 29;
    public static final int CSS_DPPX = 30;
    /**
     * Set once by the constructor and returned as is by getPrimitiveType. Because it is final, the
     * setters, which take their own unit or string type argument, cannot change the reported
     * primitive type.
     */
    private final int unitType;

    /**
     * Subclasses pass only the unit type. The CSSValue category is fixed to CSS_PRIMITIVE_VALUE,
     * so getCSSValueType returns 1 for every primitive value.
     */
    protected CSSPrimitiveValue(int unitType)
    {
        super(CSS_PRIMITIVE_VALUE);
        this.unitType = unitType;
    }

    @DOMNameAttribute(name = "primitiveType")
    public int getPrimitiveType()
    {
        return unitType;
    }

    @DOMNameAttribute(name = "setFloatValue")
    public abstract void setFloatValue(int unitType, float floatValue);

    @DOMNameAttribute(name = "getFloatValue")
    public abstract float getFloatValue(int unitType);

    public abstract void setIntValue(int unitType, int intValue);

    public abstract int getIntValue(int unitType);

    @DOMNameAttribute(name = "setStringValue")
    public abstract void setStringValue(int stringType, String stringValue);

    @DOMNameAttribute(name = "getStringValue")
    public abstract String getStringValue();

    @DOMNameAttribute(name = "getCounterValue")
    public abstract Counter getCounterValue();

    @DOMNameAttribute(name = "getRectValue")
    public abstract Rect getRectValue();

    @DOMNameAttribute(name = "getRGBColorValue")
    public abstract RGBColor getRGBColorValue();
}
