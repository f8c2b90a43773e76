/*
 * Layer flags modelled as a class rather than an enum, so that values other than the seven
 * registered constants, such as bit combinations, can still be represented. The constants are
 * registered by raw value and by name in two maps. getByRawValue and getEnumValueByName fall back
 * to new unregistered instances named after the decimal code. Equality and hashing use only the
 * raw value, so such an instance equals the registered constant with the same code.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public final class PsdLayerFlags implements IEnumValue {
    public static final PsdLayerFlags None;
    public static final PsdLayerFlags TransparencyProtected;
    public static final PsdLayerFlags Visible;
    public static final PsdLayerFlags Obsolete;
    public static final PsdLayerFlags HasUsefulInformation;
    public static final PsdLayerFlags PixelDataIrrelevantToAppearanceInDocument;
    public static final PsdLayerFlags Undocumented;

    private static final HashMap<Integer, PsdLayerFlags> valuesByRaw = new HashMap<>();
    private static final HashMap<String, PsdLayerFlags> valuesByName = new HashMap<>();

    static {
        register(None = new PsdLayerFlags("None", 0b00000000));
        register(TransparencyProtected = new PsdLayerFlags("TransparencyProtected", 0b00000001));
        register(Visible = new PsdLayerFlags("Visible", 0b00000010));
        register(Obsolete = new PsdLayerFlags("Obsolete", 0b00000100));
        register(HasUsefulInformation = new PsdLayerFlags("HasUsefulInformation", 0b00001000));
        register(PixelDataIrrelevantToAppearanceInDocument = new PsdLayerFlags("PixelDataIrrelevantToAppearanceInDocument", 0b00010000));
        register(Undocumented = new PsdLayerFlags("Undocumented", 0b00100000));
    }

    private static void register(PsdLayerFlags value) {
        valuesByRaw.put(value.rawValue, value);
        valuesByName.put(value.name(), value);
    }

    /**
     * An unknown code builds a fresh instance on every call, named by its decimal text, and it is
     * never added to the maps; e.g. 3 gives a flags object named "3".
     */
    public static PsdLayerFlags getByRawValue(int rawValue) {
        PsdLayerFlags flags = valuesByRaw.get(rawValue);
        if (flags == null) {
            flags = new PsdLayerFlags(Integer.toString(rawValue), rawValue);
        }
        return flags;
    }

    public static IEnumValue getFirst() {
        return None;
    }

    @Override
    public Object[] getAllValues() {
        // Lists only the seven registered constants, in HashMap order rather than declaration
        // order.
        return valuesByName.values().toArray();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return getByRawValue(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        // A name that is not registered is tried as a decimal code, e.g. "3" gives the
        // unregistered instance for 3, while "Foo" fails to parse and gives null.
        PsdLayerFlags value = valuesByName.get(name);
        if (value == null) {
            try {
                value = getByRawValue(Integer.parseInt(name));
            } catch (NumberFormatException notNumber) {
                value = null;
            }
        }
        return value;
    }

    private PsdLayerFlags(String name, int rawValue) {
        this.name = name;
        this.rawValue = rawValue;
    }

    @Override
    public RawIntegerType getRawValueType() {
        // Every defined bit lies within the low eight bits, which matches an unsigned-byte raw
        // type.
        return RawIntegerType.UnsignedByte;
    }

    @Override
    public int getRawValue() {
        return rawValue;
    }

    /**
     * The value.
     */
    private final int rawValue;

    private final String name;

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // If the passed object is the same instance, also return true.
        if (obj == this) {
            return true;
        }
        // If the passed object is the not the same type, also return false.
        if (!(obj instanceof PsdLayerFlags)) {
            return false;
        }

        // Compares codes only, so getByRawValue(2) equals Visible even though it may be a
        // different instance.
        return ((PsdLayerFlags) obj).rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        // Depends only on rawValue, which keeps it consistent with equals.
        int hash = 3;
        hash = 47 * hash + rawValue;
        return hash;
    }
}
