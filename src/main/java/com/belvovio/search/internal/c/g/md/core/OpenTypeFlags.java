/*
 * Models a set of OpenType font flags as a class instead of an enum, so combined or unknown raw
 * values can still be represented. Named constants are registered in two maps when the class
 * loads. Raw-value and name lookups fall back to building a new, unregistered instance from the
 * number. Equality and hash code depend only on the raw value, so built instances match registered
 * ones with the same bits.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public final class OpenTypeFlags implements IEnumValue {
    public static final OpenTypeFlags None;

    public static final OpenTypeFlags BaselineAtY0;

    public static final OpenTypeFlags LeftSidebearingAtX0;

    public static final OpenTypeFlags DependOnPointSize;

    public static final OpenTypeFlags ForceToInteger;

    public static final OpenTypeFlags AlterAdvanceWidth;

    public static final OpenTypeFlags Lossless;

    public static final OpenTypeFlags Converted;

    public static final OpenTypeFlags Optimized;

    public static final OpenTypeFlags Resort;

    private final String name;
    private final int rawValue;

    /**
     * Static initializers run in textual order, so these maps must be declared before the static
     * block; otherwise register would hit null maps.
     */
    private final static HashMap<Integer, OpenTypeFlags> byRawValue = new HashMap<Integer, OpenTypeFlags>();
    private final static HashMap<String, OpenTypeFlags> byName = new HashMap<String, OpenTypeFlags>();

    static {
        // Each named constant except None has a single bit set, and every one is registered by
        // both raw value and name.
        register(None                  = new OpenTypeFlags("None",                  0x0000));
        register(BaselineAtY0          = new OpenTypeFlags("BaselineAtY0",          0x0001));
        register(LeftSidebearingAtX0   = new OpenTypeFlags("LeftSidebearingAtX0",   0x0002));
        register(DependOnPointSize     = new OpenTypeFlags("DependOnPointSize",     0x0004));
        register(ForceToInteger        = new OpenTypeFlags("ForceToInteger",        0x0008));
        register(AlterAdvanceWidth     = new OpenTypeFlags("AlterAdvanceWidth",     0x0010));
        register(Lossless              = new OpenTypeFlags("Lossless",              0x1000));
        register(Converted             = new OpenTypeFlags("Converted",             0x2000));
        register(Optimized             = new OpenTypeFlags("Optimized",             0x4000));
        register(Resort                = new OpenTypeFlags("Resort",                0x8000));
    }

    private static void register(OpenTypeFlags value) {
        byRawValue.put(value.rawValue, value);
        byName.put(value.name(), value);
    }

    public static OpenTypeFlags getByRawValue(int rawValue) {
        // An unregistered raw value, such as a combination 0x0003, gets a new instance named by
        // its decimal text, "3". It is not added to the maps, so each call creates a separate
        // object.
        OpenTypeFlags po = byRawValue.get(rawValue);
        if (po == null) {
            po = new OpenTypeFlags(Integer.toString(rawValue), rawValue);
        }
        return po;
    }

    public static IEnumValue getFirst() {
        return None;
    }

    public Object[] getAllValues() {
        // Returns only registered constants, in HashMap order, not declaration order.
        return byName.values().toArray();
    }

    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return getByRawValue(rawValue);
    }

    public IEnumValue getEnumValueByName(String name) {
        // Falls back to reading the name as a decimal number, so "3" yields a built instance for
        // raw value 3. Non-numeric unknown names return null.
        OpenTypeFlags po = byName.get(name);
        if (po == null) {
            try {
                po = getByRawValue(Integer.parseInt(name));
            }
            catch (NumberFormatException e) {
                po = null;
            }
        }
        return po;
    }

    private OpenTypeFlags(String name, int rawValue) {
        // The name is returned by name() and used as the byName key for registered constants.
        this.name = name;
        this.rawValue = rawValue;
    }

    public RawIntegerType getRawValueType() {
        // Reported as an unsigned short, matching the 0x0000 to 0x8000 range of the named bits.
        return RawIntegerType.UnsignedShort;
    }

    public int getRawValue() {
        return rawValue;
    }

    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if ((obj == null) || !(obj instanceof OpenTypeFlags))
            return false;
        // Compares only raw values, so a built instance equals a registered constant with the same
        // bits, while == does not.
        return (((OpenTypeFlags)obj).rawValue == rawValue);
    }

    @Override
    public int hashCode() {
        // Depends only on rawValue, which keeps it consistent with equals. For example, raw 1
        // hashes to 142.
        return (47 * 3) + rawValue;
    }
}
