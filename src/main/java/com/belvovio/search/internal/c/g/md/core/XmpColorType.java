/*
 * Lists the two kinds of swatch colorant with raw values 1 and 2, and keeps maps from raw value
 * and from constant name to constant for lookup through the IEnumValue methods.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Specifies types of ink or colorant in the swatch.
 */
public enum XmpColorType implements IEnumValue {
    /**
     * Process color.
     */
    Process(1),
    /**
     * Spot color.
     */
    Spot(2);

    private static final HashMap<Integer, XmpColorType> byRawValue = new HashMap<Integer, XmpColorType>();
    private static final HashMap<String, XmpColorType> byName = new HashMap<String, XmpColorType>();

    static {
        // The maps are filled here because an enum constructor cannot touch the class's static
        // fields, which are set only after all constants exist.
        for (XmpColorType type : values()) {
            byRawValue.put(type.rawValue, type);
            byName.put(type.name(), type);
        }
    }

    public static XmpColorType getByRawValue(int rawValue) {
        // Returns null for a raw value with no constant, such as 3.
        return byRawValue.get(rawValue);
    }

    public static IEnumValue getFirst() {
        // Always Process, the first declared constant.
        return values()[0];
    }

    //region IEnumValue Members
    @Override
    public Object[] getAllValues() {
        return values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        // Uses the shared static map, so the result does not depend on which constant it is called
        // on.
        return byRawValue.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return byName.get(name);
    }

    private final int rawValue;

    XmpColorType(int rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public RawIntegerType getRawValueType() {
        // Raw values are reported as signed ints.
        return RawIntegerType.SignedInt;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }
    //endregion
}
