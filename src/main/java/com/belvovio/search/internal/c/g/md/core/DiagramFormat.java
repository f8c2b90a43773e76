/*
 * Lists diagram file formats as enum constants whose raw value is the ordinal. Two static lookup
 * maps are built once when the enum is initialised, one keyed by raw value and one by exact name.
 * The static block runs after every constant is constructed, so values() is complete when the maps
 * are filled. Looking up a key that is not present returns null.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 Contains identifiers to differentiate a wide range of Microsoft Diagram formats.
*/
public enum DiagramFormat implements IEnumValue
{
    /**
     Unknown format.
    */
    Unknown,
    /**
     VDX diagram format.
    */
    Vdx,
    /**
     VSD diagram format.
    */
    Vsd,
    /**
     VSDX diagram format.
    */
    Vsdx,
    /**
     VSS diagram format.
    */
    Vss,
    /**
     VSX diagram format.
    */
    Vsx;

    private final int rawValue;
    private static final HashMap<Integer, DiagramFormat> valuesByRawValue;
    private static final HashMap<String, DiagramFormat> valuesByName;
    static
    {
        valuesByRawValue = new HashMap<Integer, DiagramFormat>();
        valuesByName = new HashMap<String, DiagramFormat>();
        for (DiagramFormat value : values ())
        {
            int rawValue = value.getRawValue();
            valuesByRawValue.put(rawValue, value);
            valuesByName.put(value.name(), value);
        }

    }
    public static DiagramFormat getByRawValue(int value)
    {
        // Returns null for any value outside 0 to 5, for example getByRawValue(6).
        return valuesByRawValue.get(value);
    }

    private DiagramFormat()
    {
        // The raw value equals the declaration position: Unknown 0, Vdx 1, Vsd 2, Vsdx 3, Vss 4,
        // Vsx 5. Reordering or inserting constants changes these numbers.
        rawValue = ordinal();
    }

    public static IEnumValue getFirst()
    {
        // Always Unknown, the first declared constant.
        return values()[0];
    }


    /**
     <inheritdoc />
    */
    public Object[] getAllValues()
    {
        return values();
    }
    /**
     <inheritdoc />
    */
    public IEnumValue getEnumValueByRawValue(int value)
    {
        // Uses the same map as the static getByRawValue; the instance it is called on plays no
        // part.
        return valuesByRawValue.get(value);
    }
    /**
     <inheritdoc />
    */
    public IEnumValue getEnumValueByName(String name)
    {
        // Matches name() exactly and case-sensitively: "Vsdx" finds Vsdx, while "VSDX" gives null.
        return valuesByName.get(name);
    }
    /**
     <inheritdoc />
    */
    public RawIntegerType getRawValueType()
    {
        return RawIntegerType.SignedInt;
    }
    /**
     <inheritdoc />
    */
    public int getRawValue()
    {
        return rawValue;
    }
}
