/*
 * Converts a value to boolean, char, signed and unsigned integers of 8 to 64 bits, float, double,
 * DecimalValue, DateTimeValue or String, and encodes and decodes Base64. Each target type has a
 * dispatcher that classifies the input by its exact runtime class through typeKindOf and calls a
 * helper named for that source kind. For any class not listed, the dispatcher casts the value to
 * Convertible and lets the object convert itself. Unsigned 16- and 32-bit results come back in int
 * and long; unsigned 8-bit results come back in a byte, where 128..255 read as negative.
 * changeType and changeTypeWithProvider choose a provider, then convertValue matches the requested
 * TypeRef against typeForCode results to pick a dispatcher. The only shared state is the public
 * base64Alphabet array, which the encoders read.
 */
package com.belvovio.arrays;

import com.belvovio.internal.common.lib.core.platform.runtime.codec.Base64Decoder;
import com.belvovio.internal.common.lib.core.platform.runtime.exceptions.ArgumentException;
import com.belvovio.internal.common.lib.core.platform.runtime.exceptions.ArgumentNullException;
import com.belvovio.internal.common.lib.core.platform.runtime.exceptions.FormatException;
import com.belvovio.internal.common.lib.core.platform.runtime.exceptions.IndexConverter;
import com.belvovio.internal.common.lib.core.platform.runtime.exceptions.InvalidCastException;
import com.belvovio.internal.common.lib.core.platform.runtime.exceptions.OverflowException;
import com.belvovio.internal.common.lib.core.platform.runtime.globalization.CultureInfo;
import com.belvovio.internal.common.lib.core.platform.runtime.reflection.TypeHelper;
import com.belvovio.internal.common.lib.core.platform.runtime.text.TextEncoding;

public class TypeConverter
{
    /**
     * encodeBlock and encodeBytes index this array with a 6-bit value 0..63, so it must keep
     * exactly 64 entries in this order: entry 0 is 'A' and entry 63 is '/'. It is public and not
     * final, so any write to it changes every later encoding.
     */
    public static byte[] base64Alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
            'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
            'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', '+', '/'};

    /**
     * Pairs each dispatch category with the single Java class that selects it. typeKindOf scans
     * these constants in declaration order and matches on the exact class. Adding a kind therefore
     * means adding a constant here and a case to every dispatcher switch. A kind that has no case
     * in a switch leaves the switch and reaches the Convertible cast.
     */
    private enum TypeKind
    {
        BooleanClass(Boolean.class), CharClass(Character.class),
        ByteClass(Byte.class), ShortClass(Short.class), IntClass(Integer.class), LongClass(Long.class),
        FloatClass(Float.class), DoubleClass(Double.class), DecimalClass(DecimalValue.class),
        StringClass(String.class), DateTimeClass(DateTimeValue.class), ObjectClass(Object.class);

        private final Class<?> javaClass;

        public static TypeKind[] allKinds()
        {
            // Hands out a copy of the declared constants in declaration order, so writes into the
            // returned array cannot disturb other scans.
            return TypeKind.values().clone();
        }

        TypeKind(Class<?> javaClass)
        {
            this.javaClass = javaClass;
        }
    }

    /**
     * Matches the runtime class with equals, not instanceof. A subclass of DecimalValue or
     * DateTimeValue, or any class not listed such as java.math.BigDecimal, therefore maps to
     * ObjectClass. The input must be non-null because getClass is called on it; every dispatcher
     * deals with null before calling here. Example: Integer.valueOf(5) stops at IntClass after
     * five comparisons.
     */
    private static TypeKind typeKindOf(Object input)
    {
        for (TypeKind type : TypeKind.allKinds())
        {
            if (type.javaClass.equals(input.getClass()))
            {
                return type;
            }
        }
        return TypeKind.ObjectClass;
    }

    /**
     * Each to<Type> dispatcher has this shape: null gives the target's default (false here), the
     * switch picks a per-source helper, and ObjectClass leaves the switch to reach the Convertible
     * cast. A value whose class is not listed and does not implement Convertible ends in
     * ClassCastException at that cast.
     */
    public static boolean toBoolean(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return false;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toBooleanFromBoolean((Boolean) value);

            case CharClass:
                return toBooleanFromChar((Character) value);

            case ByteClass:
                return toBooleanFromByte((Byte) value);

            case ShortClass:
                return toBooleanFromShort((Short) value);

            case IntClass:
                return toBooleanFromInt((Integer) value);

            case LongClass:
                return toBooleanFromLong((Long) value);
            case FloatClass:
                return toBooleanFromFloat((Float) value);

            case DoubleClass:
                return toBooleanFromDouble((Double) value);

            case DecimalClass:
                return toBooleanFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toBooleanFromDateTime((DateTimeValue) value);

            case StringClass:
                return toBooleanFromString((String) value, provider);

            case ObjectClass:
                break;
        }
        // Reached only for ObjectClass. The cast hands both the conversion and the provider to the
        // object's own toBoolean.
        return ((Convertible) value).toBoolean(provider);
    }

    public static boolean toBooleanFromBoolean(Boolean value)
    {
        return value;
    }

    public static boolean toBooleanFromByte(Byte value)
    {
        // Any nonzero byte is true, negative ones such as -1 included.
        return value != 0;
    }

    public static boolean toBooleanFromChar(Character value)
    {
        // A character is not read as a code point; this path always throws.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean toBooleanFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    public static boolean toBooleanFromShort(Short value)
    {
        return value != 0;
    }

    public static boolean toBooleanFromInt(Integer value)
    {
        return value != 0;
    }

    public static boolean toBooleanFromLong(Long value)
    {
        return value != 0;
    }

    public static boolean toBooleanFromFloat(Float value)
    {
        // The comparison is numeric, so -0.0f counts as zero and gives false, while NaN is unequal
        // to zero and gives true.
        return value != 0;
    }

    public static boolean toBooleanFromDouble(Double value)
    {
        // Same numeric rule as the float case: -0.0 gives false and NaN gives true.
        return value != 0;
    }

    public static boolean toBooleanFromDecimal(DecimalValue value)
    {
        // Compares with DecimalValue.isEqual against ZERO, so the decimal's own equality rule
        // decides what counts as zero.
        return !value.isEqual(DecimalValue.ZERO);
    }

    /**
     * A null string gives false, matching the null rule of toBoolean. Any other text goes to
     * BooleanParser.parse, whose accepted spellings decide the result.
     */
    public static boolean toBooleanFromString(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return false;
        }
        return BooleanParser.parse(value);
    }

    /**
     * Null gives char 0. Integer sources must lie in 0..0xFFFF. Booleans, floating values,
     * decimals and date-times always throw InvalidCastException. Strings must be exactly one char
     * long.
     */
    public static char toChar(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toCharFromBoolean((Boolean) value);

            case CharClass:
                return toCharFromChar((Character) value);

            case ByteClass:
                return toCharFromByte((Byte) value);

            case ShortClass:
                return toCharFromShort((Short) value);

            case IntClass:
                return toCharFromInt((Integer) value);

            case LongClass:
                return toCharFromLong((Long) value);

            case FloatClass:
                return toCharFromFloat((Float) value);

            case DoubleClass:
                return toCharFromDouble((Double) value);

            case DecimalClass:
                return toCharFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toCharFromDateTime((DateTimeValue) value);

            case StringClass:
                return toCharFromStringFormatted((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toChar(provider);
    }

    public static char toCharFromBoolean(Boolean value)
    {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    public static char toCharFromChar(Character value)
    {
        return value;
    }

    public static char toCharFromByte(Byte value)
    {
        // The mask reads the byte as unsigned, so (byte) -1 becomes char 255 rather than failing.
        // No range check is needed because every result lies in 0..255.
        return (char) (value & 0xFF);
    }

    public static char toCharFromShort(Short value)
    {
        // Only negatives can fail, because a non-negative short is at most 32767 and always fits
        // in a char. Example: -1 throws and 65 gives 'A'.
        if (value < 0)
        {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (value & 0xFFFF);
    }

    public static char toCharFromInt(Integer value)
    {
        // The valid range is 0..0xFFFF inclusive: 65535 gives char 65535, while 65536 and -1
        // throw.
        if (value < 0 || value > 0xFFFF)
        {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (value & 0xFFFF);
    }

    public static char toCharFromLong(Long value)
    {
        // Same bounds as the int case, written as long literals so the comparison runs in 64 bits.
        if (value < 0 || value > 0xFFFFl)
        {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (value & 0xFFFFl);
    }

    /**
     * Unlike most string helpers here, null throws ArgumentNullException instead of returning a
     * default. Length counts UTF-16 units, so each of these throws FormatException: an empty
     * string, a two-letter string, and a single supplementary character stored as a surrogate
     * pair.
     */
    public static char toCharFromString(String value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1)
        {
            throw new FormatException();
        }
        return value.charAt(0);
    }

    public static char toCharFromFloat(Float value)
    {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    public static char toCharFromDouble(Double value)
    {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    public static char toCharFromDecimal(DecimalValue value)
    {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    public static char toCharFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    /**
     * Same rules as toCharFromString, but the FormatException carries a message. This is the
     * variant the toChar dispatcher uses for strings.
     */
    public static char toCharFromStringFormatted(String value, FormatProvider provider)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1)
        {
            throw new FormatException("String must be exactly one character long.");
        }
        return value.charAt(0);
    }

    /**
     * Fixes the provider to the current culture; callers that need a specific culture use
     * toSByteWithProvider.
     */
    public static byte toSByte(Object value)
    {
        // Delegates to the signed byte conversion.
        return toSByteWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Produces a signed byte in -128..127, and null gives 0. Integer sources are range checked.
     * Floating and decimal sources are first rounded half to even through toInt32FromDouble.
     * Strings are parsed by SByteParser with the provider.
     */
    public static byte toSByteWithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toSByteFromBoolean((Boolean) value);

            case CharClass:
                return toSByteFromChar((Character) value);

            case ByteClass:
                return toSByteFromByte((Byte) value);

            case ShortClass:
                return toSByteFromShort((Short) value);

            case IntClass:
                return toSByteFromInt((Integer) value);

            case LongClass:
                return toSByteFromLong((Long) value);

            case FloatClass:
                return toSByteFromFloat((Float) value);

            case DoubleClass:
                return toSByteFromDouble((Double) value);

            case DecimalClass:
                return toSByteFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toSByteFromDateTime((DateTimeValue) value);

            case StringClass:
                return toSByteFromString((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toSByte(provider);
    }

    public static byte toSByteFromBoolean(Boolean value)
    {
        return (byte) (value ? 1 : 0);
    }

    public static byte toSByteFromByte(Byte value)
    {
        // A Java byte is already signed, so it passes through unchanged. toInt16FromByte and the
        // wider helpers read the same byte as unsigned instead.
        return value;
    }

    public static byte toSByteFromChar(Character value)
    {
        // Only the upper bound is checked, because a char is never negative. 0x7F (127) is the
        // largest value accepted, so 'A' (65) passes and char 200 throws.
        if (value > 0x7F)
        {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (value & 0xFF);
    }

    public static byte toSByteFromShort(Short value)
    {
        // The range is -128..127. The mask and cast keep the two's-complement bits: -1 & 0xFF is
        // 255, and (byte) 255 is -1 again.
        if (value < -0x80 || value > 0x7F)
        {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return ((byte) (value & 0xFF));
    }

    public static byte toSByteFromInt(Integer value)
    {
        if (value < -0x80 || value > 0x7F)
        {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return ((byte) (value & 0xFF));
    }

    public static byte toSByteFromLong(Long value)
    {
        if (value < -0x80 || value > 0x7F)
        {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        // The (long) cast unboxes before the mask; the bounds match the short and int cases.
        return ((byte) ((long) value & 0xFF));
    }

    public static byte toSByteFromFloat(Float value)
    {
        // Widens to double and reuses the double path, so both floating types follow the same
        // rounding rule.
        return toSByteFromDouble((double) value);
    }

    public static byte toSByteFromDouble(Double value)
    {
        // Rounds to an int first, then range checks. Example: 127.4 rounds to 127 and passes.
        // 127.5 is a tie whose truncation 127 is odd, so it rounds to 128 and throws. A value
        // beyond the int range throws OverflowException inside toInt32FromDouble before reaching
        // this check.
        return toSByteFromInt(toInt32FromDouble(value));
    }

    public static byte toSByteFromDecimal(DecimalValue value)
    {
        return toSByteFromInt(toInt32FromDecimal(value));
    }

    /**
     * Null throws ArgumentNullException here, while toInt16FromString and the other integer string
     * helpers return 0 for null. Parsing and range checking of the text are left to SByteParser
     * with the style value 7.
     */
    public static byte toSByteFromString(String value, FormatProvider provider)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        return SByteParser.parse(value, 7, provider);
    }

    public static byte toSByteFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }

    /**
     * Produces an unsigned value 0..255 carried in a Java byte, so results 128..255 come back
     * negative; callers must mask with 0xFF to read them. Example: Integer 200 returns (byte) -56,
     * which is 200 again after & 0xFF.
     */
    public static byte toByte(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toByteFromBoolean((Boolean) value);

            case CharClass:
                return toByteFromChar((Character) value);

            case ByteClass:
                return toByteFromByte((Byte) value);

            case ShortClass:
                return toByteFromShort((Short) value);

            case IntClass:
                return toByteFromInt((Integer) value);

            case LongClass:
                return toByteFromLong((Long) value);

            case FloatClass:
                return toByteFromFloat((Float) value);

            case DoubleClass:
                return toByteFromDouble((Double) value);

            case DecimalClass:
                return toByteFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toByteFromDateTime((DateTimeValue) value);

            case StringClass:
                return toByteFromStringFormatted((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toByte(provider);
    }

    public static byte toByteFromBoolean(Boolean value)
    {
        return (byte) (value ? 1 : 0);
    }

    public static byte toByteFromByte(Byte value)
    {
        // The bits pass through unchanged; in this unsigned reading a negative Java byte already
        // stands for 128..255.
        return value;
    }

    public static byte toByteFromChar(Character value)
    {
        // A char above 0xFF (255) throws. A char is unsigned, so no lower bound is needed.
        if (value > 0xFF)
        {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xFF);
    }

    public static byte toByteFromShort(Short value)
    {
        // The range is 0..0xFF: -1 and 256 both throw, and 255 returns (byte) -1.
        if (value < 0 || value > 0xFF)
        {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return ((byte) (value & 0xFF));
    }

    public static byte toByteFromInt(Integer value)
    {
        if (value < 0 || value > 0xFF)
        {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return ((byte) (value & 0xFF));
    }

    /**
     * Primitive twin of toByteFromInt, used by the double and decimal paths, which already hold an
     * unboxed int.
     */
    public static byte toByteFromPrimitiveInt(int value)
    {
        if (value < 0 || value > 0xFF)
        {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return ((byte) (value & 0xFF));
    }

    public static byte toByteFromLong(Long value)
    {
        if (value < 0 || value > 0xFF)
        {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return ((byte) ((long) value & 0xFF));
    }

    /**
     * Primitive long form with the same 0..255 bounds as toByteFromLong.
     */
    public static byte toByteFromPrimitiveLong(long value)
    {
        if (value < 0 || value > 0xFF)
        {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return ((byte) ((long) value & 0xFF));
    }

    public static byte toByteFromFloat(Float value)
    {
        return toByteFromDouble((double) value);
    }

    public static byte toByteFromDouble(Double value)
    {
        // Rounding happens before the range check. 255.4 gives 255, but 255.5 is a tie on odd 255,
        // rounds up to 256 and throws, while 254.5 rounds down to the even 254. A small negative
        // such as -0.4 rounds to 0 and is accepted.
        return toByteFromPrimitiveInt(toInt32FromDouble(value));
    }

    public static byte toByteFromDecimal(DecimalValue value)
    {
        return toByteFromPrimitiveInt(toInt32FromDecimal(value));
    }

    /**
     * Formats with the current culture by way of toByteFromStringFormatted.
     */
    public static byte toByteFromString(String value)
    {
        return toByteFromStringFormatted(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Null returns 0 here instead of throwing. The parser's int result is masked to its low 8
     * bits, which keeps 0..255 exact; 255, for example, becomes (byte) -1.
     */
    public static byte toByteFromStringFormatted(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        return ((byte) (UInt8Parser.parse(value, provider) & 0xFF));
    }

    public static byte toByteFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * Parses text in base 2, 8, 10 or 16 into an unsigned byte, and null gives 0. checkBase
     * validates the base and, for hex, strips a leading '+' and a 0x prefix. The remaining text
     * goes through parseIntInternal, and any NumberFormatException becomes FormatException.
     * Example: "0xff" in base 16 becomes "ff", parses to 255 and returns (byte) -1, while "100" in
     * base 16 is 256 and throws OverflowException.
     */
    public static byte parseByte(String value, int base)
    {
        if (value == null)
        {
            return 0;
        }

        // A one-element array lets checkBase hand back the stripped text, since Java has no out
        // parameters. The value must be read back from str[0] after the call.
        String[] str = {value};
        checkBase(str, base);
        value = str[0];

        try
        {
            int i = parseIntInternal(value, base);

            // checkBase refuses '-' only for bases other than 10, so decimal input may still be
            // negative. This test covers both ends, for example "-1" and "256" in base 10.
            if (i < 0 || i > 0xff)
            {
                throw new OverflowException("Value was either too large or too small for an unsigned byte.");
            }

            return ((byte) i);
        }
        catch (NumberFormatException ex)
        {
            // Keeps the parser's message while converting to the library's FormatException. The
            // OverflowException from the range check is not caught here and propagates unchanged.
            throw new FormatException(ex.getMessage());
        }
    }

    /**
     * Produces a signed 16-bit value, and null gives 0. Bytes are read as unsigned 0..255, chars
     * must not exceed 0x7FFF, and wider integers must lie in -32768..32767. Floating and decimal
     * values are rounded half to even before the same check.
     */
    public static short toInt16(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toInt16FromBoolean((Boolean) value);

            case CharClass:
                return toInt16FromChar((Character) value);

            case ByteClass:
                return toInt16FromByte((Byte) value);

            case ShortClass:
                return toInt16FromShort((Short) value);

            case IntClass:
                return toInt16FromInt((Integer) value);

            case LongClass:
                return toInt16FromLong((Long) value);

            case FloatClass:
                return toInt16FromFloat((Float) value);

            case DoubleClass:
                return toInt16FromDouble((Double) value);

            case DecimalClass:
                return toInt16FromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toInt16FromDateTime((DateTimeValue) value);

            case StringClass:
                return toInt16FromString((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toInt16(provider);
    }

    public static short toInt16FromBoolean(Boolean value)
    {
        return (short) (value ? 1 : 0);
    }

    public static short toInt16FromChar(Character value)
    {
        // Char 0x7FFF (32767) is the largest accepted. Char 0x8000 would turn negative as a short,
        // so it throws.
        if (value > 0x7FFF)
        {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) (value & 0xFFFF);
    }

    public static short toInt16FromByte(Byte value)
    {
        // Reads the byte as unsigned, so (byte) -1 gives 255 rather than -1, unlike
        // toSByteFromByte.
        return (short) (value & 0xFF);
    }

    public static short toInt16FromInt(Integer value)
    {
        // The bounds are Short.MIN_VALUE and Short.MAX_VALUE written out. The mask then keeps the
        // two's-complement bits, so -1 is still -1 after the cast.
        if (value < -32768 || value > 32767)
        {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return ((short) (value & 0xFFFF));
    }

    public static short toInt16FromShort(Short value)
    {
        return value;
    }

    public static short toInt16FromLong(Long value)
    {
        // Same bounds as the int case, compared in long arithmetic.
        if (value < -32768 || value > 0x7FFF)
        {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return ((short) ((long) value & 0xFFFF));
    }

    public static short toInt16FromFloat(Float value)
    {
        return toInt16FromDouble((double) value);
    }

    public static short toInt16FromDouble(Double value)
    {
        // Example: 32767.5 truncates to the odd 32767, rounds to 32768 and throws. -32768.5
        // truncates to the even -32768, stays there and passes.
        return toInt16FromInt(toInt32FromDouble(value));
    }

    public static short toInt16FromDecimal(DecimalValue value)
    {
        // The decimal is reduced to double, then rounded and checked like the double case.
        return toInt16FromInt(toInt32FromDecimal(value));
    }

    /**
     * Null returns 0. Other text goes to Int16Parser.parse with the provider and the same style
     * value 7 that the other integer string helpers pass.
     */
    public static short toInt16FromString(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        return Int16Parser.parse(value, 7, provider);
    }

    public static short toInt16FromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * Produces an unsigned 16-bit value returned in an int, since a Java short cannot hold
     * 32768..65535. For the non-string sources the result always lies in 0..65535, and chars map
     * straight to their code unit.
     */
    public static int toUInt16(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toUInt16FromBoolean((Boolean) value);

            case CharClass:
                return toUInt16FromChar((Character) value);

            case ByteClass:
                return toUInt16FromByte((Byte) value);

            case ShortClass:
                return toUInt16FromShort((Short) value);

            case IntClass:
                return toUInt16FromInt((Integer) value);

            case LongClass:
                return toUInt16FromLong((Long) value);

            case FloatClass:
                return toUInt16FromFloat((Float) value);

            case DoubleClass:
                return toUInt16FromDouble((Double) value);

            case DecimalClass:
                return toUInt16FromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toUInt16FromDateTime((DateTimeValue) value);

            case StringClass:
                return toUInt16FromString((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toUInt16(provider);
    }

    public static int toUInt16FromBoolean(Boolean value)
    {
        return (value ? 1 : 0);
    }

    public static int toUInt16FromChar(Character value)
    {
        // Every char value 0..65535 fits, so no check is needed.
        return value;
    }

    public static int toUInt16FromByte(Byte value)
    {
        return (value & 0xFF);
    }

    public static int toUInt16FromShort(Short value)
    {
        // A non-negative short is at most 32767, so only negatives can fail.
        if (value < 0)
        {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value;
    }

    public static int toUInt16FromInt(Integer value)
    {
        // The range is 0..0xFFFF: 65535 passes, while 65536 and -1 throw.
        if (value < 0 || value > 0xFFFF)
        {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value;
    }

    public static int toUInt16FromLong(Long value)
    {
        if (value < 0 || value > 0xFFFF)
        {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) ((long) value & 0xFFFF);
    }

    public static int toUInt16FromFloat(Float value)
    {
        return toUInt16FromDouble((double) value);
    }

    public static int toUInt16FromDouble(Double value)
    {
        // Example: 65535.5 is a tie on the odd 65535, so it rounds to 65536 and throws. 65534.5
        // rounds down to the even 65534.
        return toUInt16FromInt(toInt32FromDouble(value));
    }

    public static int toUInt16FromDecimal(DecimalValue value)
    {
        return toUInt16FromInt(toInt32FromDecimal(value));
    }

    public static int toUInt16FromString(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        // Null returns 0. Other text is parsed by RowSink.parse with the provider and style value
        // 7.
        return RowSink.parse(value, 7, provider);
    }

    public static int toUInt16FromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    /**
     * Uses the current culture; toInt32WithProvider takes an explicit provider.
     */
    public static int toInt32(Object value)
    {
        return toInt32WithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Produces a signed 32-bit value. Chars and bytes widen as unsigned, shorts and ints pass
     * through, and longs are range checked. Floating and decimal values are rounded half to even,
     * with overflow detection.
     */
    public static int toInt32WithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toInt32FromBoolean((Boolean) value);

            case CharClass:
                return toInt32FromChar((Character) value);

            case ByteClass:
                return toInt32FromByte((Byte) value);

            case ShortClass:
                return toInt32FromShort((Short) value);

            case IntClass:
                return toInt32FromInt((Integer) value);

            case LongClass:
                return toInt32FromLong((Long) value);

            case FloatClass:
                return toInt32FromFloat((Float) value);

            case DoubleClass:
                return toInt32FromDouble((Double) value);

            case DecimalClass:
                return toInt32FromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toInt32FromDateTime((DateTimeValue) value);

            case StringClass:
                return toInt32FromStringWithProvider((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toInt32(provider);
    }

    public static int toInt32FromBoolean(Boolean value)
    {
        return (value ? 1 : 0);
    }

    public static int toInt32FromChar(Character value)
    {
        return value;
    }

    public static int toInt32FromByte(Byte value)
    {
        // The mask reads the byte as unsigned, so (byte) -56 gives 200.
        return (value & 0xFF);
    }

    public static int toInt32FromShort(Short value)
    {
        return value;
    }

    public static int toInt32FromInt(Integer value)
    {
        return value;
    }

    public static int toInt32FromLong(Long value)
    {
        // The bounds are Integer.MIN_VALUE and Integer.MAX_VALUE: 2147483648L throws, while
        // -2147483648L passes.
        if (value < -2147483648 || value > 2147483647)
        {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return (int) (long) value;
    }

    public static int toInt32FromFloat(Float value)
    {
        return toInt32FromDouble((double) value);
    }

    // Rounds to the nearest integer, ties to even.
    public static int toInt32FromDouble(Double value)
    {
        // Non-negative branch: intValue truncates toward zero, and the difference from that
        // truncation is the fraction. A fraction above 0.5 rounds up. Exactly 0.5 rounds up only
        // when the truncation is odd, which yields an even result. Examples: 2.5 gives 2, 3.5
        // gives 4, 2.6 gives 3. The strict bound 2147483647.5 excludes the one tie that would
        // round past Integer.MAX_VALUE. -0.0 compares equal to 0, takes this branch and gives 0.
        if (value >= 0)
        {
            if (value < 2147483647.5)
            {
                int roundPos = value.intValue();
                double flrTempVal = roundPos;
                if (value - flrTempVal > 0.5
                        || (value - flrTempVal == 0.5 && (roundPos % 2 != 0)))
                {
                    roundPos++;
                }
                return roundPos;
            }
        }
        else
        {
            // Negative branch, mirroring the positive one; truncation moves toward zero. For
            // example, -2.7 truncates to -2 with fraction -0.7 and becomes -3, and -3.5 truncates
            // to the odd -3 and becomes -4. The inclusive bound -2147483648.5 is sound because its
            // truncation -2147483648 is even, so that tie stays put.
            if (value >= -2147483648.5)
            {
                int roundNeg = value.intValue();
                double flrTempVal = roundNeg;
                if (value - flrTempVal < -0.5
                        || (value - flrTempVal == -0.5 && (roundNeg % 2 != 0)))
                {
                    roundNeg--;
                }
                return roundNeg;
            }
        }
        // Reached in four cases: values at or above 2147483647.5, values below -2147483648.5,
        // infinities, and NaN. NaN lands here because it fails both the >= 0 test and the
        // lower-bound test.
        throw new OverflowException("Value was either too large or too small for an Int32.");
    }

    public static int toInt32FromDecimal(DecimalValue value)
    {
        // The decimal is converted to double first, so any digits beyond double precision are lost
        // before rounding.
        return toInt32FromDouble(DecimalValue.toDouble(value));
    }

    public static int toInt32FromString(String value)
    {
        return toInt32FromStringWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Null returns 0. Other text goes to Int32Parser.parse with the provider and style value 7.
     */
    public static int toInt32FromStringWithProvider(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        return Int32Parser.parse(value, 7, provider);
    }

    /**
     * Parses text in base 2, 8, 10 or 16 into an int, and null gives 0. checkBase rejects other
     * bases, empty text and, outside base 10, a leading '-'. Hex goes to
     * Int32Parser.parseWithStyle after checkBase removes '+' and 0x. Other bases go to
     * Integer.parseInt, which fails on binary or octal text above Integer.MAX_VALUE (32 binary
     * ones, say); that failure becomes FormatException.
     */
    public static int parseInt32WithBase(String value, int base)
    {
        if (value == null)
        {
            return 0;
        }
        String[] str = {value};
        checkBase(str, base);
        value = str[0];

        try
        {
            if (base == 16)
            {
                // 515 == 0x203: number style flags used for hexadecimal input
                return Int32Parser.parseWithStyle(value, 515);
            }
            return parseIntInternal(value, base);
        }
        catch (NumberFormatException ex)
        {
            throw new FormatException(ex.getMessage());
        }
    }

    /**
     * Validates value[0] and normalizes it in place for the base parsers. The '-' test runs before
     * any stripping and only for bases other than 10. For base 16, one leading '+' is removed
     * first and then a 0x or 0X prefix, so "+0x1A" becomes "1A". An empty string throws
     * IndexConverter.
     */
    private static void checkBase(String[] value, int base)
    {
        if (base != 2 && base != 8 && base != 10 && base != 16)
        {
            throw new ArgumentException("Invalid Base.");
        }
        if (value[0].equals(""))
        {
            throw new IndexConverter("value");
        }
        if (base != 10)
        {
            if (value[0].startsWith("-"))
            {
                throw new ArgumentException("value");
            }
        }

        if (base == 16)
        {
            if (value[0].startsWith("+"))
            {
                value[0] = value[0].substring(1);
            }
            if (value[0].startsWith("0X") || value[0].startsWith("0x"))
            {
                value[0] = value[0].substring(2);
            }
        }
    }

    public static int toInt32FromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    /**
     * Uses the current culture; toUInt32WithProvider takes an explicit provider.
     */
    public static long toUInt32(Object value)
    {
        return toUInt32WithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Produces an unsigned 32-bit value carried in a long. For the non-string sources the result
     * always lies in 0..4294967295. Negatives throw, longs are checked against 0xFFFFFFFF, and
     * floating and decimal values are rounded half to even.
     */
    public static long toUInt32WithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toUInt32FromBoolean((Boolean) value);

            case CharClass:
                return toUInt32FromChar((Character) value);

            case ByteClass:
                return toUInt32FromByte((Byte) value);

            case ShortClass:
                return toUInt32FromShort((Short) value);

            case IntClass:
                return toUInt32FromInt((Integer) value);

            case LongClass:
                return toUInt32FromLong((Long) value);

            case FloatClass:
                return toUInt32FromFloat((Float) value);

            case DoubleClass:
                return toUInt32FromDouble((Double) value);

            case DecimalClass:
                return toUInt32FromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toUInt32FromDateTime((DateTimeValue) value);

            case StringClass:
                return toUInt32FromString((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toUInt32(provider);
    }

    public static long toUInt32FromBoolean(Boolean value)
    {
        return (value ? 1 : 0);
    }

    public static long toUInt32FromChar(Character value)
    {
        // A char widens to 0..65535 and always fits.
        return value;
    }

    public static long toUInt32FromByte(Byte value)
    {
        return (value & 0xFF);
    }

    public static long toUInt32FromShort(Short value)
    {
        if (value < 0)
        {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value;
    }

    public static long toUInt32FromInt(Integer value)
    {
        // Only negatives can fail, since every non-negative int is below 2^32.
        if (value < 0)
        {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value;
    }

    public static long toUInt32FromLong(Long value)
    {
        // The upper bound is 0xFFFFFFFF (4294967295) as a long literal, so 4294967296L throws.
        if (value < 0 || value > 0xFFFFFFFFl)
        {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value;
    }

    public static long toUInt32FromFloat(Float value)
    {
        return toUInt32FromDouble((double) value);
    }

    // Rounds to the nearest integer, ties to even.
    public static long toUInt32FromDouble(Double value)
    {
        // Accepts [-0.5, 4294967295.5). longValue truncates toward zero; in this range the
        // truncation is 0..4294967295, so masking it to 32 bits changes nothing and the remainder
        // is the plain fraction. Ties go to the even neighbour: 2.5 gives 2 and 3.5 gives 4. At
        // the lower end, -0.5 truncates to 0 with remainder -0.5, which is neither above nor equal
        // to 0.5, so it gives 0, as does -0.3. NaN fails the range test and throws.
        if (value >= -0.5 && value < 4294967295.5)
        {
            long roundPos = value.longValue();
            double remainder = value - (roundPos & 0xFFFFFFFFl);
            if (remainder > 0.5
                    || (remainder == 0.5 && (roundPos & 0xFFFFFFFFl & 1) != 0))
            {
                roundPos++;
            }
            return roundPos;
        }
        throw new OverflowException("Value was either too large or too small for a UInt32.");
    }

    public static long toUInt32FromDecimal(DecimalValue value)
    {
        // The decimal is reduced to double before rounding.
        return toUInt32FromDouble(DecimalValue.toDouble(value));
    }

    public static long toUInt32FromString(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        // Null returns 0. Other text goes to UInt32Parser.parse with the provider and style value
        // 7.
        return UInt32Parser.parse(value, 7, provider);
    }

    public static long toUInt32FromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    /**
     * Strips one leading '+' before Integer.parseInt; a leading '-' in base 10 is left for
     * parseInt to handle. Example: "+17" in base 8 gives 15.
     */
    private static int parseIntInternal(String value, int base)
    {
        if (value.startsWith("+"))
        {
            value = value.substring(1);
        }
        return Integer.parseInt(value, base);
    }

    /**
     * Uses the current culture; toInt64WithProvider takes an explicit provider.
     */
    public static long toInt64(Object value)
    {
        return toInt64WithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Produces a signed 64-bit value. Chars and bytes widen as unsigned, and other integers pass
     * through. Floating values go through PageIndexMath.round after a magnitude check. Decimals
     * and strings are range checked as DecimalValue before conversion.
     */
    public static long toInt64WithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toInt64FromBoolean((Boolean) value);

            case CharClass:
                return toInt64FromChar((Character) value);

            case ByteClass:
                return toInt64FromByte((Byte) value);

            case ShortClass:
                return toInt64FromShort((Short) value);

            case IntClass:
                return toInt64FromInt((Integer) value);

            case LongClass:
                return toInt64FromLong((Long) value);

            case FloatClass:
                return toInt64FromFloat((Float) value);

            case DoubleClass:
                return toInt64FromDouble((Double) value);

            case DecimalClass:
                return toInt64FromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toInt64FromDateTime((DateTimeValue) value);

            case StringClass:
                return toInt64FromStringWithProvider((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toInt64(provider);
    }

    public static long toInt64FromBoolean(Boolean value)
    {
        return (value ? 1 : 0);
    }

    public static long toInt64FromChar(Character value)
    {
        return value;
    }

    public static long toInt64FromByte(Byte value)
    {
        // Reads the byte as unsigned, giving 0..255.
        return (value & 0xFF);
    }

    public static long toInt64FromShort(Short value)
    {
        return value;
    }

    public static long toInt64FromInt(Integer value)
    {
        return value;
    }

    public static long toInt64FromLong(Long value)
    {
        return value;
    }

    public static long toInt64FromFloat(Float value)
    {
        return toInt64FromDouble((double) value);
    }

    public static long toInt64FromDouble(Double value)
    {
        // Rejects magnitudes above 9.223372036854776E18, the double closest to Long.MAX_VALUE;
        // infinities fail here too. Values in range are rounded by PageIndexMath.round and then
        // turned into a long with Double.longValue.
        if (value > 9.223372036854776E18 || value < -9.223372036854776E18)
        {
            throw new OverflowException();
        }
        return Double.valueOf(PageIndexMath.round(value)).longValue();
    }

    public static long toInt64FromDecimal(DecimalValue value)
    {
        // Null returns 0.
        if (value == null)
        {
            return 0;
        }
        // The bounds test runs on the decimal itself against Long.MIN_VALUE and Long.MAX_VALUE.
        // The conversion after it passes through a double, which holds integers exactly only up to
        // 2^53 in magnitude.
        if (DecimalValue.compare(value, DecimalValue.fromInt64(Long.MAX_VALUE)) > 0
                || DecimalValue.compare(value, DecimalValue.fromInt64(Long.MIN_VALUE)) < 0)
        {
            throw new OverflowException();
        }
        return toInt64FromDouble(DecimalValue.toDouble(value));
    }

    /**
     * Null returns 0. The text is parsed with DecimalValue.parse for the bounds test, then handed
     * to toInt64FromStringWithProvider with the current culture for the actual conversion.
     */
    public static long toInt64FromString(String value)
    {
        if (value == null)
        {
            return 0;
        }

        DecimalValue result = DecimalValue.parse(value);
        if (DecimalValue.compare(result, DecimalValue.fromInt64(Long.MAX_VALUE)) > 0
                || DecimalValue.compare(result, DecimalValue.fromInt64(Long.MIN_VALUE)) < 0)
        {
            throw new OverflowException();
        }

        return toInt64FromStringWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * The bounds test uses DecimalValue.parse, which takes no provider, while the result comes
     * from Int64Parser.parse with the provider and style value 7. The same text therefore goes
     * through both parsers.
     */
    public static long toInt64FromStringWithProvider(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        DecimalValue result = DecimalValue.parse(value);
        if (DecimalValue.compare(result, DecimalValue.fromInt64(Long.MAX_VALUE)) > 0
                || DecimalValue.compare(result, DecimalValue.fromInt64(Long.MIN_VALUE)) < 0)
        {
            throw new OverflowException();
        }
        return Int64Parser.parse(value, 7, provider);
    }

    public static long toInt64FromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    /**
     * Produces an unsigned 64-bit value carried in a signed long. For the numeric sources
     * negatives throw OverflowException, so those results lie in 0..Long.MAX_VALUE. These helpers
     * reuse the toInt64 helpers once the sign test has passed.
     */
    public static long toUInt64(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toUInt64FromBoolean((Boolean) value);

            case CharClass:
                return toUInt64FromChar((Character) value);

            case ByteClass:
                return toUInt64FromByte((Byte) value);

            case ShortClass:
                return toUInt64FromShort((Short) value);

            case IntClass:
                return toUInt64FromInt((Integer) value);

            case LongClass:
                return toUInt64FromLong((Long) value);

            case FloatClass:
                return toUInt64FromFloat((Float) value);

            case DoubleClass:
                return toUInt64FromDouble((Double) value);

            case DecimalClass:
                return toUInt64FromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toUInt64FromDateTime((DateTimeValue) value);

            case StringClass:
                return toUInt64FromString((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toUInt64(provider);
    }

    public static long toUInt64FromBoolean(Boolean value)
    {
        return toInt64FromBoolean(value);
    }

    public static long toUInt64FromChar(Character value)
    {
        return toInt64FromChar(value);
    }

    public static long toUInt64FromByte(Byte value)
    {
        // Masks to read the byte as unsigned, then widens.
        return toInt64FromInt((value & 0xFF));
    }

    public static long toUInt64FromShort(Short value)
    {
        // Negative shorts throw; all others widen unchanged.
        if (value < 0)
        {
            throw new OverflowException();
        }
        return toInt64FromShort(value);
    }

    public static long toUInt64FromInt(Integer value)
    {
        if (value < 0)
        {
            throw new OverflowException();
        }
        return toInt64FromInt(value);
    }

    public static long toUInt64FromLong(Long value)
    {
        if (value < 0)
        {
            throw new OverflowException();
        }
        return toInt64FromLong(value) & 0xFFFFFFFFFFFFFFFFl;
    }

    public static long toUInt64FromFloat(Float value)
    {
        return toUInt64FromDouble((double) value);
    }

    public static long toUInt64FromDouble(Double value)
    {
        // Any negative input throws, including -0.3, which would otherwise round to 0. This is
        // stricter than the -0.5 lower bound of toUInt32FromDouble. -0.0 is not below zero, so it
        // gives 0.
        if (value < 0)
        {
            throw new OverflowException();
        }
        return toInt64FromDouble(value);
    }

    public static long toUInt64FromDecimal(DecimalValue value)
    {
        // The sign test runs on the decimal before toInt64FromDecimal applies its own bounds.
        if (DecimalValue.compare(value, DecimalValue.ZERO) < 0)
        {
            throw new OverflowException();
        }
        return toInt64FromDecimal(value) & 0xFFFFFFFFFFFFFFFFl;
    }

    public static long toUInt64FromString(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        // Null returns 0. Other text goes to UInt64Parser.parse with the provider and style value
        // 7.
        return UInt64Parser.parse(value, 7, provider);
    }

    public static long toUInt64FromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    /**
     * Uses the current culture; toSingleWithProvider takes an explicit provider.
     */
    public static float toSingle(Object value)
    {
        return toSingleWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Produces a float, and null gives 0. Chars and date-times throw. Integers, doubles and
     * decimals convert by Java widening or narrowing or by DecimalValue.toFloat, and strings go to
     * SingleParser.
     */
    public static float toSingleWithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toSingleFromBoolean((Boolean) value);

            case CharClass:
                return toSingleFromChar((Character) value);

            case ByteClass:
                return toSingleFromByte((Byte) value);

            case ShortClass:
                return toSingleFromShort((Short) value);

            case IntClass:
                return toSingleFromInt((Integer) value);

            case LongClass:
                return toSingleFromLong((Long) value);

            case FloatClass:
                return toSingleFromFloat((Float) value);

            case DoubleClass:
                return toSingleFromDouble((Double) value);

            case DecimalClass:
                return toSingleFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toSingleFromDateTime((DateTimeValue) value);

            case StringClass:
                return toSingleFromStringWithProvider((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toSingle(provider);
    }

    public static float toSingleFromByte(Byte value)
    {
        // Reads the byte as unsigned, so (byte) -1 gives 255.0f.
        return (value & 0xFF);
    }

    public static float toSingleFromChar(Character value)
    {
        // The integer targets accept chars, but the floating targets reject them.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    public static float toSingleFromShort(Short value)
    {
        return value;
    }

    public static float toSingleFromInt(Integer value)
    {
        return value;
    }

    public static float toSingleFromLong(Long value)
    {
        // A float holds integers exactly only up to 2^24, so 16777217L becomes 16777216.0f.
        return (float) (long) value;
    }

    public static float toSingleFromFloat(Float value)
    {
        return value;
    }

    public static float toSingleFromDouble(Double value)
    {
        // This narrowing never throws. Values beyond float range become infinity (1e40 gives
        // Float.POSITIVE_INFINITY), and very small values can become 0.
        return value.floatValue();
    }

    public static float toSingleFromDecimal(DecimalValue value)
    {
        return DecimalValue.toFloat(value);
    }

    public static float toSingleFromString(String value)
    {
        return toSingleFromStringWithProvider(value, CultureInfo.getCurrentCulture());
    }

    public static float toSingleFromStringWithProvider(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        // Null returns 0. Other text goes to SingleParser.parse with the provider and style value
        // 231, the same value the double string helper passes.
        return SingleParser.parse(value, 231, provider);
    }

    public static float toSingleFromBoolean(Boolean value)
    {
        return (value ? 1 : 0);
    }

    public static float toSingleFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    public static double toDouble(Object value)
    {
        return toDoubleWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Produces a double, routed the same way as the float target: chars and date-times throw, and
     * null gives 0.
     */
    public static double toDoubleWithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toDoubleFromBoolean((Boolean) value);

            case CharClass:
                return toDoubleFromChar((Character) value);

            case ByteClass:
                return toDoubleFromByte((Byte) value);

            case ShortClass:
                return toDoubleFromShort((Short) value);

            case IntClass:
                return toDoubleFromInt((Integer) value);

            case LongClass:
                return toDoubleFromLong((Long) value);

            case FloatClass:
                return toDoubleFromFloat((Float) value);

            case DoubleClass:
                return toDoubleFromDouble((Double) value);

            case DecimalClass:
                return toDoubleFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toDoubleFromDateTime((DateTimeValue) value);

            case StringClass:
                return toDoubleFromStringWithProvider((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toDouble(provider);
    }

    public static double toDoubleFromByte(Byte value)
    {
        // Reads the byte as unsigned, giving 0..255.
        return (value & 0xFF);
    }

    public static double toDoubleFromShort(Short value)
    {
        return value;
    }

    public static double toDoubleFromChar(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    public static double toDoubleFromInt(Integer value)
    {
        return value;
    }

    public static double toDoubleFromLong(Long value)
    {
        // Unboxes and widens. Longs above 2^53 in magnitude may not convert exactly.
        return (long) value;
    }

    public static double toDoubleFromFloat(Float value)
    {
        // The widening is exact, but it exposes the float's binary value: 0.1f gives
        // 0.10000000149011612, not 0.1.
        return (double) value;
    }

    public static double toDoubleFromDouble(Double value)
    {
        return value.doubleValue();
    }

    public static double toDoubleFromDecimal(DecimalValue value)
    {
        return DecimalValue.toDouble(value);
    }

    public static double toDoubleFromString(String value)
    {
        if (value == null)
        {
            return 0;
        }
        // Null returns 0. Other text goes to ResourceSchema.parse with the current culture and no
        // style value, unlike the provider variant below.
        return ResourceSchema.parse(value, CultureInfo.getCurrentCulture());
    }

    public static double toDoubleFromStringWithProvider(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return 0;
        }
        // Null returns 0. Other text goes to ResourceSchema.parseWithStyle with style value 231
        // and the given provider.
        return ResourceSchema.parseWithStyle(value, 231, provider);
    }

    public static double toDoubleFromBoolean(Boolean value)
    {
        return (value ? 1 : 0);
    }

    public static double toDoubleFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    /**
     * Produces a DecimalValue, and null gives DecimalValue.ZERO. Numbers are built through the
     * DecimalValue.from factories, chars and date-times throw, and strings are parsed with style
     * value 111.
     */
    public static DecimalValue toDecimal(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return DecimalValue.ZERO;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toDecimalFromBoolean((Boolean) value);

            case CharClass:
                return toDecimalFromChar((Character) value);

            case ByteClass:
                return toDecimalFromByte((Byte) value);

            case ShortClass:
                return toDecimalFromShort((Short) value);

            case IntClass:
                return toDecimalFromInt((Integer) value);

            case LongClass:
                return toDecimalFromLong((Long) value);

            case FloatClass:
                return toDecimalFromFloat((Float) value);

            case DoubleClass:
                return toDecimalFromDouble((Double) value);

            case DecimalClass:
                return toDecimalFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toDecimalFromDateTime((DateTimeValue) value);

            case StringClass:
                return toDecimalFromStringWithProvider((String) value, provider);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toDecimal(provider);
    }

    public static DecimalValue toDecimalFromBoolean(Boolean value)
    {
        // Booleans become the decimal 1 or 0 through fromInt.
        return DecimalValue.fromInt((value ? 1 : 0));
    }

    public static DecimalValue toDecimalFromByte(Byte value)
    {
        return DecimalValue.fromByte(value);
    }

    public static DecimalValue toDecimalFromShort(Short value)
    {
        return DecimalValue.fromShort(value);
    }

    public static DecimalValue toDecimalFromChar(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    public static DecimalValue toDecimalFromDateTime(DateTimeValue value)
    {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    public static DecimalValue toDecimalFromInt(Integer value)
    {
        return DecimalValue.fromInt(value);
    }

    public static DecimalValue toDecimalFromLong(Long value)
    {
        return DecimalValue.fromLong(value);
    }

    public static DecimalValue toDecimalFromFloat(Float value)
    {
        return DecimalValue.fromFloat(value);
    }

    public static DecimalValue toDecimalFromDouble(Double value)
    {
        return DecimalValue.fromDouble(value);
    }

    public static DecimalValue toDecimalFromDecimal(DecimalValue value)
    {
        // Returns the same instance.
        return value;
    }

    /**
     * Null gives ZERO; anything else goes through toDecimal with the current culture.
     */
    public static DecimalValue toDecimalFromObject(Object value)
    {
        if (value != null)
        {
            return toDecimal(value, CultureInfo.getCurrentCulture());
        }
        return DecimalValue.ZERO;
    }

    public static DecimalValue toDecimalFromStringWithProvider(String value, FormatProvider provider)
    {
        if (value == null)
        {
            return DecimalValue.ZERO;
        }
        // Null gives ZERO. Other text is parsed with the provider and style value 111.
        return DecimalValue.parseWithStyle(value, 111, provider);
    }

    public static DateTimeValue toDateTimeFromDateTime(DateTimeValue value)
    {
        // Returns the same instance unchanged.
        return value;
    }

    /**
     * Only DateTimeValue and String sources convert; every other listed kind throws
     * InvalidCastException. Strings are parsed with the current culture through
     * toDateTimeFromString, so the provider argument reaches only the Convertible fallback.
     */
    public static DateTimeValue toDateTime(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return DateTimeValue.DEFAULT.copy();
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toDateTimeFromBoolean((Boolean) value);

            case CharClass:
                return toDateTimeFromChar((Character) value);

            case ByteClass:
                return toDateTimeFromByte((Byte) value);

            case ShortClass:
                return toDateTimeFromShort((Short) value);

            case IntClass:
                return toDateTimeFromInt((Integer) value);

            case LongClass:
                return toDateTimeFromLong((Long) value);

            case FloatClass:
                return toDateTimeFromFloat((Float) value);

            case DoubleClass:
                return toDateTimeFromDouble((Double) value);

            case DecimalClass:
                return toDateTimeFromDecimal((DecimalValue) value);

            case DateTimeClass:
                return toDateTimeFromDateTime((DateTimeValue) value);

            case StringClass:
                return toDateTimeFromString((String) value);

            case ObjectClass:
                break;
        }
        return ((Convertible) value).toDateTime(provider);
    }

    public static DateTimeValue toDateTimeFromString(String value)
    {
        // Null gives a DateTimeValue built from 0L; other text is parsed with the current culture.
        if (value == null)
        {
            return new DateTimeValue(0L);
        }
        return DateTimeValue.parse(value, CultureInfo.getCurrentCulture());
    }

    public static DateTimeValue toDateTimeFromByte(Byte value)
    {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromShort(Short value)
    {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromInt(Integer value)
    {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromLong(Long value)
    {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromBoolean(Boolean value)
    {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromChar(Character value)
    {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromFloat(Float value)
    {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromDouble(Double value)
    {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }

    public static DateTimeValue toDateTimeFromDecimal(DecimalValue value)
    {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    public static String toStringValue(Object value)
    {
        // Passes a null provider down to every formatter.
        return toStringWithProvider(value, null);
    }

    /**
     * Produces text, and null gives Strings.Empty. Listed kinds use their own formatters. Other
     * objects try Convertible first, then Formattable with a null format, then Object.toString.
     */
    public static String toStringWithProvider(Object value, FormatProvider provider)
    {
        if (value == null)
        {
            return Strings.Empty;
        }

        switch (typeKindOf(value))
        {
            case BooleanClass:
                return toStringFromBoolean((Boolean) value, provider);

            case CharClass:
                return toStringFromChar((Character) value, provider);

            case ByteClass:
                return toStringFromByte((Byte) value, provider);

            case ShortClass:
                return toStringFromShort((Short) value, provider);

            case IntClass:
                return toStringFromInt((Integer) value, provider);

            case LongClass:
                return toStringFromLong((Long) value, provider);

            case FloatClass:
                return toStringFromFloat((Float) value, provider);

            case DoubleClass:
                return toStringFromDouble((Double) value, provider);

            case DecimalClass:
                return toStringFromDecimal((DecimalValue) value, provider);

            case DateTimeClass:
                return toStringFromDateTime((DateTimeValue) value, provider);

            case StringClass:
                return toStringFromString((String) value, provider);

            case ObjectClass:
                {
                    Convertible convertible = TypeHelper.castAs(value, Convertible.class);
                    // The castAs result is tested for null before use, so an object that is not
                    // Convertible moves on to the Formattable test.
                    if (convertible != null)
                    {
                        return convertible.toString(provider);
                    }
                    Formattable formattable = TypeHelper.castAs(value, Formattable.class);
                    if (formattable != null)
                    {
                        // Passes a null format string together with the provider.
                        return formattable.toString(null, provider);
                    }
                    if (value != null)
                    {
                        return value.toString();
                    }
                }
        }

        return Strings.Empty;
    }

    public static String toStringFromBoolean(Boolean value, FormatProvider provider)
    {
        return BooleanParser.toString((value));
    }

    public static String toStringFromCharValue(Character value)
    {
        return Character.toString(value);
    }

    public static String toStringFromChar(Character value, FormatProvider provider)
    {
        return Character.toString(value);
    }

    public static String toStringFromByte(Byte value, FormatProvider provider)
    {
        return UInt8Parser.toString(value, provider);
    }

    public static String toStringFromShort(Short value, FormatProvider provider)
    {
        return Int16Parser.toString(value, provider);
    }

    public static String toStringFromIntValue(Integer value)
    {
        return toStringFromInt(value, CultureInfo.getCurrentCulture());
    }

    public static String toStringFromInt(Integer value, FormatProvider provider)
    {
        return Int32Parser.toString(value, provider);
    }

    public static String toStringFromLong(Long value, FormatProvider provider)
    {
        return Int64Parser.toString(value, provider);
    }

    public static String toStringFromFloatValue(Float value)
    {
        return toStringFromFloat(value, CultureInfo.getCurrentCulture());
    }

    public static String toStringFromFloat(Float value, FormatProvider provider)
    {
        // Widens to double before formatting, so the double formatter sees the widened value;
        // 0.1f, for example, arrives as 0.10000000149011612.
        return toStringFromDouble((double) value, provider);
    }

    public static String toStringFromDouble(Double value, FormatProvider provider)
    {
        return ResourceSchema.toString(value, provider);
    }

    public static String toStringFromDecimal(DecimalValue value, FormatProvider provider)
    {
        // Passes a null format string with the provider to the decimal's own toString.
        return value.toString(null, provider);
    }

    public static String toStringFromDateTime(DateTimeValue value, FormatProvider provider)
    {
        // The (String) cast on null selects the toString(String, FormatProvider) overload in case
        // other two-argument overloads exist.
        return value.toString((String) null, provider);
    }

    public static String toStringFromString(String value, FormatProvider provider)
    {
        // Returns the same string instance.
        return value;
    }

    public static byte[] fromBase64String(String s) throws FormatException
    {
        // Decoding is done by Base64Decoder.decode. A null result is turned into FormatException,
        // so callers never receive null from this method.
        byte[] result = Base64Decoder.decode(s);
        if (result == null)
        {
            throw new FormatException("The string contains invalid characters");
        }

        return result;
    }

    public static String toBase64String(byte[] inArray)
    {
        // Checked here because inArray.length is read in the call below, before
        // toBase64StringRange runs its own null check.
        if (inArray == null)
        {
            throw new ArgumentNullException("inArray");
        }

        return toBase64StringRange(inArray, 0, inArray.length);
    }

    /**
     * Validates the range, encodes it with encodeBytes and reads the bytes back as ASCII text.
     * That read is lossless because every output byte is an alphabet character or '='.
     */
    public static String toBase64StringRange(byte[] inArray, int offset,
                                             int length)
    {
        if (inArray == null)
        {
            throw new ArgumentNullException("inArray");
        }

        if (offset < 0 || length < 0)
        {
            throw new IndexConverter("offset < 0 || length < 0");
        }

        // Written as offset > array length minus length so the test cannot overflow int the way
        // offset + length could. Example: with an array of 7 and length 5, offset 3 gives 3 > 2
        // and throws, while offset 2 passes.
        if (offset > inArray.length - length)
        {
            throw new IndexConverter("offset + length > array.Length");
        }

        byte[] output = encodeBytes(inArray, offset, length);
        return TextEncoding.getAscii().getString(output);
    }

    /**
     * Encodes three bytes of <var>pInBuff</var> starting at <var>opOffset</var>
     * into four Base64 characters in <var>pOutBuff</var> starting at <var>dwOffset</var>.
     *
     * @param pInBuff   the byte array to convert to Base64 representation
     * @param opOffset  the offset in pInBuff from which to start
     * @param opLength  not used; three bytes are always read
     * @param pOutBuff  the array receiving the encoded characters
     * @param dwOffset  the offset in pOutBuff at which to write
     */
    static void encodeBlock(byte[] pInBuff, int opOffset, int opLength, byte[] pOutBuff, int dwOffset)
    {
        // Works on local aliases only. The caller must leave three readable bytes at opOffset and
        // four writable slots at dwOffset, since no bounds are checked here.
        byte inBuff[] = pInBuff;
        byte[] outBuff = pOutBuff;
        int offset = opOffset;
        int offsetO = dwOffset;

        // The & 0xff turns each signed byte into 0..255, so the right shifts below bring in zeros
        // rather than sign bits.
        int i0 = inBuff[offset++] & 0xff;
        int i1 = inBuff[offset++] & 0xff;
        int i2 = inBuff[offset++] & 0xff;
        // Each output index is one 6-bit group of the 24 input bits. Example with bytes 77, 97,
        // 110: 77 >> 2 is 19 ('T'). (77 << 4) & 0x3f is 16, OR 97 >> 4 = 6 gives 22 ('W'). (97 <<
        // 2) & 0x3f is 4, OR 110 >> 6 = 1 gives 5 ('F'). 110 & 0x3f is 46 ('u'). The block encodes
        // as "TWFu".
        outBuff[offsetO++] = (byte) base64Alphabet[i0 >> 2];
        outBuff[offsetO++] = (byte) base64Alphabet[(i0 << 4) & 0x3f | (i1 >> 4)];
        outBuff[offsetO++] = (byte) base64Alphabet[(i1 << 2) & 0x3f | (i2 >> 6)];
        outBuff[offsetO++] = (byte) base64Alphabet[i2 & 0x3f];
    }

    /**
     * Encodes a byte array into BASE64.
     *
     * @param pInBuff the byte array to convert to Base64 representation
     * @param iOff    the offset in pInBuff from which to start
     * @param iLen    the number of bytes to convert
     * @return the Base64 encoded data as bytes, padded with '='
     */
    public static byte[] encodeBytes(byte[] pInBuff, int iOff, int iLen)
    {
        byte inBuff[] = pInBuff;
        int offset = iOff;
        int length = iLen;

        // Splits the input into full 3-byte blocks and a tail of 0, 1 or 2 bytes. No bounds are
        // checked here; toBase64StringRange validates offset and length before calling.
        int blockCount = length / 3;
        int lastBlockLength = length % 3;
        // The output holds 4 characters per started 3-byte group. For example, 4 bytes need 4 *
        // ((4 + 2) / 3) = 8, and 0 bytes give an empty array.
        byte[] outBuff = new byte[length == 0 ? 0 : 4 * ((length + 2) / 3)];
        int outBuffPosn = 0;

        // Each full block advances the input by 3 and the output by 4, while encodeBlock does the
        // bit work.
        for (int b = 0; b < blockCount; b++)
        {
            encodeBlock(inBuff, offset, 3, outBuff, outBuffPosn);
            offset += 3;
            outBuffPosn += 4;
        }
        switch (lastBlockLength)
        {
            // One leftover byte gives two characters and two '=' pads, with its low 2 bits shifted
            // up over zeros. Example: 77 gives indexes 19 and 16, so "TQ==".
            case 1:
                {
                    int i0 = inBuff[offset] & 0xff;
                    outBuff[outBuffPosn++] = (byte) base64Alphabet[i0 >> 2];
                    outBuff[outBuffPosn++] = (byte) base64Alphabet[(i0 << 4) & 0x3f];
                    outBuff[outBuffPosn++] = '=';
                    outBuff[outBuffPosn++] = '=';
                }
                break;
            // Two leftover bytes give three characters and one '='. Example: 77, 97 gives 19, 22
            // and (97 << 2) & 0x3f = 4, so "TWE=".
            case 2:
                {
                    int i0 = inBuff[offset++] & 0xff;
                    int i1 = inBuff[offset] & 0xff;
                    outBuff[outBuffPosn++] = (byte) base64Alphabet[i0 >> 2];
                    outBuff[outBuffPosn++] = (byte) base64Alphabet[(i0 << 4) & 0x3f | (i1 >> 4)];
                    outBuff[outBuffPosn++] = (byte) base64Alphabet[(i1 << 2) & 0x3f];
                    outBuff[outBuffPosn++] = '=';
                }
                break;
        }
        return outBuff;
    }

    /**
     * Converts value to conversionType using the current culture. A DateTimeValue target gets the
     * culture's date-time format provider; every other target gets its number format provider. A
     * null value with a null type is allowed and yields null from convertValue, while a non-null
     * value with a null type throws ArgumentNullException.
     */
    public static Object changeType(Object value, TypeRef conversionType)
    {
        if (value != null && conversionType == null)
        {
            throw new ArgumentNullException("conversionType");
        }

        CultureInfo culture = CultureInfo.getCurrentCulture();
        FormatProvider provider;
        // The == test is by reference, so it matches only when typeOf returns the identical
        // TypeRef object that the caller passed.
        if (conversionType == TypeHelper.typeOf(DateTimeValue.class))
        {
            provider = culture.getDateTimeFormat();
        }
        else
        {
            provider = culture.getNumberFormat();
        }
        return convertValue(value, conversionType, provider, true);
    }

    /**
     * Same checks as changeType, but the caller's provider is used for every target, date-times
     * included.
     */
    public static Object changeTypeWithProvider(Object value, TypeRef conversionType, FormatProvider provider)
    {
        if (value != null && conversionType == null)
        {
            throw new ArgumentNullException("conversionType");
        }

        return convertValue(value, conversionType, provider, true);
    }

    /**
     * Maps a numeric type code to the TypeRef that stands for it. Signed and unsigned pairs share
     * one Java class: codes 5 and 6 both give Byte, 7 and 8 Short, 9 and 10 Integer, and 11 and 12
     * Long. Codes 0 and 17 give null, and a code outside 0..18 throws ArgumentException. Each call
     * asks TypeHelper.typeOf afresh.
     */
    private static TypeRef typeForCode(int value)
    {
        switch (value)
        {
            case 0:
                return null;
            case 1:
                return TypeHelper.typeOf(Object.class);
            case 2:
                return TypeHelper.typeOf(DBNullType.class);
            // Boolean:
            case 3:
                return TypeHelper.typeOf(Boolean.class);
            case 4:
                return TypeHelper.typeOf(CharType.class);
            // SByte:
            case 5:
            // Byte:
            case 6:
                return TypeHelper.typeOf(Byte.class);
            // Int16:
            case 7:
            // UInt16:
            case 8:
                return TypeHelper.typeOf(Short.class);
            // Int32:
            case 9:
            // UInt32:
            case 10:
                return TypeHelper.typeOf(Integer.class);
            // Int64:
            case 11:
            // UInt64:
            case 12:
                return TypeHelper.typeOf(Long.class);
            // Single:
            case 13:
                return TypeHelper.typeOf(Float.class);
            // Double:
            case 14:
                return TypeHelper.typeOf(Double.class);
            case 15:
                return TypeHelper.typeOf(DecimalValue.class);
            case 16:
                return TypeHelper.typeOf(DateTimeValue.class);
            case 17:
                return null;
            case 18:
                return TypeHelper.typeOf(String.class);
            default:
                throw new ArgumentException("typeCode");
        }
    }

    /**
     * Returns null for a null value unless the target reports itself as a value type. A non-null
     * value already of the target type comes back unchanged, as does any value aimed at Object.
     * Otherwise the target is compared by reference with each typeForCode result in code order,
     * and the first match picks the dispatcher, whose primitive result is boxed. Example: "42"
     * aimed at Integer misses codes 1 to 8, matches code 9, and returns the Int32Parser result
     * boxed as Integer.
     */
    private static Object convertValue(Object value, TypeRef conversionType, FormatProvider provider, boolean tryDirectCast)
    {
        if (value == null)
        {
            // isValueType on the target decides whether null is refused; for a reference target,
            // null passes through as null.
            if (conversionType != null && conversionType.isValueType())
            {
                // target type cannot be 'null' for value types
                throw new InvalidCastException("Null object can not be converted to a value type.");
            }
            return null;
        }
        if (conversionType == null)
        {
            throw new InvalidCastException("Cannot cast to destination type.");
        }
        // This identity test runs before the Object test, so an Integer aimed at Integer, for
        // example, is returned without reparsing or range checks.
        if (TypeHelper.typeOf(value.getClass()) == conversionType)
        {
            return value;
        }
        if (conversionType == null)
        {
            throw new ArgumentNullException();
        }

        if (conversionType == typeForCode(1))
        {
            return value;
        }
        if (conversionType == typeForCode(2))
        {
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        }
        if (conversionType == typeForCode(3))
        {
            return toBoolean(value, provider);
        }
        if (conversionType == typeForCode(4))
        {
            return toChar(value, provider);
        }
        // Codes 5 and 6 both map to Byte, and code 5 is tested first, so a Byte target is served
        // by the signed toSByteWithProvider. The same order sends Short, Integer and Long targets
        // to the signed 16-, 32- and 64-bit dispatchers.
        if (conversionType == typeForCode(5))
        {
            return toSByteWithProvider(value, provider);
        }
        if (conversionType == typeForCode(6))
        {
            return toByte(value, provider);
        }
        if (conversionType == typeForCode(7))
        {
            return toInt16(value, provider);
        }
        if (conversionType == typeForCode(8))
        {
            return toUInt16(value, provider);
        }
        if (conversionType == typeForCode(9))
        {
            return toInt32WithProvider(value, provider);
        }
        if (conversionType == typeForCode(10))
        {
            return toUInt32WithProvider(value, provider);
        }
        if (conversionType == typeForCode(11))
        {
            return toInt64WithProvider(value, provider);
        }
        if (conversionType == typeForCode(12))
        {
            return toUInt64(value, provider);
        }
        if (conversionType == typeForCode(13))
        {
            return toSingleWithProvider(value, provider);
        }
        if (conversionType == typeForCode(14))
        {
            return toDoubleWithProvider(value, provider);
        }
        if (conversionType == typeForCode(15))
        {
            return toDecimal(value, provider);
        }
        if (conversionType == typeForCode(16))
        {
            return toDateTime(value, provider);
        }
        // Code 17 is not tested here; it maps to null, which no non-null target equals.
        if (conversionType == typeForCode(18))
        {
            return toStringWithProvider(value, provider);
        }
        // Both public entry points pass true, so a target that matches no code gets the value
        // itself back unchanged instead of an exception.
        if (tryDirectCast)
        {
            return value;
        }
        throw new InvalidCastException("Value is not a convertible object: "
                + TypeHelper.typeOf(value.getClass()).toString() + " to " + conversionType.getName());
    }
}
