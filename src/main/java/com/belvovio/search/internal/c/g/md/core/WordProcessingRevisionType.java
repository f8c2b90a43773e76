/*
 * Enumerates the kinds of tracked revision and maps each to an int raw value and its exact name,
 * using two tables built once at class load. WordProcessingRevision stores the int and turns it
 * back into a constant through getByRawValue.
 */
package com.belvovio.search.internal.c.g.md.core;

public enum WordProcessingRevisionType implements IEnumValue {
    Insertion,
    Deletion,
    FormatChange,
    StyleDefinitionChange,
    Moving;

    private static final java.util.HashMap<Integer, WordProcessingRevisionType> rawValueMap;
    private static final java.util.HashMap<String, WordProcessingRevisionType> nameMap;

    static
    {
        rawValueMap = new java.util.HashMap<Integer, WordProcessingRevisionType>();
        nameMap = new java.util.HashMap<String, WordProcessingRevisionType>();
        for (WordProcessingRevisionType item : WordProcessingRevisionType.values())
        {
            rawValueMap.put(item.rawValue, item);
            nameMap.put(item.name(), item);
        }
    }

    public static WordProcessingRevisionType getByRawValue(int value)
    {
        return rawValueMap.get(value);
    }

    public static IEnumValue getFirst()
    {
        return WordProcessingRevisionType.values()[0];
    }

    /**
     * Based on the ordinal: Insertion 0, Deletion 1, FormatChange 2, StyleDefinitionChange 3,
     * Moving 4. Stored revision kinds are read back by these numbers, so the declaration order
     * must stay fixed.
     */
    private final int rawValue = this.ordinal();

    @Override
    public Object[] getAllValues()
    {
        return WordProcessingRevisionType.values();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int value)
    {
        return rawValueMap.get(value);
    }

    @Override
    public IEnumValue getEnumValueByName(String name)
    {
        // Name lookup is an exact, case-sensitive HashMap match: "Deletion" finds a constant, but
        // "deletion" returns null.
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
