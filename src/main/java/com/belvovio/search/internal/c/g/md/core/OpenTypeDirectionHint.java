/*
 * Enumerates OpenType font direction hints with explicit raw values, including negative ones,
 * reported as a signed short. Lookups by raw value or name use two maps filled in the static
 * block.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum OpenTypeDirectionHint implements IEnumValue {
    FullyMixed(0),
    OnlyLeftToRight(1),
    LeftToRightAndNeutrals(2),
    /**
     * Negative raw values are valid here, which is why the raw type is signed.
     */
    OnlyRightToLeft(-1),
    RightToLeftAndNeutrals(-2);

    private final int rawValue;

    public static OpenTypeDirectionHint getByRawValue(int rawValue) {
        // Returns null for an undeclared raw value such as 3.
        return byRawValue.get(rawValue);
    }

    public static IEnumValue getFirst() {
        return values()[0];
    }

    public Object[] getAllValues() {
        return values();
    }

    private final static HashMap<Integer, OpenTypeDirectionHint> byRawValue = new HashMap<Integer, OpenTypeDirectionHint>();
    private final static HashMap<String, OpenTypeDirectionHint> byName = new HashMap<String, OpenTypeDirectionHint>();

    static {
        for (OpenTypeDirectionHint item : values()) {
            byRawValue.put(item.rawValue, item);
            byName.put(item.name(), item);
        }
    }

    public RawIntegerType getRawValueType() {
        // A signed short holds the range -2 to 2 that these constants use.
        return RawIntegerType.SignedShort;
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

    private OpenTypeDirectionHint(int rawValue) {
        this.rawValue = rawValue;
    }
}
