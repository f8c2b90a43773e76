/*
 * Enumerates word-processing file formats and maps each constant to and from an int raw value and
 * its exact name, using two lookup tables filled once when the class loads.
 */
package com.belvovio.search.internal.c.g.md.core;

public enum WordProcessingFormat implements IEnumValue {
    Unknown,
    Doc,
    Docm,
    Docx,
    Dot,
    Dotx,
    Dotm,
    Odt;

    private static final java.util.HashMap<Integer, WordProcessingFormat> rawValueMap;
    private static final java.util.HashMap<String, WordProcessingFormat> nameMap;

    static
    {
        rawValueMap = new java.util.HashMap<Integer, WordProcessingFormat>();
        nameMap = new java.util.HashMap<String, WordProcessingFormat>();
        // This loop runs after every constant has been constructed, so each rawValue is already
        // set when it is used as a key.
        for (WordProcessingFormat item : WordProcessingFormat.values())
        {
            rawValueMap.put(item.rawValue, item);
            nameMap.put(item.name(), item);
        }
    }

    public static WordProcessingFormat getByRawValue(int value)
    {
        return rawValueMap.get(value);
    }

    public static IEnumValue getFirst()
    {
        return WordProcessingFormat.values()[0];
    }

    /**
     * The raw value is the declaration position: Unknown is 0, Doc 1, and so on through Odt 7.
     * Reordering the constants changes these numbers, and a number outside 0 to 7, such as 8,
     * looks up to null.
     */
    private final int rawValue = this.ordinal();

    @Override
    public Object[] getAllValues()
    {
        return WordProcessingFormat.values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int value)
    {
        return rawValueMap.get(value);
    }

    @Override
    public IEnumValue getEnumValueByName(String name)
    {
        return nameMap.get(name);
    }

    @Override
    public RawIntegerType getRawValueType()
    {
        return RawIntegerType.SignedInt;
    }

    @Override
    public int getRawValue()
    {
        return rawValue;
    }
}
