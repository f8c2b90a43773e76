package com.belvovio.search.internal.c.g.md.core;

import java.util.UUID;

import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.NativeGuid;
import com.belvovio.search.internal.shaded.suite.md.internal.shaded.platform.ms.system.TextUtils;

/// <summary>
/// Represents a Guid XMP type.
/// </summary>
public final class XmpGuid extends XmpValueBase {

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpGuid"/> type from the textual presentation.
    /// </summary>
    /// <param name="value">The GUID in textual representation.</param>
    public XmpGuid(String value)
    {
        // Parsing happens before delegation, so a bad string throws before any state is built.
        this(parseGuid(value).asUuid());
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpGuid"/> type.
    /// </summary>
    /// <param name="value">The GUID.</param>
    public XmpGuid(UUID value)
    {
        super(value);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="XmpGuid"/> type.
    /// </summary>
    /// <param name="value">The GUID.</param>
    XmpGuid(NativeGuid value)
    {
        // Converts to UUID so all constructors store the same value type.
        this(NativeGuid.toUuid(value));
    }


    /**
     * If no value is stored, this returns the UUID form of NativeGuid.EMPTY instead of null.
     */
    public final UUID getValue() {
        return valueOrDefault(NativeGuid.toUuid(NativeGuid.EMPTY));
    }

    /// <summary>
    /// Returns the GUID.
    /// </summary>
    final NativeGuid toNativeGuid() {
        // Round-trips through UUID, so the stored value and the native form stay interchangeable.
        return NativeGuid.fromUuid(getValue());
    }

    /// <summary>
    /// Returns the type presentaion in XMP.
    /// </summary>
    /// <returns>XMP representation.</returns>
    @Override
    public String getXmpRepresentation()
    {
        // The XMP text is NativeGuid's own string form, not UUID.toString().
        return toNativeGuid().toString();
    }

    private static NativeGuid parseGuid(String value)
    {
        // A null argument fails the argument check, not the format check.
        ArgumentChecks.checkNotNull(value, "value");

        // An optional prefix separated by ':' is dropped.
        String[] splitString = TextUtils.split(value, new String[] {":"}, 0);
        // One colon is allowed, for a prefix such as "uuid:" followed by the GUID. Input that
        // splits into three or more pieces is rejected.
        if (splitString.length > 2)
            throw invalidFormat();

        // With "uuid:X" this parses "X". With plain "X" it parses "X" as it is.
        String guidString = splitString.length == 2 ? splitString[1] : splitString[0];
        try
        {
            return new NativeGuid(guidString);
        }
        catch (RuntimeException guidFormatException)
        {
            // Any parse failure is reported as invalidFormat. The original exception is dropped.
            throw invalidFormat();
        }
    }
}
