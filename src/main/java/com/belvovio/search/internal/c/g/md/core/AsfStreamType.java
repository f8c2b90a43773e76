/*
 * Enumerates ASF stream kinds whose raw value is the constant's ordinal, with static maps for
 * lookup by raw value or by name.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum AsfStreamType implements IEnumValue
{
    /**
     * Declaration order fixes the raw values: Undefined is 0, Audio 1, Video 2, and so on up to
     * WebStreamFormat at 9. Inserting or reordering constants shifts every later value.
     */
    Undefined,
    Audio,
    Video,
    Command,
    Jfif,
    DegradableJpeg,
    FileTransfer,
    Binary,
    WebStreamSubtype,
    WebStreamFormat;

    /**
     * A raw value with no constant, such as 10, yields null because the map lookup finds nothing.
     */
    public static AsfStreamType getByRawValue(int rawValue) { return AsfStreamType.rawValueMap.get(rawValue); }
    public static IEnumValue getFirst() { return values()[0]; }
    @Override
    public Object[] getAllValues() { return AsfStreamType.values(); }
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) { return AsfStreamType.rawValueMap.get(rawValue); }
    @Override
    public IEnumValue getEnumValueByName(String name) { return AsfStreamType.nameMap.get(name); }
    @Override
    public RawIntegerType getRawValueType() { return RawIntegerType.UnsignedShort; }
    @Override
    public int getRawValue() { return this.rawValue; }

    private final int rawValue;

    private AsfStreamType() { this.rawValue = ordinal(); }

    private static final HashMap<Integer, AsfStreamType> rawValueMap = new HashMap<Integer, AsfStreamType>();
    private static final HashMap<String, AsfStreamType> nameMap = new HashMap<String, AsfStreamType>();
    static {
        // The maps are filled in this static block, which runs only after all constants exist, so
        // the constructor cannot populate them.
        for (final AsfStreamType enumValue : AsfStreamType.values()) {
            AsfStreamType.rawValueMap.put(enumValue.rawValue, enumValue);
            AsfStreamType.nameMap.put(enumValue.name(), enumValue);
        }
    }
}
