/*
 * Converts values between boxed Java primitives, String, Decimal and DateTime, and encodes byte
 * arrays as Base64 text. Each toX(Object, FormatProvider) dispatcher returns a fixed default for
 * null, classifies its argument by exact class with getTypeCode, and hands it to a single-type
 * overload; most send classes outside that list to the value's own IConvertible implementation.
 * Unsigned targets live in wider or same-width signed Java types: byte for Byte, int for UInt16,
 * long for UInt32 and UInt64. Floating inputs bound for 8-, 16- or 32-bit integers pass through
 * toInt32's ties-to-even rounding before the range check. convertType chooses a dispatcher by
 * comparing the requested SystemType with the results of typeForCode.
 */
package com.belvovio.search.internal.c.a.i.internal.arrays;

import com.belvovio.search.internal.core.api.impl.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.api.impl.internal.Exceptions.Exceptions;
import com.belvovio.search.internal.core.api.impl.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.api.impl.internal.Exceptions.InvalidCastException;
import com.belvovio.search.internal.core.api.impl.internal.Exceptions.OverflowException;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.core.api.impl.internal.codec.Base64Codec;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.api.impl.internal.reflection.TypeUtils;

/**
 * Every method and the one field are static, so no instance holds state; a conversion depends only
 * on its arguments and, in the overloads without a provider, on Culture.current() or a null
 * provider.
 */
public class Converter {
    /**
     * Maps a non-null value to the TypeCode that the dispatcher switches branch on, using == on
     * the exact class, so subclasses of a listed class are not matched; getClass on null would
     * throw, which is why every caller tests for null first.
     */
    private static TypeCode getTypeCode(Object value) {
        Class c = value.getClass();
        TypeCode result = TypeCode.ObjectClass; // Any type other than the others

        // Only exact Byte, Short, Integer, Long, Float and Double are recognised in this branch;
        // other Number subclasses such as BigInteger or AtomicInteger keep ObjectClass. Decimal,
        // String and DateTime are tested only in the else branch, so they are matched only when
        // their class is not a Number.
        if (Number.class.isAssignableFrom(c)) {
            if (c == Byte.class) {
                result = TypeCode.ByteClass;
            } else if (c == Short.class) {
                result = TypeCode.ShortClass;
            } else if (c == Integer.class) {
                result = TypeCode.IntClass;
            } else if (c == Long.class) {
                result = TypeCode.LongClass;
            } else if (c == Float.class) {
                result = TypeCode.FloatClass;
            } else if (c == Double.class) {
                result = TypeCode.DoubleClass;
            }
        } else {
            if (c == Boolean.class) {
                result = TypeCode.BooleanClass;
            } else if (c == Character.class) {
                result = TypeCode.CharClass;
            } else if (c == Decimal.class) {
                result = TypeCode.DecimalClass;
            } else if (c == String.class) {
                result = TypeCode.StringClass;
            } else if (c == DateTime.class) {
                result = TypeCode.DateTimeClass;
            }
        }
        return result;
    }

    /**
     * Null gives false rather than an exception. Integer and floating types give true for any
     * non-zero value, Decimal compares against Decimal.ZERO, Character and DateTime throw
     * InvalidCastException, and strings go to BooleanParser.
     */
    public static boolean toBoolean(Object value, FormatProvider provider) {
        if (value == null) {
            return false;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toBoolean((Boolean) value);
            case CharClass:
                return Converter.toBoolean((Character) value);
            case ByteClass:
                return Converter.toBoolean((Byte) value);
            case ShortClass:
                return Converter.toBoolean((Short) value);
            case IntClass:
                return Converter.toBoolean((Integer) value);
            case LongClass:
                return Converter.toBoolean((Long) value);
            case FloatClass:
                return Converter.toBoolean((Float) value);
            case DoubleClass:
                return Converter.toBoolean((Double) value);
            case DecimalClass:
                return Converter.toBooleanFromDecimal((Decimal) value);
            case DateTimeClass:
                return Converter.toBooleanFromDateTime((DateTime) value);
            case StringClass:
                return Converter.toBooleanFromString((String) value, provider);
        }
        // Fallback for ObjectClass: the value converts itself, and a class that does not implement
        // IConvertible makes this cast throw ClassCastException; the other dispatchers end the
        // same way.
        return ((IConvertible) value).toBoolean(provider);
    }

    public static boolean toBoolean(Boolean value) {
        return value;
    }

    /**
     * The test runs on the signed value, so (byte)-1 is non-zero and gives true just like 1.
     */
    public static boolean toBoolean(Byte value) {
        return value != 0;
    }

    public static boolean toBoolean(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean toBooleanFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    public static boolean toBoolean(Short value) {
        return value != 0;
    }

    public static boolean toBoolean(Integer value) {
        return value != 0;
    }

    public static boolean toBoolean(Long value) {
        return value != 0;
    }

    /**
     * Compared in float arithmetic: -0.0f equals 0 and gives false, while NaN is unequal to every
     * number, 0 included, and so gives true.
     */
    public static boolean toBoolean(Float value) {
        return value != 0;
    }

    public static boolean toBoolean(Double value) {
        return value != 0;
    }

    /**
     * Any Decimal for which equalsTo(Decimal.ZERO) is false counts as true.
     */
    public static boolean toBooleanFromDecimal(Decimal value) {
        return !value.equalsTo(Decimal.ZERO);
    }

    /**
     * The provider is not used. A null string gives false before BooleanParser is reached, the
     * same result toBoolean(Object) gives for null.
     */
    public static boolean toBooleanFromString(String value, FormatProvider provider) {
        if (value == null) {
            return false;
        }
        return BooleanParser.parse(value);
    }

    /**
     * Null gives the char 0. Only Character, the integer types and one-character strings convert;
     * Boolean, Float, Double, Decimal and DateTime inputs throw InvalidCastException.
     */
    public static char toChar(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toChar((Boolean) value);
            case CharClass:
                return Converter.toChar((Character) value);
            case ByteClass:
                return Converter.toChar((Byte) value);
            case ShortClass:
                return Converter.toChar((Short) value);
            case IntClass:
                return Converter.toChar((Integer) value);
            case LongClass:
                return Converter.toChar((Long) value);
            case FloatClass:
                return Converter.toChar((Float) value);
            case DoubleClass:
                return Converter.toChar((Double) value);
            case DecimalClass:
                return Converter.toChar((Decimal) value);
            case DateTimeClass:
                return Converter.toChar((DateTime) value);
            case StringClass:
                return Converter.toChar((String) value, provider);
        }
        return ((IConvertible) value).toChar(provider);
    }

    public static char toChar(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    public static char toChar(Character value) {
        return value;
    }

    /**
     * Masks to 0..255 before the cast, so (byte)-1 becomes char 255 instead of the sign-extended
     * 65535.
     */
    public static char toChar(Byte value) {
        return (char) (value & 0xFF);
    }

    /**
     * Only the lower bound needs a test, since the largest short, 32767, is already inside the
     * char range.
     */
    public static char toChar(Short value) {
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.shortValue();
    }

    public static char toChar(Integer value) {
        // Accepts 0..65535 (0xFFFF), the whole char range; 65536 and -1 both throw
        // OverflowException. The Long overload below uses the same bounds.
        if (value < 0 || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (int) value;
    }

    public static char toChar(Long value) {
        if (value < 0 || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (long) value;
    }

    /**
     * Applies the same rules as the two-argument overload, but a string whose length is not 1
     * throws Exceptions with no message.
     */
    public static char toChar(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new Exceptions();
        }
        return value.charAt(0);
    }

    public static char toChar(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    public static char toChar(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    public static char toChar(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    public static char toChar(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    /**
     * Reached from toChar(Object) for strings; the provider is not used. Both the empty string and
     * strings of two or more characters are rejected.
     */
    public static char toChar(String value, FormatProvider provider) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new Exceptions("String must be exactly one character long.");
        }
        return value.charAt(0);
    }

    /**
     * Supplies Culture.current() as provider, which matters only for strings and for the
     * IConvertible fallback.
     */
    public static byte toSByte(Object value) {
        return toSByte(value, Culture.current());
    }

    /**
     * Null gives 0. A Java byte is already signed, so the -128..127 range of the target is exactly
     * the range of the return type.
     */
    public static byte toSByte(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toSByte((Boolean) value);
            case CharClass:
                return Converter.toSByte((Character) value);
            case ByteClass:
                return Converter.toSByte((Byte) value);
            case ShortClass:
                return Converter.toSByte((Short) value);
            case IntClass:
                return Converter.toSByte((Integer) value);
            case LongClass:
                return Converter.toSByte((Long) value);
            case FloatClass:
                return Converter.toSByte((Float) value);
            case DoubleClass:
                return Converter.toSByte((Double) value);
            case DecimalClass:
                return Converter.toSByte((Decimal) value);
            case DateTimeClass:
                return Converter.toSByte((DateTime) value);
            case StringClass:
                return Converter.toSByte((String) value, provider);
        }
        return ((IConvertible) value).toSByte(provider);
    }

    public static byte toSByte(Boolean value) {
        return (byte) (value ? 1 : 0);
    }

    public static byte toSByte(Byte value) {
        // No check is needed: the boxed byte already holds a signed value in range and is returned
        // unchanged.
        return value;
    }

    /**
     * Only an upper bound is tested because char is unsigned: char 127 converts and char 128
     * throws.
     */
    public static byte toSByte(Character value) {
        if (value > 0x7F) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) value.charValue();
    }

    public static byte toSByte(Short value) {
        // The bounds are the signed byte range; inside it the narrowing cast cannot change the
        // value, so for example 300 throws instead of wrapping to 44.
        if (value < -128 || value > 127) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) value.shortValue();
    }

    public static byte toSByte(Integer value) {
        if (value < -128 || value > 127) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (int) value;
    }

    public static byte toSByte(Long value) {
        if (value < -128 || value > 127) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (long) value;
    }

    /**
     * Widens to double and reuses the Double overload, so a float is rounded exactly as the equal
     * double would be.
     */
    public static byte toSByte(Float value) {
        return toSByte((double) value);
    }

    public static byte toSByte(Double value) {
        // Rounds with toInt32 before the range check, ties going to the even integer: 126.5
        // becomes 126 and is accepted, while 127.5 becomes 128 and throws OverflowException.
        // Values outside the int range already throw inside toInt32.
        return toSByte(toInt32(value));
    }

    public static byte toSByte(Decimal value) {
        // Goes Decimal to double to int, so the rounding applies to the double nearest the Decimal
        // rather than to the Decimal itself.
        return toSByte(toInt32(value));
    }

    /**
     * A null string throws ArgumentNullException here, whereas the Byte, Int16, Int32 and UInt32
     * string overloads return 0 for null.
     */
    public static byte toSByte(String value, FormatProvider provider) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        return SByteParser.parse(value, 7, provider);
    }

    public static byte toSByte(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }

    /**
     * The unsigned result sits in a signed Java byte, so 128..255 come back negative: 200 is
     * returned as (byte)-56, and a caller that needs the number must mask with 0xFF.
     */
    public static byte toByte(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toByte((Boolean) value);
            case CharClass:
                return Converter.toByte((Character) value);
            case ByteClass:
                return Converter.toByte((Byte) value);
            case ShortClass:
                return Converter.toByte((Short) value);
            case IntClass:
                return Converter.toByte((Integer) value);
            case LongClass:
                return Converter.toByte((Long) value);
            case FloatClass:
                return Converter.toByte((Float) value);
            case DoubleClass:
                return Converter.toByte((Double) value);
            case DecimalClass:
                return Converter.toByte((Decimal) value);
            case DateTimeClass:
                return Converter.toByte((DateTime) value);
            case StringClass:
                return Converter.toByte((String) value, provider);
        }

        return ((IConvertible) value).toByte(provider);
    }

    public static byte toByte(Boolean value) {
        return (byte) (value ? 1 : 0);
    }

    public static byte toByte(Byte value) {
        return value;
    }

    public static byte toByte(Character value) {
        // Accepts chars 0..255; char 256 throws OverflowException.
        if (value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    public static byte toByte(Short value) {
        // Negative shorts are rejected because the target is unsigned, so -1 throws although it
        // would fit a signed byte; 255 is accepted and returned as (byte)-1.
        if (value < 0 || value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    public static byte toByte(Integer value) {
        if (value < 0 || value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    /**
     * Primitive int overload; toByte(Double) and toByte(Decimal) bind to it because toInt32
     * returns an unboxed int.
     */
    public static byte toByte(int value) {
        if (value < 0 || value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    public static byte toByte(Long value) {
        if (value < 0 || value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    /**
     * Primitive long counterpart of toByte(Long) with the same 0..255 bounds.
     */
    public static byte toByte(long value) {
        if (value < 0 || value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    public static byte toByte(Float value) {
        return toByte((double) value);
    }

    public static byte toByte(Double value) {
        // The int from toInt32 binds to toByte(int) after ties-to-even rounding: 254.5 gives 254,
        // while 255.5 rounds to 256 and throws.
        return toByte(toInt32(value));
    }

    public static byte toByte(Decimal value) {
        return toByte(toInt32(value));
    }

    public static byte toByte(String value) {
        // Uses Culture.current() as the provider.
        return toByte(value, Culture.current());
    }

    /**
     * A null string gives 0 instead of throwing. The parser's int result is masked to its low
     * eight bits before the cast, so which texts are rejected is decided inside ByteParser.
     */
    public static byte toByte(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        return (byte) (ByteParser.parse(value, provider) & 0xFF);
    }

    public static byte toByte(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * Parses text in base 2, 8, 10 or 16 into an unsigned byte. validateBase checks the base and
     * returns the normalised string through a one-element array, since a String argument cannot be
     * replaced by the callee. Example: "0xFF" in base 16 is stripped to "FF", parsed as 255,
     * passes the range check and is returned as (byte)-1.
     */
    public static byte parseByte(String value, int fromBase) {
        if (value == null) {
            return 0;
        }

        int ret;
        String[] tmp = {value};
        validateBase(tmp, fromBase);
        value = tmp[0];

        try {
            ret = parseIntInBase(value, fromBase);
        } catch (java.lang.NumberFormatException e) {
            // The JDK's NumberFormatException is rethrown as the library's Exceptions type,
            // keeping its message.
            throw new Exceptions(e.getMessage());
        }

        // The check runs on the full int, so "100" in base 16 (256) is rejected with
        // OverflowException even though Integer.parseInt succeeded.
        if ((ret < 0) || (ret > 0xFF)) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) ret;
    }

    /**
     * Null gives 0; each listed class goes to its own overload and strings use the given provider.
     */
    public static short toInt16(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toInt16((Boolean) value);
            case CharClass:
                return Converter.toInt16((Character) value);
            case ByteClass:
                return Converter.toInt16((Byte) value);
            case ShortClass:
                return Converter.toInt16((Short) value);
            case IntClass:
                return Converter.toInt16((Integer) value);
            case LongClass:
                return Converter.toInt16((Long) value);
            case FloatClass:
                return Converter.toInt16((Float) value);
            case DoubleClass:
                return Converter.toInt16((Double) value);
            case DecimalClass:
                return Converter.toInt16((Decimal) value);
            case DateTimeClass:
                return Converter.toInt16((DateTime) value);
            case StringClass:
                return Converter.toInt16((String) value, provider);
        }
        return ((IConvertible) value).toInt16(provider);
    }

    public static short toInt16(Boolean value) {
        return (short) (value ? 1 : 0);
    }

    public static short toInt16(Character value) {
        // Chars above 32767 do not fit a signed short and throw; char 32767 itself converts.
        if (value > 0x7FFF) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) value.charValue();
    }

    public static short toInt16(Byte value) {
        // The byte is masked first and read as unsigned, so (byte)-1 gives 255, not -1. The
        // UInt16, Int32, UInt32, Int64, Single and Double overloads for Byte mask the same way,
        // whereas toSByte keeps the sign.
        return (short) (value & 0xFF);
    }

    public static short toInt16(Integer value) {
        // Once inside -32768..32767, shortValue cannot alter the value; 40000 throws instead of
        // wrapping.
        if (value < -32768 || value > 32767) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return value.shortValue();
    }

    public static short toInt16(Short value) {
        return value;
    }

    public static short toInt16(Long value) {
        if (value < -32768 || value > 32767) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return value.shortValue();
    }

    public static short toInt16(Float value) {
        return toInt16((double) value);
    }

    public static short toInt16(Double value) {
        // Rounds ties to even through toInt32 and then range-checks as an Integer, so 32767.5
        // rounds to 32768 and throws.
        return toInt16(toInt32(value));
    }

    public static short toInt16(Decimal value) {
        return toInt16(toInt32(value));
    }

    /**
     * Null gives 0; non-null text goes to Int16Parser with the provider.
     */
    public static short toInt16(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        return Int16Parser.parse(value, 7, provider);
    }

    public static short toInt16(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * UInt16 results are returned as int in 0..65535, so callers see the unsigned number directly
     * without masking.
     */
    public static int toUInt16(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toUInt16((Boolean) value);
            case CharClass:
                return Converter.toUInt16((Character) value);
            case ByteClass:
                return Converter.toUInt16((Byte) value);
            case ShortClass:
                return Converter.toUInt16((Short) value);
            case IntClass:
                return Converter.toUInt16((Integer) value);
            case LongClass:
                return Converter.toUInt16((Long) value);
            case FloatClass:
                return Converter.toUInt16((Float) value);
            case DoubleClass:
                return Converter.toUInt16((Double) value);
            case DecimalClass:
                return Converter.toUInt16((Decimal) value);
            case DateTimeClass:
                return Converter.toUInt16((DateTime) value);
            case StringClass:
                return Converter.toUInt16((String) value, provider);
        }
        return ((IConvertible) value).toUInt16(provider);
    }

    public static int toUInt16(Boolean value) {
        return value ? 1 : 0;
    }

    public static int toUInt16(Character value) {
        // Every char value is already within 0..65535, so no check is made.
        return (int) value.charValue();
    }

    public static int toUInt16(Byte value) {
        return (int) (value & 0xFF);
    }

    public static int toUInt16(Short value) {
        // Only negatives are rejected; any non-negative short is at most 32767 and fits.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) value;
    }

    public static int toUInt16(Integer value) {
        if (value < 0 || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) value;
    }

    public static int toUInt16(Long value) {
        // 65536L throws, while 65535L is returned as 65535.
        if (value < 0L || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) (long) value;
    }

    public static int toUInt16(Float value) {
        return toUInt16((double) value);
    }

    public static int toUInt16(Double value) {
        // Rounds ties to even through toInt32, then applies the 0..65535 check of the Integer
        // overload.
        return toUInt16(toInt32(value));
    }

    public static int toUInt16(Decimal value) {
        return toUInt16(toInt32(value));
    }

    public static int toUInt16(String value) {
        return toUInt16(value, Culture.current());
    }

    /**
     * Null gives 0; non-null text is parsed by CharUtil.parseChar with the provider.
     */
    public static int toUInt16(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        return CharUtil.parseChar(value, 7, provider);
    }

    public static int toUInt16(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    /**
     * Uses Culture.current() as provider for the Object dispatcher below.
     */
    public static int toInt32(Object value) {
        return toInt32(value, Culture.current());
    }

    /**
     * Null gives 0. Floating and Decimal inputs round ties to even; only Long can overflow among
     * the integer inputs, and DateTime throws.
     */
    public static int toInt32(Object value, FormatProvider provider) {
        if (value == null)
            return 0;
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toInt32((Boolean) value);
            case CharClass:
                return Converter.toInt32((Character) value);
            case ByteClass:
                return Converter.toInt32((Byte) value);
            case ShortClass:
                return Converter.toInt32((Short) value);
            case IntClass:
                return Converter.toInt32((Integer) value);
            case LongClass:
                return Converter.toInt32((Long) value);
            case FloatClass:
                return Converter.toInt32((Float) value);
            case DoubleClass:
                return Converter.toInt32((Double) value);
            case DecimalClass:
                return Converter.toInt32((Decimal) value);
            case DateTimeClass:
                return Converter.toInt32((DateTime) value);
            case StringClass:
                return Converter.toInt32((String) value, provider);
        }
        return ((IConvertible) value).toInt32(provider);
    }

    public static int toInt32(Boolean value) {
        return (int) (value ? 1 : 0);
    }

    public static int toInt32(Character value) {
        // Char is unsigned, so the result is 0..65535 with no sign extension.
        return (int) value.charValue();
    }

    public static int toInt32(Byte value) {
        return (int) (value & 0xFF);
    }

    public static int toInt32(Short value) {
        return (int) value;
    }

    public static int toInt32(Integer value) {
        return value;
    }

    public static int toInt32(Long value) {
        // The long is compared with the int bounds before narrowing, so intValue cannot wrap:
        // 2147483648L throws instead of becoming -2147483648.
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return value.intValue();
    }

    public static int toInt32(Float value) {
        return toInt32((double) value);
    }

    /**
     * Rounds to the nearest int with ties going to the even integer, and throws OverflowException
     * outside the int range. intValue truncates toward zero and dif holds the cut-off fraction;
     * the result moves one step away from zero when that fraction exceeds one half, or equals one
     * half while the truncated value is odd.
     */
    public static int toInt32(Double value) {

        if (value >= 0) {
            // Values below 2147483647.5 round to at most Integer.MAX_VALUE. Example: 2.5 gives i =
            // 2 and dif = 0.5 with i even, so the result is 2; 3.5 gives i = 3 with i odd, so it
            // becomes 4; 2.6 gives dif 0.6 and becomes 3.
            if (value < 2147483647.5) {
                int i = value.intValue();
                double dif = value - i;
                if ((dif > 0.5) || (dif == 0.5 && (i & 1) != 0))
                    i++;
                return i;
            }
        } else {
            // Mirror image for negatives: -2.5 gives i = -2, dif = -0.5, i even, result -2; -3.5
            // gives i = -3, odd, result -4. At the inclusive bound -2147483648.5, i is
            // Integer.MIN_VALUE, which is even, so no decrement happens.
            if (value >= -2147483648.5) {
                int i = value.intValue();
                double dif = (double) (value - i);
                if ((dif < -0.5) || (dif == -0.5 && (i & 1) != 0))
                    i--;
                return i;
            }
        }

        // Reached for values beyond either bound, for both infinities, and for NaN, because every
        // comparison with NaN is false and it passes neither range test.
        throw new OverflowException("Value was either too large or too small for an Int32.");
    }

    public static int toInt32(Decimal value) {
        // The Decimal is first turned into a double, so the rounding above applies to that double
        // approximation.
        return toInt32((double) Decimal.toDouble(value));
    }

    public static int toInt32(String value) {
        return toInt32(value, Culture.current());
    }

    /**
     * Null gives 0; otherwise Int32Parser parses with the given provider.
     */
    public static int toInt32(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        return Int32Parser.parse(value, 7, provider);
    }

    /**
     * Null gives 0. Only base 10 keeps a leading minus sign, since validateBase rejects it for the
     * other bases. After validateBase strips '+' and "0x", base 16 text goes to Int32Parser with a
     * fixed integer argument and the other bases go to Integer.parseInt via parseIntInBase.
     */
    public static int parseInt32(String value, int fromBase) {
        if (value == null) {
            return 0;
        }

        String[] tmp = {value};
        validateBase(tmp, fromBase);
        value = tmp[0];

        try {
            if (fromBase == 16) {
                return Int32Parser.parse(value, 515);
            } else {
                return parseIntInBase(value, fromBase);
            }
        } catch (java.lang.NumberFormatException e) {
            throw new Exceptions(e.getMessage());
        }
    }

    /**
     * Checks the base and the text in value[0] and writes any stripped form back into the same
     * slot for the caller to read. The minus test runs before any prefix is removed, so "-0x1" is
     * rejected in base 16 while "+0x1F" becomes "1F". Calling equals on a null string would throw,
     * so every caller tests for null first.
     */
    private static void validateBase(String[] value, int fromBase) {
        if ((fromBase != 2) && (fromBase != 8) && (fromBase != 10) && (fromBase != 16)) {
            throw new InvalidArgumentException("Invalid Base.");
        }

        // Empty text is rejected with ArgumentException2 before any parser sees it.
        if (value[0].equals("")) {
            throw new ArgumentException2("value");
        }

        if (fromBase != 10 && value[0].startsWith("-")) {
            throw new InvalidArgumentException("value");
        }
        // Only base 16 gets prefix handling; a "0x" in base 2, 8 or 10 stays in the text and is
        // left to the parser to reject.
        if (fromBase == 16) {
            if (value[0].startsWith("+"))
                value[0] = value[0].substring(1);
            if (value[0].startsWith("0X") || value[0].startsWith("0x"))
                value[0] = value[0].substring(2);
        }
    }

    public static int toInt32(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    /**
     * Uses Culture.current() as provider for the Object dispatcher below.
     */
    public static long toUInt32(Object value) {
        return toUInt32(value, Culture.current());
    }

    /**
     * UInt32 results are carried in a long holding 0..4294967295 (0xFFFFFFFF), so the full
     * unsigned range is representable without wrapping.
     */
    public static long toUInt32(Object value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }
        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toUInt32((Boolean) value);
            case CharClass:
                return Converter.toUInt32((Character) value);
            case ByteClass:
                return Converter.toUInt32((Byte) value);
            case ShortClass:
                return Converter.toUInt32((Short) value);
            case IntClass:
                return Converter.toUInt32((Integer) value);
            case LongClass:
                return Converter.toUInt32((Long) value);
            case FloatClass:
                return Converter.toUInt32((Float) value);
            case DoubleClass:
                return Converter.toUInt32((Double) value);
            case DecimalClass:
                return Converter.toUInt32((Decimal) value);
            case DateTimeClass:
                return Converter.toUInt32((DateTime) value);
            case StringClass:
                return Converter.toUInt32((String) value, provider);
        }
        return ((IConvertible) value).toUInt32(provider);
    }

    public static long toUInt32(Boolean value) {
        return value ? 1L : 0L;
    }

    public static long toUInt32(Character value) {
        // Every char fits below 2^32, so no check is made.
        return (long) value.charValue();
    }

    public static long toUInt32(Byte value) {
        return (long) (value & 0xFF);
    }

    public static long toUInt32(Short value) {
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value.shortValue();
    }

    public static long toUInt32(Integer value) {
        // Only negatives are checked; every non-negative int is already below 2^32.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value;
    }

    public static long toUInt32(Long value) {
        // 4294967296L (0x100000000) throws; 4294967295L is the largest value accepted.
        if (value < 0L || value > 0xFFFFFFFFL) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value;
    }

    public static long toUInt32(Float value) {
        return toUInt32((double) value);
    }

    /**
     * Rounds ties to even as toInt32 does, but in long arithmetic so results up to 4294967295 fit.
     * The range [-0.5, 4294967295.5) lets -0.5 round to 0: longValue gives 0, dif is -0.5 and
     * nothing is added. Example: 2.5 stays 2, while 3.5 has an odd i of 3 and becomes 4. Inside
     * this range i is non-negative, so the 0xFFFFFFFF mask leaves it unchanged; NaN fails the
     * range test and throws.
     */
    public static long toUInt32(Double value) {
        if (value >= -0.5 && value < 4294967295.5) {
            long i = value.longValue();
            double dif = (double) (value - (i & 0xFFFFFFFFL));
            if ((dif > 0.5) || (dif == 0.5 && (i & 0xFFFFFFFFL & 1L) != 0L))
                i++;

            return i;
        }
        throw new OverflowException("Value was either too large or too small for a UInt32.");
    }

    public static long toUInt32(Decimal value) {
        // The Decimal is converted to double first, so the rounding works on the double
        // approximation.
        return toUInt32(Decimal.toDouble(value));
    }

    /**
     * Null gives 0L; non-null text is parsed by UInt32Util with the provider.
     */
    public static long toUInt32(String value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }

        return UInt32Util.parseWithStyle(value, 7, provider);
    }

    public static long toUInt32(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    /**
     * Converts string of specified base to int 32 value
     *
     * @param value    string value to convert
     * @param fromBase base of string value
     * @return value numeric value of string
     */
    private static int parseIntInBase(String value, int fromBase) {
        // Removes one leading plus sign before Integer.parseInt; a minus sign only survives
        // validateBase in base 10, where the JDK parser accepts it.
        if (value.startsWith("+")) {
            value = value.substring(1);
        }

        return Integer.parseInt(value, fromBase);
    }

    /**
     * Uses Culture.current() as provider for the Object dispatcher below.
     */
    public static long toInt64(Object value) {
        return toInt64(value, Culture.current());
    }

    /**
     * Null gives 0L. Decimal values go to toInt64Decimal, which adds a null check and an exact
     * Long range check before converting.
     */
    public static long toInt64(Object value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }
        switch (getTypeCode(value)) {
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
                return toInt64Decimal((Decimal) value);
            case DateTimeClass:
                return toInt64((DateTime) value);
            case StringClass:
                return toInt64((String) value, provider);
        }
        return ((IConvertible) value).toInt64(provider);
    }

    public static long toInt64(Boolean value) {
        return value ? 1L : 0L;
    }

    public static long toInt64(Character value) {
        return (long) value.charValue();
    }

    public static long toInt64(Byte value) {
        // Byte is read as unsigned, so (byte)-1 becomes 255L.
        return (long) (value & 0xFF);
    }

    public static long toInt64(Short value) {
        return value;
    }

    public static long toInt64(Integer value) {
        return value;
    }

    public static long toInt64(Long value) {
        return value;
    }

    public static long toInt64(Float value) {
        return toInt64((double) value);
    }

    public static long toInt64(Double value) {
        // Magnitudes beyond the bound throw OverflowException with no message; values in range are
        // rounded by MathUtil.round and the result is truncated to long by longValue.
        if (value > 9223372036854775807.0 || value < -9223372036854775807.0) {
            throw new OverflowException();
        }
        return Double.valueOf(MathUtil.round(value)).longValue();
    }

    /**
     * The range test runs in Decimal arithmetic against Long.MIN_VALUE and Long.MAX_VALUE before
     * any lossy step; the value is then converted through double and toInt64(Double). A null
     * Decimal gives 0L instead of throwing.
     */
    public static long toInt64Decimal(Decimal value) {
        if (value == null) {
            return 0L;
        }
        if (Decimal.compare(value, Decimal.fromLong(Long.MAX_VALUE)) <= 0 &&
                Decimal.compare(value, Decimal.fromLong(Long.MIN_VALUE)) >= 0) {
            return toInt64((double) Decimal.toDouble(value));
        }
        throw new OverflowException();
    }

    /**
     * Parses the text as a Decimal only to range-check it against the long bounds, then calls the
     * two-argument overload with the current culture, which repeats that check before Int64Parser
     * produces the result.
     */
    public static long toInt64(String value) {
        if (value == null) {
            return 0;
        }
        Decimal ret = Decimal.parse(value);
        if (Decimal.compare(ret, Decimal.fromLong(Long.MAX_VALUE)) <= 0 &&
                Decimal.compare(ret, Decimal.fromLong(Long.MIN_VALUE)) >= 0)
            return toInt64(value, Culture.current());

        throw new OverflowException();
    }

    /**
     * Text whose Decimal value lies outside the long range throws OverflowException with no
     * message; in range, Int64Parser does the actual parse with the provider.
     */
    public static long toInt64(String value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }
        Decimal ret = Decimal.parse(value);

        if (Decimal.compare(ret, Decimal.fromLong(Long.MAX_VALUE)) <= 0 &&
                Decimal.compare(ret, Decimal.fromLong(Long.MIN_VALUE)) >= 0)
            return Int64Parser.parse(value, 7, provider);

        throw new OverflowException();
    }

    public static long toInt64(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    /**
     * Null gives 0L. Base 16 goes to parseHexInt64, which takes up to 16 digits and lets a leading
     * digit 8..F set the sign bit; the other bases go to Long.parseLong, where only base 10 can
     * carry a minus sign.
     */
    public static long parseInt64(String value, int fromBase) {
        if (value == null) {
            return 0L;
        }

        String[] tmp = {value};
        validateBase(tmp, fromBase);
        value = tmp[0];

        try {
            if (fromBase == 16)
                return parseHexInt64(value);
            else
                return Long.parseLong(value, fromBase);
        } catch (NumberFormatException e) {
            if (value.equals("8000000000000000") && fromBase == 16) {
                return Long.MIN_VALUE;
            }
            throw new Exceptions(e.getMessage());
        }
    }

    /**
     * Builds the value four bits at a time from the rightmost digit leftwards, ORing each digit
     * value in at a shift that grows by 4. Example "1A": 'A' gives 10 at shift 0, '1' gives 1 at
     * shift 4, and 10 | 16 is 26. Sixteen digits fill all 64 bits, so "FFFFFFFFFFFFFFFF" yields -1
     * and "8000000000000000" yields Long.MIN_VALUE.
     */
    private static long parseHexInt64(String value) {
        long ret = 0;
        int len = value.length();
        // Seventeen or more digits cannot fit in 64 bits and an empty string has no digits; both
        // throw Exceptions with the length in the message.
        if (len > 16 || len == 0) {
            throw new Exceptions("Incorrect length: " + len);
        }
        int shift = 0;
        for (int i = len - 1; i >= 0; i--) {
            char symbol = value.charAt(i);
            long currSymbolVal;
            // Digit values 0..15 come from subtracting the code of '0', 'A' or 'a'; any other
            // character, including a space or a sign, throws Exceptions naming it.
            if (symbol >= '0' && symbol <= '9') {
                currSymbolVal = (long) symbol - 48;
            } else if (symbol >= 'A' && symbol <= 'F') {
                currSymbolVal = 10 + ((long) symbol - 65); // 65 - 'A'
            } else if (symbol >= 'a' && symbol <= 'f') {
                currSymbolVal = 10 + ((long) symbol - 97);// 97 - 'a'
            } else {
                throw new Exceptions(String.format("%c - incorrect symbol!", symbol));
            }
            // For the sixteenth digit the shift reaches 60, so a digit of 8 or more sets bit 63
            // and the result becomes negative.
            currSymbolVal <<= shift;
            ret = ret | currSymbolVal;
            shift += 4;
        }
        return ret;
    }

    /**
     * Null gives 0L. Non-string inputs are checked for negatives and then converted by the
     * matching toInt64 overload; strings go to UInt64Parser with the provider.
     */
    public static long toUInt64(Object value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }
        switch (getTypeCode(value)) {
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
        }
        return ((IConvertible) value).toUInt64(provider);
    }

    public static long toUInt64(Boolean value) {
        return toInt64(value);
    }

    public static long toUInt64(Character value) {
        return toInt64(value);
    }

    public static long toUInt64(Byte value) {
        // Masks to 0..255 before widening, so (byte)-1 gives 255L.
        return toInt64((value.intValue() & 0xFF));
    }

    public static long toUInt64(Short value) {
        // Negatives throw OverflowException with no message; the same check guards the Integer and
        // Long overloads below.
        if (value < 0L) {
            throw new OverflowException();
        }
        return toInt64(value);
    }

    public static long toUInt64(Integer value) {
        if (value < 0L) {
            throw new OverflowException();
        }
        return toInt64(value);
    }

    public static long toUInt64(Long value) {
        if (value < 0L) {
            throw new OverflowException();
        }

        return toInt64(value);
    }

    public static long toUInt64(Float value) {
        return toUInt64((double) value);
    }

    public static long toUInt64(Double value) {
        // Only strictly negative doubles are rejected: -0.0 passes and becomes 0, while -0.3
        // throws even though it lies within half of zero.
        if (value < 0.0) {
            throw new OverflowException();
        }
        return toInt64(value);
    }

    public static long toUInt64(Decimal value) {
        // Negative Decimals throw; non-negative ones take the exact range check and double
        // conversion of toInt64Decimal.
        if (Decimal.compare(value, Decimal.ZERO) < 0) {
            throw new OverflowException();
        }

        return toInt64Decimal(value) & ~0L;
    }

    /**
     * Null gives 0L; non-null text is parsed by UInt64Parser with the provider.
     */
    public static long toUInt64(String value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }

        return UInt64Parser.parse(value, 7, provider);
    }

    public static long toUInt64(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    /**
     * Uses Culture.current() as provider for the Object dispatcher below.
     */
    public static float toSingle(Object value) {
        return toSingle(value, Culture.current());
    }

    /**
     * Null gives 0.0f. Character and DateTime throw InvalidCastException; booleans become 1.0f or
     * 0.0f and numbers are converted to the nearest float.
     */
    public static float toSingle(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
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
        }
        return ((IConvertible) value).toSingle(provider);
    }

    public static float toSingle(Byte value) {
        // Byte is read as unsigned, so (byte)-1 becomes 255.0f.
        return (float) (int) (value & 0xFF);
    }

    public static float toSingle(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    public static float toSingle(Short value) {
        return (float) value;
    }

    public static float toSingle(Integer value) {
        return (float) value;
    }

    public static float toSingle(Long value) {
        // int and long values above 2^24 in magnitude may not be exact in a float: 16777217
        // converts to 16777216.0f, following Java's rounding to the nearest float.
        return (float) value;
    }

    public static float toSingle(Float value) {
        return value;
    }

    public static float toSingle(Double value) {
        // Doubles beyond the float range become infinity and very small ones may become 0.0f,
        // following Java's double-to-float narrowing.
        return value.floatValue();
    }

    public static float toSingle(Decimal value) {
        return Decimal.toSingle(value);
    }

    /**
     * Null gives 0.0f; non-null text is parsed by FloatHash with a fixed integer argument and the
     * provider.
     */
    public static float toSingle(String value, FormatProvider provider) {
        if (value == null) {
            return 0.0F;
        }
        return FloatHash.parse(value, 231, provider);
    }

    public static float toSingle(Boolean value) {
        return value ? 1.0F : 0.0F;
    }

    public static float toSingle(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    public static double toDouble(Object value) {
        return toDouble(value, Culture.current());
    }

    /**
     * Null gives 0.0. Character and DateTime throw InvalidCastException; every listed number
     * converts without a range check.
     */
    public static double toDouble(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        switch (getTypeCode(value)) {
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
        }
        return ((IConvertible) value).toDouble(provider);
    }

    public static double toDouble(Byte value) {
        // Byte is read as unsigned, so (byte)-1 becomes 255.0.
        return (double) (int) (value & 0xFF);
    }

    public static double toDouble(Short value) {
        return (double) value;
    }

    public static double toDouble(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    public static double toDouble(Integer value) {
        return (double) value;
    }

    public static double toDouble(Long value) {
        return (double) value;
    }

    public static double toDouble(Float value) {
        return value.doubleValue();
    }

    public static double toDouble(Double value) {
        return value;
    }

    public static double toDouble(Decimal value) {
        return Decimal.toDouble(value);
    }

    /**
     * Passes the current culture to the two-argument DoubleParser.parse, while the overload below
     * passes an extra fixed integer argument together with the provider.
     */
    public static double toDouble(String value) {
        if (value == null) {
            return 0.0D;
        } else {
            return DoubleParser.parse(value, Culture.current());
        }
    }

    public static double toDouble(String value, FormatProvider provider) {
        if (value == null) {
            return 0.0D;
        } else {
            return DoubleParser.parse(value, 231, provider);
        }
    }

    public static double toDouble(Boolean value) {
        return value ? 1 : 0;
    }

    public static double toDouble(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    /**
     * Null gives Decimal.ZERO. Character and DateTime throw InvalidCastException, and a Decimal
     * input is returned as the same object.
     */
    public static Decimal toDecimal(Object value, FormatProvider provider) {
        if (value == null)
            return Decimal.ZERO;

        switch (getTypeCode(value)) {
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
        }
        return ((IConvertible) value).toDecimal(provider);
    }

    public static Decimal toDecimal(Boolean value) {
        return Decimal.fromInt32(value ? 1 : 0);
    }

    public static Decimal toDecimal(Byte value) {
        return Decimal.fromByte(value);
    }

    public static Decimal toDecimal(Short value) {
        return Decimal.fromInt16(value);
    }

    public static Decimal toDecimal(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    public static Decimal toDecimal(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    public static Decimal toDecimal(Integer value) {
        return Decimal.fromInt32(value);
    }

    public static Decimal toDecimal(Long value) {
        return Decimal.fromInt64(value);
    }

    public static Decimal toDecimal(Float value) {
        return Decimal.fromSingle(value);
    }

    public static Decimal toDecimal(Double value) {
        return Decimal.fromDouble(value);
    }

    public static Decimal toDecimal(Decimal value) {
        return value;
    }

    /**
     * Uses Culture.current() as provider for non-null values.
     */
    public static Decimal toDecimal(Object value) {
        if (value != null)
            return toDecimal(value, Culture.current());

        return Decimal.ZERO;
    }

    /**
     * Null gives Decimal.ZERO; non-null text goes to Decimal.parse with a fixed integer argument
     * and the provider.
     */
    public static Decimal toDecimal(String value, FormatProvider provider) {
        if (value == null) {
            return Decimal.ZERO;
        }
        return Decimal.parse(value, 111, provider);
    }

    public static DateTime toDateTime(DateTime value) {
        return value;
    }

    /**
     * Only DateTime and strings convert; every other listed type throws InvalidCastException.
     * Strings are parsed with Culture.current(), not with the provider argument, which only
     * reaches the IConvertible fallback. A null value gives the result of
     * DateTime.MIN_VALUE.copy().
     */
    public static DateTime toDateTime(Object value, FormatProvider provider) {
        if (value != null) {
            switch (getTypeCode(value)) {
                case BooleanClass:
                    return Converter.toDateTime((Boolean) value);
                case CharClass:
                    return Converter.toDateTime((Character) value);
                case ByteClass:
                    return Converter.toDateTime((Byte) value);
                case ShortClass:
                    return Converter.toDateTime((Short) value);
                case IntClass:
                    return Converter.toDateTime((Integer) value);
                case LongClass:
                    return Converter.toDateTime((Long) value);
                case FloatClass:
                    return Converter.toDateTime((Float) value);
                case DoubleClass:
                    return Converter.toDateTime((Double) value);
                case DecimalClass:
                    return Converter.toDateTime((Decimal) value);
                case DateTimeClass:
                    return Converter.toDateTime((DateTime) value);
                case StringClass:
                    return Converter.toDateTimeFromString((String) value);
            }
            return ((IConvertible) value).toDateTime(provider);
        }
        return DateTime.MIN_VALUE.copy();
    }

    /**
     * A null string gives new DateTime(0L), a different construction from the null result of
     * toDateTime(Object); other text goes to DateTime.parse with the current culture.
     */
    public static DateTime toDateTimeFromString(String value) {
        if (value == null) {
            return new DateTime(0L);
        } else {
            return DateTime.parse(value, Culture.current());
        }
    }

    public static DateTime toDateTime(Byte value) {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }

    public static DateTime toDateTime(Short value) {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }

    public static DateTime toDateTime(Integer value) {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }

    public static DateTime toDateTime(Long value) {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }

    public static DateTime toDateTime(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }

    public static DateTime toDateTime(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }

    public static DateTime toDateTime(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }

    public static DateTime toDateTime(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }

    public static DateTime toDateTime(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    /**
     * Passes a null provider, so each single-type formatter below receives null as its provider.
     */
    public static String toStringValue(Object value) {
        return toStringValue(value, null);
    }

    /**
     * Null gives StringHelper.EMPTY. Unlisted classes are tried as IConvertible, then as
     * IFormattable with a null format, and finally through Object.toString, so unlike the other
     * dispatchers this one has no unchecked cast for an unknown class.
     */
    public static String toStringValue(Object value, FormatProvider provider) {
        if (value == null)
            return StringHelper.EMPTY;

        switch (getTypeCode(value)) {
            case BooleanClass:
                return Converter.toStringValue((Boolean) value, provider);
            case CharClass:
                return Converter.toStringValue((Character) value, provider);
            case ByteClass:
                return Converter.toStringValue((Byte) value, provider);
            case ShortClass:
                return Converter.toStringValue((Short) value, provider);
            case IntClass:
                return Converter.toStringValue((Integer) value, provider);
            case LongClass:
                return Converter.toStringValue((Long) value, provider);
            case FloatClass:
                return Converter.toStringValue((Float) value, provider);
            case DoubleClass:
                return Converter.toStringValue((Double) value, provider);
            case DecimalClass:
                return Converter.toStringValue((Decimal) value, provider);
            case DateTimeClass:
                return Converter.toStringValue((DateTime) value, provider);
            case StringClass:
                return Converter.toStringValue((String) value, provider);
        }

        // Each tryCast result is used only when it is non-null, which decides which of the three
        // fallbacks produces the text.
        IConvertible iconv = TypeUtils.tryCast(value, IConvertible.class);
        if (iconv != null) {
            return iconv.toString(provider);
        } else {
            IFormattable iform = TypeUtils.tryCast(value, IFormattable.class);
            if (iform != null) {
                return iform.format(null, provider);
            } else {
                if (value != null) {
                    return value.toString();
                } else {
                    return StringHelper.EMPTY;
                }
            }
        }

    }

    public static String toStringValue(Boolean value) {
        return BooleanParser.toString(value);
    }

    /**
     * The provider is ignored; booleans are formatted the same way for every culture. The
     * Character overloads below also ignore it.
     */
    public static String toStringValue(Boolean value, FormatProvider provider) {
        return BooleanParser.toString(value);
    }

    public static String toStringValue(Character value) {
        return Character.toString(value.charValue());
    }

    public static String toStringValue(Character value, FormatProvider provider) {
        return Character.toString(value.charValue());
    }

    public static String toStringValue(Byte value, FormatProvider provider) {
        return ByteParser.toString(value, provider);
    }

    public static String toStringValue(Short value, FormatProvider provider) {
        return Int16Parser.toString(value, provider);
    }

    /**
     * Uses Culture.current() as provider; the Float overload below does the same.
     */
    public static String toStringValue(Integer value) {
        return toStringValue(value, Culture.current());
    }


    public static String toStringValue(Integer value, FormatProvider provider) {
        return Int32Parser.toString(value, provider);
    }

    public static String toStringValue(Long value, FormatProvider provider) {
        return Int64Parser.toString(value, provider);
    }

    public static String toStringValue(Float value) {
        return toStringValue(value, Culture.current());
    }

    /**
     * Widens to double before formatting, so DoubleParser receives the widened value: 0.1f becomes
     * 0.10000000149011612.
     */
    public static String toStringValue(Float value, FormatProvider provider) {
        return toStringValue((double) value, provider);
    }

    public static String toStringValue(Double value, FormatProvider provider) {
        return DoubleParser.toString(value, provider);
    }

    public static String toStringValue(Decimal value, FormatProvider provider) {
        return value.format(null, provider);
    }

    public static String toStringValue(DateTime value, FormatProvider provider) {
        return value.format((String) null, provider);
    }

    public static String toStringValue(String value, FormatProvider provider) {
        return value;
    }

    /**
     * Encoding alphabet indexed by a 6-bit value 0..63: 0..25 map to 'A'..'Z', 26..51 to 'a'..'z',
     * 52..61 to '0'..'9', 62 to '+' and 63 to '/'. encodeBlock and encodeBytes both read it, so
     * its order determines the encoded text.
     */
    public static byte[] base64Chars = new byte[]{
            (byte) 'A',
            (byte) 'B',
            (byte) 'C',
            (byte) 'D',
            (byte) 'E',
            (byte) 'F',
            (byte) 'G',
            (byte) 'H',
            (byte) 'I',
            (byte) 'J',
            (byte) 'K',
            (byte) 'L',
            (byte) 'M',
            (byte) 'N',
            (byte) 'O',
            (byte) 'P',
            (byte) 'Q',
            (byte) 'R',
            (byte) 'S',
            (byte) 'T',
            (byte) 'U',
            (byte) 'V',
            (byte) 'W',
            (byte) 'X',
            (byte) 'Y',
            (byte) 'Z',
            (byte) 'a',
            (byte) 'b',
            (byte) 'c',
            (byte) 'd',
            (byte) 'e',
            (byte) 'f',
            (byte) 'g',
            (byte) 'h',
            (byte) 'i',
            (byte) 'j',
            (byte) 'k',
            (byte) 'l',
            (byte) 'm',
            (byte) 'n',
            (byte) 'o',
            (byte) 'p',
            (byte) 'q',
            (byte) 'r',
            (byte) 's',
            (byte) 't',
            (byte) 'u',
            (byte) 'v',
            (byte) 'w',
            (byte) 'x',
            (byte) 'y',
            (byte) 'z',
            (byte) '0',
            (byte) '1',
            (byte) '2',
            (byte) '3',
            (byte) '4',
            (byte) '5',
            (byte) '6',
            (byte) '7',
            (byte) '8',
            (byte) '9',
            (byte) '+',
            (byte) '/'
    };

    /**
     * Decoding is delegated to Base64Codec.decode; a null result is reported as invalid characters
     * through Exceptions.
     */
    public static byte[] fromBase64String(String value) throws Exceptions {
        byte[] ret = Base64Codec.decode(value);
        if (ret == null) {
            throw new Exceptions("The string contains invalid characters");
        }
        return ret;
    }

    /**
     * A null array throws ArgumentNullException; otherwise the whole array is encoded.
     */
    public static String toBase64String(byte[] inArray) {
        if (inArray == null)
            throw new ArgumentNullException("inArray");
        else
            return toBase64String(inArray, 0, inArray.length);
    }

    /**
     * Encodes length bytes starting at offset and turns the encoded bytes into a String with the
     * ASCII encoding, one character per alphabet byte.
     */
    public static String toBase64String(byte[] inArray, int offset, int length) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }

        if ((offset < 0) || (length < 0)) {
            throw new ArgumentException2("offset < 0 || length < 0");
        }

        // Written as a subtraction so that offset + length cannot overflow: with offset
        // Integer.MAX_VALUE and length 1 the sum would wrap negative and pass. A length larger
        // than the array makes the right side negative, so even offset 0 is rejected.
        if (offset > inArray.length - length) {
            throw new ArgumentException2("offset + length > array.Length");
        }

        byte[] barray = encodeBytes(inArray, offset, length);

        return Encoding.getAscii().getString(barray);
    }

    /**
     * Encodes the three bytes starting at in into four alphabet bytes at outOff; the caller must
     * provide three readable input bytes and four free output slots.
     */
    static void encodeBlock(byte[] inData, int in, int length, byte[] outData, int outOff) {
        byte[] SIXTETS = base64Chars;
        int i0, i1, i2;

        // Each byte is masked to 0..255 first so the right shifts below cannot bring in sign bits.
        i0 = inData[in] & 0xFF;
        i1 = inData[in + 1] & 0xFF;
        i2 = inData[in + 2] & 0xFF;

        // Example "Man" (77, 97, 110): 77 >> 2 = 19 gives 'T'; (77 << 4 & 63) | 97 >> 4 = 16 | 6 =
        // 22 gives 'W'; (97 << 2 & 63) | 110 >> 6 = 4 | 1 = 5 gives 'F'; 110 & 63 = 46 gives 'u',
        // so the output is "TWFu".
        outData[outOff] = SIXTETS[i0 >> 2];
        outData[outOff + 1] = SIXTETS[((i0 << 4) & 0x3F) | (i1 >> 4)];
        outData[outOff + 2] = SIXTETS[((i1 << 2) & 0x3F) | (i2 >> 6)];
        outData[outOff + 3] = SIXTETS[i2 & 0x3F];
    }

    /**
     * encode the input data producing a base 64 encoded byte array.
     *
     * @return a byte array containing the base 64 encoded data.
     */
    public static byte[] encodeBytes(byte[] inData, int offset, int length) {
        int block, i, remainder;
        int triples = length / 3;
        int left = length % 3;

        // Four output bytes for every started group of three input bytes: 4 input bytes give ((4 +
        // 2) / 3) * 4 = 8. No offset or length checks happen here; toBase64String performs them
        // before calling.
        int bufferLength = (length != 0) ? ((length + 2) / 3) * 4 : 0;

        byte[] buffer = new byte[bufferLength];

        // Full triples go through encodeBlock; i advances by 4 in the output while offset advances
        // by 3 in the input, and afterwards offset points at the first leftover byte.
        for (i = 0, block = 0; block < triples; ++block, i += 3, offset += 3) {
            encodeBlock(inData, offset, 3, buffer, i);
        }

        byte[] SIXTETS = base64Chars;

        // One leftover byte gives two characters plus "==": 77 ('M') gives 77 >> 2 = 19, 'T', and
        // (77 << 4) & 63 = 16, 'Q', so "M" encodes as "TQ==".
        if (left == 1) {
            int chunk = inData[offset];

            remainder = (chunk & 0xFF);

            buffer[i++] = SIXTETS[remainder >> 2];
            buffer[i++] = SIXTETS[((remainder << 4) & 0x3F)];
            buffer[i++] = (byte) '=';
            buffer[i++] = (byte) '=';
        } else if (left == 2) {
            int chunk1 = inData[offset];
            int chunk2 = inData[offset + 1];

            remainder = (chunk1 & 0xFF);

            buffer[i++] = SIXTETS[remainder >> 2];
            buffer[i++] = SIXTETS[((remainder << 4) & 0x3F) | ((chunk2 & 0xFF) >> 4)];
            buffer[i++] = SIXTETS[(chunk2 << 2) & 0x3F];
            buffer[i++] = (byte) '=';
        }

        return buffer;
    }

    /**
     * Classification used by getTypeCode and the dispatcher switches; ObjectClass marks a value
     * outside the listed types. Its order has no link to the integer codes of typeForCode.
     */
    private static enum TypeCode {
        BooleanClass,
        CharClass,
        ByteClass,
        ShortClass,
        IntClass,
        LongClass,
        FloatClass,
        DoubleClass,
        DecimalClass,
        StringClass,
        DateTimeClass,
        ObjectClass;

        /**
         * Returns a clone of values(), so changing the returned array cannot alter the enum
         * constants.
         */
        public static TypeCode[] valuesCopy() {
            return (TypeCode[]) values().clone();
        }
    }

    /**
     * A null value with a null conversionType is allowed and yields null; a non-null value needs a
     * target. The provider comes from the current culture: its DateTime format when the target is
     * the DateTime type, its default format otherwise.
     */
    public static Object convertType(Object value, SystemType conversionType) {
        if (value != null && conversionType == null) {
            throw new ArgumentNullException("conversionType");
        }

        Culture currentCulture = Culture.current();
        return Converter.convertInternal(value, conversionType, (conversionType == TypeUtils.typeOf(DateTime.class)) ? currentCulture.getDateTimeFormat() : currentCulture.getDefaultFormat(), true);
    }

    /**
     * Same checks as the overload above, but the caller's provider is used for every target type.
     */
    public static Object convertType(Object value, SystemType conversionType, FormatProvider provider) {
        if (value != null && conversionType == null) {
            throw new ArgumentNullException("conversionType");
        }
        return Converter.convertInternal(value, conversionType, provider, true);
    }

    /**
     * Turns the integer codes 0..18 used by convertInternal into SystemType objects, as the inline
     * comments label them. Signed and unsigned codes of one width share a Java class: 5 and 6 give
     * Byte, 7 and 8 Short, 9 and 10 Integer, 11 and 12 Long. Codes 0 and 17 yield null and any
     * other code throws InvalidArgumentException.
     */
    private static SystemType typeForCode(int code) {
        switch (code) {
            case /*TypeCode.Empty*/ 0:
                return null;
            case /*TypeCode.Object*/ 1:
                return TypeUtils.typeOf(Object.class);
            case /*TypeCode.DBNull*/ 2:
                return TypeUtils.typeOf(DBNull.class);
            case /*TypeCode.Boolean*/ 3:
                return TypeUtils.typeOf(Boolean.class);
            case /*TypeCode.Char*/ 4:
                return TypeUtils.typeOf(Char.class);
            case /* TypeCode.SByte */ 5:
            case /* TypeCode.Byte */ 6:
                return TypeUtils.typeOf(Byte.class);
            case /* TypeCode.Int16 */ 7:
            case /* TypeCode.UInt16 */ 8:
                return TypeUtils.typeOf(Short.class);
            case /* TypeCode.Int32 */ 9:
            case /* TypeCode.UInt32 */ 10:
                return TypeUtils.typeOf(Integer.class);
            case /*TypeCode.Int64*/ 11:
            case /*TypeCode.UInt64*/ 12:
                return TypeUtils.typeOf(Long.class);
            case /*TypeCode.Single*/ 13:
                return TypeUtils.typeOf(Float.class);
            case /*TypeCode.Double*/ 14:
                return TypeUtils.typeOf(Double.class);
            case /*TypeCode.Decimal*/ 15:
                return TypeUtils.typeOf(Decimal.class);
            case /*TypeCode.DateTime*/ 16:
                return TypeUtils.typeOf(DateTime.class);
            case 17:
                return null;
            case /*TypeCode.String*/ 18:
                return TypeUtils.typeOf(String.class);
            default:
                throw new InvalidArgumentException("typeCode");
        }
    }

    /**
     * Resolves in a fixed order: null handling first, then the value unchanged when its own type
     * already equals the target, then a chain of identity tests against typeForCode results that
     * selects a dispatcher.
     */
    private static Object convertInternal(Object value, SystemType conversionType, FormatProvider provider, boolean nonConvertible) {
        if (value == null) {
            // A null value stays null for a null target or a reference-type target; a value-type
            // target throws InvalidCastException.
            if (conversionType != null && conversionType.isValueType())
                throw new InvalidCastException("Null object can not be converted to a value type.");

            return null;
        } else if (conversionType == null) {
            throw new InvalidCastException("Cannot cast to destination type.");
        }

        SystemType type2 = TypeUtils.typeOf(value.getClass());
        if (type2 == conversionType) {
            return value;
        }

        // These == tests depend on TypeUtils.typeOf returning one instance per class. Paired codes
        // give the same class, so the earlier test of a pair matches first: a Byte target goes
        // through toSByte, Short through toInt16, Integer through toInt32 and Long through
        // toInt64. A target outside the list returns the value unchanged when nonConvertible is
        // true, as both convertType overloads pass, and throws InvalidCastException naming both
        // types when it is false.
        if (conversionType == null)
            throw new ArgumentNullException();
        else if (conversionType == typeForCode(1))
            return value;
        else if (conversionType == typeForCode(2))
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        else if (conversionType == typeForCode(3))
            return Converter.toBoolean(value, provider);
        else if (conversionType == typeForCode(4))
            return Converter.toChar(value, provider);
        else if (conversionType == typeForCode(5))
            return Converter.toSByte(value, provider);
        else if (conversionType == typeForCode(6))
            return Converter.toByte(value, provider);
        else if (conversionType == typeForCode(7))
            return Converter.toInt16(value, provider);
        else if (conversionType == typeForCode(8))
            return Converter.toUInt16(value, provider);
        else if (conversionType == typeForCode(9))
            return Converter.toInt32(value, provider);
        else if (conversionType == typeForCode(10))
            return Converter.toUInt32(value, provider);
        else if (conversionType == typeForCode(11))
            return Converter.toInt64(value, provider);
        else if (conversionType == typeForCode(12))
            return Converter.toUInt64(value, provider);
        else if (conversionType == typeForCode(13))
            return Converter.toSingle(value, provider);
        else if (conversionType == typeForCode(14))
            return Converter.toDouble(value, provider);
        else if (conversionType == typeForCode(15))
            return Converter.toDecimal(value, provider);
        else if (conversionType == typeForCode(16))
            return Converter.toDateTime(value, provider);
        else if (conversionType == typeForCode(18))
            return Converter.toStringValue(value, provider);
        else if (nonConvertible)
            return value;
        else
            throw new InvalidCastException("Value is not a convertible object: " + TypeUtils.typeOf(value.getClass()).toString() +
                    " to " + conversionType.getFullName());
    }
}
