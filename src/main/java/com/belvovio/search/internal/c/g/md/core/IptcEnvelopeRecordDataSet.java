package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 * Datasets of the IPTC envelope record.
 */
public final class IptcEnvelopeRecordDataSet implements IEnumValue {
    /**
     * Binary version of an instance of a model of the Envelope Record.
     */
    public static final IptcEnvelopeRecordDataSet ModelVersion;
    /**
     * This is data set 0x05, which IptcEnvelopeRecord exposes both as a single value and as an
     * array.
     */
    public static final IptcEnvelopeRecordDataSet Destination;
    /**
     * Identifies the object data file format by its numeric IPTC identifier.
     */
    public static final IptcEnvelopeRecordDataSet FileFormat;
    /**
     * Specific information about the file format version, object to be transferred.
     */
    public static final IptcEnvelopeRecordDataSet FileFormatVersion;
    /**
     * Intended as an aid to identify the originating system.
     */
    public static final IptcEnvelopeRecordDataSet ServiceIdentifier;
    /**
     * Unique identifier for each exchanged object.
     */
    public static final IptcEnvelopeRecordDataSet EnvelopeNumber;
    /**
     * Identifies a product for the receiver that has agreed to receive products of this type.
     */
    public static final IptcEnvelopeRecordDataSet ProductID;
    /**
     * Priority for the transmission of the objects.
     */
    public static final IptcEnvelopeRecordDataSet EnvelopePriority;
    /**
     * This is data set 0x46, read and written as a Date by IptcEnvelopeRecord.
     */
    public static final IptcEnvelopeRecordDataSet DateSent;
    /**
     * The time interval that the objects carried in this envelope were sent.
     */
    public static final IptcEnvelopeRecordDataSet TimeSent;
    /**
     * Specifies one or more control functions used for the announcement, invocation or designation of coded character sets.
     */
    public static final IptcEnvelopeRecordDataSet CodedCharacterSet;
    /**
     * Unique Name of Object.
     */
    public static final IptcEnvelopeRecordDataSet Uno;
    /**
     * Identifies the Abstract Relational Model (ARM) scheme.
     */
    public static final IptcEnvelopeRecordDataSet ArmIdentifier;
    /**
     * Identifies the Abstract Relational Model (ARM) version.
     */
    public static final IptcEnvelopeRecordDataSet ArmVersion;

    /**
     * Java runs static initializers in text order, so these maps must be declared before the
     * static block. Otherwise register would run against null maps.
     */
    private static final HashMap<Integer, IptcEnvelopeRecordDataSet> valuesByRawValue =
            new HashMap<Integer, IptcEnvelopeRecordDataSet>();
    private static final HashMap<String, IptcEnvelopeRecordDataSet> valuesByName =
            new HashMap<String, IptcEnvelopeRecordDataSet>();

    static {
        // Raw values are data set numbers within the envelope record and must fit an unsigned
        // byte. They must also be unique, or the later registration overwrites the earlier one in
        // valuesByRawValue.
        register(ModelVersion = new IptcEnvelopeRecordDataSet("ModelVersion", 0x00));
        register(Destination = new IptcEnvelopeRecordDataSet("Destination", 0x05));
        register(FileFormat = new IptcEnvelopeRecordDataSet("FileFormat", 0x14));
        register(FileFormatVersion = new IptcEnvelopeRecordDataSet("FileFormatVersion", 0x16));
        register(ServiceIdentifier = new IptcEnvelopeRecordDataSet("ServiceIdentifier", 0x1E));
        register(EnvelopeNumber = new IptcEnvelopeRecordDataSet("EnvelopeNumber", 0x28));
        register(ProductID = new IptcEnvelopeRecordDataSet("ProductID", 0x32));
        register(EnvelopePriority = new IptcEnvelopeRecordDataSet("EnvelopePriority", 0x3C));
        register(DateSent = new IptcEnvelopeRecordDataSet("DateSent", 0x46));
        register(TimeSent = new IptcEnvelopeRecordDataSet("TimeSent", 0x50));
        register(CodedCharacterSet = new IptcEnvelopeRecordDataSet("CodedCharacterSet", 0x5A));
        register(Uno = new IptcEnvelopeRecordDataSet("Uno", 0x64));
        register(ArmIdentifier = new IptcEnvelopeRecordDataSet("ArmIdentifier", 0x78));
        register(ArmVersion = new IptcEnvelopeRecordDataSet("ArmVersion", 0x7A));
    }

    private static void register(IptcEnvelopeRecordDataSet set) {
        valuesByRawValue.put(set.rawValue, set);
        valuesByName.put(set.name(), set);
    }

    /**
     * This never returns null. An unknown number gives a new, unregistered instance named by its
     * decimal value, for example 7 gives "7".
     */
    public static IptcEnvelopeRecordDataSet getByRawValue(int rawValue) {
        IptcEnvelopeRecordDataSet set = valuesByRawValue.get(rawValue);
        if (set == null) {
            set = new IptcEnvelopeRecordDataSet(Integer.toString(rawValue), rawValue);
        }
        return set;
    }

    public static IEnumValue getFirst() {
        return ModelVersion;
    }

    /**
     * The order follows HashMap iteration and is unspecified.
     */
    @Override
    public Object[] getAllValues() {
        return valuesByName.values().toArray();
    }

    @Override
    public IEnumValue getEnumValueByRawValue(int rawValue) {
        return getByRawValue(rawValue);
    }

    @Override
    public IEnumValue getEnumValueByName(String name) {
        // A registered name is tried first, then a decimal number, so "20" gives FileFormat
        // (0x14). A hex string such as "0x14" or an unknown word gives null.
        IptcEnvelopeRecordDataSet set = valuesByName.get(name);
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

    private IptcEnvelopeRecordDataSet(String name, int rawValue) {
        this.name = name;
        this.rawValue = rawValue;
    }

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

    /**
     * Equality looks only at the raw value, so an unregistered instance equals the registered one
     * with the same number.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IptcEnvelopeRecordDataSet)) {
            return false;
        }
        return ((IptcEnvelopeRecordDataSet) obj).rawValue == rawValue;
    }

    @Override
    public int hashCode() {
        // This depends only on the raw value, which keeps it consistent with equals.
        return 47 * 3 + rawValue;
    }
}
