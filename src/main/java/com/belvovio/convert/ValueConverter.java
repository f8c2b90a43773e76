/*
 * Converts boxed Java primitives, strings and the library's Decimal and DateTime values into
 * boolean, char, byte, short, int, long, float, double and byte-array results. Each toX(Object,
 * FormatProvider) entry point returns the target's zero or false for null, maps the value's exact
 * runtime class to a TypeKind, and hands it to the matching typed overload; classes outside the
 * table are cast to Convertible and asked to convert themselves. The typed overloads either widen,
 * range-check and narrow, round floating values through toInt32(Double) or toInt64(Double), parse
 * strings with the per-type parsers, or throw InvalidCastException for pairs that have no
 * conversion. No instance state exists; all members are static.
 */
package com.belvovio.convert;

import com.belvovio.foundation.common.internal.ported.net.system.encoding.Base64Codec;
import com.belvovio.foundation.common.internal.ported.net.system.exceptions.ArgumentNullException;
import com.belvovio.foundation.common.internal.ported.net.system.exceptions.FormatException;
import com.belvovio.foundation.common.internal.ported.net.system.exceptions.InvalidCastException;
import com.belvovio.foundation.common.internal.ported.net.system.exceptions.OverflowException;
import com.belvovio.foundation.common.internal.ported.net.system.globalization.CultureInfo;

/**
 * Every public overload is static and stateless, so the class can be used from any thread without
 * setup; range failures raise OverflowException, unsupported source types raise
 * InvalidCastException, and bad text raises FormatException or whatever the parser throws.
 */
public class ValueConverter {

    /**
     * Table of the source classes the Object-taking dispatchers recognise; its order only matters
     * for the linear search in getTypeKind, and since each class appears once, order never changes
     * the result.
     */
    private enum TypeKind {
        BooleanClass(java.lang.Boolean.class),
        CharClass(java.lang.Character.class),
        ByteClass(java.lang.Byte.class),
        ShortClass(java.lang.Short.class),
        IntClass(java.lang.Integer.class),
        LongClass(java.lang.Long.class),
        FloatClass(java.lang.Float.class),
        DoubleClass(java.lang.Double.class),
        DecimalClass(Decimal.class),
        StringClass(java.lang.String.class),
        DateTimeClass(DateTime.class),
        ObjectClass(java.lang.Object.class),;

        /**
         * The exact Java class that identifies this kind; compared with equals, so subclasses
         * never match.
         */
        private final Class<?> clrType;

        TypeKind(Class<?> clrType) {
            this.clrType = clrType;
        }

        /**
         * Returns a private copy of the constants array, so callers can't reorder or overwrite the
         * enum's own table.
         */
        public static TypeKind[] copyValues() {
            return values().clone();
        }
    }

    // Matches the exact runtime class; anything unknown is treated as a Convertible object
    private static TypeKind getTypeKind(Object obj) {
        // Exact class comparison: a subclass of Decimal or DateTime does not match its parent's
        // entry and ends up in the default Convertible branch instead. The caller must pass a
        // non-null object, since getClass is called on it.
        for (TypeKind typeKind : TypeKind.copyValues()) {
            if (typeKind.clrType.equals(obj.getClass())) {
                return typeKind;
            }
        }
        // Also reached for a plain java.lang.Object; in every dispatcher that case falls into the
        // default branch, where the cast to Convertible fails with ClassCastException if the class
        // does not implement it.
        return TypeKind.ObjectClass;
    }

    public static boolean toBoolean(Object value, FormatProvider provider) {
        // Null means false here rather than an exception, matching the zero returned by the other
        // Object-taking dispatchers.
        if (value == null) {
            return false;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toBoolean((Boolean) value);
            }
            case CharClass: {
                return toBoolean((Character) value);
            }
            case ByteClass: {
                return toBoolean((Byte) value);
            }
            case ShortClass: {
                return toBoolean((Short) value);
            }
            case IntClass: {
                return toBoolean((Integer) value);
            }
            case LongClass: {
                return toBoolean((Long) value);
            }
            case FloatClass: {
                return toBoolean((Float) value);
            }
            case DoubleClass: {
                return toBoolean((Double) value);
            }
            case DecimalClass: {
                return toBoolean((Decimal) value);
            }
            case DateTimeClass: {
                return toBoolean((DateTime) value);
            }
            case StringClass: {
                return toBoolean((String) value, provider);
            }
            default: {
                // Unlisted types convert themselves; the provider is passed through so they can
                // apply culture rules.
                return ((Convertible) value).toBoolean(provider);
            }
        }
    }

    public static boolean toBoolean(Boolean value) {
        return value;
    }

    /**
     * Any non-zero value is true, including bytes stored as negative Java values, for example
     * (byte) 200 held as -56.
     */
    public static boolean toBoolean(Byte value) {
        return value != 0;
    }

    public static boolean toBoolean(Character value) {
        // Character has no boolean meaning here, so the conversion is refused outright rather than
        // testing the code point for zero.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean toBoolean(DateTime value) {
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
     * Uses Java's floating comparison: -0.0f equals 0 and gives false, while NaN is unequal to 0
     * and gives true.
     */
    public static boolean toBoolean(Float value) {
        return value != 0;
    }

    public static boolean toBoolean(Double value) {
        return value != 0;
    }

    public static boolean toBoolean(Decimal value) {
        // Compares through equalsValue against Decimal.ZERO, so the test is by numeric value
        // rather than by object identity.
        return !(value.equalsValue(Decimal.ZERO));
    }

    public static boolean toBoolean(String value, FormatProvider provider) {
        if (value == null) {
            return false;
        }
        // The provider is not passed on; text parsing depends only on BooleanParser, and null text
        // yields false instead of throwing.
        return BooleanParser.parse(value);
    }

    public static char toChar(Object value, FormatProvider provider) {
        // Null yields the NUL character, code 0.
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toChar((Boolean) value);
            }
            case CharClass: {
                return toChar((Character) value);
            }
            case ByteClass: {
                return toChar((Byte) value);
            }
            case ShortClass: {
                return toChar((Short) value);
            }
            case IntClass: {
                return toChar((Integer) value);
            }
            case LongClass: {
                return toChar((Long) value);
            }
            case FloatClass: {
                return toChar((Float) value);
            }
            case DoubleClass: {
                return toChar((Double) value);
            }
            case DecimalClass: {
                return toChar((Decimal) value);
            }
            case DateTimeClass: {
                return toChar((DateTime) value);
            }
            case StringClass: {
                return toChar((String) value, provider);
            }
            default: {
                return ((Convertible) value).toChar(provider);
            }
        }
    }

    /**
     * Booleans have no character mapping, so this always throws even though toInt32(Boolean)
     * accepts them.
     */
    public static char toChar(Boolean value) {
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }


    public static char toChar(Character value) {
        return value;
    }

    public static char toChar(Byte value) {
        // Masking with 255 reads the byte as unsigned, so (byte) -1 becomes character 255, not a
        // negative code.
        return (char) ((int) value & 255);
    }

    public static char toChar(Short value) {
        // Only the lower bound needs checking: a short's maximum of 32767 already fits in a char.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }

        return (char) value.shortValue();
    }

    public static char toChar(Integer value) {
        // Accepts 0 through 65535 inclusive, the full char range; 65536 or -1 raise
        // OverflowException.
        if (value < 0 || value.intValue() > '\uffff') {
            throw new OverflowException("Value was either too large or too small for a character.");
        }

        return (char) value.intValue();
    }

    public static char toChar(Long value) {
        // Same 0 to 65535 window as the Integer overload, checked on the long value before
        // narrowing so no bits are lost silently.
        if (value < 0 || value.longValue() > 65535) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.longValue();
    }

    /**
     * Floating sources are refused rather than rounded, unlike the byte, short and int
     * conversions, which round them.
     */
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

    public static char toChar(String value, FormatProvider provider) {
        // Unlike the other string overloads, null here throws instead of returning a default.
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // Empty strings and strings of two or more chars are both rejected; a surrogate pair
        // counts as two chars and is rejected too.
        if (value.length() != 1) {
            throw new FormatException("String must be exactly one character long.");
        }

        return value.charAt(0);
    }

    public static byte toByte(Object value, FormatProvider provider) {
        // Null yields 0, the same default the typed string overload uses.
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toByte((Boolean) value);
            }
            case CharClass: {
                return toByte((Character) value);
            }
            case ByteClass: {
                return toByte((Byte) value);
            }
            case ShortClass: {
                return toByte((Short) value);
            }
            case IntClass: {
                return toByte((Integer) value);
            }
            case LongClass: {
                return toByte((Long) value);
            }
            case FloatClass: {
                return toByte((Float) value);
            }
            case DoubleClass: {
                return toByte((Double) value);
            }
            case DecimalClass: {
                return toByte((Decimal) value);
            }
            case DateTimeClass: {
                return toByte((DateTime) value);
            }
            case StringClass: {
                return toByte((String) value, provider);
            }
            default: {
                return ((Convertible) value).toByte(provider);
            }
        }
    }

    public static byte toByte(Boolean value) {
        // True maps to 1 and false to 0.
        return value ? (byte) 1 : (byte) 0;
    }

    public static byte toByte(Byte value) {
        return value;
    }

    public static byte toByte(Character value) {
        // A char is never negative, so only the upper bound of 255 is tested.
        if (value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }

        return (byte) (value & 0xFF);
    }

    public static byte toByte(Short value) {
        // The unsigned range 0 to 255 is enforced before narrowing; -1 and 256 both overflow
        // instead of wrapping.
        if (value < 0 || value.intValue() > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }

        return (byte) (value & 0xFF);
    }

    public static byte toByte(Integer value) {
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }

        return (byte) (value & 0xFF);
    }

    public static byte toByte(Long value) {
        if (value < 0 || value.longValue() > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }

        return (byte) (value & 0xFF);
    }

    public static byte toByte(Float value) {
        // The float is widened to double and then follows the double path, so it gets the same
        // ties-to-even rounding.
        return toByte(Double.valueOf(value.floatValue()));
    }

    public static byte toByte(Double value) {
        // Rounds first, then range-checks: 255.4 rounds to 255 and succeeds, 255.5 rounds to 256
        // and overflows, and -0.4 rounds to 0 and succeeds.
        return toByte(toInt32(value));
    }

    public static byte toByte(Decimal value) {
        return toByte(toInt32(value));
    }

    public static byte toByte(String value, FormatProvider provider) {
        // Null text yields 0 rather than throwing.
        if (value == null) {
            return 0;
        }

        // The parser's result is masked to its low eight bits before narrowing.
        int retVal = ByteParser.parse(value, provider) & 0xFF;
        return (byte) retVal;
    }

    public static byte toByte(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    public static short toInt16(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toInt16((Boolean) value);
            }
            case CharClass: {
                return toInt16((Character) value);
            }
            case ByteClass: {
                return toInt16((Byte) value);
            }
            case ShortClass: {
                return toInt16((Short) value);
            }
            case IntClass: {
                return toInt16((Integer) value);
            }
            case LongClass: {
                return toInt16((Long) value);
            }
            case FloatClass: {
                return toInt16((Float) value);
            }
            case DoubleClass: {
                return toInt16((Double) value);
            }
            case DecimalClass: {
                return toInt16((Decimal) value);
            }
            case DateTimeClass: {
                return toInt16((DateTime) value);
            }
            case StringClass: {
                return toInt16((String) value, provider);
            }
            default: {
                return ((Convertible) value).toInt16(provider);
            }
        }
    }

    public static short toInt16(Boolean value) {
        return value ? (short) 1 : (short) 0;
    }

    public static short toInt16(Character value) {
        // Chars above 32767 don't fit a signed 16-bit value and overflow; lower values convert
        // unchanged.
        if (value > 32767) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }

        return (short) ((char) value);
    }

    public static short toInt16(Byte value) {
        // Reads the byte as unsigned, so (byte) -56 becomes 200 rather than -56.
        return (short) ((byte) value & 255);
    }

    public static short toInt16(Integer value) {
        // Signed 16-bit range check, -32768 to 32767 inclusive, done before the narrowing cast.
        if (value < -32768 || value.intValue() > 32767) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }

        return (short) ((int) value);
    }

    public static short toInt16(Short value) {
        return value;
    }

    public static short toInt16(Long value) {
        if (value < -32768 || value.longValue() > 32767) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }

        return (short) ((long) value);
    }

    public static short toInt16(Float value) {
        // Widens to double so float inputs share the rounding rules of toInt32(Double).
        return toInt16((Double) (double) value);
    }

    public static short toInt16(Double value) {
        // Rounds to an int first, then the Int16 range check applies; 32767.5 rounds to 32768 and
        // overflows.
        return toInt16(toInt32(value));
    }

    public static short toInt16(Decimal value) {
        return toInt16(toInt32(value));
    }

    public static short toInt16(String value, FormatProvider provider) {
        // Null text yields 0; any other text goes to ShortParser with the caller's provider.
        if (value == null) {
            return 0;
        }

        return ShortParser.parse(value, 7, provider);
    }

    public static short toInt16(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    /**
     * Uses the current culture as the format provider.
     */
    public static int toInt32(Object value) {
        return toInt32(value, CultureInfo.getCurrentCulture());
    }

    public static int toInt32(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toInt32((Boolean) value);
            }
            case CharClass: {
                return toInt32((Character) value);
            }
            case ByteClass: {
                return toInt32((Byte) value);
            }
            case ShortClass: {
                return toInt32((Short) value);
            }
            case IntClass: {
                return toInt32((Integer) value);
            }
            case LongClass: {
                return toInt32((Long) value);
            }
            case FloatClass: {
                return toInt32((Float) value);
            }
            case DoubleClass: {
                return toInt32((Double) value);
            }
            case DecimalClass: {
                return toInt32((Decimal) value);
            }
            case DateTimeClass: {
                return toInt32((DateTime) value);
            }
            case StringClass: {
                return toInt32((String) value, provider);
            }
            default: {
                return ((Convertible) value).toInt32(provider);
            }
        }
    }

    /**
     * True maps to 1 and false to 0.
     */
    public static int toInt32(Boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Widens the char's code point, so 'A' yields 65.
     */
    public static int toInt32(Character value) {
        return value;
    }

    public static int toInt32(Byte value) {
        // Masks to the unsigned value 0 to 255.
        return (int) value & 255;
    }

    public static int toInt32(Short value) {
        return value;
    }

    public static int toInt32(Integer value) {
        return value;
    }

    public static int toInt32(Long value) {
        // Signed 32-bit range check on the long before narrowing, so 2147483648L overflows instead
        // of wrapping to a negative number.
        if (value < -2147483648 || value.longValue() > 2147483647) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }

        return (int) ((long) value);
    }

    public static int toInt32(Float value) {
        // Widened to double so float inputs round the same way as doubles.
        return toInt32((Double) (double) value);
    }

    // Rounds to the nearest integer, ties to even
    public static int toInt32(Double value) {
        // Positive and negative values take separate branches because intValue truncates toward
        // zero, so the fraction left over has the input's sign.
        if (value >= 0.0d) {
            // The bound is exclusive: 2147483647.4 rounds to 2147483647, while 2147483647.5 would
            // round past the int range and falls through to the overflow.
            if (value < 2147483647.5d) {
                int retVal = value.intValue();
                double num2 = value - retVal;
                // Worked examples: 2.7 truncates to 2 with fraction 0.7 and becomes 3; 2.5 has
                // fraction 0.5 and 2 is even, so it stays 2; 3.5 has odd 3 and becomes 4.
                if ((num2 > 0.5d) || (num2 == 0.5d && (retVal & 1) != 0)) {
                    retVal++;
                }
                return retVal;
            }
        } else if (value >= -2147483648.5d) {
            int retVal = value.intValue();
            double num2 = value - retVal;
            // Mirror of the positive case: -2.5 truncates to -2 and stays -2 because -2 is even;
            // -3.5 truncates to -3, which is odd, and becomes -4.
            if ((num2 < -0.5d) || (num2 == -0.5d && (retVal & 1) != 0)) {
                retVal--;
            }
            return retVal;
        }

        // Reached for values outside both windows and for NaN, which fails both the >= 0.0 test
        // and the negative-bound test.
        throw new OverflowException("Value was either too large or too small for an Int32.");
    }

    public static int toInt32(Decimal value) {
        return toInt32(Decimal.toDouble(value));
    }

    public static int toInt32(String value, FormatProvider provider) {
        // Null text yields 0; other text goes to IntParser with the caller's provider.
        if (value == null) {
            return 0;
        }

        return IntParser.parse(value, 7, provider);
    }

    public static int toInt32(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    /**
     * Uses the current culture as the format provider.
     */
    public static long toInt64(Object value) {
        return toInt64(value, CultureInfo.getCurrentCulture());
    }

    public static long toInt64(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toInt64((Boolean) value);
            }
            case CharClass: {
                return toInt64((Character) value);
            }
            case ByteClass: {
                return toInt64((Byte) value);
            }
            case ShortClass: {
                return toInt64((Short) value);
            }
            case IntClass: {
                return toInt64((Integer) value);
            }
            case LongClass: {
                return toInt64((Long) value);
            }
            case FloatClass: {
                return toInt64((Float) value);
            }
            case DoubleClass: {
                return toInt64((Double) value);
            }
            case DecimalClass: {
                return toInt64((Decimal) value);
            }
            case DateTimeClass: {
                return toInt64((DateTime) value);
            }
            case StringClass: {
                return toInt64((String) value, provider);
            }
            default: {
                return ((Convertible) value).toInt64(provider);
            }
        }
    }

    public static long toInt64(Boolean value) {
        // True maps to 1 and false to 0.
        return value ? 1L : 0L;
    }

    public static long toInt64(Character value) {
        return value;
    }

    /**
     * Masks to the unsigned value 0 to 255, as the other Byte overloads do.
     */
    public static long toInt64(Byte value) {
        return (long) value & 255L;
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
        // Widened to double and handled by the Int64 double path.
        return toInt64((Double) (double) value);
    }

    public static long toInt64(Double value) {
        // The comparisons are strict, so a value equal to either bound passes the check and
        // reaches the conversion below.
        if (value > 9.223372036854776E18d || value < -9.223372036854776E18d) {
            throw new OverflowException();
        }

        // Rounding is left to DoubleMath.round, and its double result is turned into a long
        // through Double.longValue.
        return Double.valueOf(DoubleMath.round(value)).longValue();
    }

    public static long toInt64(Decimal value) {
        // The only typed Decimal overload that accepts null, returning 0 for it.
        if (value == null) {
            return 0;
        }

        // The range check is done on the Decimal itself, against Long.MAX_VALUE and Long.MIN_VALUE
        // lifted to Decimal, before the value is narrowed to double.
        if (Decimal.compare(value, Decimal.fromLong(Long.MAX_VALUE)) > 0
                || Decimal.compare(value, Decimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return toInt64(Decimal.toDouble(value));
    }

    public static long toInt64(String value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        // Parses the text as a Decimal first so the long range check can run on the exact value;
        // text Decimal.parse rejects fails here, before LongParser is called.
        Decimal decVal = Decimal.parse(value);

        if (Decimal.compare(decVal, Decimal.fromLong(Long.MAX_VALUE)) > 0
                || Decimal.compare(decVal, Decimal.fromLong(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        // After the range check the original text, not the Decimal, is parsed again by LongParser
        // with the caller's provider, so that parser's own rules decide the result.
        return LongParser.parse(value, 7, provider);
    }

    public static long toInt64(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    public static float toSingle(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toSingle((Boolean) value);
            }
            case CharClass: {
                return toSingle((Character) value);
            }
            case ByteClass: {
                return toSingle((Byte) value);
            }
            case ShortClass: {
                return toSingle((Short) value);
            }
            case IntClass: {
                return toSingle((Integer) value);
            }
            case LongClass: {
                return toSingle((Long) value);
            }
            case FloatClass: {
                return toSingle((Float) value);
            }
            case DoubleClass: {
                return toSingle((Double) value);
            }
            case DecimalClass: {
                return toSingle((Decimal) value);
            }
            case DateTimeClass: {
                return toSingle((DateTime) value);
            }
            case StringClass: {
                return toSingle((String) value, provider);
            }
            default: {
                return ((Convertible) value).toSingle(provider);
            }
        }
    }

    /**
     * Masks to the unsigned value, so (byte) -56 yields 200.0f.
     */
    public static float toSingle(Byte value) {
        return (float) ((byte) value & 255);
    }

    public static float toSingle(Character value) {
        // Char to float is refused, although char to int and to long are allowed.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    public static float toSingle(Short value) {
        return (float) value;
    }

    public static float toSingle(Integer value) {
        return (float) value;
    }

    public static float toSingle(Long value) {
        // Java widening to float may round large longs; for example 16777217 yields 16777216.0f.
        return (float) value;
    }

    public static float toSingle(Float value) {
        return value;
    }

    public static float toSingle(Double value) {
        // Narrowing follows Java rules: values beyond the float range become infinity and others
        // may lose precision.
        return (float) value.doubleValue();
    }

    public static float toSingle(Decimal value) {
        // Delegates entirely to Decimal.toFloat.
        return Decimal.toFloat(value);
    }

    public static float toSingle(String value, FormatProvider provider) {
        // Null text yields 0 rather than throwing; other text goes to FloatParser with the
        // caller's provider.
        if (value == null) {
            return 0;
        }
        return FloatParser.parse(value, 231, provider);
    }

    public static float toSingle(Boolean value) {
        // True maps to 1.0f and false to 0.0f.
        return value ? 1 : 0F;
    }

    public static float toSingle(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    /**
     * Uses the current culture as the format provider.
     */
    public static double toDouble(Object value) {
        return toDouble(value, CultureInfo.getCurrentCulture());
    }

    public static double toDouble(Object value, FormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeKind(value)) {
            case BooleanClass: {
                return toDouble((Boolean) value);
            }
            case CharClass: {
                return toDouble((Character) value);
            }
            case ByteClass: {
                return toDouble((Byte) value);
            }
            case ShortClass: {
                return toDouble((Short) value);
            }
            case IntClass: {
                return toDouble((Integer) value);
            }
            case LongClass: {
                return toDouble((Long) value);
            }
            case FloatClass: {
                return toDouble((Float) value);
            }
            case DoubleClass: {
                return toDouble((Double) value);
            }
            case DecimalClass: {
                return toDouble((Decimal) value);
            }
            case DateTimeClass: {
                return toDouble((DateTime) value);
            }
            case StringClass: {
                return toDouble((String) value, provider);
            }
            default: {
                return ((Convertible) value).toDouble(provider);
            }
        }
    }

    public static double toDouble(Byte value) {
        // Masks to the unsigned value, so (byte) -1 yields 255.0.
        return (double) ((byte) value & 255);
    }

    public static double toDouble(Short value) {
        return (double) value;
    }

    public static double toDouble(Character value) {
        // Char to double is refused, matching the float overload.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    public static double toDouble(Integer value) {
        return (double) value;
    }

    public static double toDouble(Long value) {
        // Widening a long to double can round values above 2 to the 53rd power.
        return (double) (long) value;
    }

    public static double toDouble(Float value) {
        // Widening float to double is exact, so 0.1f yields the double nearest that float, not
        // 0.1.
        return (double) (float) value;
    }

    public static double toDouble(Double value) {
        return value;
    }

    public static double toDouble(Decimal value) {
        return Decimal.toDouble(value);
    }

    public static double toDouble(String value, FormatProvider provider) {
        // Null text yields 0.0 rather than throwing; other text goes to DoubleParser with the
        // caller's provider.
        if (value == null) {
            return 0;
        }

        return DoubleParser.parse(value, 231, provider);
    }

    public static double toDouble(Boolean value) {
        return value ? 1 : 0;
    }

    public static double toDouble(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    public static byte[] toByteArray(String value) throws FormatException {
        // Decodes the text with Base64Codec; a null result from the codec is treated as malformed
        // input.
        byte[] retVal = Base64Codec.decode(value);

        if (retVal == null) {
            // The null result is turned into a FormatException so callers see the same exception
            // type as the other string parsers.
            throw new FormatException("The string contains invalid characters");
        }

        return retVal;
    }

    /**
     * Holds 64 single-byte ASCII codes, indexed 0 through 63; the field is public and not final,
     * so any code can read or replace its entries.
     */
    static public byte[] base64Alphabet = new byte[]
            {
                    (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
                    (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
                    (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
                    (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
                    (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
                    (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
                    (byte) '8', (byte) '9', (byte) '+', (byte) '/'
            };

}
