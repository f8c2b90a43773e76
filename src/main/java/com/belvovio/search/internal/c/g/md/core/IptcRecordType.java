/*
 * Emulates an enum of IPTC record types with two registered constants, envelope (1) and
 * application (2), indexed by raw value and by name. A lookup of an unregistered raw value returns
 * a new instance named by the decimal number instead of failing. Equality and hashing use only the
 * raw value.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Types of the IPTC records.
 */
public final class IptcRecordType implements IEnumValue {
    public static final IptcRecordType EnvelopeRecord;
    public static final IptcRecordType ApplicationRecord;

    private static final HashMap<Integer, IptcRecordType> valuesByRawValue =
            new HashMap<Integer, IptcRecordType>();
    private static final HashMap<String, IptcRecordType> valuesByName =
            new HashMap<String, IptcRecordType>();

    static {
        // The maps are created by their field initializers above before this block runs, because
        // static initializers run in textual order; moving this block above them would register
        // into null maps.
        register(EnvelopeRecord = new IptcRecordType("EnvelopeRecord", 1));
        register(ApplicationRecord = new IptcRecordType("ApplicationRecord", 2));
    }

    private static void register(IptcRecordType set) {
        valuesByRawValue.put(set.rawValue, set);
        valuesByName.put(set.name(), set);
    }

    public static IptcRecordType getByRawValue(int rawValue) {
        IptcRecordType set = valuesByRawValue.get(rawValue);
        if (set == null) {
            // Example: getByRawValue(5) yields a new instance named "5" with raw value 5, which
            // equals any other instance with raw value 5 but is a different object on each call.
            set = new IptcRecordType(Integer.toString(rawValue), rawValue);
        }
        return set;
    }

    public static IEnumValue getFirst() {
        return EnvelopeRecord;
    }

    @Override
    public Object[] getAllValues() {
        // The values come out in the name map's hash order, not in declaration order.
        return valuesByName.values().toArray();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return getByRawValue(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        // Names are tried first, then the text is parsed as an integer: "ApplicationRecord" and
        // "2" give the constant, "7" gives a fresh instance, and "abc" gives null.
        IptcRecordType set = valuesByName.get(name);
        if (set == null) {
            try {
                set = getByRawValue(Integer.parseInt(name));
            } catch (NumberFormatException ignored) {
                set = null;
            }
        }
        return set;
    }

    private final String name;
    private final int rawValue;

    private IptcRecordType(String name, int rawValue) {
        this.name = name;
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

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IptcRecordType)) {
            return false;
        }
        return ((IptcRecordType) obj).rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because only rawValue varies; for example, EnvelopeRecord
        // hashes to 142.
        return 47 * 3 + rawValue;
    }
}
