/*
 * Models font embedding permission flags as a hand-written enum-like class with fixed instances,
 * each carrying a name and a raw bit value. The static block builds every instance and registers
 * it in two maps, so it can be found by raw value or by name. Equality and hashing depend only on
 * the raw value.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Embedding licensing rights for this font.
 */
public final class OpenTypeLicensingRights implements IEnumValue {
    /**
     * No licensing rights flags are set.
     */
    public static final OpenTypeLicensingRights None;
    /**
     * Combination of usage permissions.
     */
    public static final OpenTypeLicensingRights UsagePermissionsMask;
    /**
     * Installable embedding.
     */
    public static final OpenTypeLicensingRights InstallableEmbedding;
    /**
     * Restricted License embedding;
     */
    public static final OpenTypeLicensingRights RestrictedLicenseEmbedding;
    /**
     * Preview and Print embedding;
     */
    public static final OpenTypeLicensingRights PreviewAndPrintEmbedding;
    /**
     * Editable embedding.
     */
    public static final OpenTypeLicensingRights EditableEmbedding;
    /**
     * No subsetting.
     */
    public static final OpenTypeLicensingRights NoSubsetting;
    /**
     * Bitmap embedding only.
     */
    public static final OpenTypeLicensingRights BitmapEmbeddingOnly;
    private static final HashMap<Integer, OpenTypeLicensingRights> byRawValueMap =
            new HashMap<Integer, OpenTypeLicensingRights>();
    private static final HashMap<String, OpenTypeLicensingRights> byNameMap =
            new HashMap<String, OpenTypeLicensingRights>();

    static {
        // The two maps above are initialized first because their declarations come earlier in the
        // text; moving this block above them would make register hit null maps. Bits 1, 2, 4 and 8
        // lie inside UsagePermissionsMask (15), while 256 and 512 lie outside it.
        register(None = new OpenTypeLicensingRights("None", 0));

        register(UsagePermissionsMask = new OpenTypeLicensingRights("UsagePermissionsMask", 15));

        register(InstallableEmbedding = new OpenTypeLicensingRights("InstallableEmbedding", 1));

        register(RestrictedLicenseEmbedding = new OpenTypeLicensingRights("RestrictedLicenseEmbedding", 2));

        register(PreviewAndPrintEmbedding = new OpenTypeLicensingRights("PreviewAndPrintEmbedding", 4));

        register(EditableEmbedding = new OpenTypeLicensingRights("EditableEmbedding", 8));

        register(NoSubsetting = new OpenTypeLicensingRights("NoSubsetting", 256));

        register(BitmapEmbeddingOnly = new OpenTypeLicensingRights("BitmapEmbeddingOnly", 512));

    }

    private static void register(OpenTypeLicensingRights value) {
        byRawValueMap.put(value.rawValue, value);
        // A second registration with the same name or raw value would replace the earlier map
        // entry.
        byNameMap.put(value.name(), value);
    }

    public static OpenTypeLicensingRights getByRawValue(int rawValue) {
        // Only exact registered values are found, so a combined value such as 258 (NoSubsetting
        // plus RestrictedLicenseEmbedding) returns null.
        return byRawValueMap.get(rawValue);
    }

    public static IEnumValue getFirst() {
        // Returns None explicitly, because the HashMap-backed collections keep no declaration
        // order.
        return None;
    }

    @Override
    public Object[] getAllValues() {
        // The order follows HashMap iteration, not the declaration order that the real enums in
        // this package return from values().
        return byNameMap.values().toArray();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return byRawValueMap.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return byNameMap.get(name);
    }

    /**
     * Gets type of the raw integer value.
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.UnsignedShort;
    }

    /**
     * Gets integer number that is a raw value of enum instance.
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    /**
     * Gets the name of the enum that uniquely identifies the enum value.
     */
    @Override
    public String name() {
        return name;
    }

    private OpenTypeLicensingRights(String name, int rawValue) {
        this.name = name;
        this.rawValue = rawValue;
    }

    @Override
    public boolean equals(Object item) {
        if (item == this) {
            return true;
        }

        if (!(item instanceof OpenTypeLicensingRights)) {
            return false;
        }

        OpenTypeLicensingRights withItem = (OpenTypeLicensingRights) item;
        // Two instances are equal whenever their raw values match, whatever their names.
        return withItem.rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // For example, None gives 47 * 3 + 0 = 141 and InstallableEmbedding gives 142; equal raw
        // values give equal hashes, as equals requires.
        hash = 47 * hash + rawValue;
        return hash;
    }

    private final String name;
    private final int rawValue;
}
