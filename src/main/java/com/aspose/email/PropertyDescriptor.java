package com.aspose.email;

import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization.CultureInfo;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.globalization.DateTimeFormatInfo;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.operators.Operators;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.operators.StringSwitchMap;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.text.Encoding;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.BooleanExtensions;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Convert;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Decimal;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.DoubleExtensions;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Guid;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Int32Extensions;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Int64Extensions;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.ObjectExtensions;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.StringExtensions;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Type;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.ArrayExtensions;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.BitConverter;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.EnumExtensions;
import com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic.Dictionary;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.runtime.collections.generic.List;

/**
 * Represents a property descriptor.
 */
public abstract class PropertyDescriptor {
    /**
     * Creates an instance of {@link PropertyDescriptor}.
     *
     * @param canonicalName Reserved for package internal use.
     * @param name          Reserved for package internal use.
     * @param dataType      Reserved for package internal use.
     */
    PropertyDescriptor(String canonicalName, String name,
                       int dataType) {
        this.canonicalName = canonicalName == null
                ? null
                : StringExtensions.trim(canonicalName);
        this.name = name == null
                ? null
                : StringExtensions.trim(name);
        this.dataType = dataType;
    }

    private final int dataType;

    /**
     * Gets the data type of the property.
     *
     * @return The data type of the property.
     */
    public final int getDataType() {
        if (isUnicodeEnabled()) {
            if (dataType == 30) {
                return 31;
            } else if (dataType == 4126) {
                return 4127;
            }
        }

        return dataType;
    }

    /**
     * Gets a value indicating whether the property is multi-valued.
     *
     * @return If {@code true} the property is multi-valued.
     */
    public final boolean isMultiValued() {
        switch (dataType) {
            case 4098:
            case 4099:
            case 4100:
            case 4101:
            case 4102:
            case 4103:
            case 4107:
            case 4116:
            case 4126:
            case 4127:
            case 4160:
            case 4168:
            case 4354:
                return true;

            default:
                return false;
        }
    }

    private final String canonicalName;

    /**
     * Gets the canonical form of the property name.
     *
     * @return The canonical form of the property name.
     */
    public final String getCanonicalName() {
        return canonicalName;
    }

    private final String name;

    /**
     * Gets the property name.
     *
     * @return The property name.
     */
    public final String getName() {
        return name;
    }

    private static final Object lock = new Object();
    private static boolean unicodeEnabled = true;

    /**
     * Returns True if unicode encoding is enabled.
     */
    public static boolean isUnicodeEnabled() {
        synchronized (lock) {
            return unicodeEnabled;
        }
    }

    final byte[] toBytes(Object value) {
        return encode(this, value);
    }

    static byte[] encodeValue(PropertyDescriptor descriptor, Object value,
                              DateTimeFormatInfo dateTimeFormat) {
        Encoding encoding = Encoding.getDefault();

        ArgumentGuard.notNull(descriptor, "");
        if (value == null) {
            return new byte[]{};
        }

        if (Operators.is(value, byte[].class)) {
            return Operators.as(value, byte[].class);
        }

        Dictionary nestedTypeBindings = null;

        if (KnownPropertyList.nestedTypeBindings.containsKey(descriptor)) {
            nestedTypeBindings = KnownPropertyList.nestedTypeBindings.get_Item(descriptor);
        }

        if (Operators.is(value, String.class)
                && KnownPropertyList.typeBindings.containsKey(descriptor)) {
            Type binding = KnownPropertyList.typeBindings.get_Item(descriptor);

            int mapped = 0;

            if (descriptor.isMultiValued()) {
                List<Integer> values = new List<Integer>();
                String text = ((String) value);
                if (text == null) {
                    text = "";
                }
                for (String part : StringExtensions.split(text, ',')) {
                    try {
                        mapped = (int) EnumExtensions.parse(binding, StringExtensions.trim(part),
                                Boolean.valueOf(true));
                        values.addItem(mapped);
                    } catch (RuntimeException ex) {
                    }
                }

                value = values;
            } else {
                try {
                    mapped = (int) EnumExtensions.parse(binding, (String) value,
                            Boolean.valueOf(true));
                    value = mapped;
                } catch (RuntimeException ex) {
                }
            }
        }

        byte[] bytes = null;

        switch (descriptor.getDataType()) {
            case 1: {
                bytes = new byte[]{};
                break;
            }

            case 2: {
                bytes = BitConverter.getBytesInt16((short) (int) Convert.toInt64(value));
                break;
            }

            case 3:
            case 10: {
                bytes = BitConverter.getBytesInt32((int) Convert.toInt64(value));
                break;
            }

            case 4: {
                bytes = BitConverter.getBytesSingle(Convert.toSingle(value));
                break;
            }

            case 5: {
                bytes = BitConverter.getBytesDouble(Convert.toDouble(value));
                break;
            }

            case 6: {
                bytes = BitConverter.getBytesInt64(Operators.castToInt64(Decimal
                        .multiply(Convert.toDecimal(value).Clone(),
                                Operators.castToDecimal(Integer.valueOf(10000), 9)), 15));

                break;
            }

            case 7: {
                DateTime dateTime = new DateTime();

                double number = 0;

                if (Operators.is(value, DateTime.class)) {
                    Operators.unboxing(value, DateTime.class).CloneTo(dateTime);
                    number = dateTime.toOADate();
                } else if (Operators.is(value, String.class)) {
                    String text = Operators.as(value, String.class);
                    double[] parsedNumber = {0.0};
                    boolean parsed = DoubleExtensions.tryParse(text, parsedNumber);
                    number = parsedNumber[0];
                    if (!parsed) {
                        if (dateTimeFormat != null) {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, dateTimeFormat, 0, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                number = dateTime.toOADate();
                            } else {
                                parsedDate[0] = dateTime;
                                parsed = DateTime.tryParse(text, parsedDate);
                                parsedDate[0].CloneTo(dateTime);
                                if (parsed) {
                                    number = dateTime.toOADate();
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                number = dateTime.toOADate();
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    number = Convert.toDouble(value);
                }

                bytes = BitConverter.getBytesDouble(number);
                break;
            }

            case 11: {
                if (Operators.is(value, String.class)) {
                    String text = Operators.as(value, String.class);
                    if (StringExtensions.equalsWithComparison(text, "True", (short) 5)
                            || StringExtensions.equalsWithComparison(text, "False", (short) 5)) {
                        bytes = BitConverter.getBytesInt64(
                                Convert.booleanToInt64(Boolean.valueOf(BooleanExtensions.parse(text))));
                    } else {
                        bytes = BitConverter.getBytesInt64(Convert.toInt64(value));
                    }
                    break;
                }

                bytes = BitConverter.getBytesInt16(
                        (short) (Convert.toInt32(Boolean.valueOf(Convert.toBoolean(value))) & 0xff));
                break;
            }

            case 20:
                bytes = BitConverter.getBytesInt64(Convert.toInt64(value));
                break;

            case 30:
            case 31: {
                bytes = (descriptor.getDataType() == 31
                        ? Encoding.getUnicode()
                        : encoding).getBytes(value.toString());
                break;
            }

            case 64: {
                DateTime dateTime = new DateTime();

                long intValue = 0;
                long number = 0;

                // A date at the FILETIME epoch (1601-01-01) is stored as zero.
                if (Operators.is(value, DateTime.class)) {
                    Operators.unboxing(value, DateTime.class).CloneTo(dateTime);
                    if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                        intValue = 0;
                    } else {
                        intValue = dateTime.toFileTimeUtc();
                    }

                    number = intValue;
                } else if (Operators.is(value, Long.class)) {
                    number = Operators.unboxing(value, long.class).longValue();
                } else if (Operators.is(value, String.class)) {
                    String text = Operators.as(value, String.class);
                    long[] parsedNumber = {0L};
                    boolean parsed = Int64Extensions.tryParse(text, parsedNumber);
                    number = parsedNumber[0];
                    if (!parsed) {
                        if (dateTimeFormat != null) {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, dateTimeFormat, 0, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                                    intValue = 0;
                                } else {
                                    intValue = dateTime.toFileTimeUtc();
                                }

                                number = intValue;
                            } else {
                                parsedDate[0] = dateTime;
                                parsed = DateTime.tryParse(text, parsedDate);
                                parsedDate[0].CloneTo(dateTime);
                                if (parsed) {
                                    if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                                        intValue = 0;
                                    } else {
                                        intValue = dateTime.toFileTimeUtc();
                                    }

                                    number = intValue;
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                                    intValue = 0;
                                } else {
                                    intValue = dateTime.toFileTimeUtc();
                                }
                                number = intValue;
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    number = Convert.toInt64(value);
                }

                bytes = BitConverter.getBytesInt64(number);
                break;
            }

            case 72: {
                if (Operators.is(value, String.class)) {
                    bytes = new Guid((String) value).toByteArray();
                } else if (Operators.is(value, Guid.class)) {
                    bytes = Operators.unboxing(value, Guid.class).toByteArray();
                } else {
                    throwUnsupported(value);
                }
                break;
            }

            case 258: {
                if (Operators.is(value, String.class)) {
                    String text = (String) value;
                    if (nestedTypeBindings != null
                            && nestedTypeBindings.containsKey(Operators.typeOf(String.class))) {
                        try {
                            return ((TypeMapping) nestedTypeBindings.get_Item(Operators.typeOf(String.class)))
                                    .convert(text);
                        } catch (RuntimeException ex) {
                        }
                    }

                    try {
                        return Convert.fromBase64String(text);
                    } catch (RuntimeException ex) {
                    }

                    try {
                        return new BinaryStringParser().parse(text);
                    } catch (RuntimeException ex) {
                    }

                    return encoding.getBytes(text);
                } else {
                    throwUnsupported(value);
                }
                break;
            }

            case 4098: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeShorts(asIterable(value));
                break;
            }

            case 4099: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeLongs(asIterable(value));
                break;
            }

            case 4100: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeFloats(asIterable(value));
                break;
            }

            case 4101: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeDoubles(asIterable(value));
                break;
            }

            case 4102: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeCurrencies(asIterable(value));
                break;
            }

            case 4103: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeAppTimes(dateTimeFormat, asIterable(value));
                break;
            }

            case 4107: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeBooleans(asIterable(value));
                break;
            }

            case 4116: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeInt64s(asIterable(value));
                break;
            }

            case 4126:
            case 4127: {
                bytes = encodeStrings(
                        descriptor.getDataType() == 4127
                                ? Encoding.getUnicode()
                                : encoding,
                        value);
                break;
            }

            case 4160: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }
                bytes = encodeDateTimes(dateTimeFormat, asIterable(value));
                break;
            }

            case 4168: {
                if (!isCollection(value)) {
                    throwUnsupported(value);
                }

                bytes = encodeGuids(asIterable(value));
                break;
            }

            case 4354: {
                bytes = encodeBinaryList(value);
                break;
            }

            default:
                throwUnsupported(value);
                break;
        }

        return bytes;
    }

    private static boolean isCollection(Object value) {
        if (value.getClass().isArray()) {
            return true;
        }
        if (value instanceof Iterable) {
            return true;
        }
        return false;
    }

    private static Iterable<?> asIterable(Object value) {
        if (value.getClass().isArray()) {
            return java.util.stream.IntStream.range(0, java.lang.reflect.Array.getLength(value)).mapToObj(k -> java.lang.reflect.Array.get(value, k)).collect(java.util.stream.Collectors.toList());
        }

        return (Iterable<?>) value;
    }

    static byte[] encode(PropertyDescriptor descriptor, Object value) {
        return encodeValue(descriptor, value, null);
    }

    // Maps the descriptor prefix to the kind of descriptor to create.
    private static final StringSwitchMap prefixLookup = new StringSwitchMap(
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    static PidLidPropertyDescriptor ofLid(long lid, int dataType,
                                          Guid set) {

        PidLidPropertyDescriptor property = KnownPropertyList
                .create()
                .findLidProperty(lid, dataType, set.Clone());

        if (property == null) {
            property = new PidLidPropertyDescriptor(lid, dataType,
                    set.Clone());
        }
        return property;
    }

    static PidNamePropertyDescriptor ofName(String name, int dataType,
                                            Guid set) {

        PidNamePropertyDescriptor property = KnownPropertyList
                .create()
                .findNamedProperty(name, dataType, set.Clone());

        if (property == null) {
            property = new PidNamePropertyDescriptor(name, dataType,
                    set.Clone());
        }
        return property;
    }

    public static PidTagPropertyDescriptor ofTag(long tag) {

        PidTagPropertyDescriptor property = KnownPropertyList
                .create()
                .findTagProperty(tag);

        if (property == null) {
            property = new PidTagPropertyDescriptor(tag);
        }

        return property;
    }

    public static boolean areEqual(PropertyDescriptor descriptor1,
                                   PropertyDescriptor descriptor2) {
        if (descriptor1 == null && descriptor2 == null) {
            return true;
        } else if (descriptor1 == null || descriptor2 == null) {
            return false;
        }

        return descriptor1.equals(descriptor2);
    }

    public static PropertyDescriptor parse(String value) {
        String[] parts = StringExtensions.split(value, ':');

        String prefix = parts[0];
        if (prefix == null) {
            prefix = "";
        }

        String code = parts[2];
        int dataType = (int) EnumExtensions
                .parse(Operators.typeOf(PropertyDataType.class), parts[3]);

        Guid set = Guid.Empty.Clone();

        if (parts.length == 5 && !StringExtensions.isNullOrEmpty(parts[4])) {
            set = new Guid(parts[4]);
        }

        Object descriptor = null;
        switch (prefixLookup.of(StringExtensions.toLower(prefix))) {
            case 0:
                code = StringExtensions.replace(StringExtensions.toLower(code), "", "");
                descriptor = new PidTagPropertyDescriptor(
                        Int32Extensions.parse(code, 515),
                        dataType);
                break;
            case 1:
                code = StringExtensions.replace(StringExtensions.toLower(code), "", "");
                descriptor = new PidLidPropertyDescriptor(
                        Int64Extensions.parse(code, 515),
                        dataType, set.Clone());
                break;
            case 2:
                descriptor = new PidNamePropertyDescriptor(code, dataType,
                        set.Clone());
                break;
            default:
                throw new AsposeArgumentOutOfRangeException(
                        "Unexpected value is discovered: {0}", value);
        }

        return KnownPropertyList.create().canonicalize(
                (PropertyDescriptor) descriptor);
    }

    static void throwUnsupported(Object value) {
        if (value == null) {
            throw new AsposeNotSupportedException("Unsupported type");
        }
        throw new AsposeNotSupportedException(
                "Unsupported type: '{0}'", ObjectExtensions
                .getType(value).toString());
    }

    static byte[] encodeInt(int value) {
        return BitConverter.getBytesInt32(value);
    }

    static byte[] encodeBinaryList(Object value) {
        if (!isCollection(value)) {
            throwUnsupported(value);
        }

        Iterable<?> values = asIterable(value);

        boolean binary = false;
        boolean text = false;

        // The first element decides how the collection is read.
        for (Object entry : values) {
            binary = entry instanceof byte[];
            text = entry instanceof String;

            break;
        }

        if (binary) {
            @SuppressWarnings("unchecked") Iterable<byte[]> cast = (Iterable<byte[]>) values;
            return packBinaries(cast);
        }

        List<byte[]> binaries = new List<byte[]>();
        if (text) {
            @SuppressWarnings("unchecked") Iterable<String> strings = (Iterable<String>) values;
            for (String entry : strings) {
                try {
                    binaries.addItem(Convert.fromBase64String(entry));
                } catch (RuntimeException ex) {
                    throw new AsposeException("Wrong format: '{0}'",
                            entry);
                }
            }
        } else {
            throwUnsupported(value);
        }

        return packBinaries(binaries);

    }

    static byte[] packBinaries(Iterable<byte[]> values) {
        if (values == null) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> copy = new List<byte[]>();
        for (byte[] entry : values) {
            copy.add(entry);
        }

        if (copy.size() == 0) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        // Layout: count, four zero bytes, then each entry prefixed by its length.
        List<byte[]> buffers = new List<byte[]>();
        buffers.addItem(encodeInt(copy.size()));
        byte[] reserved = new byte[4];
        ArrayExtensions.boxing(reserved).initialize();
        buffers.addItem(reserved);
        for (byte[] entry : copy) {
            buffers.addItem(BitConverter.getBytesInt32(entry.length));
            buffers.addItem(entry);
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeStrings(com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding encoding, Object value) {
        if (!isCollection(value)) {
            throwUnsupported(value);
        }

        @SuppressWarnings("unchecked") Iterable<String> values = (Iterable<String>) asIterable(value);
        return encodeStringList(encoding, values);
    }

    static byte[] encodeStringList(
            com.belvovio.search.internal.shaded.email.repackaged.internal.common.api.runtime.internals.text.Encoding encoding,
            Iterable<String> values) {
        if (values == null) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<String> copy = new List<String>();
        for (String entry : values) {
            copy.add(entry);
        }

        if (copy.size() == 0) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        // Each string is written with exactly one terminating null character.
        List<byte[]> buffers = new List<byte[]>();
        buffers.addItem(encodeInt(copy.size()));
        for (String entry : copy) {
            buffers.addItem(encoding.getBytes(
                    StringExtensions.concat(
                            StringExtensions.trimEnd(entry, new char[]{'\u0000'}),
                            "\u0000")));
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeCurrencies(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesInt64(Operators.castToInt64(Decimal
                        .multiply(
                                Convert.toDecimal(value)
                                        .Clone(),
                                Operators.castToDecimal(Integer.valueOf(10000), 9)), 15)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeFloats(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesSingle(Convert.toSingle(value)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeDoubles(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesDouble(Convert.toDouble(value)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeShorts(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesInt16(Convert.toInt16(value)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeLongs(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesInt32(Convert.toInt32(value)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));

    }

    static byte[] encodeInt64s(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesInt64(Convert.toInt64(value)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeBooleans(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                buffers.addItem(BitConverter.getBytesInt16(
                        (short) (Convert.toInt32(Boolean.valueOf(Convert
                                .toBoolean(value))) & 0xff)));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeGuids(Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                Guid id = Guid.Empty.Clone();
                if (Operators.is(value, String.class)) {
                    id = new Guid((String) value);
                } else if (Operators.is(value, Guid.class)) {
                    Operators.unboxing(value, Guid.class).CopyTo(id);
                } else if (Operators.is(value, byte[].class)) {
                    id = new Guid(
                            Operators.cast(value, byte[].class));
                } else {
                    throwUnsupported(values);
                }

                buffers.addItem(id.toByteArray());
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeDateTimes(
            DateTimeFormatInfo dateTimeFormat,
            Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                DateTime dateTime = new DateTime();

                long intValue = 0;
                long number = 0;

                if (Operators.is(value, DateTime.class)) {
                    Operators.unboxing(value, DateTime.class).CloneTo(dateTime);
                    if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                        intValue = 0;
                    } else {
                        intValue = dateTime.toFileTimeUtc();
                    }

                    number = intValue;
                } else if (Operators.is(value, Long.class)) {
                    number = Operators.unboxing(value, long.class).longValue();
                } else if (Operators.is(value, String.class)) {
                    String text = Operators.as(value, String.class);
                    long[] parsedNumber = {0L};
                    boolean parsed = Int64Extensions.tryParse(text, parsedNumber);
                    number = parsedNumber[0];
                    if (!parsed) {
                        if (dateTimeFormat != null) {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, dateTimeFormat, 0, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                                    intValue = 0;
                                } else {
                                    intValue = dateTime.toFileTimeUtc();
                                }

                                number = intValue;
                            } else {
                                parsedDate[0] = dateTime;
                                parsed = DateTime.tryParse(text, parsedDate);
                                parsedDate[0].CloneTo(dateTime);
                                if (parsed) {
                                    if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                                        intValue = 0;
                                    } else {
                                        intValue = dateTime.toFileTimeUtc();
                                    }

                                    number = intValue;
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                if (dateTime.getTicks() == DateTime.FILE_TIME_EPOCH_TICKS && dateTime.getKind() == DateTime.KIND_UNSPECIFIED) {
                                    intValue = 0;
                                } else {
                                    intValue = dateTime.toFileTimeUtc();
                                }
                                number = intValue;
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    number = Convert.toInt64(value);
                }

                buffers.addItem(BitConverter.getBytesInt64(number));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    static byte[] encodeAppTimes(
            DateTimeFormatInfo dateTimeFormat,
            Iterable<?> values) {
        if (values == null || !values.iterator().hasNext()) {
            throw new AsposeException(
                    "Value MUST NOT be zero length or empty.");
        }

        List<byte[]> buffers = new List<byte[]>();
        for (Object value : values) {
            try {
                DateTime dateTime = new DateTime();

                double number = 0;

                if (Operators.is(value, DateTime.class)) {
                    Operators.unboxing(value, DateTime.class).CloneTo(dateTime);
                    number = dateTime.toOADate();
                } else if (Operators.is(value, String.class)) {
                    String text = Operators.as(value, String.class);
                    double[] parsedNumber = {0.0};
                    boolean parsed = DoubleExtensions.tryParse(text, parsedNumber);
                    number = parsedNumber[0];
                    if (!parsed) {
                        if (dateTimeFormat != null) {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, dateTimeFormat, 0, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                number = dateTime.toOADate();
                            } else {
                                parsedDate[0] = dateTime;
                                parsed = DateTime.tryParse(text, parsedDate);
                                parsedDate[0].CloneTo(dateTime);
                                if (parsed) {
                                    number = dateTime.toOADate();
                                } else {
                                    throwUnsupported(value);
                                }
                            }
                        } else {
                            DateTime[] parsedDate = {dateTime};
                            parsed = DateTime.tryParse(text, parsedDate);
                            parsedDate[0].CloneTo(dateTime);
                            if (parsed) {
                                number = dateTime.toOADate();
                            } else {
                                throwUnsupported(value);
                            }
                        }
                    }
                } else {
                    number = Convert.toDouble(value);
                }

                buffers.addItem(BitConverter.getBytesDouble(number));
            } catch (RuntimeException ex) {
                throw new AsposeException("Wrong format: '{0}'",
                        value);
            }
        }

        return ByteUtils.concat(buffers.toArray(new byte[0][0]));
    }

    public static PropertyDescriptor fromMapiProperty(MapiProperty value) {
        MapiNamedProperty named =
                Operators.as(value, MapiNamedProperty.class);

        if (named != null) {
            String name = named.getNameId();

            // A hexadecimal name is a numeric LID, anything else a string name.
            long[] lid = {0L};
            boolean parsed = Int64Extensions.tryParse(
                    name, 515,
                    CultureInfo.getInvariantCulture(), lid);

            Guid set = new Guid(named.getPropertySet().toByteArray());
            int type = (int) (named.getTag() & 0xffffL);

            if (parsed) {
                return ofLid(lid[0], type, set.Clone());
            } else {
                return ofName(name, type, set.Clone());
            }
        }

        return ofTag(value.getTag());

    }
}
