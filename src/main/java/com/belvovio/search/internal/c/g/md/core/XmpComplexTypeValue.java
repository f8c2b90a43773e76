package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents complex type value.
 */
public class XmpComplexTypeValue extends XmpValueBase {

    /**
     * Initializes a new instance of the {@link XmpComplexTypeValue} class.
     *
     * @param value The value.
     */
    XmpComplexTypeValue(XmpComplexType value) {
        super(value);
    }

    /**
     * Returns the XmpRepresentation of the value.
     */
    @Override
    public String getXmpRepresentation() {
        // When toClass yields no XmpComplexType, au.htF is returned instead of a representation.
        XmpComplexType type = toClass(XmpComplexType.class);
        if (type != null) {
            return type.getXmpRepresentation();
        }
        return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.htF;
    }
}
