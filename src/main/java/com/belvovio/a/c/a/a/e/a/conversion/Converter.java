package com.belvovio.a.c.a.a.e.a.conversion;

import com.belvovio.internal.shaded.core.common.runtime.helpers.culture.CharsetTable;
import com.belvovio.internal.shaded.core.common.runtime.helpers.encoding.Base64Decoder;
import com.belvovio.internal.shaded.core.common.runtime.helpers.reflection.NumberFormatter;
import com.belvovio.internal.shaded.core.common.runtime.helpers.text.TextEncoding;
import com.belvovio.internal.shaded.core.common.runtime.system.DateTime;
import com.belvovio.internal.shaded.core.common.runtime.system.FormatProvider;
import com.belvovio.internal.shaded.core.common.runtime.system.Formattable;
import com.belvovio.internal.shaded.core.common.runtime.system.exceptions.ArgumentException;
import com.belvovio.internal.shaded.core.common.runtime.system.exceptions.ArgumentNullException;
import com.belvovio.internal.shaded.core.common.runtime.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.internal.shaded.core.common.runtime.system.exceptions.FormatException;
import com.belvovio.internal.shaded.core.common.runtime.system.exceptions.InvalidCastException;
import com.belvovio.internal.shaded.core.common.runtime.system.exceptions.OverflowException;

/**
 * Converts a base data type to another base data type.
 */
public class Converter {

    private static enum TypeCode {
        BooleanClass(Boolean.class),
        CharClass(Character.class),
        ByteClass(Byte.class),
        ShortClass(Short.class),
        IntClass(Integer.class),
        LongClass(Long.class),
        FloatClass(Float.class),
        DoubleClass(Double.class),
        DecimalClass(Decimal.class),
        StringClass(String.class),
        DateTimeClass(DateTime.class),
        ObjectClass(Object.class);

        public static TypeCode[] getAll() {
            return (TypeCode[]) values().clone();
        }

        private TypeCode(Class<?> type) {
            this.clrType = type;
        }

        private final Class<?> clrType;
    }

    private static TypeCode typeCodeOf(Object value) {
        for (TypeCode code : TypeCode.getAll())
            if (code.clrType.equals(value.getClass()))
                return code;

        return TypeCode.ObjectClass;
    }

    public static byte[] base64Alphabet =
            {
                    (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F',
                    (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
                    (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
                    (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
                    (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
                    (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j',
                    (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
                    (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
                    (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1',
                    (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
                    (byte) '8', (byte) '9', (byte) '+', (byte) '/',
            };

    /**
     * Converts a value to a Boolean value.
     *
     * @param value A reference type or value type that implements the Convertible
     *              interface.
     * @param provider Culture-specific formatting information.
     * @return Boolean A Boolean value equivalent to value, or false if value is
     *         null.
     */
    public static boolean toBoolean(Object value, FormatProvider provider) {
        if (value == null)
            return false;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toBoolean((Boolean) value);
        case CharClass:
            return toBoolean((Character) value);
        case ByteClass:
            return toBoolean((Byte) value);
        case ShortClass:
            return toBoolean((Short) value);
        case IntClass:
            return toBoolean((Integer) value);
        case LongClass:
            return toBoolean((Long) value);
        case FloatClass:
            return toBoolean((Float) value);
        case DoubleClass:
            return toBoolean((Double) value);
        case DecimalClass:
            return toBoolean((Decimal) value);
        case DateTimeClass:
            return toBoolean((DateTime) value);
        case StringClass:
            return toBoolean((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toBoolean(provider);
        }
    }

    /**
     * Converts the specified Boolean value to an equivalent Boolean value.
     *
     * @param value A Boolean value.
     * @return boolean
     */
    public static boolean toBoolean(Boolean value) {
        return value.booleanValue();
    }

    /**
     * Converts the value of the specified Byte to an equivalent Boolean value.
     *
     * @param value An 8-bit unsigned integer.
     * @return true if value does not equal 0; otherwise, false.
     */
    public static boolean toBoolean(Byte value) {
        return value.byteValue() != (byte) 0;
    }

    /**
     * Converts the specified Unicode character to an equivalent Boolean value.
     *
     * @param value A Unicode character.
     * @return boolean
     */
    public static boolean toBoolean(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    /**
     * Converts the specified DateTime value to an equivalent Boolean value.
     *
     * @param value A DateTime value.
     * @return boolean
     */
    public static boolean toBoolean(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    /**
     * Converts the value of the specified Int16 to an equivalent Boolean value.
     *
     * @param value A 16-bit signed integer.
     * @return true if value does not equal 0; otherwise, false.
     */
    public static boolean toBoolean(Short value) {
        return value.shortValue() != 0;
    }

    /**
     * Converts the value of the specified Int32 to an equivalent Boolean value.
     *
     * @param value A 32-bit signed integer.
     * @return A Boolean value that is equivalent to value.
     */
    public static boolean toBoolean(Integer value) {
        return value.intValue() != 0;
    }

    /**
     * Converts the value of the specified Int64 to an equivalent Boolean value.
     *
     * @param value An 64-bit signed integer.
     * @return A Boolean value that is equivalent to value.
     */
    public static boolean toBoolean(Long value) {
        return value.longValue() != 0;
    }

    /**
     * Converts the specified String representation of a logical value to its
     * Boolean equivalent.
     *
     * @param value A String that contains a logical value.
     * @return A Boolean value that is equivalent to the Boolean value contained in
     *         value, or false if value is null.
     */
    public static boolean toBoolean(String value) {
        if (value == null)
            return false;
        return RecordHelper.parse(value);
    }

    /**
     * Converts the value of the specified Single to an equivalent Boolean value.
     *
     * @param value A single-precision floating-point number.
     * @return true if value does not equal 0; otherwise, false.
     */
    public static boolean toBoolean(Float value) {
        return value.floatValue() != (float) 0.0;
    }

    /**
     * Converts the value of the specified Double to an equivalent Boolean value.
     *
     * @param value A double-precision floating-point number.
     * @return true if value does not equal 0; otherwise, false.
     */
    public static boolean toBoolean(Double value) {
        return value.doubleValue() != 0.0;
    }

    /**
     * Converts the value of the specified Decimal number to an equivalent Boolean
     * value.
     *
     * @param value A Decimal number.
     * @return true if value does not equal 0; otherwise, false.
     */
    public static boolean toBoolean(Decimal value) {
        return !value.isEqual(Decimal.ZERO);
    }

    /**
     * Converts the specified object to a Boolean value.
     *
     * @param o An object.
     * @return Boolean
     */
    public static boolean toBoolean(Object o) {
        return toBoolean(o, CharsetTable.getCurrentCulture());
    }

    /**
     * Converts a specified String to a Boolean value.
     *
     * @param value A String object.
     * @param provider Not used. May be null.
     * @return Boolean
     */
    public static boolean toBoolean(String value, FormatProvider provider) {
        if (value == null)
            return false;
        return RecordHelper.parse(value);
    }

    /**
     * Converts the value of a specified object to a Unicode character, using a
     * specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return Char
     */
    public static char toChar(Object value, FormatProvider provider) {
        if (value == null)
            return '\u0000';

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toChar((Boolean) value);
        case CharClass:
            return toChar((Character) value);
        case ByteClass:
            return toChar((Byte) value);
        case ShortClass:
            return toChar((Short) value);
        case IntClass:
            return toChar((Integer) value);
        case LongClass:
            return toChar((Long) value);
        case FloatClass:
            return toChar((Float) value);
        case DoubleClass:
            return toChar((Double) value);
        case DecimalClass:
            return toChar((Decimal) value);
        case DateTimeClass:
            return toChar((DateTime) value);
        case StringClass:
            return toChar((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toChar(provider);
        }
    }

    /**
     * Converts the value of the specified Boolean value to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    /**
     * Converts the value of a specified Unicode character to the equivalent
     * Character object.
     *
     * @param value A Unicode character
     * @return char
     */
    public static char toChar(Character value) {
        return value.charValue();
    }

    /**
     * Converts the value of the specified Byte value to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Byte value) {
        return (char) (value.byteValue() & 0xFF);
    }

    /**
     * Converts the value of the specified Int16 to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Short value) {
        if (value.shortValue() < (short) 0)
            throw new OverflowException("Value was either too large or too small for a character.");

        return (char) value.shortValue();
    }

    /**
     * Converts the value of the specified Int32 to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Integer value) {
        if (value.intValue() < 0 || value.intValue() > (int) Character.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a character.");

        return (char) value.intValue();
    }

    /**
     * Converts the value of the specified Int64 to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Long value) {
        if (value.longValue() < (long) 0 || value.longValue() > (long) Character.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a character.");

        return (char) value.longValue();
    }

    /**
     * Converts the value of the specified Single to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    /**
     * Converts the value of the specified Double to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    /**
     * Converts the value of the specified Decimal number to a Unicode character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    /**
     * Converts the value of the specified DateTime object to a Unicode
     * character.
     *
     * @param value The value to convert.
     * @return char
     */
    public static char toChar(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    /**
     * Converts the first character of a specified String to a Unicode
     * character.
     *
     * @param value The value to convert.
     * @param provider Not used. May be null.
     * @return char
     */
    public static char toChar(String value, FormatProvider provider) {
        if (value == null)
            throw new ArgumentNullException("value");
        if (value.length() != 1)
            throw new FormatException("String must be exactly one character long.");

        return value.charAt(0);
    }

    /**
     * Converts the value of a specified object to a signed byte, using
     * specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return Byte
     */
    public static byte toSByte(Object value, FormatProvider provider) {
        if (value == null)
            return 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toSByte((Boolean) value);
        case CharClass:
            return toSByte((Character) value);
        case ByteClass:
            return toSByte((Byte) value);
        case ShortClass:
            return toSByte((Short) value);
        case IntClass:
            return toSByte((Integer) value);
        case LongClass:
            return toSByte((Long) value);
        case FloatClass:
            return toSByte((Float) value);
        case DoubleClass:
            return toSByte((Double) value);
        case DecimalClass:
            return toSByte((Decimal) value);
        case DateTimeClass:
            return toSByte((DateTime) value);
        case StringClass:
            return toSByte((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toSByte(provider);
        }
    }

    /**
     * Converts the value of the specified Boolean value to the equivalent
     * signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Boolean value) {
        return (byte) (value.booleanValue() ? (byte) 1 : (byte) 0);
    }

    /**
     * Converts the value of the specified Byte value to the equivalent signed
     * byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Byte value) {
        return value.byteValue();
    }

    /**
     * Converts the value of the specified Unicode character to its equivalent
     * signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Character value) {
        if (value.charValue() > (char) Byte.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a signed byte.");

        return (byte) value.charValue();
    }

    /**
     * Converts the value of the specified 16-bit signed integer to the
     * equivalent signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Short value) {
        if (value.shortValue() < (short) Byte.MIN_VALUE || value.shortValue() > (short) Byte.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a signed byte.");

        return (byte) value.shortValue();
    }

    /**
     * Converts the value of a 32-bit signed integer to the equivalent signed
     * byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Integer value) {
        if (value.intValue() < (int) Byte.MIN_VALUE || value.intValue() > (int) Byte.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a signed byte.");

        return (byte) value.intValue();
    }

    /**
     * Converts the value of the specified 64-bit signed integer to the
     * equivalent signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Long value) {
        if (value.longValue() < (long) Byte.MIN_VALUE || value.longValue() > (long) Byte.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a signed byte.");

        return (byte) value.longValue();
    }

    /**
     * Converts the value of the specified single-precision floating-point
     * number to the equivalent signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Float value) {
        return toSByte((Double) (double) value.floatValue());
    }

    /**
     * Converts the value of the specified double-precision floating-point
     * number to the equivalent signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Double value) {
        return toSByte(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts the value of the specified decimal number to the equivalent
     * signed byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(Decimal value) {
        return toSByte(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts the value of the specified String to the equivalent signed
     * byte.
     *
     * @param value The value to convert.
     * @param provider Culture-specific formatting information.
     * @return byte
     */
    public static byte toSByte(String value, FormatProvider provider) {
        if (value == null)
            throw new ArgumentNullException("value");

        return SByteHelper.parse(value, 7, provider);
    }

    /**
     * Converts the value of the specified DateTime to the equivalent signed
     * byte.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toSByte(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }

    /**
     * Converts the value of a specified object to an 8-bit unsigned integer,
     * using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return Byte
     */
    public static byte toByte(Object value, FormatProvider provider) {
        if (value == null)
            return 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toByte((Boolean) value);
        case CharClass:
            return toByte((Character) value);
        case ByteClass:
            return toByte((Byte) value);
        case ShortClass:
            return toByte((Short) value);
        case IntClass:
            return toByte((Integer) value);
        case LongClass:
            return toByte((Long) value);
        case FloatClass:
            return toByte((Float) value);
        case DoubleClass:
            return toByte((Double) value);
        case DecimalClass:
            return toByte((Decimal) value);
        case DateTimeClass:
            return toByte((DateTime) value);
        case StringClass:
            return toByte((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toByte(provider);
        }
    }

    /**
     * Converts the value of the specified Boolean to the equivalent 8-bit
     * unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Boolean value) {
        return (byte) (value.booleanValue() ? (byte) 1 : (byte) 0);
    }

    /**
     * Converts the specified value to an equivalent 8-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Byte value) {
        return value.byteValue();
    }

    /**
     * Converts the value of the specified Unicode character to the equivalent
     * 8-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Character value) {
        if (value.charValue() > (char) 255)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");

        return (byte) (value.charValue() & (char) 0xFF);
    }

    /**
     * Converts the value of the specified Int16 to the equivalent 8-bit
     * unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Short value) {
        if (value.shortValue() < (short) 0 || value.shortValue() > (short) 0xFF)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");

        return (byte) (value.shortValue() & (short) 0xFF);
    }

    /**
     * Converts the value of the specified Int32 to the equivalent 8-bit
     * unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Integer value) {
        if (value.intValue() < 0 || value.intValue() > 0xFF)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");

        return (byte) (value.intValue() & 0xFF);
    }

    /**
     * Converts the value of the specified Int64 to the equivalent 8-bit
     * unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Long value) {
        if (value.longValue() < (long) 0 || value.longValue() > (long) 255)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");

        return (byte) (value.longValue() & 0xFF);
    }

    /**
     * Converts the value of a specified Single to an 8-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Float value) {
        return toByte((Double) (double) value.floatValue());
    }

    /**
     * Converts the value of a specified Double to an 8-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Double value) {
        return toByte(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts the value of a specified Decimal number to an 8-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(Decimal value) {
        return toByte(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts a String object to an 8-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(String value) {
        return toByte(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the String representation of a number in a specified style and
     * culture-specific format to its 8-bit unsigned integer equivalent.
     *
     * @param value The value to convert.
     * @param provider Culture-specific formatting information.
     * @return byte
     */
    public static byte toByte(String value, FormatProvider provider) {
        if (value == null)
            return (byte) 0;
        return (byte) (ColorParser.parse(value, provider) & (byte) 0xff);
    }

    /**
     * Converts the value of the specified DateTime object to an 8-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return byte
     */
    public static byte toByte(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * Converts the String representation of a number in a specified base to an
     * 8-bit unsigned integer.
     *
     * @param value A String that contains the number to convert.
     * @param radix The base of the number in value, which must be 2, 8, 10, or
     *              16.
     * @return byte
     */
    public static byte toByte(String value, int radix) {
        if (value == null)
            return 0;

        String[] arr = { value };
        validateBase(arr, radix);
        value = arr[0];

        int val;

        try {
            val = parseWithBase(value, radix);
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }

        if (val < 0 || val > 255)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");

        return (byte) val;
    }

    /**
     * Converts the value of a specified object to a 16-bit signed integer.
     *
     * @param value An object that implements the Convertible interface.
     * @return short
     */
    public static short toInt16(Object value) {
        return toInt16(value, CharsetTable.getCurrentCulture());
    }

    /**
     * Converts the value of a specified object to a 16-bit signed integer,
     * using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return short
     */
    public static short toInt16(Object value, FormatProvider provider) {
        if (value == null)
            return 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toInt16((Boolean) value);
        case CharClass:
            return toInt16((Character) value);
        case ByteClass:
            return toInt16((Byte) value);
        case ShortClass:
            return toInt16((Short) value);
        case IntClass:
            return toInt16((Integer) value);
        case LongClass:
            return toInt16((Long) value);
        case FloatClass:
            return toInt16((Float) value);
        case DoubleClass:
            return toInt16((Double) value);
        case DecimalClass:
            return toInt16((Decimal) value);
        case DateTimeClass:
            return toInt16((DateTime) value);
        case StringClass:
            return toInt16((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toInt16(provider);
        }
    }

    /**
     * Converts the value of the specified Boolean to the equivalent
     * 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Boolean value) {
        return (short) (value.booleanValue() ? (short) 1 : (short) 0);
    }

    /**
     * Converts the value of the specified Unicode character to the
     * equivalent 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Character value) {
        if (value.charValue() > (char) Short.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for an Int16.");

        return (short) value.charValue();
    }

    /**
     * Converts the value of the specified 8-bit unsigned integer to the
     * equivalent 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Byte value) {
        return (short) (value.byteValue() & 0xff);
    }

    /**
     * Converts the value of the specified 32-bit signed integer to the
     * equivalent 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Integer value) {
        if (value.intValue() < (int) Short.MIN_VALUE || value.intValue() > (int) Short.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for an Int16.");

        return value.shortValue();
    }

    /**
     * Returns the specified 16-bit signed integer; no conversion is performed.
     *
     * @param value The value to return.
     * @return short
     */
    public static short toInt16(Short value) {
        return value.shortValue();
    }

    /**
     * Converts the value of the specified 64-bit signed integer to the
     * equivalent 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Long value) {
        if (value.longValue() < (long) Short.MIN_VALUE || value.longValue() > Short.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for an Int16.");

        return value.shortValue();
    }

    /**
     * Converts the value of the specified single-precision floating-point
     * number to the equivalent 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Float value) {
        return toInt16((Double) (double) value.floatValue());
    }

    /**
     * Converts the value of the specified double-precision floating-point
     * number to the equivalent 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Double value) {
        return toInt16(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts the value of the specified decimal number to the equivalent
     * 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(Decimal value) {
        return toInt16(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts a String object to a 16-bit signed integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(String value) {
        return toInt16(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the String representation of a number in a specified style and
     * culture-specific format to its 16-bit signed integer equivalent.
     *
     * @param value The value to convert.
     * @param provider Culture-specific formatting information.
     * @return short
     */
    public static short toInt16(String value, FormatProvider provider) {
        if (value == null)
            return 0;
        return ColorPalette.parse(value, 7, provider);
    }

    /**
     * Converts the value of the specified DateTime object to a 16-bit signed
     * integer.
     *
     * @param value The value to convert.
     * @return short
     */
    public static short toInt16(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * Converts the value of a specified object into an unsigned 16-bit
     * integer, using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return int
     */
    public static int toUInt16(Object value, FormatProvider provider) {
        if (value == null)
            return 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toUInt16((Boolean) value);
        case CharClass:
            return toUInt16((Character) value);
        case ByteClass:
            return toUInt16((Byte) value);
        case ShortClass:
            return toUInt16((Short) value);
        case IntClass:
            return toUInt16((Integer) value);
        case LongClass:
            return toUInt16((Long) value);
        case FloatClass:
            return toUInt16((Float) value);
        case DoubleClass:
            return toUInt16((Double) value);
        case DecimalClass:
            return toUInt16((Decimal) value);
        case DateTimeClass:
            return toUInt16((DateTime) value);
        case StringClass:
            return toUInt16((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toUInt16(provider);
        }
    }

    /**
     * Converts the specified Boolean value to an unsigned 16-bit integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Boolean value) {
        return (int) (value.booleanValue() ? 1 : 0);
    }

    /**
     * Converts the specified Unicode character value to an unsigned 16-bit
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Character value) {
        return value.charValue();
    }

    /**
     * Converts the specified 8-bit unsigned integer value to an unsigned
     * 16-bit integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Byte value) {
        return value.byteValue() & 0xFF;
    }

    /**
     * Converts the specified signed 16-bit integer to an unsigned 16-bit
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Short value) {
        if (value.shortValue() < (short) 0)
            throw new OverflowException("Value was either too large or too small for a UInt16.");

        return value.shortValue();
    }

    /**
     * Converts the specified signed 32-bit integer to an unsigned 16-bit
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Integer value) {
        if (value.intValue() < (int) Character.MIN_VALUE || value.intValue() > (int) Character.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a UInt16.");

        return value.intValue();
    }

    /**
     * Converts the specified signed 64-bit integer to an unsigned 16-bit
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Long value) {
        if (value.longValue() < (long) Character.MIN_VALUE || value.longValue() > (long) Character.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for a UInt16.");

        return value.intValue();
    }

    /**
     * Converts the specified single-precision floating-point value to an
     * unsigned 16-bit integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Float value) {
        return toUInt16((Double) (double) value.floatValue());
    }

    /**
     * Converts the specified double-precision floating-point value to an
     * unsigned 16-bit integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Double value) {
        return toUInt16(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts the specified decimal value to an unsigned 16-bit integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(Decimal value) {
        return toUInt16(Integer.valueOf(toInt32(value)));
    }

    /**
     * Converts the specified String representation of a number to an
     * equivalent unsigned 16-bit integer.
     *
     * @param value The value to convert.
     * @param provider Culture-specific formatting information.
     * @return int
     */
    public static int toUInt16(String value, FormatProvider provider) {
        if (value == null)
            return 0;
        return CellEntry.parse(value, 7, provider);
    }

    /**
     * Converts the specified DateTime object to an unsigned 16-bit integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toUInt16(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    /**
     * Converts the value of a specified object to a 32-bit signed integer.
     *
     * @param value An object that implements the Convertible interface.
     * @return int
     */
    public static int toInt32(Object value) {
        return toInt32(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the value of a specified object to a 32-bit signed integer,
     * using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return int
     */
    public static int toInt32(Object value, FormatProvider provider) {
        if (value == null)
            return 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toInt32((Boolean) value);
        case CharClass:
            return toInt32((Character) value);
        case ByteClass:
            return toInt32((Byte) value);
        case ShortClass:
            return toInt32((Short) value);
        case IntClass:
            return toInt32((Integer) value);
        case LongClass:
            return toInt32((Long) value);
        case FloatClass:
            return toInt32((Float) value);
        case DoubleClass:
            return toInt32((Double) value);
        case DecimalClass:
            return toInt32((Decimal) value);
        case DateTimeClass:
            return toInt32((DateTime) value);
        case StringClass:
            return toInt32((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toInt32(provider);
        }
    }

    /**
     * Converts the specified Boolean value to an equivalent 32-bit signed
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toInt32(Boolean value) {
        return (int) (value.booleanValue() ? 1 : 0);
    }

    /**
     * Converts the specified Unicode character value to a 32-bit signed
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toInt32(Character value) {
        return (int) value.charValue();
    }

    /**
     * Converts the specified 8-bit unsigned integer value to a 32-bit signed
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toInt32(Byte value) {
        return value.byteValue() & 0xff;
    }

    /**
     * Converts the specified 16-bit signed integer value to a 32-bit signed
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toInt32(Short value) {
        return value.shortValue();
    }

    /**
     * Returns the specified 32-bit signed integer; no conversion is performed.
     *
     * @param value The value to return.
     * @return int
     */
    public static int toInt32(Integer value) {
        return value.intValue();
    }

    /**
     * Converts the specified 64-bit signed integer value to a 32-bit signed
     * integer.
     *
     * @param value The value to convert.
     * @return int
     */
    public static int toInt32(Long value) {
        if (value.longValue() < (long) Integer.MIN_VALUE || value.longValue() > (long) Integer.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for an Int32.");

        return value.intValue();
    }

    /**
     * Converts the specified single-precision floating-point number to a
     * 32-bit signed integer.
     *
     * @param value The single-precision floating-point number to convert.
     * @return int
     */
    public static int toInt32(Float value) {
        return toInt32((Double) (double) value.floatValue());
    }

    /**
     * Converts the specified double-precision floating-point number to a
     * 32-bit signed integer.
     *
     * @param value The double-precision floating-point number to convert.
     * @return int
     */
    public static int toInt32(Double value) {
        if (value.doubleValue() >= 0) {
            if (value.doubleValue() < 2147483647.5) {
                int result = (int) value.doubleValue();
                double dif = value.doubleValue() - (double) result;
                if (dif > 0.5 || dif == 0.5 && (result & 1) != 0)
                    result++;
                return result;
            }
        } else {
            if (value.doubleValue() >= -2147483648.5) {
                int result = (int) value.doubleValue();
                double dif = value.doubleValue() - (double) result;
                if (dif < -0.5 || dif == -0.5 && (result & 1) != 0)
                    result--;
                return result;
            }
        }

        throw new OverflowException("Value was either too large or too small for an Int32.");
    }

    /**
     * Converts the specified decimal number to a 32-bit signed integer.
     *
     * @param value The decimal number to convert.
     * @return int
     */
    public static int toInt32(Decimal value) {
        return toInt32((Double) (double) Decimal.toDouble(value));
    }

    /**
     * Converts the specified String representation of a 32-bit number to a
     * 32-bit signed integer.
     *
     * @param value A String that contains a number to convert.
     * @return int
     */
    public static int toInt32(String value) {
        return toInt32(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the specified String representation of a number to its 32-bit
     * signed integer equivalent, using the specified culture-specific format
     * information.
     *
     * @param value A String that contains the number to convert.
     * @param provider Culture-specific formatting information.
     * @return int
     */
    public static int toInt32(String value, FormatProvider provider) {
        if (value == null)
            return 0;
        return CodePageLookup.parse(value, 7, provider);
    }

    // Checks the base and strips a leading '+' and "0x" prefix for base 16.
    private static void validateBase(String[] value, int radix) {
        if (radix != 2 && radix != 8 && radix != 10 && radix != 16)
            throw new ArgumentException("Invalid Base.");

        if (value[0].equals(""))
            throw new ArgumentOutOfRangeException("value");

        if (radix != 10 && value[0].startsWith("-"))
            throw new ArgumentException("value");

        if (radix == 16) {
            if (value[0].startsWith("+"))
                value[0] = value[0].substring(1);

            if (value[0].startsWith("0X") || value[0].startsWith("0x"))
                value[0] = value[0].substring(2);
        }
    }

    /**
     * Converts the specified DateTime object to a 32-bit signed integer.
     *
     * @param value The DateTime object to convert.
     * @return int
     */
    public static int toInt32(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    /**
     * Converts the value of a specified object to a 32-bit unsigned integer.
     *
     * @param value An object that implements the Convertible interface.
     * @return long
     */
    public static long toUInt32(Object value) {
        return toUInt32(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the value of a specified object to a 32-bit unsigned integer,
     * using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return long
     */
    public static long toUInt32(Object value, FormatProvider provider) {
        if (value == null)
            return (long) 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toUInt32((Boolean) value);
        case CharClass:
            return toUInt32((Character) value);
        case ByteClass:
            return toUInt32((Byte) value);
        case ShortClass:
            return toUInt32((Short) value);
        case IntClass:
            return toUInt32((Integer) value);
        case LongClass:
            return toUInt32((Long) value);
        case FloatClass:
            return toUInt32((Float) value);
        case DoubleClass:
            return toUInt32((Double) value);
        case DecimalClass:
            return toUInt32((Decimal) value);
        case DateTimeClass:
            return toUInt32((DateTime) value);
        case StringClass:
            return toUInt32((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toUInt32(provider);
        }
    }

    /**
     * Converts the specified Boolean value to a 32-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Boolean value) {
        return (long) (value.booleanValue() ? (long) 1 : (long) 0);
    }

    /**
     * Converts the specified Unicode character value to a 32-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Character value) {
        return (long) value.charValue();
    }

    /**
     * Converts the specified 8-bit unsigned integer to a 32-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Byte value) {
        return (long) (value.byteValue() & 0xff);
    }

    /**
     * Converts the specified signed 16-bit integer value to a 32-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Short value) {
        if (value.shortValue() < (short) 0)
            throw new OverflowException("Value was either too large or too small for a UInt32.");

        return (long) value.shortValue();
    }

    /**
     * Converts the specified signed 32-bit integer value to a 32-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Integer value) {
        if (value.intValue() < 0)
            throw new OverflowException("Value was either too large or too small for a UInt32.");

        return (long) value.intValue();
    }

    /**
     * Converts the specified signed 64-bit integer value to a 32-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Long value) {
        if (value.longValue() < (long) 0 || value.longValue() > 0xFFFFFFFFL)
            throw new OverflowException("Value was either too large or too small for a UInt32.");

        return value.longValue();
    }

    /**
     * Converts the specified single-precision floating-point value to a
     * 32-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Float value) {
        return toUInt32((Double) (double) value.floatValue());
    }

    /**
     * Converts the specified double-precision floating-point value to a
     * 32-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Double value) {
        if (!(value.doubleValue() >= -0.5 && value.doubleValue() < 4294967295.5))
            throw new OverflowException("Value was either too large or too small for a UInt32.");

        long result = (long) (value.doubleValue());
        double dif = value.doubleValue() - (double) (result & 0xFFFFFFFFL);
        if (dif > 0.5 || dif == 0.5 && (result & 0xFFFFFFFFL & 1L) != 0)
            result++;
        return result;
    }

    /**
     * Converts the specified decimal value to a 32-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(Decimal value) {
        return toUInt32((Double) (double) Decimal.toDouble(value));
    }

    /**
     * Converts the specified String representation of a number to a 32-bit
     * unsigned integer.
     *
     * @param value The string representation of a number to convert.
     * @param provider Culture-specific formatting information.
     * @return long
     */
    public static long toUInt32(String value, FormatProvider provider) {
        if (value == null)
            return 0L;
        return UInt32Helper.parse(value, 7, provider);
    }

    /**
     * Converts the specified DateTime object to a 32-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt32(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    private static int parseWithBase(String value, int radix) {
        if (value.startsWith("+"))
            value = value.substring(1);
        return Integer.parseInt(value, radix);
    }

    /**
     * Converts the value of a specified object to a 64-bit signed integer.
     *
     * @param value An object that implements the Convertible interface.
     * @return long
     */
    public static long toInt64(Object value) {
        return toInt64(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the value of a specified object to a 64-bit signed integer,
     * using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return long
     */
    public static long toInt64(Object value, FormatProvider provider) {
        if (value == null)
            return (long) 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toInt64((Boolean) value);
        case CharClass:
            return toInt64((Character) value);
        case ByteClass:
            return toInt64((Byte) value);
        case ShortClass:
            return toInt64((Short) value);
        case IntClass:
            return toInt64((Integer) value);
        case LongClass:
            return toInt64((Long) value);
        case FloatClass:
            return toInt64((Float) value);
        case DoubleClass:
            return toInt64((Double) value);
        case DecimalClass:
            return toInt64((Decimal) value);
        case DateTimeClass:
            return toInt64((DateTime) value);
        case StringClass:
            return toInt64((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toInt64(provider);
        }
    }

    /**
     * Converts the value of the specified Boolean value to the equivalent
     * 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Boolean value) {
        return (long) (value.booleanValue() ? (long) 1 : (long) 0);
    }

    /**
     * Converts the value of the specified Unicode character to the
     * equivalent 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Character value) {
        return (long) value.charValue();
    }

    /**
     * Converts the value of the specified 8-bit unsigned integer to the
     * equivalent 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Byte value) {
        return (long) (value.byteValue() & 0xff);
    }

    /**
     * Converts the value of the specified 16-bit signed integer to the
     * equivalent 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Short value) {
        return (long) value.shortValue();
    }

    /**
     * Converts the value of the specified 32-bit signed integer to the
     * equivalent 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Integer value) {
        return (long) value.intValue();
    }

    /**
     * Converts the value of the specified 64-bit signed integer to the equivalent
     * 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Long value) {
        return value.longValue();
    }

    /**
     * Converts the value of the specified single-precision floating-point
     * number to the equivalent 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Float value) {
        return toInt64((Double) (double) value.floatValue());
    }

    /**
     * Converts the value of the specified double-precision floating-point
     * number to the equivalent 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Double value) {
        if (value > (double) Long.MAX_VALUE || value < (double) Long.MIN_VALUE)
            throw new OverflowException();

        return Double.valueOf(MathHelper.round(value.doubleValue())).longValue();
    }

    /**
     * Converts the value of the specified decimal number to the equivalent
     * 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(Decimal value) {
        if (value == null)
            return 0;

        if (Decimal.compare(value, Decimal.ofLong(Long.MAX_VALUE)) > 0 ||
                Decimal.compare(value, Decimal.ofLong(Long.MIN_VALUE)) < 0)
            throw new OverflowException();

        return toInt64((Double) (double) Decimal.toDouble(value));
    }

    /**
     * Converts the String representation of a number to its 64-bit signed
     * integer equivalent.
     *
     * @param value A String that contains the number to convert.
     * @return long
     */
    public static long toInt64(String value) {
        if (value == null)
            return 0;

        Decimal dval = Decimal.parse(value);
        if (Decimal.compare(dval, Decimal.ofLong(Long.MAX_VALUE)) > 0 ||
                Decimal.compare(dval, Decimal.ofLong(Long.MIN_VALUE)) < 0)
            throw new OverflowException();

        return toInt64(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts the String representation of a number in a specified style
     * and specified culture-specific formatting information to its 64-bit
     * signed integer equivalent.
     *
     * @param value A String that contains the number to convert.
     * @param provider Culture-specific formatting information.
     * @return long
     */
    public static long toInt64(String value, FormatProvider provider) {
        if (value == null)
            return 0;

        Decimal dval = Decimal.parse(value);
        if (Decimal.compare(dval, Decimal.ofLong(Long.MAX_VALUE)) > 0 ||
                Decimal.compare(dval, Decimal.ofLong(Long.MIN_VALUE)) < 0)
            throw new OverflowException();

        return Int64Helper.parse(value, 7, provider);
    }

    /**
     * Converts the specified DateTime object to a 64-bit signed integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toInt64(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    /**
     * Converts the value of a specified object to a 64-bit unsigned integer,
     * using specified culture-specific formatting information.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return long
     */
    public static long toUInt64(Object value, FormatProvider provider) {
        if (value == null)
            return (long) 0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toUInt64((Boolean) value);
        case CharClass:
            return toUInt64((Character) value);
        case ByteClass:
            return toUInt64((Byte) value);
        case ShortClass:
            return toUInt64((Short) value);
        case IntClass:
            return toUInt64((Integer) value);
        case LongClass:
            return toUInt64((Long) value);
        case FloatClass:
            return toUInt64((Float) value);
        case DoubleClass:
            return toUInt64((Double) value);
        case DecimalClass:
            return toUInt64((Decimal) value);
        case DateTimeClass:
            return toUInt64((DateTime) value);
        case StringClass:
            return toUInt64((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toUInt64(provider);
        }
    }

    /**
     * Converts the specified Boolean value to its equivalent 64-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Boolean value) {
        return toInt64(value);
    }

    /**
     * Converts the specified Unicode character value to a 64-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Character value) {
        return toInt64(value);
    }

    /**
     * Converts the specified 8-bit unsigned integer to a 64-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Byte value) {
        return toInt64((Integer) (value.byteValue() & 0xff));
    }

    /**
     * Converts the specified 16-bit signed integer value to a 64-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Short value) {
        if (value.shortValue() < (short) 0)
            throw new OverflowException();

        return toInt64(value);
    }

    /**
     * Converts the specified 32-bit signed integer value to a 64-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Integer value) {
        if (value.intValue() < 0)
            throw new OverflowException();

        return toInt64(value);
    }

    /**
     * Converts the specified 64-bit signed integer value to a 64-bit unsigned
     * integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Long value) {
        if (value.longValue() < 0)
            throw new OverflowException();

        return toInt64(value) & 0xFFFFFFFFFFFFFFFFL;
    }

    /**
     * Converts the specified single-precision floating-point number to a
     * 64-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Float value) {
        return toUInt64((Double) (double) value.floatValue());
    }

    /**
     * Converts the specified double-precision floating-point number to a
     * 64-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Double value) {
        if (value.doubleValue() < (double) 0)
            throw new OverflowException();

        return toInt64(value);
    }

    /**
     * Converts the specified Decimal value to a 64-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(Decimal value) {
        if (Decimal.compare(value, Decimal.ZERO) < 0)
            throw new OverflowException();

        return toInt64(value) & 0xFFFFFFFFFFFFFFFFL;
    }

    /**
     * Converts the specified String representation of a number in a specified
     * style and specified format for a specified culture to its 64-bit
     * unsigned integer equivalent.
     *
     * @param value The value to convert.
     * @param provider Culture-specific formatting information.
     * @return long
     */
    public static long toUInt64(String value, FormatProvider provider) {
        if (value == null)
            return 0L;
        return UInt64Helper.parse(value, 7, provider);
    }

    /**
     * Converts the specified DateTime object to a 64-bit unsigned integer.
     *
     * @param value The value to convert.
     * @return long
     */
    public static long toUInt64(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    /**
     * Converts the value of a specified object to a single-precision
     * floating-point number. Uses formatting information from the current
     * culture.
     *
     * @param value An object that implements the Convertible interface.
     * @return float
     */
    public static float toSingle(Object value) {
        return toSingle(value, CharsetTable.getCurrentCulture());
    }

    /**
     * Converts the value of a specified object to a single-precision
     * floating-point number.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return float
     */
    public static float toSingle(Object value, FormatProvider provider) {
        if (value == null)
            return (float) 0.0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toSingle((Boolean) value);
        case CharClass:
            return toSingle((Character) value);
        case ByteClass:
            return toSingle((Byte) value);
        case ShortClass:
            return toSingle((Short) value);
        case IntClass:
            return toSingle((Integer) value);
        case LongClass:
            return toSingle((Long) value);
        case FloatClass:
            return toSingle((Float) value);
        case DoubleClass:
            return toSingle((Double) value);
        case DecimalClass:
            return toSingle((Decimal) value);
        case DateTimeClass:
            return toSingle((DateTime) value);
        case StringClass:
            return toSingle((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toSingle(provider);
        }
    }

    public static float toSingle(Byte value) {
        return value.byteValue() & 0xff;
    }

    public static float toSingle(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    public static float toSingle(Short value) {
        return (float) value.shortValue();
    }

    public static float toSingle(Integer value) {
        return (float) value.intValue();
    }

    public static float toSingle(Long value) {
        return (float) value.longValue();
    }

    public static float toSingle(Float value) {
        return value.floatValue();
    }

    public static float toSingle(Double value) {
        return value.floatValue();
    }

    public static float toSingle(Decimal value) {
        return Decimal.toFloat(value);
    }

    public static float toSingle(String value) {
        return toSingle(value, (CharsetTable.getCurrentCulture()));
    }

    public static float toSingle(String value, FormatProvider provider) {
        if (value == null)
            return (float) 0.0;

        return SingleHelper.parse(value, 231, provider);
    }

    public static float toSingle(Boolean value) {
        return (float) (value.booleanValue() ? 1.0 : 0.0);
    }

    public static float toSingle(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    /**
     * Converts the value of a specified object to a double-precision floating-point number.
     *
     * @param value
     * @return double
     */
    public static double toDouble(Object value) {
        return toDouble(value, CharsetTable.getCurrentCulture());
    }

    /**
     * Converts the value of a specified object to a double-precision floating-point number.
     *
     * @param value
     * @return double
     */
    public static double toDouble(Object value, FormatProvider provider) {
        if (value == null)
            return 0.0;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toDouble((Boolean) value);
        case CharClass:
            return toDouble((Character) value);
        case ByteClass:
            return toDouble((Byte) value);
        case ShortClass:
            return toDouble((Short) value);
        case IntClass:
            return toDouble((Integer) value);
        case LongClass:
            return toDouble((Long) value);
        case FloatClass:
            return toDouble((Float) value);
        case DoubleClass:
            return toDouble((Double) value);
        case DecimalClass:
            return toDouble((Decimal) value);
        case DateTimeClass:
            return toDouble((DateTime) value);
        case StringClass:
            return toDouble((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toDouble(provider);
        }
    }

    public static double toDouble(Byte value) {
        return (double) (value.byteValue() & 0xff);
    }

    public static double toDouble(Short value) {
        return (double) value.shortValue();
    }

    public static double toDouble(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    public static double toDouble(Integer value) {
        return (double) value.intValue();
    }

    public static double toDouble(Long value) {
        return (double) value.longValue();
    }

    public static double toDouble(Float value) {
        return value.doubleValue();
    }

    public static double toDouble(Double value) {
        return value.doubleValue();
    }

    public static double toDouble(Decimal value) {
        return Decimal.toDouble(value);
    }

    public static double toDouble(String value) {
        if (value == null)
            return 0.0;

        return DoubleHelper.parse(value, (CharsetTable.getCurrentCulture()));
    }

    public static double toDouble(String value, FormatProvider provider) {
        if (value == null)
            return 0.0;

        return DoubleHelper.parseWithStyles(value, 231, provider);
    }

    public static double toDouble(Boolean value) {
        return (double) (value.booleanValue() ? (double) 1 : (double) 0);
    }

    public static double toDouble(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    /**
     * Converts the value of a specified object to a Decimal number.
     *
     * @param value An object that implements the Convertible interface.
     * @param provider Culture-specific formatting information.
     * @return Decimal
     */
    public static Decimal toDecimal(Object value, FormatProvider provider) {
        if (value == null)
            return Decimal.ZERO;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toDecimal((Boolean) value);
        case CharClass:
            return toDecimal((Character) value);
        case ByteClass:
            return toDecimal((Byte) value);
        case ShortClass:
            return toDecimal((Short) value);
        case IntClass:
            return toDecimal((Integer) value);
        case LongClass:
            return toDecimal((Long) value);
        case FloatClass:
            return toDecimal((Float) value);
        case DoubleClass:
            return toDecimal((Double) value);
        case DecimalClass:
            return toDecimal((Decimal) value);
        case DateTimeClass:
            return toDecimal((DateTime) value);
        case StringClass:
            return toDecimal((String) value, provider);
        default:
            Convertible converter = (Convertible) value;
            return converter.toDecimal(provider);
        }
    }

    /**
     * Converts the value of the specified Boolean value to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Boolean value) {
        return Decimal.fromInt((int) (value.booleanValue() ? 1 : 0));
    }

    /**
     * Converts the value of the specified 8-bit unsigned integer value to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Byte value) {
        return Decimal.fromInt(value.byteValue() & 0xff);
    }

    /**
     * Converts the value of the specified 16-bit signed integer value to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Short value) {
        return Decimal.fromShort(value);
    }

    /**
     * Not supported.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    /**
     * Converts the value of the specified 32-bit signed integer value to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Integer value) {
        return Decimal.fromInt(value.intValue());
    }

    /**
     * Converts the value of the specified 64-bit signed integer value to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Long value) {
        return Decimal.fromLong(value.longValue());
    }

    /**
     * Converts the value of the specified single-precision floating-point number to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Float value) {
        return Decimal.valueOf(value.floatValue());
    }

    /**
     * Converts the value of the specified double-precision floating-point number to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Double value) {
        return Decimal.fromDouble(value.doubleValue());
    }

    /**
     * Converts the value of the specified Decimal value to an equivalent Decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Decimal value) {
        return value;
    }

    /**
     * Converts the String representation of a number in specified style and culture-specific format to its Decimal
     * number equivalent.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(String value) {
        if (value == null)
            return Decimal.ZERO;

        return Decimal.parseWithProvider(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Converts object  to a decimal number.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(Object value) {
        if (value != null)
            return toDecimal(value, (CharsetTable.getCurrentCulture()));
        return Decimal.ZERO;
    }

    /**
     * Converts the String representation of a number in specified style and culture-specific format to its Decimal
     * number equivalent.
     *
     * @param value
     * @return Decimal
     */
    public static Decimal toDecimal(String value, FormatProvider provider) {
        if (value == null)
            return Decimal.ZERO;

        return Decimal.parseWithStyles(value, 111, provider);
    }

    /**
     * Converts a DateTime object   to a DateTime object.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(DateTime value) {
        return (DateTime) value;
    }

    /**
     * Converts the value of the specified object to a DateTime object.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Object value, FormatProvider provider) {
        if (value == null)
            return DateTime.MIN_VALUE.copy();

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toDateTime((Boolean) value);
        case CharClass:
            return toDateTime((Character) value);
        case ByteClass:
            return toDateTime((Byte) value);
        case ShortClass:
            return toDateTime((Short) value);
        case IntClass:
            return toDateTime((Integer) value);
        case LongClass:
            return toDateTime((Long) value);
        case FloatClass:
            return toDateTime((Float) value);
        case DoubleClass:
            return toDateTime((Double) value);
        case DecimalClass:
            return toDateTime((Decimal) value);
        case DateTimeClass:
            return toDateTime((DateTime) value);
        case StringClass:
            return toDateTime((String) value);
        default:
            Convertible converter = (Convertible) value;
            return converter.toDateTime(provider);
        }
    }

    /**
     * Converts the String representation of  a date and time to an equivalent DateTime object.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(String value) {
        if (value == null)
            return new DateTime(0L);
        return DateTime.parse(value, (CharsetTable.getCurrentCulture()));
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Byte value) {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Short value) {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Integer value) {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Long value) {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }

    /**
     * Not supported.
     *
     * @param value
     * @return DateTime
     */
    public static DateTime toDateTime(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    /**
     * Converts value of a specified object to an equivalent String representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Object value, FormatProvider provider) {
        if (value == null)
            return StringHelper.StringHelperConst;

        switch (typeCodeOf(value)) {
        case BooleanClass:
            return toText((Boolean) value, provider);
        case CharClass:
            return toText((Character) value, provider);
        case ByteClass:
            return toText((Byte) value, provider);
        case ShortClass:
            return toText((Short) value, provider);
        case IntClass:
            return toText((Integer) value, provider);
        case LongClass:
            return toText((Long) value, provider);
        case FloatClass:
            return toText((Float) value, provider);
        case DoubleClass:
            return toText((Double) value, provider);
        case DecimalClass:
            return toText((Decimal) value, provider);
        case DateTimeClass:
            return toText((DateTime) value, provider);
        case StringClass:
            return toText((String) value, provider);
        default:
            Convertible converter = NumberFormatter.tryCast(value, Convertible.class);
            if (converter != null)
                return converter.toString(provider);

            Formattable formattable = NumberFormatter.tryCast(value, Formattable.class);
            if (formattable != null)
                return formattable.toString(null, provider);

            return (value != null ? value.toString() : StringHelper.StringHelperConst);
        }
    }

    /**
     * Converts the specified Boolean value to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Boolean value, FormatProvider provider) {
        return RecordHelper.toString(value);
    }

    /**
     * Converts the value of the specified Unicode character to its equivalent String representation   culture-specific
     * formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Character value, FormatProvider provider) {
        return java.lang.Character.toString(value.charValue());
    }

    /**
     * Converts the value of the specified 8-bit unsigned integer to its equivalent String representation   culture-specific
     * formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Byte value, FormatProvider provider) {
        return ColorParser.toString(value.byteValue(), provider);
    }

    /**
     * Converts the value of the specified 16-bit signed integer to its equivalent String
     * representation   culture-specific formatting information.
     */
    public static String toText(Short value, FormatProvider provider) {
        return ColorPalette.toString(value.shortValue(), provider);
    }

    /**
     * Converts the value of the specified 32-bit signed integer to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @return String
     */
    public static String toText(Integer value) {
        return toText(value, CharsetTable.getCurrentCulture());
    }

    /**
     * Converts value of the specified 32-bit signed integer to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Integer value, FormatProvider provider) {
        return CodePageLookup.toString(value.intValue(), provider);
    }

    /**
     * Converts value of the specified 64-bit signed integer to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Long value, FormatProvider provider) {
        return Int64Helper.toString(value.longValue(), provider);
    }

    /**
     * Converts value of the specified single-precision floating-point number to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Float value, FormatProvider provider) {
        return toText((double) value.doubleValue(), provider);
    }

    /**
     * Converts value of the specified double-precision floating-point number to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Double value, FormatProvider provider) {
        return DoubleHelper.toString(value.doubleValue(), provider);
    }

    /**
     * Converts value of the specified Decimal number to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @return String
     */
    public static String toText(Decimal value) {
        return toText(value, CharsetTable.getCurrentCulture());
    }

    /**
     * Converts value of the specified Decimal number to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(Decimal value, FormatProvider provider) {
        return value.toString(null, provider);
    }

    /**
     * Converts value of the specified DateTime object to its equivalent String
     * representation   culture-specific formatting information.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(DateTime value, FormatProvider provider) {
        return (String) value.toString((String) null, provider);
    }

    /**
     * Returns the specified String; no conversion is performed.
     *
     * @param value
     * @param provider
     * @return String
     */
    public static String toText(String value, FormatProvider provider) {
        return value;
    }

    public static byte[] decodeBase64(final String parts) throws FormatException {
        byte[] decodedString = Base64Decoder.decode(parts);
        if (decodedString == null)
            throw new FormatException("The string contains invalid characters");
        return decodedString;
    }

    /**
     * Integer 8-Bits array to Base64 string conversion.
     *
     * @param inArray
     * @return String
     */
    public static String encodeBase64(byte[] inArray) {
        if (inArray == null)
            throw new ArgumentNullException("inArray");

        return encodeBase64(inArray, 0, inArray.length);
    }

    /**
     * Integer 8-Bits array to Base64 string conversion.
     *
     * @param inArray
     * @param offset
     * @param length
     * @return String
     */
    public static String encodeBase64(byte[] inArray, int offset, int length) {
        if (inArray == null)
            throw new ArgumentNullException("inArray");

        if (offset < 0 || length < 0)
            throw new ArgumentOutOfRangeException("offset < 0 || length < 0");

        if (offset > inArray.length - length)
            throw new ArgumentOutOfRangeException("offset + length > array.Length");

        return TextEncoding.getInstance().getString(encodeToBytes(inArray, offset, length));
    }

    // Encodes three input bytes into four base64 characters.
    static void encodeBlock(byte[] input, int offset, int len, byte[] output, int outoffset) {
        byte[] alphabet = base64Alphabet;

        final int inOffset = offset;
        final int outOffset = outoffset;

        int i0 = input[inOffset + 0] & 0xff;
        int i1 = input[inOffset + 1] & 0xff;
        int i2 = input[inOffset + 2] & 0xff;

        output[outOffset + 0] = alphabet[i0 >> 2];
        output[outOffset + 1] = alphabet[i0 << 4 & 0x3f | i1 >> 4];
        output[outOffset + 2] = (byte) (alphabet[i1 << 2 & 0x3f | i2 >> 6]);
        output[outOffset + 3] = (byte) (alphabet[i2 & 0x3f]);
    }

    /**
     * Byte array to Bytes array conversion.
     *
     * @param in
     * @param iOffset
     * @param iLen
     * @return byte array
     */
    public static byte[] encodeToBytes(byte[] in, int iOffset, int iLen) {
        int blockLen = 3;
        int lineLen = 4;
        int oDataLen = (iLen * lineLen + (blockLen - 1)) / blockLen;
        int end = iLen / blockLen;
        int rem = iLen % blockLen;
        int k = 0, offset;
        byte[] out = new byte[oDataLen != 0 ? ((iLen + 2) / blockLen) * 4 : 0];

        for (int i = 0; i < end; i++) {
            offset = i * 3;
            encodeBlock(in, iOffset + offset, blockLen, out, k);
            k += 4;
        }

        byte[] alphabet = base64Alphabet;
        switch (rem) {
        case 1:
            int i0 = in[iOffset + 3 * end] & 0xff;
            out[k + 0] = alphabet[i0 >> 2];
            out[k + 1] = alphabet[i0 << 4 & 0x3f];
            out[k + 2] = (byte) '=';
            out[k + 3] = (byte) '=';
            break;
        case 2:
            i0 = in[iOffset + 3 * end] & 0xff;
            int i1 = in[iOffset + 3 * end + 1] & 0xff;
            out[k + 0] = alphabet[i0 >> 2];
            out[k + 1] = alphabet[i0 << 4 & 0x3f | i1 >> 4];
            out[k + 2] = alphabet[i1 << 2 & 0x3f];
            out[k + 3] = (byte) '=';
            break;
        default:
            break;
        }

        return out;
    }

    /**
     * Integer 8-Bits array to Base64 string conversion.
     *
     * @param inArray
     * @param options
     * @return String
     */
    public static String encodeBase64(byte[] inArray, int options) {
        if (inArray == null)
            throw new ArgumentNullException("inArray");
        return encodeBase64(inArray, 0, inArray.length, options);
    }

    /**
     * Integer 8-Bits array to Base64 string conversion.
     *
     * @param inArray
     * @param offset
     * @param length
     * @param options
     * @return String
     */
    public static String encodeBase64(byte[] inArray, int offset, int length, int options) {
        if (inArray == null)
            throw new ArgumentNullException("inArray");

        if (offset < 0 || length < 0)
            throw new ArgumentOutOfRangeException("offset < 0 || length < 0");

        if (offset > inArray.length - length)
            throw new ArgumentOutOfRangeException("offset + length > array.Length");

        if (length == 0)
            return StringHelper.StringHelperConst;

        if (options == BASE64_FORMATTING_ADD_LINE_BREAKS)
            return encodeLines(inArray, offset, length).toString();

        return TextEncoding.getInstance().getString(encodeToBytes(inArray, offset, length));
    }

    // Encodes the input in lines of 57 bytes separated by CRLF.
    static StringBuilder encodeLines(byte[] inArray, int offset, int length) {
        StringBuilder builder = new StringBuilder();
        int lineLen = 57;
        int lines = length / lineLen;
        int rem = length % lineLen;

        for (int i = 0; i < lines; i++) {
            byte[] encodeToBytes = encodeToBytes(inArray, offset, lineLen);
            builder.append(TextEncoding.getInstance().getString(encodeToBytes));
            builder.append("\r\n");
            offset += lineLen;
        }

        if (rem == 0) {
            int len = LineSeparator.value.length();
            builder.delete(builder.length() - len, builder.length());
        } else {
            byte[] encodeToBytes = encodeToBytes(inArray, offset, rem);
            builder.append(TextEncoding.getInstance().getString(encodeToBytes));
        }

        return builder;
    }

    /**
     * Option that inserts line breaks into the base64 output.
     */
    public static final int BASE64_FORMATTING_ADD_LINE_BREAKS = 1;

    /**
     * Converts a specified value type to a defined type of value.
     *
     * @param value
     * @param conversionType
     * @param provider
     * @return Object
     */
    public static Object convert(Object value, Type conversionType, FormatProvider provider) {
        if (value != null && conversionType == null)
            throw new ArgumentNullException("conversionType");

        return convertInternal(value, conversionType, provider, true);
    }

    // Maps a type code to its runtime type; Empty and 17 have none.
    private static Type typeFor(int typeCode) {
        switch (typeCode) {
        case TypeCodeValues.Empty:
        case 17:
            return null;
        case TypeCodeValues.Object:
            return NumberFormatter.typeOf(Object.class);
        case TypeCodeValues.DBNull:
            return NumberFormatter.typeOf(DBNull.class);
        case TypeCodeValues.Boolean:
            return NumberFormatter.typeOf(Boolean.class);
        case TypeCodeValues.Char:
            return NumberFormatter.typeOf(CharType.class);
        case TypeCodeValues.SByte:
            return NumberFormatter.typeOf(Byte.class);
        case TypeCodeValues.Byte:
            return NumberFormatter.typeOf(Byte.class);
        case TypeCodeValues.Int16:
            return NumberFormatter.typeOf(Short.class);
        case TypeCodeValues.UInt16:
            return NumberFormatter.typeOf(Short.class);
        case TypeCodeValues.Int32:
            return NumberFormatter.typeOf(Integer.class);
        case TypeCodeValues.UInt32:
            return NumberFormatter.typeOf(Integer.class);
        case TypeCodeValues.Int64:
            return NumberFormatter.typeOf(Long.class);
        case TypeCodeValues.UInt64:
            return NumberFormatter.typeOf(Long.class);
        case TypeCodeValues.Single:
            return NumberFormatter.typeOf(Float.class);
        case TypeCodeValues.Double:
            return NumberFormatter.typeOf(Double.class);
        case TypeCodeValues.Decimal:
            return NumberFormatter.typeOf(Decimal.class);
        case TypeCodeValues.DateTime:
            return NumberFormatter.typeOf(DateTime.class);
        case TypeCodeValues.String:
            return NumberFormatter.typeOf(String.class);
        default:
            throw new ArgumentException("typeCode");
        }
    }

    private static Object convertInternal(Object value, Type conversionType, FormatProvider provider,
            boolean throwUnsupportedExcepion) {
        if (value == null) {
            if (conversionType != null && conversionType.isValueType())
                throw new InvalidCastException(
                        "Null object can not be converted to a value type.");
            return null;
        }

        if (conversionType == null)
            throw new InvalidCastException("Cannot cast to destination type.");

        if (NumberFormatter.typeOf(value.getClass()) == conversionType)
            return value;

        if (conversionType == null)
            throw new ArgumentNullException();

        if (conversionType == typeFor(TypeCodeValues.Object))
            return (Object) value;

        if (conversionType == typeFor(TypeCodeValues.DBNull))
            throw new InvalidCastException(
                    "Cannot cast to DBNull, it's not IConvertible");

        if (conversionType == typeFor(TypeCodeValues.Boolean))
            return (Boolean) toBoolean(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Char))
            return (Character) toChar(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.SByte))
            return (Byte) toSByte(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Byte))
            return (Byte) toByte(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Int16))
            return (Short) toInt16(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.UInt16))
            return (Integer) toUInt16(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Int32))
            return (Integer) toInt32(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.UInt32))
            return (Long) toUInt32(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Int64))
            return (Long) toInt64(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.UInt64))
            return (Long) toUInt64(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Single))
            return (Float) toSingle(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Double))
            return (Double) toDouble(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.Decimal))
            return (Decimal) toDecimal(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.DateTime))
            return (DateTime) toDateTime(value, provider);
        else if (conversionType == typeFor(TypeCodeValues.String))
            return (String) toText(value, provider);
        else if (throwUnsupportedExcepion)
            return value;
        else
            throw new InvalidCastException("Value is not a convertible object: "
                    + NumberFormatter.typeOf(value.getClass()).toString() + " to "
                    + conversionType.getFullName());
    }

    // Type code numbers accepted by typeFor.
    private static class TypeCodeValues {
        static final int Empty = 0;
        static final int Object = 1;
        static final int DBNull = 2;
        static final int Boolean = 3;
        static final int Char = 4;
        static final int SByte = 5;
        static final int Byte = 6;
        static final int Int16 = 7;
        static final int UInt16 = 8;
        static final int Int32 = 9;
        static final int UInt32 = 10;
        static final int Int64 = 11;
        static final int UInt64 = 12;
        static final int Single = 13;
        static final int Double = 14;
        static final int Decimal = 15;
        static final int DateTime = 16;
        static final int String = 18;
    }

}
