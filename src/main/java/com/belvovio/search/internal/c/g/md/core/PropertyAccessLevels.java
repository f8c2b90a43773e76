/*
 * An enum-like set of access-level flags whose raw values are bits: Update is 1, Remove 2, Add 4,
 * Full 7 (all three) and AddOrUpdate 5 (Add plus Update), while Read is 0 with no bits set.
 * Lookups by raw value or by name go through two maps filled once in the static block. Unknown raw
 * values produce fresh instances that are not registered. Equality and hashing depend only on the
 * raw value.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public final class PropertyAccessLevels implements IEnumValue {
    public static final PropertyAccessLevels Read = new PropertyAccessLevels("Read", 0);
    public static final PropertyAccessLevels Update = new PropertyAccessLevels("Update", 1);
    public static final PropertyAccessLevels Remove = new PropertyAccessLevels("Remove", 2);
    public static final PropertyAccessLevels Add = new PropertyAccessLevels("Add", 4);
    public static final PropertyAccessLevels Full = new PropertyAccessLevels("Full", 7);
    public static final PropertyAccessLevels AddOrUpdate = new PropertyAccessLevels("AddOrUpdate", 5);

    private static final HashMap<Integer, PropertyAccessLevels> valuesByRaw = new HashMap<Integer, PropertyAccessLevels>();
    private static final HashMap<String, PropertyAccessLevels> valuesByName = new HashMap<String, PropertyAccessLevels>();

    static {
        register(Read);
        register(Update);
        register(Remove);
        register(Add);
        register(Full);
        register(AddOrUpdate);
    }

    private static void register(PropertyAccessLevels value) {
        valuesByRaw.put(value.rawValue, value);
        valuesByName.put(value.name(), value);
    }

    /**
     * For example, raw 3 (Update plus Remove) is not registered, so each call returns a new
     * instance named "3". Two such instances are still equal, because equals compares raw values.
     */
    public static PropertyAccessLevels getByRawValue(int rawValue) {
        PropertyAccessLevels result = valuesByRaw.get(rawValue);
        if (result == null) {
            result = new PropertyAccessLevels(Integer.toString(rawValue), rawValue);
        }
        return result;
    }

    public static IEnumValue getFirst() {
        return Read;
    }

    @Override
    public Object[] getAllValues() {
        // The order follows the HashMap, so it is unspecified.
        return valuesByName.values().toArray();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return getByRawValue(rawValue);
    }

    /**
     * Names are matched first and only then parsed as decimal raw values. "Full" returns the
     * constant, "5" returns AddOrUpdate through the raw map, and "abc" fails to parse and yields
     * null.
     */
    @Override
    public IEnumValue getEnumValueByName(String name) {
        PropertyAccessLevels result = valuesByName.get(name);
        if (result == null) {
            try {
                result = getByRawValue(Integer.parseInt(name));
            } catch (NumberFormatException ignored) {
                result = null;
            }
        }
        return result;
    }

    private final String name;
    private final int rawValue;

    private PropertyAccessLevels(String name, int rawValue) {
        this.name = name;
        this.rawValue = rawValue;
    }

    /**
     * UnsignedByte holds every registered raw value, 0 through 7.
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.UnsignedByte;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof PropertyAccessLevels))
            return false;
        return ((PropertyAccessLevels)obj).rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal raw values give equal hashes; for example, Full
        // hashes to 141 + 7 = 148.
        return 47 * 3 + rawValue;
    }
}
