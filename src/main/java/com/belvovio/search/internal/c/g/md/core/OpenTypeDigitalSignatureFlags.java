/*
 * Enumerates OpenType digital-signature flag values, each with a raw integer equal to its ordinal
 * and reported as an unsigned short. A static block fills the raw-value and name maps after the
 * constants exist, and every lookup reads those maps.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum OpenTypeDigitalSignatureFlags implements IEnumValue {
    None,
    CannotBeResigned;

    private final int rawValue;

    public static OpenTypeDigitalSignatureFlags getByRawValue(int rawValue) {
        // Returns null for a raw value not in the map, for example 2.
        return byRawValue.get(rawValue);
    }

    public static IEnumValue getFirst() {
        // Returns the first declared constant, None.
        return values()[0];
    }

    public Object[] getAllValues() {
        return values();
    }

    /**
     * Enum constants are created before these fields, so the constructor must not touch the maps.
     * They are filled only in the static block below.
     */
    private final static HashMap<Integer, OpenTypeDigitalSignatureFlags> byRawValue = new HashMap<Integer, OpenTypeDigitalSignatureFlags>();
    private final static HashMap<String, OpenTypeDigitalSignatureFlags> byName = new HashMap<String, OpenTypeDigitalSignatureFlags>();

    static {
        for (OpenTypeDigitalSignatureFlags item : values()) {
            byRawValue.put(item.rawValue, item);
            byName.put(item.name(), item);
        }
    }

    public RawIntegerType getRawValueType() {
        return RawIntegerType.UnsignedShort;
    }

    public int getRawValue() {
        return rawValue;
    }

    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return byRawValue.get(rawValue);
    }

    public IEnumValue getEnumValueByName(String name) {
        return byName.get(name);
    }

    private OpenTypeDigitalSignatureFlags() {
        // Sets the raw value from the ordinal, giving None 0 and CannotBeResigned 1; reordering
        // the constants changes the raw values.
        rawValue = ordinal();
    }
}
