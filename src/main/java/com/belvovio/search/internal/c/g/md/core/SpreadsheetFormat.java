/*
 * Lists spreadsheet formats and gives lookups from a raw integer or a constant name back to a
 * constant.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum SpreadsheetFormat implements IEnumValue
{
    Unknown,
    Xls,
    Xlsb,
    Xlsx,
    Xlsm,
    Xltx,
    Xltm,
    Ods,
    Xlt;

    /**
     * HashMap.get returns null for any raw value outside 0 to 8.
     */
    public static SpreadsheetFormat getByRawValue(int rawValue)
    {
        return valuesByRawValue.get(rawValue);
    }

    public static IEnumValue getFirst()
    {
        return values()[0];
    }

    /**
     * The raw value is the ordinal, so Unknown is 0 and Xlt is 8; reordering or inserting
     * constants changes stored raw values.
     */
    private final int rawValue = ordinal();

    private static final HashMap<Integer, SpreadsheetFormat> valuesByRawValue;
    private static final HashMap<String, SpreadsheetFormat> valuesByName;
    /**
     * Runs after all constants exist, so both maps hold every constant.
     */
    static
    {
        valuesByRawValue = new HashMap<Integer, SpreadsheetFormat>();
        valuesByName = new HashMap<String, SpreadsheetFormat>();
        for (SpreadsheetFormat orientation : values())
        {
            valuesByRawValue.put(orientation.rawValue, orientation);
            valuesByName.put(orientation.name(), orientation);
        }
    }

    @Override
    public Object[] getAllValues() { return values(); }

    @Override
    public IEnumValue getEnumValueByRawValue(int enumValue) { return valuesByRawValue.get(enumValue); }

    @Override
    public IEnumValue getEnumValueByName(String name) { return valuesByName.get(name); }

    /**
     * Raw values are reported as signed integers.
     */
    @Override
    public RawIntegerType getRawValueType() { return RawIntegerType.SignedInt; }

    @Override
    public int getRawValue() { return rawValue; }
}
