/*
 * Models the width, height and units of an object as an XMP structure bound to the stDim prefix
 * and its dimensions namespace. Width and height are stored as reals, and units as text. Text that
 * arrives through set is parsed as a real for the two dimension keys and falls back to text when
 * it does not parse.
 */
package com.belvovio.search.internal.c.g.md.core;

/**
 * Dimensions of object.
 */
public final class XmpDimensions extends XmpComplexType {

    /**
     * Consulted by set. A result of 0 or 1 from va sends the text to setXmpReal.
     */
    private static final com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f DIMENSION_KEYS =
            new com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.f("stDim:w",
            "stDim:h");

    /**
     * Initializes a new instance of the {@link XmpDimensions} class.
     */
    public XmpDimensions() {
        super("stDim", "http://ns.adobe.com/xap/1.0/sType/Dimensions#");
    }

    /**
     * Initializes a new instance of the {@link XmpDimensions} class.
     */
    public XmpDimensions(double width, double height) {
        this();
        // Both arguments are checked against 0.0 before either one is stored.
        ArgumentChecks.checkNotLess(width, 0.0, "width");
        ArgumentChecks.checkNotLess(height, 0.0, "height");
        setWidth(width);
        setHeight(height);
        // Units are stored as null text rather than left unset.
        setUnits(null);
    }

    /**
     * Gets or sets the width of object. This must be a nonnegative number.
     */
    public final Double getWidth() {
        return getDouble(PropertyNames.DIMENSIONS_WIDTH);
    }

    public final void setWidth(Double value) {
        // The value is checked against 0.0 before setNullableDouble stores it.
        ArgumentChecks.checkNotLess(value.doubleValue(), 0.0, "value");
        setNullableDouble(PropertyNames.DIMENSIONS_WIDTH, value);
    }

    /**
     * Gets or sets the height of object. This must be a nonnegative number.
     */
    public final Double getHeight() {
        return getDouble(PropertyNames.DIMENSIONS_HEIGHT);
    }

    public final void setHeight(Double value) {
        ArgumentChecks.checkNotLess(value.doubleValue(), 0.0, "value");
        setNullableDouble(PropertyNames.DIMENSIONS_HEIGHT, value);
    }

    /**
     * Gets or sets the default units for width and height.
     */
    public final String getUnits() {
        return getString(PropertyNames.DIMENSIONS_UNITS);
    }

    public final void setUnits(String value) {
        // super.set calls the base text setter directly and skips this class's override, so units
        // are always stored as text and never parsed as a real.
        super.set(PropertyNames.DIMENSIONS_UNITS, value);
    }

    /*internal*/
    @Override
    void set(String key, String value) {
        // A numeric string for width or height becomes an XmpReal, while text that does not parse
        // stays XmpText. Any other key is stored as plain text.
        switch (DIMENSION_KEYS.va(key)) {
            case 0:
            case 1:
                setXmpReal(key, value);
                break;
            default:
                super.set(key, value);
                break;
        }
    }

    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> getPropertyDescriptors() {

        // Builds a new list on each call. Width and height are typed XmpReal and units XmpText,
        // all three with full access.
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>() {
            {
                this.add(PropertyDescriptors.create(PropertyNames.DIMENSIONS_WIDTH,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class),
                        PropertyAccessLevels.Full));
                this.add(PropertyDescriptors.create(PropertyNames.DIMENSIONS_HEIGHT,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpReal.class),
                        PropertyAccessLevels.Full));
                this.add(PropertyDescriptors.create(PropertyNames.DIMENSIONS_UNITS,
                        com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpText.class),
                        PropertyAccessLevels.Full));
            }
        };
    }
}
