/*
 * Models AVI header flags as a class rather than an enum, so raw values with no named constant can
 * still be represented. The six named flags are registered in two maps when the class loads.
 * Lookups by raw value or name consult those maps and otherwise build an unnamed instance, and
 * equality rests on the raw value alone.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

public final class AviHeaderFlags implements IEnumValue
{
    public static final AviHeaderFlags HasIndex;
    public static final AviHeaderFlags MustUseIndex;
    public static final AviHeaderFlags IsInterleaved;
    public static final AviHeaderFlags TrustCkType;
    public static final AviHeaderFlags WasCaptureFile;
    public static final AviHeaderFlags Copyrighted;

    public static AviHeaderFlags getByRawValue(int rawValue)
    {
        AviHeaderFlags flag = rawValueMap.get(rawValue);
        // Each unregistered value gets a new instance on every call, named by its decimal value,
        // so compare flags with equals, not ==.
        if (flag == null)
            flag = new AviHeaderFlags(Integer.toString(rawValue), rawValue);
        return flag;
    }

    public static IEnumValue getFirst() { return AviHeaderFlags.HasIndex; }

    @Override
    public Object[] getAllValues() { return AviHeaderFlags.nameMap.values().toArray(); }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) { return getByRawValue(rawValue); }

    @Override
    public IEnumValue getEnumValueByName(String name)
    {
        AviHeaderFlags flag = AviHeaderFlags.nameMap.get(name);
        if (flag == null) {
            try {
                // A name that is not a flag name is tried as a decimal number, so "272" yields raw
                // value 272 and "abc" yields null.
                flag = getByRawValue(Integer.parseInt(name));
            }
            catch (NumberFormatException ex) {
                flag = null;
            }
        }
        return flag;
    }

    @Override
    public RawIntegerType getRawValueType() { return RawIntegerType.UnsignedInt; }

    @Override
    public int getRawValue() { return this.rawValue; }

    @Override
    public String name() { return this.name; }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof AviHeaderFlags))
            return false;

        return ((AviHeaderFlags) obj).rawValue == this.rawValue;
    }

    @Override
    public int hashCode() {
        // The hash is 47 * 3 + rawValue, for example 141 + 16 = 157 for HasIndex, which is
        // consistent with equals comparing rawValue only.
        final int prime = 47;
        int result = 3;
        result = prime * result + this.rawValue;
        return result;
    }

    private final String name;
    private final int rawValue;

    private AviHeaderFlags(String s, int value) {
        this.name = s;
        this.rawValue = value;
    }

    /**
     * Both maps are declared above the static block. Static initializers run in textual order, so
     * moving the maps below it would leave register writing into null maps.
     */
    private static final HashMap<Integer, AviHeaderFlags> rawValueMap = new HashMap<Integer, AviHeaderFlags>();

    private static final HashMap<String, AviHeaderFlags> nameMap = new HashMap<String, AviHeaderFlags>();

    private static void register(AviHeaderFlags value) {
        AviHeaderFlags.rawValueMap.put(value.rawValue, value);
        AviHeaderFlags.nameMap.put(value.name(), value);
    }

    static {
        register(HasIndex = new AviHeaderFlags("HasIndex", 0x00000010));

        register(MustUseIndex = new AviHeaderFlags("MustUseIndex", 0x00000020));

        register(IsInterleaved = new AviHeaderFlags("IsInterleaved", 0x00000100));

        register(TrustCkType = new AviHeaderFlags("TrustCkType", 0x00000800));

        register(WasCaptureFile = new AviHeaderFlags("WasCaptureFile", 0x00010000));

        register(Copyrighted = new AviHeaderFlags("Copyrighted", 0x00020000));
    }
}
