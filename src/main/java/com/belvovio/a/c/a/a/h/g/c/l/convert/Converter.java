package com.belvovio.a.c.a.a.h.g.c.l.convert;

import com.belvovio.internal.core.shared.engine.port.net.clr.system.codec.Base64Decoder;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.exceptions.ArgumentException;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.exceptions.ArgumentNullException;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.exceptions.FormatException;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.exceptions.IndexConverter;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.exceptions.InvalidCastException;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.exceptions.OverflowException;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.globalization.CultureInfo;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.interop.Casts;
import com.belvovio.internal.core.shared.engine.port.net.clr.system.text.Encoding;

/**
 * Provides static methods for all the built-in CLR type conversions.
 */
public class Converter {
    // Base-64 alphabet
    public static byte[] base64Chars = new byte[]{
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
            (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
            (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
            (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
            (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };

    private static TypeCode getTypeCode(Object obj) {
        // Matching uses exact class equality, so subclasses of the listed types match nothing. obj
        // must be non-null; every caller checks for null before getting here.
        for (TypeCode tc : TypeCode.copyValues()) {
            if (tc.clrType.equals(obj.getClass())) {
                return tc;
            }
        }
        // ObjectClass has no case in any switch below. Such values fall through to the Convertible
        // cast, which throws ClassCastException if the value does not implement Convertible.
        return TypeCode.ObjectClass;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean toBoolean(Object value, FormatProvider provider) {
        // A null value goes through booleanFromString and yields false.
        if (value == null) {
            return booleanFromString(null, provider);
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return booleanFromDouble((Double) value);
            case DateTimeClass:
                return booleanFromDateTime((DateTime) value);
            case StringClass:
                return booleanFromString((String) value, provider);
            case BooleanClass:
                return booleanFromBoolean((Boolean) value);
            case CharClass:
                return booleanFromChar((Character) value);
            case ByteClass:
                return booleanFromByte((Byte) value);
            case ShortClass:
                return booleanFromShort((Short) value);
            case IntClass:
                return booleanFromInt((Integer) value);
            case LongClass:
                return booleanFromLong((Long) value);
            case FloatClass:
                return booleanFromFloat((Float) value);
            case DecimalClass:
                return booleanFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toBoolean(provider);
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromBoolean(Boolean value) {
        return value;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromByte(Byte value) {
        return value != 0;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromShort(Short value) {
        return value != 0;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromInt(Integer value) {
        return value != 0;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromLong(Long value) {
        return value != 0;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromFloat(Float value) {
        // Same rule as the double case: NaN gives true and -0.0 gives false.
        return value != 0;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromDouble(Double value) {
        // NaN != 0 holds, so NaN converts to true. -0.0 compares equal to 0 and gives false.
        return value != 0;
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromDecimal(Decimal value) {
        return !value.isEqual(Decimal.ZERO);
    }

    /**
     * Converts the specified value to type 'boolean' equivalent.
     */
    public static boolean booleanFromString(String value, FormatProvider provider) {
        // A null string gives false. The provider is not consulted in either case.
        if (value == null) {
            return false;
        }

        return BoolParser.parse(value);
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char toChar(Object value, FormatProvider provider) {
        // A null value gives '\0' instead of an exception, unlike charFromString.
        if (value == null) {
            return '\0';
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return charFromDouble((Double) value);
            case DateTimeClass:
                return charFromDateTime((DateTime) value);
            case StringClass:
                return charFromString((String) value, provider);
            case BooleanClass:
                return charFromBoolean((Boolean) value);
            case CharClass:
                return charFromChar((Character) value);
            case ByteClass:
                return charFromByte((Byte) value);
            case ShortClass:
                return charFromShort((Short) value);
            case IntClass:
                return charFromInt((Integer) value);
            case LongClass:
                return charFromLong((Long) value);
            case FloatClass:
                return charFromFloat((Float) value);
            case DecimalClass:
                return charFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toChar(provider);
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromBoolean(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromChar(Character value) {
        return value;
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromByte(Byte value) {
        return (char) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromShort(Short value) {
        // Every non-negative short fits in a char, so only negatives are rejected.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.shortValue();
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromInt(Integer value) {
        // Character.MIN_VALUE and Character.MAX_VALUE promote to 0 and 65535.
        if (value < Character.MIN_VALUE || value > Character.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.intValue();
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromLong(Long value) {
        if ((value < Character.MIN_VALUE) || (value > Character.MAX_VALUE)) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.longValue();
    }

    public static char charFromStringValue(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Same one-character rule as charFromString, but the FormatException carries no message.
        if (value.length() != 1) {
            throw new FormatException();
        }
        return value.charAt(0);
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromFloat(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromDouble(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromDecimal(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    /**
     * Converts the specified value to type 'char' equivalent.
     */
    public static char charFromString(String value, FormatProvider provider) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // Both the empty string and longer strings throw FormatException.
        if (value.length() != 1) {
            throw new FormatException("String must be exactly one character long.");
        }
        return value.charAt(0);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte toByte(Object value) {
        // The unsigned byte range 0..255 is returned in a signed Java byte, so 200 comes back as
        // (byte) -56. Callers mask with 0xff to read it.
        return toUnsignedByte(value, CultureInfo.getCurrentCulture());
    }

    public static byte toUnsignedByte(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return byteFromDouble((Double) value);
            case DateTimeClass:
                return byteFromDateTime((DateTime) value);
            case StringClass:
                return byteFromStringWithProvider((String) value, provider);
            case BooleanClass:
                return byteFromBoolean((Boolean) value);
            case CharClass:
                return byteFromChar((Character) value);
            case ByteClass:
                return byteFromByte((Byte) value);
            case ShortClass:
                return byteFromShort((Short) value);
            case IntClass:
                return byteFromInt((Integer) value);
            case LongClass:
                return byteFromLong((Long) value);
            case FloatClass:
                return byteFromFloat((Float) value);
            case DecimalClass:
                return byteFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toByte(provider);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromBoolean(Boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromByte(Byte value) {
        // The Java byte is passed through as is, so its bit pattern carries the unsigned value: -1
        // stands for 255.
        return (byte) value;
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromChar(Character value) {
        // char is unsigned, so only the upper bound needs checking.
        if (value > 0xff) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromShort(Short value) {
        // The range is checked on the signed value before narrowing. 255 passes and becomes (byte)
        // -1.
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromInt(Integer value) {
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xff);
    }

    public static byte checkedByteFromInt(int checkedValue) {
        if (checkedValue < 0 || checkedValue > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (checkedValue & 0xff);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromLong(Long value) {
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (value & 0xffL);
    }

    public static byte checkedByteFromLong(long checkedValue) {
        if ((checkedValue < 0) || (checkedValue > 255)) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (checkedValue & 0xffL);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromFloat(Float value) {
        return byteFromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromDouble(Double value) {
        // Rounding happens before the range check. So -0.5 rounds to 0 and is accepted, 254.5
        // gives 254, and 255.5 rounds to the even 256 and throws. Doubles beyond the int range
        // already throw in the rounding step.
        int rndVal = int32FromDouble(value);
        return checkedByteFromInt(rndVal);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromDecimal(Decimal value) {
        int rndVal = int32FromDecimal(value);
        return checkedByteFromInt(rndVal);
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromString(String value) {
        return byteFromStringWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return (byte) 0;
        }
        int i = ByteParser.parse(value, provider);
        // The parsed int is narrowed to its low 8 bits, so 200 becomes (byte) -56.
        return (byte) i;
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * Converts the specified value to type 'byte' equivalent.
     */
    public static byte byteFromStringBase(String value, int fromBase) {
        if (value == null) {
            return 0;
        } else {
            // The one-element array lets parseBaseString hand the stripped text back to this
            // method.
            String[] stringValueTemp = new String[]{value};
            parseBaseString(stringValueTemp, fromBase);
            value = stringValueTemp[0];

            try {
                // "0xFF" in base 16 becomes "FF", which is 255 and is returned as (byte) -1. "300"
                // in base 10 throws OverflowException. "99999999999" exceeds int in
                // Integer.parseInt and surfaces as FormatException.
                int i = parseIntWithRadix(value, fromBase);
                if ((i < 0) || (i > 255)) {
                    throw new OverflowException("Value was either too large or too small for an unsigned byte.");
                }
                return (byte) i;
            } catch (NumberFormatException e) {
                throw new FormatException(e.getMessage());
            }
        }
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short toInt16(Object value, FormatProvider provider) {
        if (value == null) {
            return int16FromString(null, provider);
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return int16FromDouble((Double) value);
            case DateTimeClass:
                return int16FromDateTime((DateTime) value);
            case StringClass:
                return int16FromString((String) value, provider);
            case BooleanClass:
                return int16FromBoolean((Boolean) value);
            case CharClass:
                return int16FromChar((Character) value);
            case ByteClass:
                return int16FromByte((Byte) value);
            case ShortClass:
                return int16FromShort((Short) value);
            case IntClass:
                return int16FromInt((Integer) value);
            case LongClass:
                return int16FromLong((Long) value);
            case FloatClass:
                return int16FromFloat((Float) value);
            case DecimalClass:
                return int16FromDecimal((Decimal) value);
        }

        return ((Convertible) value).toInt16(provider);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromBoolean(Boolean value) {
        return (short) (value ? 1 : 0);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromChar(Character value) {
        if (value <= Short.MAX_VALUE) {
            return (short) value.charValue();
        }

        throw new OverflowException("Value was either too large or too small for an Int16.");
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromByte(Byte value) {
        // The mask keeps byte -1 as 255.
        return (short) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromInt(Integer value) {
        if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            return value.shortValue();
        } else {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromShort(Short value) {
        return value;
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromLong(Long value) {
        if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            return value.shortValue();
        } else {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromFloat(Float value) {
        return int16FromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromDouble(Double value) {
        // 32766.5 gives 32766, while 32767.5 rounds to 32768 and throws. Values beyond the int
        // range throw in int32FromDouble with an Int32 message instead.
        int rndVal = int32FromDouble(value);
        return int16FromInt(rndVal);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromDecimal(Decimal value) {
        int rndVal = int32FromDecimal(value);
        return int16FromInt(rndVal);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromString(String value, FormatProvider provider) {
        if (value == null) {
            return (short) 0;
        }
        return ShortParser.parse(value, 7, provider);
    }

    /**
     * Converts the specified value to type 'int16' equivalent.
     */
    public static short int16FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int toUInt16(Object value, FormatProvider provider) {
        // A null value gives 0. The int result is wide enough for 0..65535.
        if (value == null) {
            return uint16FromString(null, provider);
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return uint16FromDouble((Double) value);
            case DateTimeClass:
                return uint16FromDateTime((DateTime) value);
            case StringClass:
                return uint16FromString((String) value, provider);
            case BooleanClass:
                return uint16FromBoolean((Boolean) value);
            case CharClass:
                return uint16FromChar((Character) value);
            case ByteClass:
                return uint16FromByte((Byte) value);
            case ShortClass:
                return uint16FromShort((Short) value);
            case IntClass:
                return uint16FromInt((Integer) value);
            case LongClass:
                return uint16FromLong((Long) value);
            case FloatClass:
                return uint16FromFloat((Float) value);
            case DecimalClass:
                return uint16FromDecimal((Decimal) value);
        }

        return ((Convertible) value).toUInt16(provider);
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromBoolean(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromChar(Character value) {
        return value;
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromByte(Byte value) {
        return value & 0xff;
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromShort(Short value) {
        // Every non-negative short fits in 0..65535, so only the sign is checked.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) value;
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromInt(Integer value) {
        if (value < 0 || value > 65535) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) value;
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromLong(Long value) {
        if ((value < 0) || (value > 65535)) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) ((long) value);
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromFloat(Float value) {
        return uint16FromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromDouble(Double value) {
        // -0.5 rounds to 0 and is accepted, while 65535.5 rounds to 65536 and throws.
        int rndVal = int32FromDouble(value);
        return uint16FromInt(rndVal);
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromDecimal(Decimal value) {
        int rndVal = int32FromDecimal(value);
        return uint16FromInt(rndVal);
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromString(String value, FormatProvider provider) {
        if (value == null) {
            return (int) 0;
        }
        return UInt16Parser.parse(value, 7, provider);
    }

    /**
     * Converts the specified value to type 'uint16' equivalent.
     */
    public static int uint16FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int toInt32(Object value) {
        // Strings are parsed with the current culture.
        return toInt32WithProvider(value, CultureInfo.getCurrentCulture());
    }

    public static int toInt32WithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return int32FromDouble((Double) value);
            case DateTimeClass:
                return int32FromDateTime((DateTime) value);
            case StringClass:
                return int32FromStringWithProvider((String) value, provider);
            case BooleanClass:
                return int32FromBoolean((Boolean) value);
            case CharClass:
                return int32FromChar((Character) value);
            case ByteClass:
                return int32FromByte((Byte) value);
            case ShortClass:
                return int32FromShort((Short) value);
            case IntClass:
                return int32FromInt((Integer) value);
            case LongClass:
                return int32FromLong((Long) value);
            case FloatClass:
                return int32FromFloat((Float) value);
            case DecimalClass:
                return int32FromDecimal((Decimal) value);
        }

        return ((Convertible) value).toInt32(provider);
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromBoolean(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromChar(Character value) {
        return (int) value;
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromByte(Byte value) {
        return value & 0xff;
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromShort(Short value) {
        return value.intValue();
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromInt(Integer value) {
        return value.intValue();
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromLong(Long value) {
        if ((value < Integer.MIN_VALUE) || (value > Integer.MAX_VALUE)) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return (int) (long) value;
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromFloat(Float value) {
        return int32FromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'int32' equivalent, rounding halves to the even neighbour.
     */
    public static int int32FromDouble(Double value) {
        int rounded = 0;
        // Rounds to the nearest int, with halves going to the even neighbour: 2.5 gives 2, 3.5
        // gives 4 and 2.6 gives 3. NaN fails both "value >= 0" and the negative-range test, so it
        // ends in OverflowException. Both infinities end there too.
        if (value >= 0) {
            // The upper bound is exclusive because 2147483647.5 would round to the even
            // 2147483648, one past Integer.MAX_VALUE. 2147483647.4 still rounds down to
            // 2147483647.
            if (value < 2147483647.5) {
                // intValue truncates toward zero, so dif is the fractional part in [0, 1). It only
                // decides whether to step up by one.
                rounded = value.intValue();
                double dif = value - rounded;
                // On an exact tie, only an odd truncated value is bumped. For example, 5.5
                // truncates to 5 and becomes 6, while 4.5 truncates to 4 and stays 4.
                if ((dif > 0.5) || ((dif == 0.5) && ((rounded & 0x1) != 0))) {
                    rounded++;
                }
            } else {
                throw new OverflowException("Value was either too large or too small for an Int32.");
            }
        } else {
            // The lower bound is inclusive because -2147483648.5 truncates to Integer.MIN_VALUE,
            // which is even. The tie therefore keeps it there instead of stepping below the range.
            if (value >= -2147483648.5) {
                // Truncation toward zero makes dif fall in (-1, 0] on this side. The value moves
                // one further from zero only past the midpoint.
                rounded = value.intValue();
                double dif = value - rounded;
                // The tie rule mirrors the positive side: -3.5 truncates to the odd -3 and becomes
                // -4, while -2.5 truncates to -2 and stays -2.
                if ((dif < -0.5) || ((dif == -0.5) && ((rounded & 0x1) != 0))) {
                    rounded--;
                }
            } else {
                throw new OverflowException("Value was either too large or too small for an Int32.");
            }
        }
        return (int) (long) rounded;
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromDecimal(Decimal value) {
        return int32FromDouble(Decimal.toDouble(value));
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromString(String value) {
        return int32FromStringWithProvider(value, CultureInfo.getCurrentCulture());
    }

    public static int int32FromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        return IntParser.parse(value, 7, provider);
    }

    public static int int32FromStringBase(String value, int fromBase) {
        if (value == null) {
            return 0;
        } else {
            String[] stringValueTemp = new String[]{value};
            parseBaseString(stringValueTemp, fromBase);
            value = stringValueTemp[0];

            try {
                // Hexadecimal text is handed to IntParser, and the other bases go through
                // Integer.parseInt. For example, "101" in base 2 gives 5, and "+0x1A" in base 16
                // reaches IntParser as "1A".
                return (fromBase == 16)
                        ? (int) (long) IntParser.parse(value, 515)
                        : (int) parseIntWithRadix(value, fromBase);
            } catch (NumberFormatException e) {
                throw new FormatException(e.getMessage());
            }
        }
    }

    // Validates the base and strips an optional '+' and "0x" prefix from hexadecimal input
    private static void parseBaseString(String[] value, int fromBase) {
        // The base is validated before anything else, so an invalid base is reported even for
        // empty text. Only the exact empty string is rejected; whitespace-only text passes on to
        // the parser.
        if (fromBase != 2 && fromBase != 8 && fromBase != 10 && fromBase != 16) {
            throw new ArgumentException("Invalid Base.");
        }
        if (value[0].equals("")) {
            throw new IndexConverter("value");
        }
        // A leading '-' is allowed only in base 10. The check runs before prefix stripping, so
        // "-0x10" is rejected.
        if (fromBase != 10 && (value[0].startsWith("-"))) {
            throw new ArgumentException("value");
        }
        if (fromBase == 16) {
            // '+' is removed before "0x", so "+0x1A" becomes "1A".
            if (value[0].startsWith("+")) {
                value[0] = value[0].substring(1);
            }
            if (value[0].startsWith("0X") || value[0].startsWith("0x")) {
                value[0] = value[0].substring(2);
            }
        }
    }

    /**
     * Converts the specified value to type 'int32' equivalent.
     */
    public static int int32FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long toUInt32(Object value) {
        return toUInt32WithProvider(value, CultureInfo.getCurrentCulture());
    }

    public static long toUInt32WithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return uint32FromString(null, provider);
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return uint32FromDouble((Double) value);
            case DateTimeClass:
                return uint32FromDateTime((DateTime) value);
            case StringClass:
                return uint32FromString((String) value, provider);
            case BooleanClass:
                return uint32FromBoolean((Boolean) value);
            case CharClass:
                return uint32FromChar((Character) value);
            case ByteClass:
                return uint32FromByte((Byte) value);
            case ShortClass:
                return uint32FromShort((Short) value);
            case IntClass:
                return uint32FromInt((Integer) value);
            case LongClass:
                return uint32FromLong((Long) value);
            case FloatClass:
                return uint32FromFloat((Float) value);
            case DecimalClass:
                return uint32FromDecimal((Decimal) value);
        }

        return ((Convertible) value).toUInt32(provider);
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromBoolean(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromChar(Character value) {
        // Every char value 0..65535 fits in the unsigned 32-bit range.
        return value;
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromByte(Byte value) {
        return value & 0xff;
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromShort(Short value) {
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value;
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromInt(Integer value) {
        // Every non-negative int fits, so only the sign is checked.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value.intValue();
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromLong(Long value) {
        // The upper bound is 4294967295, the largest unsigned 32-bit value.
        if ((value < 0) || (value > 0xffffffffl)) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) value;
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromFloat(Float value) {
        return uint32FromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromDouble(Double value) {
        // The accepted range is [-0.5, 4294967295.5). Anything from -0.5 up to 0 rounds to 0.
        // 4294967295.5 is excluded because it would round to the even 4294967296. NaN fails both
        // comparisons and throws OverflowException.
        if ((value >= -0.5) && (value < 4294967295.5)) {
            // longValue truncates toward zero. For inputs in [-0.5, 0), rounded is 0 and the
            // difference is negative, so the bump below never fires.
            long rounded = value.longValue();
            // Here rounded always lies in 0..4294967295, so the mask leaves it unchanged.
            double difference = value - (rounded & 0xffffffffl);
            // Halves go to the even neighbour: 7.5 becomes 8, while 4294967294.5 stays 4294967294.
            if ((difference > 0.5) || ((difference == 0.5) && ((rounded & 0xffffffffl & 1) != 0))) {
                rounded++;
            }
            return rounded;
        }

        throw new OverflowException("Value was either too large or too small for a UInt32.");
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromDecimal(Decimal value) {
        return uint32FromDouble(Decimal.toDouble(value));
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromString(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        return UInt32Parser.parse(value, 7, provider);
    }

    /**
     * Converts the specified value to type 'uint32' equivalent.
     */
    public static long uint32FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    private static int parseIntWithRadix(String value, int radix) {
        // Only one leading '+' is removed before Integer.parseInt.
        if (value.startsWith("+"))
            value = value.substring(1);
        return Integer.parseInt(value, radix);
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long toInt64(Object value) {
        return toInt64WithProvider(value, CultureInfo.getCurrentCulture());
    }

    public static long toInt64WithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return int64FromDouble((Double) value);
            case DateTimeClass:
                return int64FromDateTime((DateTime) value);
            case StringClass:
                return int64FromStringWithProvider((String) value, provider);
            case BooleanClass:
                return int64FromBoolean((Boolean) value);
            case CharClass:
                return int64FromChar((Character) value);
            case ByteClass:
                return int64FromByte((Byte) value);
            case ShortClass:
                return int64FromShort((Short) value);
            case IntClass:
                return int64FromInt((Integer) value);
            case LongClass:
                return int64FromLong((Long) value);
            case FloatClass:
                return int64FromFloat((Float) value);
            case DecimalClass:
                return int64FromDecimal((Decimal) value);
        }

        return ((Convertible) value).toInt64(provider);
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromBoolean(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromChar(Character value) {
        return (long) ((int) value);
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromByte(Byte value) {
        return (long) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromShort(Short value) {
        return value.longValue();
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromInt(Integer value) {
        return value.longValue();
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromLong(Long value) {
        return value.longValue();
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromFloat(Float value) {
        return int64FromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromDouble(Double value) {
        // Long.MAX_VALUE and Long.MIN_VALUE are promoted to double for this comparison, where they
        // become 2^63 and -2^63.
        if (value > Long.MAX_VALUE || value < Long.MIN_VALUE) {
            throw new OverflowException();
        }
        return Double.valueOf(MathUtil.round(value.doubleValue())).longValue();
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromDecimal(Decimal value) {
        // A null Decimal gives 0.
        if (value == null) {
            // The range is checked on the Decimal before the conversion to double. Out-of-range
            // decimals throw here rather than after rounding.
            return 0;
        } else if ((Decimal.compare(value, Decimal.fromInt64(Long.MAX_VALUE)) > 0)
                || (Decimal.compare(value, Decimal.fromInt64(Long.MIN_VALUE)) < 0)) {
            throw new OverflowException();
        } else {
            return int64FromDouble(Decimal.toDouble(value));
        }
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromString(String value) {
        if (value == null) {
            return 0;
        }
        // This Decimal parse serves only the range check: text past the long range throws
        // OverflowException. The returned value comes from the provider-based parse, which repeats
        // the same check.
        Decimal dec = Decimal.parse(value);
        if ((Decimal.compare(dec, Decimal.fromInt64(Long.MAX_VALUE)) > 0)
                || (Decimal.compare(dec, Decimal.fromInt64(Long.MIN_VALUE)) < 0)) {
            throw new OverflowException();
        } else {
            return int64FromStringWithProvider(value, CultureInfo.getCurrentCulture());
        }
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }
        // The range check on the Decimal parse runs first, so LongParser only sees text whose
        // value fits in a long.
        Decimal dec = Decimal.parse(value);
        if ((Decimal.compare(dec, Decimal.fromInt64(Long.MAX_VALUE)) > 0)
                || (Decimal.compare(dec, Decimal.fromInt64(Long.MIN_VALUE)) < 0)) {
            throw new OverflowException();
        } else {
            return LongParser.parse(value, 7, provider);
        }
    }

    /**
     * Converts the specified value to type 'int64' equivalent.
     */
    public static long int64FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long toUInt64WithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return 0L;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return uint64FromDouble((Double) value);
            case DateTimeClass:
                return uint64FromDateTime((DateTime) value);
            case StringClass:
                return uint64FromStringWithProvider((String) value, provider);
            case BooleanClass:
                return uint64FromBoolean((Boolean) value);
            case CharClass:
                return uint64FromChar((Character) value);
            case ByteClass:
                return uint64FromByte((Byte) value);
            case ShortClass:
                return uint64FromShort((Short) value);
            case IntClass:
                return uint64FromInt((Integer) value);
            case LongClass:
                return uint64FromLong((Long) value);
            case FloatClass:
                return uint64FromFloat((Float) value);
            case DecimalClass:
                return uint64FromDecimal((Decimal) value);
        }

        return ((Convertible) value).toUInt64(provider);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromBoolean(Boolean value) {
        return int64FromBoolean(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromChar(Character value) {
        return int64FromChar(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromByte(Byte value) {
        // The mask keeps byte -1 as 255 instead of -1.
        return int64FromInt(value & 0xff);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromShort(Short value) {
        if (value < 0) {
            throw new OverflowException();
        }
        return int64FromShort(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromInt(Integer value) {
        if (value < 0) {
            throw new OverflowException();
        }
        return int64FromInt(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromLong(Long value) {
        // Unsigned 64-bit results are carried in a signed long. Only 0..Long.MAX_VALUE can come
        // back, and negatives throw.
        if (value < 0) {
            throw new OverflowException();
        }
        return int64FromLong(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromFloat(Float value) {
        return uint64FromDouble((double) value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromDouble(Double value) {
        // Every negative throws, including -0.3, which would otherwise round to 0. Values at or
        // above 2^63 are left to the range check in int64FromDouble.
        if (value < 0) {
            throw new OverflowException();
        }
        return int64FromDouble(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromDecimal(Decimal value) {
        // The sign is checked on the Decimal itself. The upper range is then enforced by
        // int64FromDecimal.
        if (Decimal.compare(value, Decimal.ZERO) < 0) {
            throw new OverflowException();
        }
        return int64FromDecimal(value);
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        } else {
            return UInt64Parser.parse(value, 7, provider);
        }
    }

    /**
     * Converts the specified value to type 'uint64' equivalent.
     */
    public static long uint64FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float toSingle(Object value) {
        return toSingleWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float toSingleWithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return 0.0F;
        }

        TypeCode tc = getTypeCode(value);

        switch (tc) {
            case DoubleClass:
                return singleFromDouble((Double) value);
            case DateTimeClass:
                return singleFromDateTime((DateTime) value);
            case StringClass:
                return singleFromStringWithProvider((String) value, provider);
            case BooleanClass:
                return singleFromBoolean((Boolean) value);
            case CharClass:
                return singleFromChar((Character) value);
            case ByteClass:
                return singleFromByte((Byte) value);
            case ShortClass:
                return singleFromShort((Short) value);
            case IntClass:
                return singleFromInt((Integer) value);
            case LongClass:
                return singleFromLong((Long) value);
            case FloatClass:
                return singleFromFloat((Float) value);
            case DecimalClass:
                return singleFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toSingle(provider);
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromByte(Byte value) {
        return (float) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromChar(Character value) {
        // Char has no floating-point conversion here, unlike the integer targets, which accept it.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromShort(Short value) {
        return value.floatValue();
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromInt(Integer value) {
        return value.floatValue();
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromLong(Long value) {
        // Java rounds to the nearest float, so longs beyond 2^24 can change value: 16777217
        // becomes 16777216.0f.
        return value.floatValue();
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromFloat(Float value) {
        return value;
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromDouble(Double value) {
        // Doubles beyond the float range narrow to Infinity, for example 1e40. No
        // OverflowException is thrown.
        return value.floatValue();
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromDecimal(Decimal value) {
        return Decimal.toSingle(value);
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromString(String value) {
        return singleFromStringWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        } else {
            return FloatParser.parse(value, 231, provider);
        }
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromBoolean(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Converts the specified value to type 'float' equivalent.
     */
    public static float singleFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double toDouble(Object value) {
        return toDoubleWithProvider(value, CultureInfo.getCurrentCulture());
    }

    public static double toDoubleWithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return 0.0;
        }

        TypeCode tc = getTypeCode(value);

        switch (tc) {
            case DoubleClass:
                return doubleFromDouble((Double) value);
            case DateTimeClass:
                return doubleFromDateTime((DateTime) value);
            case StringClass:
                return doubleFromStringWithProvider((String) value, provider);
            case BooleanClass:
                return doubleFromBoolean((Boolean) value);
            case CharClass:
                return doubleFromChar((Character) value);
            case ByteClass:
                return doubleFromByte((Byte) value);
            case ShortClass:
                return doubleFromShort((Short) value);
            case IntClass:
                return doubleFromInt((Integer) value);
            case LongClass:
                return doubleFromLong((Long) value);
            case FloatClass:
                return doubleFromFloat((Float) value);
            case DecimalClass:
                return doubleFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toDouble(provider);
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromByte(Byte value) {
        return (double) (value & 0xff);
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromShort(Short value) {
        return value.doubleValue();
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromInt(Integer value) {
        return value.doubleValue();
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromLong(Long value) {
        // Longs beyond 2^53 can change value: 9007199254740993 becomes 9007199254740992.0.
        return value.doubleValue();
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromFloat(Float value) {
        return value.doubleValue();
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromDouble(Double value) {
        return value;
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromDecimal(Decimal value) {
        return Decimal.toDouble(value);
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromString(String value) {
        if (value == null) {
            return 0;
        } else {
            return DoubleParser.parse(value, CultureInfo.getCurrentCulture());
        }
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        } else {
            return DoubleParser.parse(value, 231, provider);
        }
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromBoolean(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Converts the specified value to type 'double' equivalent.
     */
    public static double doubleFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal toDecimalWithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return Decimal.ZERO;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return decimalFromDouble((Double) value);
            case DateTimeClass:
                return decimalFromDateTime((DateTime) value);
            case StringClass:
                return decimalFromStringWithProvider((String) value, provider);
            case BooleanClass:
                return decimalFromBoolean((Boolean) value);
            case CharClass:
                return decimalFromChar((Character) value);
            case ByteClass:
                return decimalFromByte((Byte) value);
            case ShortClass:
                return decimalFromShort((Short) value);
            case IntClass:
                return decimalFromInt((Integer) value);
            case LongClass:
                return decimalFromLong((Long) value);
            case FloatClass:
                return decimalFromFloat((Float) value);
            case DecimalClass:
                return decimalFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toDecimal(provider);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromBoolean(Boolean value) {
        return Decimal.fromInt(value ? 1 : 0);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromByte(Byte value) {
        return Decimal.fromByte(value);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromShort(Short value) {
        return Decimal.fromShort(value);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromInt(Integer value) {
        return Decimal.fromInt(value);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromLong(Long value) {
        return Decimal.fromLong(value);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromFloat(Float value) {
        return Decimal.fromFloat(value);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromDouble(Double value) {
        return Decimal.fromDouble(value);
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromDecimal(Decimal value) {
        return value;
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal toDecimal(Object value) {
        // A null value gives Decimal.ZERO before the provider is looked up.
        if (value == null) {
            return Decimal.ZERO;
        }
        return toDecimalWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'decimal' equivalent.
     */
    public static Decimal decimalFromStringWithProvider(String value, FormatProvider provider) {
        if (value == null) {
            return Decimal.ZERO;
        } else {
            return Decimal.parse(value, 111, provider);
        }
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromDateTime(DateTime value) {
        return value;
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime toDateTimeWithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            return DateTime.MIN_VALUE.copy();
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return dateTimeFromDouble((Double) value);
            case DateTimeClass:
                return dateTimeFromDateTime((DateTime) value);
            case StringClass:
                // String values are parsed with the current culture; the provider passed in is not
                // forwarded.
                return dateTimeFromString((String) value);
            case BooleanClass:
                return dateTimeFromBoolean((Boolean) value);
            case CharClass:
                return dateTimeFromChar((Character) value);
            case ByteClass:
                return dateTimeFromByte((Byte) value);
            case ShortClass:
                return dateTimeFromShort((Short) value);
            case IntClass:
                return dateTimeFromInt((Integer) value);
            case LongClass:
                return dateTimeFromLong((Long) value);
            case FloatClass:
                return dateTimeFromFloat((Float) value);
            case DecimalClass:
                return dateTimeFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toDateTime(provider);
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromString(String value) {
        if (value == null) {
            return new DateTime(0L);
        }
        return DateTime.parse(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromByte(Byte value) {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromShort(Short value) {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromInt(Integer value) {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromLong(Long value) {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromBoolean(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromChar(Character value) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromFloat(Float value) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromDouble(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'date-time' equivalent.
     */
    public static DateTime dateTimeFromDecimal(Decimal value) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     */
    public static String toString2(Object value) {
        // The value is converted with a null provider.
        return toStringWithProvider(value, null);
    }

    public static String toStringWithProvider(Object value, FormatProvider provider) {
        if (value == null) {
            // A null value gives the empty string.
            return StringUtil.EMPTY;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return stringFromDouble((Double) value, provider);
            case DateTimeClass:
                return stringFromDateTime((DateTime) value, provider);
            case StringClass:
                return stringFromString((String) value, provider);
            case BooleanClass:
                return stringFromBoolean((Boolean) value, provider);
            case CharClass:
                return stringFromCharWithProvider((Character) value, provider);
            case ByteClass:
                return stringFromByte((Byte) value, provider);
            case ShortClass:
                return stringFromShort((Short) value, provider);
            case IntClass:
                return stringFromIntWithProvider((Integer) value, provider);
            case LongClass:
                return stringFromLong((Long) value, provider);
            case FloatClass:
                return stringFromFloatWithProvider((Float) value, provider);
            case DecimalClass:
                return stringFromDecimal((Decimal) value, provider);
        }

        // Values outside the switch are tried as Convertible, then as TiffOptions, and only then
        // fall back to Object.toString.
        Convertible tempVar = Casts.as(value, Convertible.class);
        if (tempVar != null) {
            return tempVar.toString(provider);
        }

        TiffOptions tempVar2 = Casts.as(value, TiffOptions.class);
        if (tempVar2 != null) {
            return tempVar2.toString(null, provider);
        }

        return (value != null) ? value.toString() : StringUtil.EMPTY;
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromBoolean(Boolean value, FormatProvider provider) {
        // The provider is not used.
        return BoolParser.toString(value);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     */
    public static String stringFromChar(Character value) {
        return Character.toString(value);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromCharWithProvider(Character value, FormatProvider provider) {
        return Character.toString(value);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromByte(Byte value, FormatProvider provider) {
        return ByteParser.toString(value, provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromShort(Short value, FormatProvider provider) {
        return ShortParser.toString(value.shortValue(), provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     */
    public static String stringFromInt(Integer value) {
        return stringFromIntWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromIntWithProvider(Integer value, FormatProvider provider) {
        return IntParser.toString(value.intValue(), provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromLong(Long value, FormatProvider provider) {
        return LongParser.toString(value.longValue(), provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     */
    public static String stringFromFloat(Float value) {
        return stringFromFloatWithProvider(value, CultureInfo.getCurrentCulture());
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromFloatWithProvider(Float value, FormatProvider provider) {
        // Widening to double is exact, so 0.1f reaches DoubleParser as 0.10000000149011612.
        return stringFromDouble(value.doubleValue(), provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromDouble(Double value, FormatProvider provider) {
        return DoubleParser.toString(value.doubleValue(), provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromDecimal(Decimal value, FormatProvider provider) {
        return value.toString((String) null, provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromDateTime(DateTime value, FormatProvider provider) {
        return value.toString((String) null, provider);
    }

    /**
     * Converts the specified value to type 'string' equivalent.
     *
     * @param provider format provider, if any.
     */
    public static String stringFromString(String value, FormatProvider provider) {
        // The provider is ignored and the same string reference is returned.
        return value;
    }

    // ---------------------
    // Base64 Support

    /**
     * Converts the specified value to type byte[]
     *
     * @param s base-64 encoded string
     */
    public static byte[] decodeBase64(String s) throws FormatException {
        // A null result from the decoder is reported as FormatException instead of being returned.
        byte[] bytes = Base64Decoder.decode(s);
        if (bytes == null) {
            throw new FormatException("The string contains invalid characters");
        }
        return bytes;
    }

    /**
     * Converts an array of 8-bit unsigned integers to its equivalent string representation that is encoded
     * with base-64 digits.
     *
     * @param inArray An array of 8-bit unsigned integers.
     */
    public static String toBase64String(byte[] inArray) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }
        return toBase64StringRange(inArray, 0, inArray.length);
    }

    public static String toBase64StringRange(byte[] inArray, int offset, int length) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        } else if (offset < 0 || length < 0) {
            throw new IndexConverter("offset < 0 || length < 0");
        } else if (offset > inArray.length - length) {
            throw new IndexConverter("offset + length > array.Length");
        }

        byte[] outBytes = encodeBase64Bytes(inArray, offset, length);
        // The output holds only alphabet characters and '=', so decoding them as ASCII is
        // lossless.
        return Encoding.getAscii().getString(outBytes);
    }

    // Encodes three input bytes into four base-64 characters
    static void encodeBase64Block(byte[] input, int offset, int length, byte[] outBytes, int outOffset) {
        byte[] encode = base64Chars;
        // The 0xff masks stop sign extension. Byte 0xFF is -1 in Java, and -1 >> 2 stays -1, which
        // would be an invalid index into the alphabet.
        int b0 = input[offset] & 0xff;
        int b1 = input[offset + 1] & 0xff;
        int b2 = input[offset + 2] & 0xff;
        // Three bytes hold 24 bits, which split into four 6-bit alphabet indices. For example,
        // "Man" is 77, 97, 110, giving indices 19, 22, 5, 46, which encode as "TWFu".
        outBytes[outOffset + 0] = encode[b0 >> 2];
        outBytes[outOffset + 1] = encode[((b0 << 4) & 0x30) | (b1 >> 4)];
        outBytes[outOffset + 2] = encode[((b1 << 2) & 0x3c) | (b2 >> 6)];
        outBytes[outOffset + 3] = encode[b2 & 0x3f];
    }

    public static byte[] encodeBase64Bytes(byte[] inArray, int offset, int length) {
        int inputGroups = length / 3;
        int leftOver = length % 3;
        int bytesWritten = 0;
        // Every started group of three input bytes yields four output characters. So 3 bytes give
        // 4 characters, 4 or 5 bytes give 8, and 0 bytes give an empty array.
        byte[] outBytes = new byte[length != 0 ? (length + 2) / 3 * 4 : 0];

        for (int i = 0; i < inputGroups; i++) {
            // offset advances by 3 per block. After the loop it points at the zero, one or two
            // bytes left over.
            encodeBase64Block(inArray, offset, 3, outBytes, bytesWritten);
            offset += 3;
            bytesWritten += 4;
        }

        byte[] encode = base64Chars;
        switch (leftOver) {
            case 0:
                break;
            case 1: {
                int b0 = inArray[offset] & 0xff;
                // One leftover byte yields two characters plus "==". For example, "M" (77) gives
                // indices 19 and 16, which encode as "TQ==".
                outBytes[bytesWritten + 0] = encode[b0 >> 2];
                outBytes[bytesWritten + 1] = encode[(b0 << 4) & 0x30];
                outBytes[bytesWritten + 2] = (byte) '=';
                outBytes[bytesWritten + 3] = (byte) '=';
                break;
            }
            case 2: {
                int b0 = inArray[offset] & 0xff;
                int b1 = inArray[offset + 1] & 0xff;
                // Two leftover bytes yield three characters plus "=". For example, "Ma" (77, 97)
                // gives indices 19, 22 and 4, which encode as "TWE=".
                outBytes[bytesWritten + 0] = encode[b0 >> 2];
                outBytes[bytesWritten + 1] = encode[((b0 << 4) & 0x30) | (b1 >> 4)];
                outBytes[bytesWritten + 2] = encode[(b1 << 2) & 0x3c];
                outBytes[bytesWritten + 3] = '=';
                break;
            }
        }

        return outBytes;
    }

    // Converts using the current culture's date/time format for DateTime targets and its number format otherwise
    public static Object convert(Object value, Type conversionType) {
        // A null value with a null conversionType is let through and comes back as null from
        // convertValue.
        if (value != null && conversionType == null) {
            throw new ArgumentNullException("conversionType");
        }

        CultureInfo culture = CultureInfo.getCurrentCulture();
        FormatProvider provider;
        // A DateTime target gets the culture's date-time format. Every other target gets its
        // number format.
        if (conversionType == Casts.typeOf(DateTime.class)) {
            provider = culture.getDateTimeFormat();
        } else {
            provider = culture.getNumberFormat();
        }
        // suppressStringMapping is true here, so targets outside the known list return the value
        // unchanged instead of throwing.
        return convertValue(value, conversionType, provider, true);
    }

    /**
     * Codes 0 and 17 map to null. Each signed/unsigned pair (5/6, 7/8, 9/10, 11/12) maps to the
     * same boxed Java class. Any code outside 0..18 throws ArgumentException.
     */
    private static Type typeForCode(int code) {
        switch (code) {
            case 0:
                return null;
            case 1:
                return Casts.typeOf(Object.class);
            case 2:
                return Casts.typeOf(DBNull.class);
            case 3:
                return Casts.typeOf(Boolean.class);
            case 4:
                return Casts.typeOf(Char.class);
            case 5:
                return Casts.typeOf(Byte.class);
            case 6:
                return Casts.typeOf(Byte.class);
            case 7:
                return Casts.typeOf(Short.class);
            case 8:
                return Casts.typeOf(Short.class);
            case 9:
                return Casts.typeOf(Integer.class);
            case 10:
                return Casts.typeOf(Integer.class);
            case 11:
                return Casts.typeOf(Long.class);
            case 12:
                return Casts.typeOf(Long.class);
            case 13:
                return Casts.typeOf(Float.class);
            case 14:
                return Casts.typeOf(Double.class);
            case 15:
                return Casts.typeOf(Decimal.class);
            case 16:
                return Casts.typeOf(DateTime.class);
            case 17:
                return null;
            case 18:
                return Casts.typeOf(String.class);
        }

        throw new ArgumentException("typeCode");
    }

    private static Object convertValue(Object value, Type sourceType, FormatProvider provider, boolean suppressStringMapping) {
        // sourceType is the type to convert to. For a null value, a value-type target throws
        // InvalidCastException, while a reference-type target or a null target gives null.
        if (value == null) {
            if (sourceType != null) {
                if (sourceType.isValueType()) {
                    throw new InvalidCastException("Null object can not be converted to a value type.");
                } else {
                    return null;
                }
            }
            return null;
        }

        if (sourceType == null) {
            throw new InvalidCastException("Cannot cast to destination type.");
        }

        Type ddtType = Casts.typeOf((value.getClass()));

        // When the value's own class already is the target, the value is returned unchanged
        // without conversion.
        if (ddtType == sourceType) {
            return value;
        }

        if (sourceType == null) {
            throw new ArgumentNullException();
        }

        // An Object target accepts any value as it is.
        if (sourceType == typeForCode(1)) {
            return value;
        }

        if (sourceType == typeForCode(2)) {
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        }

        // This chain is checked in order, and signed and unsigned codes share one Java type, so
        // the first matching code wins. Byte.class reaches toSByte through code 5, Short.class
        // reaches toInt16 through code 7, Integer.class reaches code 9 and Long.class reaches code
        // 11. Reordering these branches changes which conversion a shared type gets.
        if (sourceType == typeForCode(3)) {
            return toBoolean(value, provider);
        } else if (sourceType == typeForCode(4)) {
            return toChar(value, provider);
        } else if (sourceType == typeForCode(5)) {
            return toSByte(value, provider);
        } else if (sourceType == typeForCode(6)) {
            return toUnsignedByte(value, provider);
        } else if (sourceType == typeForCode(7)) {
            return toInt16(value, provider);
        } else if (sourceType == typeForCode(8)) {
            return toUInt16(value, provider);
        } else if (sourceType == typeForCode(9)) {
            return toInt32WithProvider(value, provider);
        } else if (sourceType == typeForCode(10)) {
            return toUInt32WithProvider(value, provider);
        } else if (sourceType == typeForCode(11)) {
            return toInt64WithProvider(value, provider);
        } else if (sourceType == typeForCode(12)) {
            return toUInt64WithProvider(value, provider);
        } else if (sourceType == typeForCode(13)) {
            return toSingleWithProvider(value, provider);
        } else if (sourceType == typeForCode(14)) {
            return toDoubleWithProvider(value, provider);
        } else if (sourceType == typeForCode(15)) {
            return toDecimalWithProvider(value, provider);
        } else if (sourceType == typeForCode(16)) {
            return toDateTimeWithProvider(value, provider);
        } else if (sourceType == typeForCode(18)) {
            return toStringWithProvider(value, provider);
        } else if (suppressStringMapping) {
            return value;
        } else {
            throw new InvalidCastException("Value is not a convertible object: " + Casts.typeOf(value.getClass()).toString() + " to " + sourceType.getFullName());
        }
    }

    public static byte toSByte(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        TypeCode tc = getTypeCode(value);
        switch (tc) {
            case DoubleClass:
                return sByteFromDouble((Double) value);
            case DateTimeClass:
                return sByteFromDateTime((DateTime) value);
            case StringClass:
                return sByteFromString((String) value, provider);
            case BooleanClass:
                return sByteFromBoolean((Boolean) value);
            case CharClass:
                return sByteFromChar((Character) value);
            case ByteClass:
                return sByteFromByte((Byte) value);
            case ShortClass:
                return sByteFromShort((Short) value);
            case IntClass:
                return sByteFromInt((Integer) value);
            case LongClass:
                return sByteFromLong((Long) value);
            case FloatClass:
                return sByteFromFloat((Float) value);
            case DecimalClass:
                return sByteFromDecimal((Decimal) value);
        }

        return ((Convertible) value).toSByte(provider);
    }

    public static byte sByteFromBoolean(Boolean value) {
        return (byte) (value ? 1 : 0);
    }

    public static byte sByteFromByte(Byte value) {
        // A Java byte already holds the signed range -128..127, so it passes through.
        return value;
    }

    /**
     * char is unsigned, so only the upper bound 127 is checked.
     */
    public static byte sByteFromChar(Character value) {
        if (value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) ((char) value);
    }

    public static byte sByteFromShort(Short value) {
        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }

    public static byte sByteFromInt(Integer value) {
        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }

    public static byte sByteFromLong(Long value) {
        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }

    public static byte sByteFromFloat(Float value) {
        return sByteFromDouble((double) (float) value);
    }

    public static byte sByteFromDouble(Double value) {
        // 127.5 rounds to 128 and throws, while -128.5 rounds to the even -128 and is accepted.
        int rndVal = int32FromDouble(value);
        return sByteFromInt(rndVal);
    }

    public static byte sByteFromDecimal(Decimal value) {
        int rndVal = int32FromDecimal(value);
        return sByteFromInt(rndVal);
    }

    public static byte sByteFromString(String value, FormatProvider provider) {
        // A null string throws ArgumentNullException, while toSByte(null) returns 0.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        int i = SByteParser.parse(value, 7, provider);
        // The parsed int is narrowed to its low 8 bits.
        return (byte) i;
    }

    public static byte sByteFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }

    /**
     * There is one constant per boxed class the converters switch on. ObjectClass is also what
     * getTypeCode returns when nothing else matches.
     */
    private enum TypeCode {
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

        private final Class<?> clrType;

        /**
         * Returns a cloned array, so changes made by the caller do not reach the enum.
         */
        public static TypeCode[] copyValues() {
            return TypeCode.values().clone();
        }

        TypeCode(Class<?> clrType) {
            this.clrType = clrType;
        }
    }
}
