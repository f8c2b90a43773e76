package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.org.apache.commons.lang3.ArrayUtils;

import java.lang.reflect.Array;
import java.util.Date;

/**
 * Represents an XMP array.
 */
public class XmpArray extends XmpValueBase {

    private XmpArrayType arrayType;

    /**
     * Initializes a new instance with specified array type and items.
     *
     * @param arrayType The array type.
     * @param items The array items.
     */
    public XmpArray(XmpArrayType arrayType, XmpValueBase[] items) {
        // The items become the raw value. A null array is accepted here, and buildArray relies on
        // that.
        super(items);
        setArrayType(arrayType);
    }

    /**
     * Initializes a new instance with specified array type and items.
     *
     * @param arrayType The array type.
     * @param items The array items.
     */
    public XmpArray(XmpArrayType arrayType, XmpComplexType[] items) {
        super(items);
        setArrayType(arrayType);
    }

    /**
     * Gets the array type.
     *
     * @return The type.
     */
    public final XmpArrayType getArrayType() {
        return arrayType;
    }

    private void setArrayType(XmpArrayType value) {
        arrayType = value;
    }

    /**
     * Returns the runtime type that all items share. Returns null when the array is empty, when
     * the first item is null, or when any later item has a different type (compared by reference).
     */
    final com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ay getCommonItemType() {
        IXmpType[] items
                = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.cast(getRawValue(), IXmpType[].class);
        if (items.length > 0 && items[0] != null) {
            com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ay commonType = com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.bZ(items[0]);
            for (int i = 1; i < items.length; i++) {
                if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.bZ(items[i]) != commonType) {
                    return null;
                }
            }
            return commonType;
        }
        return null;
    }

    /**
     * Creates the XMP array of complex types.
     *
     * @param <T> The complex type.
     * @param array The array items.
     * @param type The array type.
     * @return The XMP array.
     */
    public static <T extends XmpComplexType> XmpArray from(T[] array, XmpArrayType type) {
        // The bound on T lets the array go straight to the XmpComplexType[] constructor.
        return new XmpArray(type, array);
    }

    /**
     * Creates the XMP array of strings.
     *
     * @param array The array items.
     * @param type The array type.
     * @return The XMP array.
     */
    public static XmpArray from(String[] array, XmpArrayType type) {
        return buildArray(array, type, new ValueFactory<String>() {
            @Override
            public XmpValueBase convert(String value) {
                return toText(value);
            }

            private XmpValueBase toText(String value) {
                return new XmpText(value);
            }
        });
    }

    /**
     * Creates the XMP array of integers.
     *
     * @param array The array items.
     * @param type The array type.
     * @return The XMP array.
     */
    public static XmpArray from(int[] array, XmpArrayType type) {
        // ArrayUtils.toObject returns null for a null input, so a null int[] gives an array with
        // no items rather than failing. Boxed elements are never null, so intValue() is safe from
        // that.
        return buildArray(ArrayUtils.toObject(array), type, new ValueFactory<Integer>() {
            @Override
            public XmpValueBase convert(Integer value) {
                return toInteger(value);
            }

            private XmpValueBase toInteger(Integer v) {
                return new XmpInteger(v.intValue());
            }
        });
    }

    /**
     * Creates the XMP array of dates.
     *
     * @param array The array items.
     * @param type The array type.
     * @return The XMP array.
     */
    public static XmpArray from(Date[] array, XmpArrayType type) {
        return buildArray(array, type, new ValueFactory<Date>() {
            @Override
            public XmpValueBase convert(Date value) {
                return toDate(value);
            }

            private XmpValueBase toDate(Date value) {
                return new XmpDate(value);
            }
        });
    }

    /**
     * Creates the XMP array of real numbers.
     *
     * @param array The array items.
     * @param type The array type.
     * @return The XMP array.
     */
    public static XmpArray from(double[] array, XmpArrayType type) {
        return buildArray(ArrayUtils.toObject(array), type, new ValueFactory<Double>() {
            @Override
            public XmpValueBase convert(Double value) {
                return toReal(value);
            }

            private XmpValueBase toReal(Double v) {
                return new XmpReal(v.doubleValue());
            }
        });
    }

    @Override
    public String getXmpRepresentation() {
        // Output shape: "<Name><rdf:li>item</rdf:li>...</Name>", where Name comes from the array
        // type. A null item becomes an empty "<rdf:li></rdf:li>".
        final String arrayTypeName = XmpArrayTypeFormatter.formatName(getArrayType());

        com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.m.y builder = new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.m.y("<");
        builder.yG(arrayTypeName);
        builder.ah('>');
        IXmpType[] items
                = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.cast(getRawValue(), IXmpType[].class);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                IXmpType item = items[i];
                if (item == null) {
                    builder.h("<{0}>", "rdf:li");
                } else {
                    builder.h("<{0}", "rdf:li");
                    XmpComplexType ct = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(item, XmpComplexType.class);
                    // Complex items get rdf:parseType="Resource" so that their nested content is
                    // read as the fields of one structure.
                    if (ct != null) {
                        builder.h(" {0}=\"{1}\"", "rdf:parseType", "Resource");
                    }
                    builder.yG(">");
                    builder.yG(item.getXmpRepresentation());
                }
                builder.h("</{0}>", "rdf:li");
            }
        }
        builder.yG("</");
        builder.yG(arrayTypeName);
        builder.ah('>');
        return builder.toString();
    }

    /**
     * Converts an array the platform array.
     *
     * @param <T> Strongly-types array type.
     * @param type The array item type.
     * @return The platform array.
     */
    public final <T> T[] toPlatformArray(Class<T> type) {
        // An empty array yields null, not a zero-length array.
        if (isEmpty()) {
            return null;
        }

        // Any combination of property type and requested type not matched below falls through to
        // null.
        if (getType() == MetadataPropertyType.MetadataArray) {
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpComplexType.class)
                    .j(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(type))) {
                return toTypedArray(toArray(MetadataPackage.class), type);
            }
        } else if (getType() == MetadataPropertyType.PropertyValueArray) {
            if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(XmpValueBase.class)
                    .j(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.w(type))) {
                return toTypedArray(toArray(PropertyValue.class), type);
            } else {
                return toPlainArray(type);
            }
        }
        return null;
    }

    /**
     * Longs are kept as XmpInteger through its long constructor, so the values are not narrowed to
     * int.
     */
    static XmpArray fromLongs(long[] items, XmpArrayType arrayType) {
        return buildArray(ArrayUtils.toObject(items), arrayType, new ValueFactory<Long>() {
            @Override
            public XmpValueBase convert(Long value) {
                return toLong(value);
            }

            private XmpValueBase toLong(Long v) {
                return new XmpInteger(v.longValue());
            }
        });
    }

    /**
     * Returns null, never a partial array, as soon as any item fails the type check against cls.
     */
    private <T> T[] toTypedArray(Object[] items, Class<T> cls) {
        Object[] typedArray
                = (Object[]) Array.newInstance(cls, items.length);
        for (int i = 0; i < items.length; i++) {
            Object item = items[i];
            if (!com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(item, cls)) {
                return null;
            }
            typedArray[i] = item;
        }
        return (T[]) typedArray;
    }

    /**
     * A null input yields an XmpArray whose values are null. Otherwise each element is converted
     * in place, so positions are kept. Null String or Date elements are passed on to the converter
     * unchanged.
     */
    private static <T> XmpArray buildArray(T[] items, XmpArrayType arrayType, ValueFactory<T> converter) {
        XmpValueBase[] values = null;
        if (items != null) {
            values = new XmpValueBase[items.length];
            for (int i = 0; i < items.length; i++) {
                values[i] = converter.convert(items[i]);
            }
        }
        return new XmpArray(arrayType, values);
    }

    /**
     * Implements value factory.
     *
     * @param <T> Type to convert from.
     */
    private static abstract class ValueFactory<T> extends com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ab {

        /**
         * Converts item to the value.
         *
         * @param item The item to convert.
         * @return Value.
         */
        public abstract XmpValueBase convert(T item);
    }
}
