/*
 * Represents one IPTC data set as a metadata property named "record:dataset" that holds either a
 * single value or an array of values. Each public constructor wraps its argument in a
 * PropertyValue and hands it to the PropertyValue constructor, which derives the property name
 * through formatName. fromName does the reverse: it parses such a name and rebuilds a data set
 * from a PropertyValue, picking a constructor by the value's type, with array types going through
 * createFromArray. getValueItems flattens whatever is stored into a list, and getAlternativeName
 * turns the two numbers into an enum constant name.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ByteHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.StringHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.globalization.CultureInfo;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;
import java.util.Date;

/**
 * Defines IPTC Data Set providing IPTC record and data set.
 */
public final class IptcDataSet extends MetadataProperty {
    /**
     * Both numbers are assigned only from the constructors through private setters, so they stay
     * fixed for the life of the object and always match the name passed to the superclass.
     */
    private byte recordNumber;
    private byte dataSetNumber;

    public IptcDataSet(byte recordNumber, byte dataSetNumber, byte[] value) {
        this(recordNumber, dataSetNumber, new PropertyValue(value));
    }

    public IptcDataSet(byte recordNumber, byte dataSetNumber, String value) {
        this(recordNumber, dataSetNumber, new PropertyValue(value));
    }

    public IptcDataSet(byte recordNumber, byte dataSetNumber, int value) {
        this(recordNumber, dataSetNumber, new PropertyValue(value));
    }

    public IptcDataSet(byte recordNumber, byte dataSetNumber, Date value) {
        this(recordNumber, dataSetNumber, new PropertyValue(value));
    }
    /**
     * Initializes a new instance of the IptcDataSet class.
     *
     * @param recordNumber
     *            IPTC Record number.
     * @param dataSetNumber
     *            IPTC Data Set number.
     * @param value
     *            Data Set value.
     */
    IptcDataSet(byte recordNumber, byte dataSetNumber, com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.DateTime value) {
        // Converts to a java.util.Date first, so this constructor ends up on the same path as the
        // public Date constructor.
        this(recordNumber, dataSetNumber, com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.DateTime.toJavaDate(value));
    }
    /**
     * Initializes a new instance of the IptcDataSet class.
     *
     * @param recordNumber
     *            IPTC Record number.
     * @param dataSetNumber
     *            IPTC Data Set number.
     * @param value
     *            Data Set value.
     */
    IptcDataSet(byte recordNumber, byte dataSetNumber, PropertyValue value) {
        super(formatName(recordNumber, dataSetNumber), value);
        // The raw-value check can only follow super(...), because Java requires the superclass
        // call to come first; the base property has therefore already received the value by the
        // time it is checked.
        ArgumentChecks.checkNotNull(value.getRawValue(), "value");
        setRecordNumber(recordNumber);
        setDataSetNumber(dataSetNumber);
    }
    /**
     * Initializes a new instance of the IptcDataSet class.
     *
     * @param recordNumber
     *            IPTC Record number.
     * @param dataSetNumber
     *            IPTC Data Set number.
     * @param values
     *            Data Set array of values.
     */
    IptcDataSet(byte recordNumber, byte dataSetNumber, PropertyValue[] values) {
        // The whole array is wrapped in one PropertyValue, and no null check is made here;
        // getValueItems unwraps it again when the stored type is PropertyValueArray.
        super(formatName(recordNumber, dataSetNumber), new PropertyValue(values));
        setRecordNumber(recordNumber);
        setDataSetNumber(dataSetNumber);
    }
    /**
     * Gets IPTC Record number.
     */
    public final byte getRecordNumber() {
        return recordNumber;
    }

    private void setRecordNumber(byte recordNumber) {
        this.recordNumber = recordNumber;
    }
    /**
     * Gets IPTC Data Set number.
     */
    public final byte getDataSetNumber() {
        return dataSetNumber;
    }

    private void setDataSetNumber(byte dataSetNumber) {
        this.dataSetNumber = dataSetNumber;
    }
    /**
     * Gets human readable alternative name of IPTC Data Set.
     */
    public final String getAlternativeName() {
        // For envelope and application records the data set number is looked up in that record's
        // enum, so data set 25 in the application record yields "Keywords". Any other record type
        // falls back to the number as text.
        IptcRecordType recordType = IptcRecordType.getByRawValue(getRecordNumber());
        if (recordType == IptcRecordType.EnvelopeRecord) {
            return IptcEnvelopeRecordDataSet.getByRawValue(getDataSetNumber()).name();
        } else if (recordType == IptcRecordType.ApplicationRecord) {
            return IptcApplicationRecordDataSet.getByRawValue(getDataSetNumber()).name();
        }
        return ByteHelper.toString(getDataSetNumber());
    }
    /**
     * Formats {@code IptcDataSet} term in form of record number, colon and data set number.
     */
    static String formatName(byte recordNumber, byte dataSetNumber) {
        // With recordNumber 2 and dataSetNumber 25, this produces "2:25". fromName depends on this
        // exact colon-separated layout.
        return StringHelper.format(CultureInfo.getInvariantCulture(),"{0}{1}{2}", recordNumber, ':', dataSetNumber);
    }
    /**
     * Creates a {@code IptcDataSet} object by given name and property value.
     *
     * @param name
     *            IPTC Dataset key in string form.
     * @param pv
     *            Property value.
     */
    static IptcDataSet fromName(String name, PropertyValue pv) {
        // A null or empty name, or a null value, gives null rather than an exception, so callers
        // must check the result.
        if (StringHelper.isNullOrEmpty(name)) {
            return null;
        }
        if (pv == null) {
            return null;
        }

        String[] names = StringHelper.split(name, ':');
        // Exactly two parts are required: "2:25" passes, while "2:25:1" or "225" returns null.
        if (names.length != 2) {
            return null;
        }

        // The one-element arrays act as out parameters for tryParse. Both parses run before either
        // result is checked, and if either fails the method returns null.
        byte[] recordNumber = {0};
        boolean tryParseRecordNumberSuccess = ByteHelper.tryParse(names[0], recordNumber);
        byte recordNumberValue = recordNumber[0];
        byte[] dataSetNumber = {0};
        boolean tryParseDataSetNumberSuccess = ByteHelper.tryParse(names[1], dataSetNumber);
        byte dataSetNumberValue = dataSetNumber[0];
        if (!tryParseRecordNumberSuccess || !tryParseDataSetNumberSuccess) {
            return null;
        }

        Byte[] bytes;
        Integer[] ints;
        String[] strings;

        // The constructor is chosen by the stored value type. For DateTime and Integer,
        // toClassOrDefault supplies the DateTime.MinValue date or 0 when no value can be produced.
        // Any type not listed, including PropertyValueArray, yields null.
        switch (pv.getType()) {
          case ByteArray:
                bytes = pv.toArray(Byte.class);
                return new IptcDataSet(recordNumberValue, dataSetNumberValue,
                        ArrayUtils.toPrimitive(bytes));
          case DateTime:
                return new IptcDataSet(recordNumberValue, dataSetNumberValue,
                        pv.toClassOrDefault(com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.DateTime.toJavaDate(com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.DateTime.MinValue)));
          case Integer:
                return new IptcDataSet(recordNumberValue, dataSetNumberValue,
                        pv.toClassOrDefault(Integer.valueOf(0)).intValue());
          case String:
                return new IptcDataSet(recordNumberValue, dataSetNumberValue,
                        pv.toClass(String.class));
          // Integer and string arrays are rebuilt element by element instead of being passed
          // through as one value.
          case IntegerArray:
                ints = pv.toArray(Integer.class);
                return createFromArray(recordNumberValue, dataSetNumberValue, ints);
          case StringArray:
                strings = pv.toArray(String.class);
                return createFromArray(recordNumberValue, dataSetNumberValue, strings);
          default:
                return null;
        }
    }

    /**
     * An empty value gives an empty list, a PropertyValueArray gives one entry per element, and
     * any other value gives a one-item list. This lets callers treat single and repeated data sets
     * the same way.
     */
    final PropertyList<PropertyValue> getValueItems() {
        PropertyArrayList<PropertyValue> values = new PropertyArrayList<PropertyValue>();
        if (!getValue().isEmpty()) {
            if (getValue().getType() == MetadataPropertyType.PropertyValueArray) {
                PropertyValue[] array = getValue().toArray(PropertyValue.class);
                for (PropertyValue pv : array) {
                    values.add(pv);
                }
            } else {
                values.add(getValue());
            }
        }
        return values;
    }

    /**
     * Elements for which PropertyValue.fromObject returns null are skipped. If the input is null,
     * or no element survives, the method returns null instead of building a data set with no
     * values.
     */
    private static <T> IptcDataSet createFromArray(byte recordNumber, byte dataSetNumber, T[] values) {
        if (values != null) {
            PropertyArrayList<PropertyValue> array = new PropertyArrayList<PropertyValue>();
            for (T obj : values) {
                PropertyValue propValue = PropertyValue.fromObject(obj);
                if (propValue != null) {
                    array.addItem(propValue);
                }
            }
            if (array.size() > 0) {
                return new IptcDataSet(recordNumber, dataSetNumber, (PropertyValue[]) array.toArray(new PropertyValue[0]));
            }
        }
        return null;
    }
}
