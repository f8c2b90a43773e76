/*
 * Photoshop color modes carrying explicit integer codes. The codes are not contiguous (5 and 6 are
 * unassigned), so lookups use maps filled in the static initializer rather than ordinals.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public enum PsdColorMode implements IEnumValue {
    Bitmap(0),
    Grayscale(1),
    Indexed(2),
    Rgb(3),
    Cmyk(4),
    Multichannel(7),
    Duotone(8),
    Lab(9);

    private static final HashMap<Integer, PsdColorMode> valuesByRawValue = new HashMap<>();
    private static final HashMap<String, PsdColorMode> valuesByName = new HashMap<>();

    static {
        for (PsdColorMode m : PsdColorMode.values()) {
            valuesByRawValue.put(m.rawValue, m);
            valuesByName.put(m.name(), m);
        }
    }

    private final int rawValue;

    /**
     * Gives null for an unassigned code such as 5; callers such as PsdPackage.getColorMode pass
     * this null on.
     */
    public static PsdColorMode getByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }

    public static IEnumValue getFirst() {
        return values()[0];
    }

    @Override
    public Object[] getAllValues() {
        return values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return valuesByRawValue.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return valuesByName.get(name);
    }

    /**
     * The code is fixed per constant, so reordering the constants does not change the stored
     * values.
     */
    PsdColorMode(int rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }
}
