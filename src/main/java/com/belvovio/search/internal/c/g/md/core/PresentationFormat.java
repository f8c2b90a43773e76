package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents Microsoft Presentation file format.
 */
public enum PresentationFormat implements IEnumValue {

    /**
     * Unknown Presentation format.
     */
    Unknown,
    /**
     * Microsoft PowerPoint (*.PPT) presentation format.
     */
    Ppt,
    /**
     * Microsoft PowerPoint (*.PPTX) presentation format.
     */
    Pptx,
    /**
     * Microsoft PowerPoint (*.POTM) presentation format.
     */
    Potm,
    /**
     * Microsoft PowerPoint (*.POTX) presentation format.
     */
    Potx,
    /**
     * Microsoft PowerPoint (*.PPTM) presentation format.
     */
    Pptm,
    /**
     * Microsoft PowerPoint (*.PPS) presentation format.
     */
    Pps,
    /**
     * Microsoft PowerPoint (*.PPSX) presentation format.
     */
    Ppsx,
    /**
     * Microsoft PowerPoint (*.PPSM) presentation format.
     */
    Ppsm,
    /**
     * Microsoft PowerPoint (*.POT) presentation format.
     */
    Pot;

    /**
     * Both maps are filled once by the static block below. Raw values equal ordinals, so
     * declaration order fixes them: Unknown=0, Ppt=1, Pptx=2, through Pot=9. Reordering or
     * inserting constants changes stored raw values.
     */
    private static final java.util.HashMap<Integer, PresentationFormat> byRawValue = new java.util.HashMap<Integer, PresentationFormat>();
    private static final java.util.HashMap<String, PresentationFormat> byName = new java.util.HashMap<String, PresentationFormat>();

    static {
        // Enum constants are built before this block runs, so getRawValue is already set. The
        // constructor cannot use these maps, because they are still null while constants are
        // created.
        for (PresentationFormat value : PresentationFormat.values()) {
            byRawValue.put(value.getRawValue(), value);
            byName.put(value.name(), value);
        }
    }

    /**
     * Returns value by its raw value.
     *
     * @param rawValue Raw Value
     * @return Value
     */
    public static PresentationFormat getByRawValue(int rawValue) {
        // Returns null for a raw value with no constant, such as -1 or 10.
        return byRawValue.get(rawValue);
    }

    /**
     * Returns the first element in the enumeration.
     *
     * @return The first element in the enumeration.
     */
    public static IEnumValue getFirst() {
        // This is always Unknown, because it is declared first.
        return values()[0];
    }

    /**
     * Gets an array of all values of enumeration.
     */
    @Override
    public Object[] getAllValues() {
        return values();
    }

    /**
     * Returns enumeration value by its raw value.
     *
     * @param rawValue Raw Value
     * @return IEnumValue
     */
    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return byRawValue.get(rawValue);
    }

    /**
     * Returns enumeration value by its name.
     *
     * @param name Name
     * @return IEnumValue
     */
    @Override
    public IEnumValue getEnumValueByName(String name) {
        // Matching is exact and case-sensitive on constant names: "Pptx" is found, "PPTX" gives
        // null.
        return byName.get(name);
    }

    /**
     * Returns a type of raw values of enumeration.
     *
     * @return RawIntegerType
     */
    @Override
    public RawIntegerType getRawValueType() {
        return RawIntegerType.SignedInt;
    }

    private final int rawValue;

    /**
     * Returns raw value of the element from enumeration.
     */
    @Override
    public int getRawValue() {
        return rawValue;
    }

    PresentationFormat() {
        rawValue = ordinal();
    }
}
