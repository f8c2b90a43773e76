/*
 * Wraps a boolean as an XMP value: the text constructor parses with BooleanConverter and throws
 * createException() when parsing fails, the no-argument constructor stores false, and
 * getXmpRepresentation formats the value with the invariant culture.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.BooleanConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.Cultures;

public final class XmpBoolean extends XmpValueBase {
    public XmpBoolean(boolean value) {
        super(value);
    }

    public XmpBoolean() {
        this(false);
    }

    public XmpBoolean(String value) {
        this(parseBoolean(value));
    }

    public final boolean getValue() {
        return getOrDefault(false);
    }

    @Override
    public String getXmpRepresentation() {
        return BooleanConverter.format(getValue(), Cultures.getInvariant());
    }

    private static boolean parseBoolean(String value) {
        ArgumentChecks.checkStringArgument(value, "value");

        // One-element array serves as an out parameter that tryParse fills.
        boolean[] parsedValue = { false };
        boolean ok = BooleanConverter.tryParse(value, parsedValue);

        boolean result = parsedValue[0];
        if (ok) {
            return result;
        }

        throw createException();
    }
}
