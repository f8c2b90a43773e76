package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.NativeInteger;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.globalization.CultureInfo;

/// <summary>
/// Represents a XMP integer value.
/// </summary>
public final class XmpInteger extends XmpValueBase {

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpInteger"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    public XmpInteger(long value)
    {
        // All constructors end here, so the stored value is always a boxed long.
        super(value);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpInteger"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    public XmpInteger(int value)
    {
        // Widens to long, so int and long inputs store the same type.
        this((long) value);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpInteger"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    public XmpInteger(String value)
    {
        // Throws for null or unparsable text, so no XmpInteger is ever built from bad input.
        this(parseLong(value));
    }


    public final long getValue() {
        // If no value is stored, this returns 0. A stored 0 and a missing value therefore cannot
        // be told apart.
        return valueOrDefault(0L).longValue();
    }

    /// <summary>
    /// Returns XMP type presentation.
    /// </summary>
    /// <returns>XMP representation.</returns>
    @Override
    public String getXmpRepresentation()
    {
        // Formats with the culture returned by CultureInfo.getInstance().
        return NativeInteger.toString(getValue(), CultureInfo.getInstance());
    }

    private static long parseLong(String value)
    {
        // Checked before parsing, so null gives an argument error rather than invalidFormat.
        ArgumentChecks.checkNotNull(value, "value");

        long result = 0;
        long[] resultHolder = {0L};
        // tryParse writes into the one-element holder and returns false instead of throwing. A
        // false result is mapped to invalidFormat.
        if (!NativeInteger.tryParse(value, resultHolder))
            throw invalidFormat();

        result = resultHolder[0];
        return result;
    }
}
