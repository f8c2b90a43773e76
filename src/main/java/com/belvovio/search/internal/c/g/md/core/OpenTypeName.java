package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Identifies a specific name
 */
public enum OpenTypeName implements IEnumValue {
    /**
     * Copyright notice
     */
    CopyrightNotice(0),
    /**
     * Font Family name.
     */
    FontFamilyName(1),
    /**
     * Font Subfamily name.
     */
    FontSubfamilyName(2),
    /**
     * Unique font identifier
     */
    UniqueFontIdentifier(3),
    /**
     * Full font name
     */
    FullFontName(4),
    /**
     * Version string.
     */
    VersionString(5),
    /**
     * PostScript name for the font.
     */
    PostScriptName(6),
    /**
     * Trademark.
     */
    Trademark(7),
    /**
     * Manufacturer name.
     */
    ManufacturerName(8),
    /**
     * Designer.
     */
    Designer(9),
    /**
     * Description.
     */
    Description(10),
    /**
     * URL Vendor.
     */
    UrlVendor(11),
    /**
     * URL Designer.
     */
    UrlDesigner(12),
    /**
     * License Description.
     */
    LicenseDescription(13),
    /**
     * License Info URL.
     */
    LicenseInfoUrl(14),
    /**
     * Typographic Family name.
     */
    TypographicFamily(16),
    /**
     * Typographic Subfamily name.
     */
    TypographicSubfamily(17),
    /**
     * Compatible Full.
     */
    CompatibleFull(18),
    /**
     * Sample text.
     */
    SampleText(19),
    /**
     * PostScript CID findfont name.
     */
    PostScriptCidFindfont(20),
    /**
     * WWS Family Name.
     */
    WwsFamilyName(21),
    /**
     * WWS Subfamily Name.
     */
    WwsSubfamilyName(22),
    /**
     * Light Background Palette.
     */
    LightBackgroundPalette(23),
    /**
     * Dark Background Palette.
     */
    DarkBackgroundPalette(24),
    /**
     * Variations PostScript Name Prefix.
     */
    VariationsPostScriptNamePrefix(25);
    /**
     * Raw values are explicit, not ordinals. 15 is skipped between LicenseInfoUrl (14) and
     * TypographicFamily (16), so getByRawValue(15) returns null, as does any value above 25.
     */
    private static final HashMap<Integer, OpenTypeName> byRawValueMap = new HashMap<Integer, OpenTypeName>();
    private static final HashMap<String, OpenTypeName> byNameMap = new HashMap<String, OpenTypeName>();

    static {
        // Filled here because the enum constructor cannot reach these static maps. A duplicate raw
        // value would silently replace the earlier entry.
        for (OpenTypeName value : values()) {
            byRawValueMap.put(value.rawValue, value);
            byNameMap.put(value.name(), value);
        }
    }

    public static OpenTypeName getByRawValue(int rawValue) {
        return byRawValueMap.get(rawValue);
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
        return byRawValueMap.get(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        return byNameMap.get(name);
    }

    private OpenTypeName(int rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Gets type of the raw integer value.
     */
    @Override
    public RawIntegerType getRawValueType() {
        // Name ids are declared as unsigned 16-bit values.
        return RawIntegerType.UnsignedShort;
    }

    /**
     * Gets integer number that is a raw value of enum instance.
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    private final int rawValue;
}
