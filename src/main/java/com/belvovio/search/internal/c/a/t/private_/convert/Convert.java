/*
 * Converts boxed Java values between boolean, char, the signed and unsigned integer widths, float,
 * double, Decimal, DateTime and String, and encodes bytes as Base64 text. Each to…(Object,
 * provider) entry point rejects nothing on null, classifies a non-null argument by its exact class
 * through typeOf, and switches to a typed overload; any other class is cast to Convertible and
 * asked to convert itself. Typed overloads widen, range-check and throw OverflowException, round
 * floating values to the nearest integer with halves going to the even neighbour, hand strings to
 * text parsers with a format provider, or throw InvalidCastException for unsupported pairs.
 * convert picks a provider from the current culture and dispatches through convertValue to these
 * entry points.
 */
package com.belvovio.search.internal.c.a.t.private_.convert;

import com.belvovio.search.internal.core.net.runtime.exceptions.ArgumentException2;
import com.belvovio.search.internal.core.net.runtime.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.net.runtime.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.net.runtime.exceptions.EvalException;
import com.belvovio.search.internal.core.net.runtime.exceptions.FormatException2;
import com.belvovio.search.internal.core.net.runtime.exceptions.InvalidCastException;
import com.belvovio.search.internal.core.net.runtime.exceptions.OverflowException;
import com.belvovio.search.internal.core.net.runtime.private_.globalization.Culture;
import com.belvovio.search.internal.core.net.runtime.private_.types.TypeUtil;
import com.belvovio.search.internal.core.net.runtime.private_.ms.System.Text.Encoding;
import com.belvovio.search.internal.core.net.runtime.private_.codec.Base64Codec;

/**
 * Every method is static. The only shared state is the BASE64_ALPHABET array that the encoders
 * read.
 */
public class Convert {
    
    /**
     * Tags the eleven concrete classes that typeOf recognises, plus ObjectClass as the catch-all.
     * Matching is by exact class equality, so the order of the constants does not change any
     * result.
     */
    private enum TypeCode {
        
        BooleanClass(Boolean.class), CharClass(Character.class), ByteClass(Byte.class), ShortClass(Short.class), IntClass(Integer.class), LongClass(Long.class), FloatClass(Float.class),
        DoubleClass(Double.class), DecimalClass(Decimal.class), StringClass(String.class), DateTimeClass(DateTime.class), ObjectClass(Object.class);
        
        /**
         * The Java class an argument must have exactly for this tag to match.
         */
        private final Class<?> clrType;
        
        /**
         * Hands typeOf an array of all twelve constants. typeOf walks it from the start on every
         * call.
         */
        public static TypeCode[] allTypes() {
            return (TypeCode[]) TypeCode.values().clone();
        }
        
        private TypeCode(Class<?> clrType) {
            this.clrType = clrType;
        }
    }
    
    /**
     * Precondition: i is non-null, because getClass would throw on null. Every caller in this
     * class checks for null first. A subclass of Decimal or DateTime does not equal the listed
     * class, so it falls through to ObjectClass and is then cast to Convertible by the caller.
     */
    private static TypeCode typeOf(Object i) {
        for (TypeCode typeCode : TypeCode.allTypes()) {
            if (typeCode.clrType.equals(i.getClass())) {
                return typeCode;
            }
        }
        // Reached for any class not listed, so the caller's default branch handles it.
        return TypeCode.ObjectClass;
    }
    
    /**
     * Returns false for null. Numeric types give true when nonzero, Character and DateTime throw
     * InvalidCastException, and strings go to BooleanText. Any other class must implement
     * Convertible, or the cast in the default branch throws ClassCastException.
     */
    public static boolean toBoolean(Object i, FormatProvider provider) {
        if (i == null) {
            return false;
        }
        switch (typeOf(i)) {
            case BooleanClass:      return toBoolean((Boolean) i);
            case CharClass:         return toBoolean((Character) i);
            case ByteClass:         return toBoolean((Byte) i);
            case ShortClass:        return toBoolean((Short) i);
            case IntClass:          return toBoolean((Integer) i);
            case LongClass:         return toBoolean((Long) i);
            case FloatClass:        return toBoolean((Float) i);
            case DoubleClass:       return toBoolean((Double) i);
            case DecimalClass:      return toBoolean((Decimal) i);
            case DateTimeClass:     return toBoolean((DateTime) i);
            case StringClass:       return toBoolean((String) i, provider);
            default:                return ((Convertible) i).toBoolean(provider);
        }
    }
    
    /**
     * Unboxes directly. As with the other typed overloads, a null wrapper passed here throws
     * NullPointerException on unboxing.
     */
    public static boolean toBoolean(Boolean i) {
        return i;
    }
    
    /**
     * Any nonzero bit pattern counts as true, so (byte) -1 gives true.
     */
    public static boolean toBoolean(Byte i) {
        return i != 0;
    }
    
    public static boolean toBoolean(Character i) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }
    
    public static boolean toBoolean(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }
    
    public static boolean toBoolean(Short i) {
        return i != 0;
    }
    
    public static boolean toBoolean(Integer i) {
        return i != 0;
    }
    
    public static boolean toBoolean(Long i) {
        return i != 0;
    }
    
    /**
     * Java float comparison applies here: -0.0f equals 0f and gives false, while NaN is unequal to
     * 0f and gives true.
     */
    public static boolean toBoolean(Float i) {
        return i != 0f;
    }
    
    public static boolean toBoolean(Double i) {
        return i != 0d;
    }
    
    /**
     * Compares with Decimal.ZERO through equalTo rather than by reference.
     */
    public static boolean toBoolean(Decimal i) {
        return !i.equalTo(Decimal.ZERO);
    }
    
    /**
     * Uses the current culture as the provider for the dispatching overload.
     */
    public static boolean toBoolean(Object i) {
        return toBoolean(i, Culture.current());
    }
    
    /**
     * Null gives false rather than an exception. The provider is not passed on; BooleanText.parse
     * decides which strings are accepted.
     */
    public static boolean toBoolean(String i, FormatProvider provider) {
        if (i == null) {
            return false;
        }
        return BooleanText.parse(i);
    }
    
    /**
     * Null gives '\0'. Integer types are range-checked against 0..65535; boolean, floating,
     * Decimal and DateTime sources throw InvalidCastException.
     */
    public static char toChar(Object i, FormatProvider provider) {
        if (i == null) {
            return '\0';
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toChar((Boolean) i);
            case CharClass:     return toChar((Character) i);
            case ByteClass:     return toChar((Byte) i);
            case ShortClass:    return toChar((Short) i);
            case IntClass:      return toChar((Integer) i);
            case LongClass:     return toChar((Long) i);
            case FloatClass:    return toChar((Float) i);
            case DoubleClass:   return toChar((Double) i);
            case DecimalClass:  return toChar((Decimal) i);
            case DateTimeClass: return toChar((DateTime) i);
            case StringClass:   return toChar((String) i, provider);
            default:            return ((Convertible) i).toChar(provider);
        }
    }
    
    public static char toChar(Boolean i) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }
    
    public static char toChar(Character i) {
        return i;
    }
    
    public static char toChar(Byte i) {
        return (char) (i & 0xFF);
    }
    
    /**
     * Only negatives can overflow, since every nonnegative short (at most 32767) is a valid char.
     */
    public static char toChar(Short i) {
        if (i < 0) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (short) i;
    }
    
    /**
     * Accepts 0..65535. For example, 65 gives 'A', while 65536 and -1 both throw
     * OverflowException.
     */
    public static char toChar(Integer i) {
        if (i < 0 || i > (int) Character.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (int) i;
    }
    
    public static char toChar(Long i) {
        if (i < 0 || i > (long) Character.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) (long) i;
    }
    
    public static char toChar(Float i) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }
    
    public static char toChar(Double i) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }
    
    public static char toChar(Decimal i) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }
    
    public static char toChar(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }
    
    /**
     * Checks null itself and then delegates to the provider overload, which also maps null to
     * '\0'.
     */
    public static char toChar(Object i) {
        if (i == null) {
            return '\0';
        }
        return toChar(i, Culture.current());
    }
    
    /**
     * Unlike most string overloads here, null throws ArgumentNullException instead of returning a
     * default. "" and "ab" both throw FormatException2. The provider is not used.
     */
    public static char toChar(String i, FormatProvider provider) {
        if (i == null) {
            throw new ArgumentNullException("value");
        }
        if (i.length() != 1) {
            throw new FormatException2("String must be exactly one character long.");
        }
        return i.charAt(0);
    }
    
    /**
     * SByte results use Java's signed byte directly, so the range is -128..127.
     */
    public static byte toSByte(Object i) {
        return toSByte(i, Culture.current());
    }

    /**
     * Unsigned byte results (0..255) are carried in a Java byte as a bit pattern: 200 comes back
     * as (byte) -56, and callers read it back with & 0xFF.
     */
    public static byte toByte(Object i) {
        return toByte(i, Culture.current());
    }
    
    /**
     * Null gives 0. Otherwise it dispatches by exact class, like the other entry points.
     */
    public static byte toSByte(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toSByte((Boolean) i);
            case CharClass:     return toSByte((Character) i);
            case ByteClass:     return toSByte((Byte) i);
            case ShortClass:    return toSByte((Short) i);
            case IntClass:      return toSByte((Integer) i);
            case LongClass:     return toSByte((Long) i);
            case FloatClass:    return toSByte((Float) i);
            case DoubleClass:   return toSByte((Double) i);
            case DecimalClass:  return toSByte((Decimal) i);
            case DateTimeClass: return toSByte((DateTime) i);
            case StringClass:   return toSByte((String) i, provider);
            default:            return ((Convertible) i).toSByte(provider);
        }
    }
    
    public static byte toSByte(Boolean i) {
        return (byte) (i ? 1 : 0);
    }
    
    /**
     * The source is already a signed 8-bit value, so it passes through with no check: (byte) -5
     * stays -5.
     */
    public static byte toSByte(Byte i) {
        return (byte) i;
    }
    
    /**
     * Chars above 127 overflow. 'A' (65) converts to 65.
     */
    public static byte toSByte(Character i) {
        if (i > (char) Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (char) i;
    }
    
    /**
     * Accepts -128..127. For example, 128 and -129 throw OverflowException.
     */
    public static byte toSByte(Short i) {
        if (i < Byte.MIN_VALUE || i > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (short) i;
    }
    
    public static byte toSByte(Integer i) {
        if (i < Byte.MIN_VALUE || i > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (int) i;
    }
    
    public static byte toSByte(Long i) {
        if (i < Byte.MIN_VALUE || i > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) (long) i;
    }
    
    /**
     * Widens to double and takes the Double path, so the rounding rules are the same.
     */
    public static byte toSByte(Float i) {
        return toSByte((Double) (double) i);
    }
    
    /**
     * Rounds through toInt32 first, then range-checks as an Integer. For example, 127.4 gives 127,
     * 127.5 rounds to 128 and overflows, and -128.5 rounds to the even -128 and passes. Values
     * outside the int range throw from toInt32 with the Int32 message.
     */
    public static byte toSByte(Double i) {
        return toSByte(toInt32(i));
    }
    
    /**
     * Goes through toInt32(Decimal), which converts to double before rounding.
     */
    public static byte toSByte(Decimal i) {
        return toSByte(toInt32(i));
    }
    
    /**
     * Null throws ArgumentNullException, where toByte(String, provider) returns 0 instead. It
     * passes the same flag value 7 that the other integer string overloads give their parsers.
     */
    public static byte toSByte(String i, FormatProvider provider) {
        if (i == null) {
            throw new ArgumentNullException("value");
        }
        return SByteText.parse(i, 7, provider);
    }
    
    public static byte toSByte(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }
    
    /**
     * Null gives 0. The result follows the unsigned-in-signed convention described on
     * toByte(Object).
     */
    public static byte toByte(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toByte((Boolean) i);
            case CharClass:     return toByte((Character) i);
            case ByteClass:     return toByte((Byte) i);
            case ShortClass:    return toByte((Short) i);
            case IntClass:      return toByte((Integer) i);
            case LongClass:     return toByte((Long) i);
            case FloatClass:    return toByte((Float) i);
            case DoubleClass:   return toByte((Double) i);
            case DecimalClass:  return toByte((Decimal) i);
            case DateTimeClass: return toByte((DateTime) i);
            case StringClass:   return toByte((String) i, provider);
            default:            return ((Convertible) i).toByte(provider);
        }
    }
    
    public static byte toByte(Boolean i) {
        return (byte) (i ? 1 : 0);
    }
    
    /**
     * Takes the Java byte's bits as an unsigned value with no check, so (byte) -56 stands for 200.
     */
    public static byte toByte(Byte i) {
        return (byte) i;
    }
    
    public static byte toByte(Character i) {
        if (i > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (i & 0xFF);
    }
    
    /**
     * Accepts 0..255. For example, 256 and -1 overflow, and 200 is stored as (byte) -56.
     */
    public static byte toByte(Short i) {
        if (i < 0 || i > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (i & 0xFF);
    }
    
    public static byte toByte(Integer i) {
        if (i < 0 || i > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (i & 0xFF);
    }
    
    /**
     * A primitive int overload. toByte(Double) and toByte(Decimal) bind here because Java prefers
     * a primitive match over boxing to Integer.
     */
    public static byte toByte(int i) {
        if (i < 0 || i > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (i & 0xFF);
    }
    
    public static byte toByte(Long i) {
        if (i < 0 || i > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (int) (i & 0xFF);
    }
    
    /**
     * A primitive long counterpart of toByte(Long), with the same 0..255 check and no boxing.
     */
    public static byte toByte(long i) {
        if (i < 0 || i > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (int) (i & 0xFF);
    }
    
    /**
     * Widens to double and takes the Double path.
     */
    public static byte toByte(Float i) {
        return toByte((Double) (double) i);
    }
    
    /**
     * Rounds through toInt32, then checks 0..255. For example, 254.5 rounds to the even 254 and
     * passes, while 255.5 rounds to 256 and overflows.
     */
    public static byte toByte(Double i) {
        return toByte(toInt32(i));
    }
    
    public static byte toByte(Decimal i) {
        return toByte(toInt32(i));
    }
    
    public static byte toByte(String i) {
        return toByte(i, Culture.current());
    }
    
    /**
     * Null gives 0 rather than an exception. Only the low eight bits of the parsed value are kept.
     */
    public static byte toByte(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return (byte) (ByteText.parse(i, provider) & 0xFF);
    }
    
    public static byte toByte(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }
    
    /**
     * Uses the current culture as the provider.
     */
    public static short toInt16(Object i) {
        return toInt16(i, Culture.current());
    }
    
    /**
     * Null gives 0. Otherwise it dispatches by exact class to the Int16 overloads.
     */
    public static short toInt16(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toInt16((Boolean) i);
            case CharClass:     return toInt16((Character) i);
            case ByteClass:     return toInt16((Byte) i);
            case ShortClass:    return toInt16((Short) i);
            case IntClass:      return toInt16((Integer) i);
            case LongClass:     return toInt16((Long) i);
            case FloatClass:    return toInt16((Float) i);
            case DoubleClass:   return toInt16((Double) i);
            case DecimalClass:  return toInt16((Decimal) i);
            case DateTimeClass: return toInt16((DateTime) i);
            case StringClass:   return toInt16((String) i, provider);
            default:            return ((Convertible) i).toInt16(provider);
        }
    }
    
    public static short toInt16(Boolean i) {
        return (short) (i ? 1 : 0);
    }
    
    /**
     * Chars above 32767 overflow. Every lower char fits in a short.
     */
    public static short toInt16(Character i) {
        if (i > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) (char) i;
    }
    
    /**
     * Reads the byte as unsigned, so (byte) -1 gives 255. toSByte(Byte) keeps it as -1 instead.
     */
    public static short toInt16(Byte i) {
        return (short) (i & 0xFF);
    }
    
    /**
     * Accepts -32768..32767. For example, 32768 throws OverflowException.
     */
    public static short toInt16(Integer i) {
        if (i < Short.MIN_VALUE || i > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) (int) i;
    }
    
    public static short toInt16(Short i) {
        return (short) i;
    }
    
    public static short toInt16(Long i) {
        if (i < Short.MIN_VALUE || i > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) (long) i;
    }
    
    /**
     * Widens to double and takes the Double path.
     */
    public static short toInt16(Float i) {
        return toInt16((Double) (double) i);
    }
    
    /**
     * Rounds through toInt32, then checks the short range. For example, 32766.5 rounds to 32766,
     * while 32767.5 rounds to 32768 and overflows.
     */
    public static short toInt16(Double i) {
        return toInt16(toInt32(i));
    }
    
    public static short toInt16(Decimal i) {
        return toInt16(toInt32(i));
    }
    
    /**
     * Null gives 0. Parsing uses flag 7 with the supplied provider.
     */
    public static short toInt16(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return Int16Text.parse(i, 7, provider);
    }
    
    public static short toInt16(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }
    
    /**
     * UInt16 values (0..65535) are returned in an int so that the upper half of the range stays
     * positive.
     */
    public static int toUInt16(Object i) {
        return toUInt16(i, Culture.current());
    }

    /**
     * Null gives 0. Otherwise it dispatches by exact class to the UInt16 overloads.
     */
    public static int toUInt16(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toUInt16((Boolean) i);
            case CharClass:     return toUInt16((Character) i);
            case ByteClass:     return toUInt16((Byte) i);
            case ShortClass:    return toUInt16((Short) i);
            case IntClass:      return toUInt16((Integer) i);
            case LongClass:     return toUInt16((Long) i);
            case FloatClass:    return toUInt16((Float) i);
            case DoubleClass:   return toUInt16((Double) i);
            case DecimalClass:  return toUInt16((Decimal) i);
            case DateTimeClass: return toUInt16((DateTime) i);
            case StringClass:   return toUInt16((String) i, provider);
            default:            return ((Convertible) i).toUInt16(provider);
        }
    }

    public static int toUInt16(Boolean i) {
        return i ? 1 : 0;
    }

    /**
     * Every char value lies in 0..65535, so no check is needed.
     */
    public static int toUInt16(Character i) {
        return (int) (char) i;
    }

    /**
     * Masks the byte to its unsigned value 0..255.
     */
    public static int toUInt16(Byte i) {
        return i & 0xFF;
    }

    /**
     * Only negatives overflow. Every nonnegative short fits.
     */
    public static int toUInt16(Short i) {
        if (i < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) (short) i;
    }

    /**
     * Accepts 0..65535. For example, 65536 and -1 throw OverflowException.
     */
    public static int toUInt16(Integer i) {
        if (i < 0 || i > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return i;
    }

    public static int toUInt16(Long i) {
        if (i < 0 || i > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return (int) (long) i;
    }

    public static int toUInt16(Float i) {
        return toUInt16((Double) (double) i);
    }

    /**
     * Rounds through toInt32, then checks the range. For example, -0.4 rounds to 0 and passes,
     * while -0.6 rounds to -1 and overflows.
     */
    public static int toUInt16(Double i) {
        return toUInt16(toInt32(i));
    }

    public static int toUInt16(Decimal i) {
        return toUInt16(toInt32(i));
    }

    /**
     * Null gives 0. Parsing uses flag 7 with the supplied provider.
     */
    public static int toUInt16(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return UInt16Text.parse(i, 7, provider);
    }

    public static int toUInt16(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    /**
     * Uses the current culture as the provider.
     */
    public static int toInt32(Object i) {
        return toInt32(i, Culture.current());
    }
    
    /**
     * Null gives 0. Otherwise it dispatches by exact class to the Int32 overloads.
     */
    public static int toInt32(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toInt32((Boolean) i);
            case CharClass:     return toInt32((Character) i);
            case ByteClass:     return toInt32((Byte) i);
            case ShortClass:    return toInt32((Short) i);
            case IntClass:      return toInt32((Integer) i);
            case LongClass:     return toInt32((Long) i);
            case FloatClass:    return toInt32((Float) i);
            case DoubleClass:   return toInt32((Double) i);
            case DecimalClass:  return toInt32((Decimal) i);
            case DateTimeClass: return toInt32((DateTime) i);
            case StringClass:   return toInt32((String) i, provider);
            default:            return ((Convertible) i).toInt32(provider);
        }
    }
    
    public static int toInt32(Boolean i) {
        return i ? 1 : 0;
    }
    
    /**
     * Yields the char's code, 0..65535, with no sign extension.
     */
    public static int toInt32(Character i) {
        return (int) (char) i;
    }
    
    /**
     * Masks so the byte is unsigned: (byte) -1 gives 255.
     */
    public static int toInt32(Byte i) {
        return (int) (i & 0xFF);
    }
    
    public static int toInt32(Short i) {
        return (int) i;
    }
    
    public static int toInt32(Integer i) {
        return (int) i;
    }
    
    /**
     * Longs outside the int range throw. For example, 2147483648L overflows.
     */
    public static int toInt32(Long i) {
        if (i < Integer.MIN_VALUE || i > Integer.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return (int) (long) i;
    }
    
    /**
     * Widens to double and shares the rounding below.
     */
    public static int toInt32(Float i) {
        return toInt32((Double) (double) i);
    }
    
    // Rounds to the nearest integer; exact halves go to the even neighbour.
    public static int toInt32(Double i) {
        // The cast truncates toward zero, so dif is the fractional part in [0, 1). The bound
        // Integer.MAX_VALUE + 0.5 admits every value that rounds to MAX_VALUE. For example, 3.5
        // gives n = 3, which is odd, so the result is 4, while 2.5 stays at 2.
        if (i >= 0d) {
            if (i < Integer.MAX_VALUE + 0.5d) {
                int n = (int) (double) i;
                double dif = i - n;
                // (n & 1) != 0 tests whether n is odd, which decides an exact half.
                if (dif > 0.5 || (dif == 0.5d && (n & 1) != 0)) {
                    n++;
                }
                return n;
            }
        } else {
            // Truncation moves negative values up toward zero, so dif lies in (-1, 0] and rounding
            // away steps n down. For example, -3.5 gives n = -3, which is odd, so the result is
            // -4, while -2.5 stays at -2.
            if (i >= Integer.MIN_VALUE - 0.5d) {
                int n = (int) (double) i;
                double dif = i - n;
                if (dif < -0.5 || (dif == -0.5d && (n & 1) != 0)) {
                    n--;
                }
                return n;
            }
        }
        // Reached for values outside either bound, and also for NaN, because every comparison with
        // NaN is false.
        throw new OverflowException("Value was either too large or too small for an Int32.");
    }
    
    public static int toInt32(Decimal i) {
        return toInt32(Decimal.toDouble(i));
    }
    
    public static int toInt32(String i) {
        return toInt32(i, Culture.current());
    }
    
    /**
     * Null gives 0. Parsing uses Int32Text with flag 7 and the provider.
     */
    public static int toInt32(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return Int32Text.parse(i, 7, provider);
    }
    
    /**
     * Null gives 0. For example, "0x1F" in base 16 has its prefix stripped and "1F" goes to
     * Int32Text, while "+101" in base 2 goes through parseInteger and gives 5. A
     * NumberFormatException from parsing, such as a bad digit or a value beyond the int range, is
     * rethrown as FormatException2 carrying the same message.
     */
    public static int parseWithBase(String i, int base) {
        if (i == null) {
            return 0;
        }
        // validateBase may strip a sign or hex prefix in place
        String[] str = {i};
        validateBase(str, base);
        // Picks up the string that validateBase may have shortened.
        i = str[0];
        
        try {
            if (base == 16) {
                return Int32Text.parse(i, 515);
            }
            return parseInteger(i, base);
        } catch (NumberFormatException ex) {
            throw new FormatException2(ex.getMessage());
        }
    }
    
    /**
     * Order matters: the base is checked, then emptiness, then a leading '-', and only then are
     * the base-16 prefixes stripped. Because emptiness is tested before stripping, "0x" passes the
     * check and reaches the parser as an empty string.
     */
    private static void validateBase(String[] i, int toBase) {
        if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16) {
            throw new ArgumentException2("Invalid Base.");
        }
        
        if (i[0].equals("")) {
            throw new ArgumentOutOfRangeException("value");
        }
        // A minus sign is allowed only in base 10. In bases 2, 8 and 16 it throws
        // ArgumentException2.
        if (toBase != 10 &&  i[0].startsWith("-")) {
            throw new ArgumentException2("value");
        }
        
        if (toBase == 16) {
            // Strips at most one '+', and it must come before the 0x or 0X prefix.
            if (i[0].startsWith("+")) {
                i[0] = i[0].substring(1);
            }
            if (i[0].startsWith("0X") || i[0].startsWith("0x")) {
                i[0] = i[0].substring(2);
            }
        }
    }
    
    public static int toInt32(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }
    
    /**
     * UInt32 values (0..4294967295) are returned in a long so they stay nonnegative.
     */
    public static long toUInt32(Object i) {
        return toUInt32(i, Culture.current());
    }
    
    /**
     * Null gives 0. Otherwise it dispatches by exact class to the UInt32 overloads.
     */
    public static long toUInt32(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toUInt32((Boolean) i);
            case CharClass:     return toUInt32((Character) i);
            case ByteClass:     return toUInt32((Byte) i);
            case ShortClass:    return toUInt32((Short) i);
            case IntClass:      return toUInt32((Integer) i);
            case LongClass:     return toUInt32((Long) i);
            case FloatClass:    return toUInt32((Float) i);
            case DoubleClass:   return toUInt32((Double) i);
            case DecimalClass:  return toUInt32((Decimal) i);
            case DateTimeClass: return toUInt32((DateTime) i);
            case StringClass:   return toUInt32((String) i, provider);
            default:            return ((Convertible) i).toUInt32(provider);
        }
    }
    
    public static long toUInt32(Boolean i) {
        return i ? 1 : 0;
    }
    
    public static long toUInt32(Character i) {
        return (long) (char) i;
    }
    
    public static long toUInt32(Byte i) {
        return (long) (i & 0xFF);
    }
    
    /**
     * Only negatives overflow.
     */
    public static long toUInt32(Short i) {
        if (i < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) (short) i;
    }
    
    /**
     * Only negatives overflow. Every nonnegative int fits in the UInt32 range.
     */
    public static long toUInt32(Integer i) {
        if (i < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return (long) (int) i;
    }
    
    /**
     * Accepts 0..4294967295. For example, 4294967296L throws OverflowException.
     */
    public static long toUInt32(Long i) {
        if (i < 0 || i > 0xFFFF_FFFFL) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return i;
    }
    
    public static long toUInt32(Float i) {
        return toUInt32((Double) (double) i);
    }
    
    /**
     * Rounds in long arithmetic over [-0.5, 4294967295.5). For example, 2.5 gives 2, 3.5 gives 4,
     * and -0.5 truncates to 0 with dif -0.5 and returns 0. Anything below -0.5, at or above the
     * upper bound, or NaN throws OverflowException.
     */
    public static long toUInt32(Double i) {
        if (i >= -0.5 && i < 4294967295.5d) {
            long n = (long) (double) i;
            // Here n already lies in 0..4294967295, so the mask keeps its value, and dif is the
            // fractional part.
            double dif = i - (n & 0xFFFF_FFFFL);
            if (dif > 0.5 || (dif == 0.5d && (n & 0xFFFF_FFFFL & 1) != 0)) {
                n++;
            }
            return n;
        }
        throw new OverflowException("Value was either too large or too small for a UInt32.");
    }
    
    public static long toUInt32(Decimal i) {
        return toUInt32(Decimal.toDouble(i));
    }
    
    /**
     * Null gives 0. Parsing uses flag 7 with the provider.
     */
    public static long toUInt32(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return UInt32Text.parse(i, 7, provider);
    }
    
    public static long toUInt32(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }
    
    /**
     * Strips one leading '+' and then calls Integer.parseInt in the given radix. For example, "-7"
     * in base 10 gives -7. Invalid digits or an out-of-range value throw NumberFormatException,
     * which parseWithBase converts.
     */
    private static int parseInteger(String i, int radix) {
        if (i.startsWith("+")) i = i.substring(1);
        return Integer.parseInt(i, radix);
    }
    
    /**
     * Uses the current culture as the provider.
     */
    public static long toInt64(Object i) {
        return toInt64(i, Culture.current());
    }
    
    /**
     * Null gives 0. Otherwise it dispatches by exact class to the Int64 overloads.
     */
    public static long toInt64(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toInt64((Boolean) i);
            case CharClass:     return toInt64((Character) i);
            case ByteClass:     return toInt64((Byte) i);
            case ShortClass:    return toInt64((Short) i);
            case IntClass:      return toInt64((Integer) i);
            case LongClass:     return toInt64((Long) i);
            case FloatClass:    return toInt64((Float) i);
            case DoubleClass:   return toInt64((Double) i);
            case DecimalClass:  return toInt64((Decimal) i);
            case DateTimeClass: return toInt64((DateTime) i);
            case StringClass:   return toInt64((String) i, provider);
            default:            return ((Convertible) i).toInt64(provider);
        }
    }
    
    public static long toInt64(Boolean i) {
        return i ? 1 : 0;
    }
    
    public static long toInt64(Character i) {
        return (long) (char) i;
    }
    
    /**
     * Masks so the byte is unsigned: (byte) -1 gives 255.
     */
    public static long toInt64(Byte i) {
        return (long) (i & 0xFF);
    }
    
    public static long toInt64(Short i) {
        return (long) (short) i;
    }
    
    public static long toInt64(Integer i) {
        return (long) (int) i;
    }
    
    public static long toInt64(Long i) {
        return i;
    }
    
    public static long toInt64(Float i) {
        return toInt64((Double) (double) i);
    }
    
    /**
     * Values beyond ±9223372036854775807d throw an OverflowException with no message. Values
     * within the bound are rounded by MathClamp.round and cast to long.
     */
    public static long toInt64(Double i) {
        if (i > 9223372036854775807d || i < -9223372036854775807d) {
            throw new OverflowException();
        }
        return (long) MathClamp.round(i);
    }
    
    /**
     * Null gives 0 here, unlike the other typed Decimal overloads. The range check is done exactly
     * in Decimal against the long bounds, before the value is converted to double and rounded.
     */
    public static long toInt64(Decimal i) {
        if (i == null) {
            return 0;
        }
        if (Decimal.compare(i, Decimal.fromLong(Long.MAX_VALUE)) > 0 || Decimal.compare(i, Decimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return toInt64((Double) Decimal.toDouble(i));
    }
    
    /**
     * Parses as Decimal only to range-check, then delegates to the provider overload. That
     * overload parses and checks again before Int64Text produces the result, so a string
     * Decimal.parse rejects fails at the first step.
     */
    public static long toInt64(String i) {
        if (i == null) {
            return 0;
        }
        Decimal n = Decimal.parse(i);
        if (Decimal.compare(n, Decimal.fromLong(Long.MAX_VALUE)) > 0 || Decimal.compare(n, Decimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return toInt64(i, Culture.current());
    }
    
    /**
     * Null gives 0. Out-of-range text throws OverflowException before Int64Text.parse runs with
     * flag 7.
     */
    public static long toInt64(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        Decimal n = Decimal.parse(i);
        if (Decimal.compare(n, Decimal.fromLong(Long.MAX_VALUE)) > 0 || Decimal.compare(n, Decimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return Int64Text.parse(i, 7, provider);
    }
    
    public static long toInt64(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }
    
    /**
     * UInt64 results are returned in a long. The sign checks below keep every converted value
     * nonnegative.
     */
    public static long toUInt64(Object i) {
        return toUInt64(i, Culture.current());
    }
    
    /**
     * Null gives 0. Otherwise it dispatches by exact class to the UInt64 overloads.
     */
    public static long toUInt64(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toUInt64((Boolean) i);
            case CharClass:     return toUInt64((Character) i);
            case ByteClass:     return toUInt64((Byte) i);
            case ShortClass:    return toUInt64((Short) i);
            case IntClass:      return toUInt64((Integer) i);
            case LongClass:     return toUInt64((Long) i);
            case FloatClass:    return toUInt64((Float) i);
            case DoubleClass:   return toUInt64((Double) i);
            case DecimalClass:  return toUInt64((Decimal) i);
            case DateTimeClass: return toUInt64((DateTime) i);
            case StringClass:   return toUInt64((String) i, provider);
            default:            return ((Convertible) i).toUInt64(provider);
        }
    }
    
    /**
     * Booleans and chars are never negative, so they go straight to toInt64.
     */
    public static long toUInt64(Boolean i) {
        return toInt64(i);
    }
    
    public static long toUInt64(Character i) {
        return toInt64(i);
    }
    
    /**
     * Masks to 0..255 and boxes as Integer so that toInt64(Integer) is chosen. For example, (byte)
     * -1 gives 255.
     */
    public static long toUInt64(Byte i) {
        return toInt64((Integer) (i & 0xFF));
    }
    
    /**
     * Negative values throw an OverflowException with no message.
     */
    public static long toUInt64(Short i) {
        if (i < 0) {
            throw new OverflowException();
        }
        return toInt64(i);
    }
    
    public static long toUInt64(Integer i) {
        if (i < 0) {
            throw new OverflowException();
        }
        return toInt64(i);
    }
    
    /**
     * Negative longs throw, which limits the result to 0..Long.MAX_VALUE.
     */
    public static long toUInt64(Long i) {
        if (i < 0) {
            throw new OverflowException();
        }
        return toInt64((Long) i) & 0xFFFF_FFFF_FFFF_FFFFL;
    }
    
    public static long toUInt64(Float i) {
        return toUInt64((Double) (double) i);
    }
    
    /**
     * Any negative value throws, including -0.3, whereas toUInt32(Double) accepts values down to
     * -0.5. Nonnegative values use the toInt64 bound and rounding.
     */
    public static long toUInt64(Double i) {
        if (i < 0) {
            throw new OverflowException();
        }
        return toInt64(i);
    }
    
    /**
     * Negative Decimals throw. Others go through toInt64(Decimal) and its exact long-range check.
     */
    public static long toUInt64(Decimal i) {
        if (Decimal.compare(i, Decimal.ZERO) < 0) {
            throw new OverflowException();
        }
        return toInt64(i) & 0xFFFF_FFFF_FFFF_FFFFL;
    }
    
    /**
     * Null gives 0. Parsing uses flag 7 with the provider.
     */
    public static long toUInt64(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return UInt64Text.parse(i, 7, provider);
    }
    
    public static long toUInt64(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }
    
    /**
     * Uses the current culture as the provider.
     */
    public static float toSingle(Object i) {
        return toSingle(i, Culture.current());
    }
    
    /**
     * Null gives 0. Character and DateTime sources throw InvalidCastException.
     */
    public static float toSingle(Object i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toSingle((Boolean) i);
            case CharClass:     return toSingle((Character) i);
            case ByteClass:     return toSingle((Byte) i);
            case ShortClass:    return toSingle((Short) i);
            case IntClass:      return toSingle((Integer) i);
            case LongClass:     return toSingle((Long) i);
            case FloatClass:    return toSingle((Float) i);
            case DoubleClass:   return toSingle((Double) i);
            case DecimalClass:  return toSingle((Decimal) i);
            case DateTimeClass: return toSingle((DateTime) i);
            case StringClass:   return toSingle((String) i, provider);
            default:            return ((Convertible) i).toSingle(provider);
        }
    }
    
    /**
     * Reads the byte as unsigned, giving 0..255.
     */
    public static float toSingle(Byte i) {
        return (float) (int) (i & 0xFF);
    }
    
    /**
     * Chars are rejected here, although the integer targets accept them.
     */
    public static float toSingle(Character i) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }
    
    public static float toSingle(Short i) {
        return (float) (short) i;
    }
    
    public static float toSingle(Integer i) {
        return (float) (int) i;
    }
    
    /**
     * Large longs lose low digits in the float. For example, 16777217L becomes 16777216.0f.
     */
    public static float toSingle(Long i) {
        return (float) (long) i;
    }
    
    public static float toSingle(Float i) {
        return i;
    }
    
    /**
     * Narrowing follows Java rules: values beyond the float range become infinity, so 1e39 gives
     * Infinity.
     */
    public static float toSingle(Double i) {
        return (float) (double) i;
    }
    
    public static float toSingle(Decimal i) {
        return Decimal.toSingle(i);
    }
    
    /**
     * Null gives 0. The text is parsed by SingleText with flag 231 and the provider.
     */
    public static float toSingle(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        return SingleText.parse(i, 231, provider);
    }
    
    public static float toSingle(Boolean i) {
        return i ? 1 : 0;
    }
    
    public static float toSingle(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }
    
    /**
     * Uses the current culture as the provider.
     */
    public static double toDouble(Object i) {
        return toDouble(i, Culture.current());
    }
    
    /**
     * Null gives 0.0. Character and DateTime sources throw InvalidCastException.
     */
    public static double toDouble(Object i, FormatProvider provider) {
        if (i == null) {
            return 0d;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toDouble((Boolean) i);
            case CharClass:     return toDouble((Character) i);
            case ByteClass:     return toDouble((Byte) i);
            case ShortClass:    return toDouble((Short) i);
            case IntClass:      return toDouble((Integer) i);
            case LongClass:     return toDouble((Long) i);
            case FloatClass:    return toDouble((Float) i);
            case DoubleClass:   return toDouble((Double) i);
            case DecimalClass:  return toDouble((Decimal) i);
            case DateTimeClass: return toDouble((DateTime) i);
            case StringClass:   return toDouble((String) i, provider);
            default:            return ((Convertible) i).toDouble(provider);
        }
    }
    
    /**
     * Reads the byte as unsigned, giving 0..255.
     */
    public static double toDouble(Byte i) {
        return (double) (int) (i & 0xFF);
    }
    
    public static double toDouble(Short i) {
        return (double) (short) i;
    }
    
    public static double toDouble(Character i) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }
    
    public static double toDouble(Integer i) {
        return (double) (int) i;
    }
    
    public static double toDouble(Long i) {
        return (double) (long) i;
    }
    
    /**
     * Widening is exact but shows the float's binary value: 0.1f becomes 0.10000000149011612.
     */
    public static double toDouble(Float i) {
        return (double) (float) i;
    }
    
    public static double toDouble(Double i) {
        return (double) i;
    }
    
    public static double toDouble(Decimal i) {
        return Decimal.toDouble(i);
    }
    
    /**
     * Null gives 0. This overload calls the two-argument DoubleText.parse with the current
     * culture, not the flagged form the provider overload uses.
     */
    public static double toDouble(String i) {
        if (i == null) {
            return 0;
        }
        return DoubleText.parse(i, Culture.current());
    }

    public static double toDouble(String i, FormatProvider provider) {
        if (i == null) {
            return 0;
        }
        // Parses with flag 231, the same flag toSingle passes to SingleText.
        return DoubleText.parse(i, 231, provider);
    }

    public static double toDouble(Boolean i) {
        return i ? 1 : 0;
    }

    public static double toDouble(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }
    
    /**
     * Null gives Decimal.ZERO. Character and DateTime sources throw InvalidCastException.
     */
    public static Decimal toDecimal(Object i, FormatProvider provider) {
        if (i == null) {
            return Decimal.ZERO;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toDecimal((Boolean) i);
            case CharClass:     return toDecimal((Character) i);
            case ByteClass:     return toDecimal((Byte) i);
            case ShortClass:    return toDecimal((Short) i);
            case IntClass:      return toDecimal((Integer) i);
            case LongClass:     return toDecimal((Long) i);
            case FloatClass:    return toDecimal((Float) i);
            case DoubleClass:   return toDecimal((Double) i);
            case DecimalClass:  return toDecimal((Decimal) i);
            case DateTimeClass: return toDecimal((DateTime) i);
            case StringClass:   return toDecimal((String) i, provider);
            default:            return ((Convertible) i).toDecimal(provider);
        }
    }
    
    /**
     * true gives 1 and false gives 0, both built through fromInt.
     */
    public static Decimal toDecimal(Boolean i) {
        return Decimal.fromInt(i ? 1 : 0);
    }
    
    public static Decimal toDecimal(Byte i) {
        return Decimal.fromByte(i);
    }
    
    public static Decimal toDecimal(Short i) {
        return Decimal.fromShort(i);
    }
    
    public static Decimal toDecimal(Character i) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }
    
    public static Decimal toDecimal(DateTime i) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }
    
    public static Decimal toDecimal(Integer i) {
        return Decimal.fromInt(i);
    }
    
    public static Decimal toDecimal(Long i) {
        return Decimal.fromBoxedLong(i);
    }
    
    public static Decimal toDecimal(Float i) {
        return Decimal.fromSingle(i);
    }
    
    public static Decimal toDecimal(Double i) {
        return Decimal.fromDouble(i);
    }
    
    public static Decimal toDecimal(Decimal i) {
        return i;
    }
    
    /**
     * Null gives Decimal.ZERO. The text is parsed by Decimal.parse with flag 111 and the provider.
     */
    public static Decimal toDecimal(String i, FormatProvider provider) {
        if (i == null) {
            return Decimal.ZERO;
        }
        return Decimal.parse(i, 111, provider);
    }
    
    public static DateTime toDateTime(DateTime i) {
        return i;
    }
    
    /**
     * Null gives a copy of DateTime.MIN_VALUE. Only DateTime, String and Convertible sources
     * produce a value; every other tagged type throws InvalidCastException. The String branch
     * calls toDateTime(String), which ignores the provider and uses the current culture.
     */
    public static DateTime toDateTime(Object i, FormatProvider provider) {
        if (i == null) {
            return DateTime.MIN_VALUE.copy();
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toDateTime((Boolean) i);
            case CharClass:     return toDateTime((Character) i);
            case ByteClass:     return toDateTime((Byte) i);
            case ShortClass:    return toDateTime((Short) i);
            case IntClass:      return toDateTime((Integer) i);
            case LongClass:     return toDateTime((Long) i);
            case FloatClass:    return toDateTime((Float) i);
            case DoubleClass:   return toDateTime((Double) i);
            case DecimalClass:  return toDateTime((Decimal) i);
            case DateTimeClass: return toDateTime((DateTime) i);
            case StringClass:   return toDateTime((String) i);
            default:            return ((Convertible) i).toDateTime(provider);
        }
    }
    
    /**
     * Null gives new DateTime(0L), not the MIN_VALUE copy that the Object overload returns for a
     * null argument.
     */
    public static DateTime toDateTime(String i) {
        if (i == null) {
            return new DateTime(0L);
        }
        return DateTime.parse(i, Culture.current());
    }
    
    public static DateTime toDateTime(Byte i) {
        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Short i) {
        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Integer i) {
        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Long i) {
        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Boolean i) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Character i) {
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Float i) {
        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Double i) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }
    
    public static DateTime toDateTime(Decimal i) {
        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }
    
    /**
     * Passes a null provider, so each formatter decides how to handle the missing culture.
     */
    public static String toString(Object i) {
        return toString(i, null);
    }
    
    /**
     * Null gives StringMethods.empty. Strings are returned as they are, and other tagged types go
     * to their own formatters.
     */
    public static String toString(Object i, FormatProvider provider) {
        if (i == null) {
            return StringMethods.empty;
        }
        switch (typeOf(i)) {
            case BooleanClass:  return toString((Boolean) i, provider);
            case CharClass:     return toString((Character) i, provider);
            case ByteClass:     return toString((Byte) i, provider);
            case ShortClass:    return toString((Short) i, provider);
            case IntClass:      return toString((Integer) i, provider);
            case LongClass:     return toString((Long) i, provider);
            case FloatClass:    return toString((Float) i, provider);
            case DoubleClass:   return toString((Double) i, provider);
            case DecimalClass:  return toString((Decimal) i, provider);
            case DateTimeClass: return toString((DateTime) i, provider);
            case StringClass:   return toString((String) i, provider);
            // Tries three routes in order: Convertible, then Formattable with a null format, then
            // Object.toString. The first tryCast that yields non-null is used.
            default: {
                Convertible convertible = TypeUtil.tryCast(i, Convertible.class);
                if (convertible != null) {
                    return convertible.toString(provider);
                }
                Formattable formattable = TypeUtil.tryCast(i, Formattable.class);
                if (formattable != null) {
                    return formattable.format(null, provider);
                }
                if (i != null) {
                    return i.toString();
                }
                return StringMethods.empty;
            }
        }
    }
    
    /**
     * Only bases 2, 8, 10 and 16 are accepted; any other base throws ArgumentException2.
     */
    public static String formatWithBase(int i, int toBase) {
        if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16) {
            throw new ArgumentException2("Invalid Base.");
        }
        // Base 10 keeps the sign, so -5 gives "-5". Other bases write the two's-complement bits as
        // unsigned, with lowercase digits: -1 in base 16 gives "ffffffff", and 10 in base 2 gives
        // "1010".
        String result = toBase == 10 ? Integer.toString(i) : Integer.toUnsignedString(i, toBase);
        if (toBase != 10 &&  result.startsWith("-")) {
            result = result.substring(1);
        }
        return result;
    }
    
    /**
     * The provider is not used. BooleanText.format produces the text.
     */
    public static String toString(Boolean truth, FormatProvider provider) {
        return BooleanText.format(truth);
    }
    
    public static String toString(Character a, FormatProvider provider) {
        return Character.toString(a);
    }
    
    public static String toString(Byte i, FormatProvider provider) {
        return ByteText.format(i, provider);
    }
    
    public static String toString(Short i, FormatProvider provider) {
        return Int16Text.format(i, provider);
    }
    
    public static String toString(Integer i, FormatProvider provider) {
        return Int32Text.format(i, provider);
    }
    
    public static String toString(Long i, FormatProvider provider) {
        return Int64Text.format(i, provider);
    }
    
    /**
     * The provider is passed on to the Double formatting.
     */
    public static String toString(Float i, FormatProvider provider) {
        // Formatted through the float's own shortest decimal text, so 0.1f reaches DoubleText as 0.1.
        return toString((Double) Double.parseDouble(Float.toString(i)), provider);
    }
    
    public static String toString(Double i, FormatProvider provider) {
        return DoubleText.format(i, provider);
    }
    
    public static String toString(Decimal i, FormatProvider provider) {
        return i.format(null, provider);
    }
    
    /**
     * The (String) cast fixes which format overload receives the null format.
     */
    public static String toString(DateTime i, FormatProvider provider) {
        return i.format((String)null, provider);
    }
    
    /**
     * Returns the same string reference. The provider is not used.
     */
    public static String toString(String i, FormatProvider provider) {
        return i;
    }
    
    /**
     * A null result from Base64Codec.decode is turned into FormatException2; otherwise the decoded
     * array is returned as is.
     */
    public static byte[] decodeBase64(String input) throws FormatException2 {
        byte[] result = Base64Codec.decode(input);
        if (result == null) {
            throw new FormatException2("The string contains invalid characters");
        }
        return result;
    }
    
    public static int encodeChars(byte[] bytes, int arg0, int arg1, char[] arg2, int arg3) {
        throw new EvalException();
    }
    
    /**
     * Encodes the whole array after the null check.
     */
    public static String toBase64String(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("inArray");
        }
        return toBase64String(bytes, 0, bytes.length);
    }

    /**
     * arg0 is the start offset and arg1 is the byte count. The test arg0 > bytes.length - arg1
     * cannot overflow int, since both terms are nonnegative by then. For example, with an array of
     * length 10, offset 8 and count 3, 8 > 7 throws ArgumentOutOfRangeException.
     */
    public static String toBase64String(byte[] bytes, int arg0, int arg1) {
        if (bytes == null) {
            throw new ArgumentNullException("inArray");
        }
        if (arg0 < 0 || arg1 < 0) {
            throw new ArgumentOutOfRangeException("offset < 0 || length < 0");
        }
        if (arg0 > bytes.length - arg1) {
            throw new ArgumentOutOfRangeException("offset + length > array.Length");
        }
        byte[] encoded = encodeBase64(bytes, arg0, arg1);
        // Every output byte is an alphabet character or '=', which is plain ASCII, so an ASCII
        // decode gives the text unchanged.
        return Encoding.getAscii().getString(encoded);
    }

    // Encodes three source bytes into four alphabet characters.
    static void encodeBlock(byte[] src, int srcOff, int len, byte[] dst, int dstOff) {
        byte[] alphabet = BASE64_ALPHABET;
        int first = src[srcOff] & 0xff;
        int second = src[srcOff + 1] & 0xff;
        int third = src[srcOff + 2] & 0xff;

        dst[dstOff]     = alphabet[first >> 2];
        dst[dstOff + 1] = alphabet[first << 4 & 0x30 | second >> 4];
        dst[dstOff + 2] = alphabet[second << 2 & 0x3c | third >> 6];
        dst[dstOff + 3] = alphabet[third & 0x3f];
    }

    /**
     * Callers must keep off + length within src. toBase64String checks this before calling, but
     * this method does not check. Full triplets go through encodeBlock, and one or two leftover
     * bytes are encoded inline with '=' padding.
     */
    public static byte[] encodeBase64(byte[] src, int off, int length) {
        final int MIN_BLOCK_LENGTH = 3;
        final int BLOCK_LENGTH = 4;
        int tripletCount = length / MIN_BLOCK_LENGTH;
        int modulo = length % MIN_BLOCK_LENGTH;
        // Rounds the byte count up to whole 3-byte groups and multiplies by 4. For example, 0
        // gives 0, 1 and 3 give 4, and 4 and 5 give 8.
        int outLen = length != 0 ? (length + 2) / MIN_BLOCK_LENGTH * BLOCK_LENGTH : 0;
        int i = 0;
        int j = 0;
        byte[] result = new byte[outLen];

        // Each pass consumes three input bytes and writes four output bytes. off is advanced
        // locally, so the leftover bytes start where the loop stops.
        while (i < tripletCount) {
            encodeBlock(src, off, MIN_BLOCK_LENGTH, result, j);

            off += MIN_BLOCK_LENGTH;
            j += BLOCK_LENGTH;
            i++;
        }

        byte[] alphabet = BASE64_ALPHABET;

        // the remaining one or two bytes are padded with '='
        switch (modulo) {
            case 1: {
                // For a single byte 'M' (77), the indices are 19 and 16, and two '=' follow,
                // giving "TQ==".
                int first = src[off] & 0xff;
                result[j    ] = alphabet[first >> 2];
                result[j + 1] = alphabet[first << 4 & 0x30];
                result[j + 2] = (byte) '=';
                result[j + 3] = (byte) '=';
                break;
            }

            case 2: {
                // For the two bytes "Ma" (77, 97), the indices are 19, 22 and 4, followed by one
                // '=', giving "TWE=".
                int first = src[off] & 0xff;
                int second = src[off + 1] & 0xff;
                result[j    ] = alphabet[first >> 2];
                result[j + 1] = alphabet[first << 4 & 0x30 | second >> 4];
                result[j + 2] = alphabet[second << 2 & 0x3c];
                result[j + 3] = (byte) '=';
                break;
            }

            // When modulo is 0, the length was a multiple of three and needs no padding.
            default:
                break;
        }

        return result;
    }
    
    /**
     * A null conversionType throws only when i is non-null; a null value with a null type returns
     * null. A DateTime target uses the culture's date-time format as provider, and every other
     * target uses its number format. Lenient mode is on, so unmatched targets return the input
     * unchanged.
     */
    public static Object convert(Object i, ClrType conversionType) {
        if (i != null && conversionType == null) {
            throw new ArgumentNullException("conversionType");
        }
        Culture culture = Culture.current();
        FormatProvider provider;
        if (conversionType == TypeUtil.clrTypeOf(DateTime.class)) {
            provider = culture.dateTimeFormat();
        } else {
            provider = culture.numberFormat();
        }
        return convertValue(i, conversionType, provider, true);
    }
    
    // Maps a numeric type code to its runtime type.
    private static ClrType typeForCode(int typeCode) {
        switch (typeCode) {
            case 0:  return null;
            case 1:  return TypeUtil.clrTypeOf(Object.class);
            case 2:  return TypeUtil.clrTypeOf(DBNull.class);
            case 3:  return TypeUtil.clrTypeOf(Boolean.class);
            case 4:  return TypeUtil.clrTypeOf(Char.class);
            case 5:  return TypeUtil.clrTypeOf(Byte.class);
            case 6:  return TypeUtil.clrTypeOf(Byte.class);
            case 7:  return TypeUtil.clrTypeOf(Short.class);
            case 8:  return TypeUtil.clrTypeOf(Short.class);
            case 9:  return TypeUtil.clrTypeOf(Integer.class);
            case 10: return TypeUtil.clrTypeOf(Integer.class);
            case 11: return TypeUtil.clrTypeOf(Long.class);
            case 12: return TypeUtil.clrTypeOf(Long.class);
            case 13: return TypeUtil.clrTypeOf(Float.class);
            case 14: return TypeUtil.clrTypeOf(Double.class);
            case 15: return TypeUtil.clrTypeOf(Decimal.class);
            case 16: return TypeUtil.clrTypeOf(DateTime.class);
            case 17: return null;
            case 18: return TypeUtil.clrTypeOf(String.class);
            default:
                throw new ArgumentException2("typeCode");
        }
    }
    
    /**
     * The checks run in a fixed order: null input, null target, same type, Object, DBNull, then
     * the typed targets in ascending code order, and finally String. Types are compared with ==,
     * so the first reference-equal match wins. A target that matches none of these returns the
     * input when lenient is set, and throws InvalidCastException otherwise.
     */
    private static Object convertValue(Object i, ClrType conversionType, FormatProvider provider, boolean lenient) {
        if (i == null) {
            // A null value cannot fill a value type, but for a reference type or a null target,
            // null is returned.
            if (conversionType != null && conversionType.isValueType()) {
                throw new InvalidCastException("Null object can not be converted to a value type.");
            }
            return null;
        }
        
        if (conversionType == null) {
            throw new InvalidCastException("Cannot cast to destination type.");
        }
        
        // When the input already has the target type, it is returned without any parsing or
        // formatting.
        if (TypeUtil.clrTypeOf(i.getClass()) == conversionType) {
            return i;
        }

        if (conversionType == null) {
            throw new ArgumentNullException();
        }

        // An Object target accepts any value unchanged.
        if (conversionType == typeForCode(1)) {
            return i;
        }

        if (conversionType == typeForCode(2)) {
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        }

        if (conversionType == typeForCode(3)) {
            return toBoolean(i, provider);
        }

        if (conversionType == typeForCode(4)) {
            return toChar(i, provider);
        }

        if (conversionType == typeForCode(5)) {
            return toSByte(i, provider);
        }

        if (conversionType == typeForCode(6)) {
            return toByte(i, provider);
        }

        if (conversionType == typeForCode(7)) {
            return toInt16(i, provider);
        }

        if (conversionType == typeForCode(8)) {
            return toUInt16(i, provider);
        }

        if (conversionType == typeForCode(9)) {
            return toInt32(i, provider);
        }

        if (conversionType == typeForCode(10)) {
            return toUInt32(i, provider);
        }

        if (conversionType == typeForCode(11)) {
            return toInt64(i, provider);
        }

        if (conversionType == typeForCode(12)) {
            return toUInt64(i, provider);
        }

        if (conversionType == typeForCode(13)) {
            return toSingle(i, provider);
        }

        if (conversionType == typeForCode(14)) {
            return toDouble(i, provider);
        }

        if (conversionType == typeForCode(15)) {
            return toDecimal(i, provider);
        }

        if (conversionType == typeForCode(16)) {
            return toDateTime(i, provider);
        }

        if (conversionType == typeForCode(18)) {
            return toString(i, provider);
        }
        // Lenient mode, which convert always uses, passes unknown targets through with the
        // original object.
        if (lenient) {
            return i;
        }

        throw new InvalidCastException("Value is not a convertible object: " + TypeUtil.clrTypeOf(i.getClass()).toString() + " to " + conversionType.getName());
    }
    
    /**
     * Holds 64 entries, indexed by a 6-bit group value 0..63: 'A'..'Z' are 0..25, 'a'..'z' are
     * 26..51, '0'..'9' are 52..61, '+' is 62 and '/' is 63. encodeBlock and encodeBase64 both read
     * it.
     */
    public static byte[] BASE64_ALPHABET = {
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
            (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
            (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
            (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P',
            (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
            (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X',
            (byte) 'Y', (byte) 'Z',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
            (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h',
            (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l',
            (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
            (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
            (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
            (byte) 'y', (byte) 'z',
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) '+', (byte) '/'
        };
}
