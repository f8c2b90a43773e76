/*
 * Converts boxed values between boolean, char, signed and unsigned integer, floating-point,
 * Decimal, DateTime and string forms, and encodes byte ranges as Base64. Each to* entry returns a
 * fixed zero, false or empty result for null. Otherwise it uses classifyType to map the exact
 * runtime class to a TypeKind and switches to a <target>From<source> helper; any other class goes
 * to a default branch that asks the value itself to convert. The helpers throw
 * InvalidCastException for pairs with no conversion, such as DateTime to any non-string target,
 * and OverflowException when the result falls outside the target range. Fractional sources headed
 * for integer targets are rounded half to even before the range check. For Base64, encodeBase64
 * validates its arguments, then encodeToBase64Bytes encodes full triplets through encodeTriplet
 * and pads the tail with '='.
 */
package com.belvovio.conversion.values;

import com.belvovio.runtime.compat.base.common.system.binary.codec.Base64Decoder;
import com.belvovio.runtime.compat.base.common.system.casting.TypeCasts;
import com.belvovio.runtime.compat.base.common.system.values.formatting.ResourceSchema;
import com.belvovio.runtime.compat.base.common.system.values.text.AsciiEncoding;
import com.belvovio.runtime.core.exceptions.ArgumentNullException;
import com.belvovio.runtime.core.exceptions.ArgumentOutOfRangeException;
import com.belvovio.runtime.core.exceptions.FormatException;
import com.belvovio.runtime.core.exceptions.InvalidCastException;
import com.belvovio.runtime.core.exceptions.OverflowException;

/**
 * All members are static, and the only shared state is Base64Alphabet, which both Base64 encoders
 * read.
 */
public class ValueConverter
{
	/**
	 * Lookup table for the Base64 encoders, indexed by a 6-bit value from 0 to 63, so it must keep
	 * at least 64 entries in this order. Being a public array, any change to its contents changes
	 * every later encoding.
	 */
	public static byte[] Base64Alphabet = {
			65,
			66,
			67,
			68,
			69,
			70,
			71,
			72,
			73,
			74,
			75,
			76,
			77,
			78,
			79,
			80,
			81,
			82,
			83,
			84,
			85,
			86,
			87,
			88,
			89,
			90,
			97,
			98,
			99,
			100,
			101,
			102,
			103,
			104,
			105,
			106,
			107,
			108,
			109,
			110,
			111,
			112,
			113,
			114,
			115,
			116,
			117,
			118,
			119,
			120,
			121,
			122,
			48,
			49,
			50,
			51,
			52,
			53,
			54,
			55,
			56,
			57,
			43,
			47 };

	/**
	 * Matches only the exact runtime class, so any class that is not listed maps to ObjectClass.
	 * obj must be non-null because getClass is called on it, which is why every caller checks for
	 * null first.
	 */
	private static TypeKind classifyType(Object obj)
	{
		// Because matching is by class equality, at most one kind can match, and scan order only
		// decides speed.
		for (TypeKind kind : TypeKind.getAllKinds())
		{
			if (kind.javaType.equals(obj.getClass()))
				return kind;
		}

		return TypeKind.ObjectClass;
	}

	/**
	 * Maps each handled source class to a switch label for the to* dispatchers; every dispatcher
	 * has a case for each kind except ObjectClass.
	 */
	private enum TypeKind
	{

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

		/**
		 * Matches only a plain Object instance; it is also the fallback for every other class, and
		 * the dispatchers send it to their default branch.
		 */
		ObjectClass(Object.class);

		private final Class<?> javaType;

		public static TypeKind[] getAllKinds()
		{

			return TypeKind.values().clone();
		}

		private TypeKind(Class<?> jt) { javaType = jt; }
	};

	/**
	 * Numeric kinds give true for any nonzero value, and Character and DateTime throw
	 * InvalidCastException. Any other type must implement ConvertibleValue, because the default
	 * branch casts to it and the cast otherwise throws ClassCastException.
	 */
	public static boolean toBoolean(Object value, FormatProvider provider)
	{
		if (value == null)
			return false;

		switch (classifyType(value))
		{
			case BooleanClass:
				// Casting Object to boolean unboxes the Boolean; each primitive case below casts
				// and unboxes the same way.
				return boolFromBoolean((boolean) value);
			case CharClass:
				return boolFromChar((char) value);
			case ByteClass :
				return boolFromByte((byte) value);
			case ShortClass :
				return boolFromShort((short) value);
			case IntClass :
				return boolFromInt((int) value);
			case LongClass :
				return boolFromLong((long) value);
			case FloatClass :
				return boolFromFloat((float) value);
			case DoubleClass :
				return boolFromDouble((double) value);
			case DecimalClass :
				return boolFromDecimal((Decimal) value);
			case DateTimeClass :
				return boolFromDateTime((DateTime) value);
			case StringClass :
				return boolFromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toBoolean(provider);
		}
	}

	public static boolean boolFromBoolean(Boolean value)
	{
		return value;
	}

	public static boolean boolFromByte(Byte value)
	{
		return value != 0;
	}

	public static boolean boolFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
	}

	public static boolean boolFromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
	}

	public static boolean boolFromShort(Short value)
	{
		return value != 0;
	}

	public static boolean boolFromInt(Integer value)
	{
		return value != 0;
	}

	public static boolean boolFromLong(Long value)
	{
		return value != 0;
	}

	public static boolean boolFromFloat(Float value)
	{
		// NaN compares unequal to 0 and so gives true, while -0.0 equals 0 and gives false.
		return value != 0;
	}

	public static boolean boolFromDouble(Double value)
	{
		return value != 0;
	}

	public static boolean boolFromDecimal(Decimal value)
	{
		// Uses Decimal equality against ZERO because != would compare references rather than
		// values.
		return !value.isEqualTo(Decimal.ZERO);
	}

	public static boolean boolFromString(String value, FormatProvider provider)
	{
		// A null string gives false, the same as a null object in toBoolean.
		if (value == null)
			return false;
		else
			return Booleans.parse(value);
	}

	/**
	 * Integer sources must lie in 0..65535, while Boolean, Float, Double, Decimal and DateTime
	 * sources throw InvalidCastException.
	 */
	public static char toChar(Object value, FormatProvider provider)
	{
		if (value == null)
			return (char)0;

		switch (classifyType(value))
		{
			case BooleanClass:
				return charFromBoolean((boolean) value);
			case CharClass:
				return charFromChar((char) value);
			case ByteClass :
				return charFromByte((byte) value);
			case ShortClass :
				return charFromShort((short) value);
			case IntClass :
				return charFromInt((int) value);
			case LongClass :
				return charFromLong((long) value);
			case FloatClass :
				return charFromFloat((float) value);
			case DoubleClass :
				return charFromDouble((double) value);
			case DecimalClass :
				return charFromDecimal((Decimal) value);
			case DateTimeClass :
				return charFromDateTime((DateTime) value);
			case StringClass :
				return charFromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toChar(provider);
		}
	}

	public static char charFromBoolean(Boolean value)
	{
		throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
	}

	public static char charFromChar(Character value)
	{
		return value;
	}

	public static char charFromByte(Byte value)
	{
		// Masking with 0xff reads the byte as unsigned, so byte -1 becomes char 255 rather than
		// 65535.
		return (char)(value.byteValue() & 0xff);
	}

	public static char charFromShort(Short value)
	{
		// Only the lower bound needs checking, since any non-negative short is at most 32767 and
		// fits in a char.
		if (value < 0)
			throw new OverflowException("Value was either too large or too small for a character.");

		return (char)(value.shortValue());
	}

	public static char charFromInt(Integer value)
	{
		// 65535 is the largest char value; for example 65536 and -1 both throw OverflowException.
		if (value < 0 || value > 65535)
			throw new OverflowException("Value was either too large or too small for a character.");

		return (char)(value.intValue());
	}

	public static char charFromLong(Long value)
	{
		if (value < 0L || value > (long)65535)
			throw new OverflowException("Value was either too large or too small for a character.");

		return (char)(value.longValue());
	}

	public static char charFromFloat(Float value)
	{
		throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
	}

	public static char charFromDouble(Double value)
	{
		throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
	}

	public static char charFromDecimal(Decimal value)
	{
		throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
	}

	public static char charFromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
	}

	public static char charFromString(String value, FormatProvider provider)
	{
		if (value == null)
			throw new ArgumentNullException("value");
		// Empty and multi-character strings both throw FormatException; "ab" fails while "a"
		// returns 'a'.
		if (value.length() != 1)
			throw new FormatException("String must be exactly one character long.");
		return value.charAt(0);
	}

	/**
	 * The target range is unsigned 0..255, held in a signed Java byte, so results above 127 read
	 * as negative: 200 comes back as byte -56.
	 */
	public static byte toByte(Object value, FormatProvider provider)
	{
		if (value == null)
			return (byte)0;

		switch (classifyType(value))
		{
			case BooleanClass:
				return byteFromBoolean((boolean) value);
			case CharClass:
				return byteFromChar((char) value);
			case ByteClass :
				return byteFromByte((byte) value);
			case ShortClass :
				return byteFromShort((short) value);
			case IntClass :
				return byteFromInt((int) value);
			case LongClass :
				return byteFromLong((long) value);
			case FloatClass :
				return byteFromFloat((float) value);
			case DoubleClass :
				return byteFromDouble((double) value);
			case DecimalClass :
				return byteFromDecimal((Decimal) value);
			case DateTimeClass :
				return byteFromDateTime((DateTime) value);
			case StringClass :
				return byteFromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toByte(provider);
		}
	}

	public static byte byteFromBoolean(Boolean value)
	{
		return (byte)(value ? 1 : 0);
	}

	public static byte byteFromByte(Byte value)
	{
		return value;
	}

	public static byte byteFromChar(Character value)
	{
		// A char is unsigned, so only the upper bound needs checking.
		if (value > 255)
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");

		return (byte)(value & 0xff);
	}

	public static byte byteFromShort(Short value)
	{
		// 255 passes and is returned as byte -1, while 256 throws.
		if (value < 0 || value > 255)
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");

		return (byte)(value & 0xff);
	}

	public static byte byteFromInt(Integer value)
	{
		if (value < 0 || value > 255)
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");

		return (byte)(value & 0xff);
	}

	public static byte byteFromLong(Long value)
	{
		if (value < 0L || value > (long)255)
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");

		return (byte)(value & 0xffL);
	}

	public static byte byteFromFloat(Float value)
	{
		// Widening a float to double is exact, so floats round just as doubles do.
		return byteFromDouble((double)value);
	}

	public static byte byteFromDouble(Double value)
	{
		// Rounds first and range-checks afterwards: 254.5 rounds half to even to 254 and passes,
		// 255.5 rounds to 256 and throws, and -0.4 rounds to 0 and passes.
		return byteFromInt(int32FromDouble(value));
	}

	public static byte byteFromDecimal(Decimal value)
	{
		// A Decimal goes through double and then the int32 rounding, so it follows the same
		// half-to-even rule at double precision.
		return byteFromInt(int32FromDecimal(value));
	}

	public static byte byteFromString(String value, FormatProvider provider)
	{
		if (value == null)
			return 0;
		else
			return (byte)Bytes.parse(value, provider);
	}

	public static byte byteFromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
	}

	/**
	 * Signed 16-bit target, with the same null, DateTime and default-branch handling as the other
	 * dispatchers.
	 */
	public static short toShort(Object value, FormatProvider provider)
	{
		if (value == null)
			return (short)0;

		switch (classifyType(value))
		{

			case BooleanClass:
				return shortFromBoolean((boolean) value);
			case CharClass:
				return shortFromChar((char) value);
			case ByteClass :
				return shortFromByte((byte) value);
			case ShortClass :
				return shortFromShort((short) value);
			case IntClass :
				return shortFromInt((int) value);
			case LongClass :
				return shortFromLong((long) value);
			case FloatClass :
				return shortFromFloat((float) value);
			case DoubleClass :
				return shortFromDouble((double) value);
			case DecimalClass :
				return shortFromDecimal((Decimal) value);
			case DateTimeClass :
				return shortFromDateTime((DateTime) value);
			case StringClass :
				return shortFromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toShort(provider);
		}
	}

	public static short shortFromBoolean(Boolean value)
	{
		return (short)(value ? 1 : 0);
	}

	public static short shortFromChar(Character value)
	{
		// The char is compared by its code value; char 32767 passes and char 32768 throws.
		if (value > (short)32767)
			throw new OverflowException("Value was either too large or too small for an Int16.");

		return (short)(value.charValue());
	}

	public static short shortFromByte(Byte value)
	{
		// The byte is read as unsigned, so byte -1 gives 255, not -1.
		return (short)(value & 0xff);
	}

	public static short shortFromInt(Integer value)
	{
		if (value < -32768 || value > 32767)
			throw new OverflowException("Value was either too large or too small for an Int16.");

		return value.shortValue();
	}

	public static short shortFromShort(Short value)
	{
		return value;
	}

	public static short shortFromLong(Long value)
	{
		if (value < -32768L || value > (long)32767)
			throw new OverflowException("Value was either too large or too small for an Int16.");

		return value.shortValue();
	}

	public static short shortFromFloat(Float value)
	{
		return shortFromDouble((double)value);
	}

	public static short shortFromDouble(Double value)
	{
		// Rounding happens before the range check, so 32767.5 becomes 32768 (32767 is odd) and
		// then throws in shortFromInt.
		return shortFromInt(int32FromDouble(value));
	}

	public static short shortFromDecimal(Decimal value)
	{
		return shortFromInt(int32FromDecimal(value));
	}

	public static short shortFromString(String value, FormatProvider provider)
	{
		if (value == null)
			return 0;
		else
			return Shorts.parse(value, 7, provider);
	}

	public static short shortFromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
	}

	/**
	 * Uses the provider returned by ResourceSchema.getCurrent.
	 */
	public static int toInt32Default(Object value)
	{
		return toInt32(value, ResourceSchema.getCurrent());
	}

	public static int toInt32(Object value, FormatProvider provider)
	{
		if (value == null)
			return 0;

		switch (classifyType(value))
		{
			case BooleanClass:
				return int32FromBoolean((boolean) value);
			case CharClass:
				return int32FromChar((char) value);
			case ByteClass :
				return int32FromByte((byte) value);
			case ShortClass :
				return int32FromShort((short) value);
			case IntClass :
				return int32FromInt((int) value);
			case LongClass :
				return int32FromLong((long) value);
			case FloatClass :
				return int32FromFloat((float) value);
			case DoubleClass :
				return int32FromDouble((double) value);
			case DecimalClass :
				return int32FromDecimal((Decimal) value);
			case DateTimeClass :
				return int32FromDateTime((DateTime) value);
			case StringClass :
				return int32FromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toInt32(provider);
		}
	}

	public static int int32FromBoolean(Boolean value)
	{
		return value ? 1 : 0;
	}

	public static int int32FromChar(Character value)
	{
		// The char widens to its code value, so every char fits in an int.
		return value;
	}

	public static int int32FromByte(Byte value)
	{
		// Unsigned read: byte -128 gives 128.
		return value & 0xff;
	}

	public static int int32FromShort(Short value)
	{
		return value;
	}

	public static int int32FromInt(Integer value)
	{
		return value;
	}

	public static int int32FromLong(Long value)
	{
		if (value < -2147483648L || value > (long)2147483647)
			throw new OverflowException("Value was either too large or too small for an Int32.");

		return value.intValue();
	}

	public static int int32FromFloat(Float value)
	{
		return int32FromDouble(value.doubleValue());
	}

	/**
	 * Rounds half to even by truncating toward zero with intValue and then correcting from the
	 * leftover fraction d. For example, 2.5 gives 2 with d 0.5 and stays, because 2 is even; 3.5
	 * gives 3 and becomes 4; 2.7 gives 2 with d 0.7 and becomes 3.
	 */
	public static int int32FromDouble(Double value)
	{
		double d;

		// NaN and infinities fail every comparison below,
		// so they fall through to the throw.
		if (value >= 0)
		{
			// The upper bound is excluded because 2147483647.5 would round half to even up to
			// 2147483648; anything below it rounds to at most 2147483647.
			if (value < 2147483647.5)
			{
				int result = value.intValue();

				// Round half to even
				d = value - result;
				if (d > 0.5 || (d == 0.5 && (result & 1) != 0))
				{
					result++;
				}
				return result;
			}
		}
		else
		{
			// The lower bound -2147483648.5 is included because it rounds half to even to the even
			// -2147483648, while anything lower would round below Integer.MIN_VALUE.
			if (value >= -(2147483647.5 + 1))
			{       // same trick here with NaN
				int result = value.intValue();

				// For negatives, truncation moves toward zero, so the correction subtracts: -3.5
				// truncates to -3 with d -0.5 and becomes -4 because -3 is odd, while -2.5 stays
				// -2.
				d = value - result;
				if (d < -0.5 || (d == -0.5 && (result & 1) != 0))
				{
					result--;
				}
				return result;
			}
		}
		throw new OverflowException("Value was either too large or too small for an Int32.");
	}

	public static int int32FromDecimal(Decimal value)
	{
		// The Decimal is converted to double first, so it rounds at double precision.
		return int32FromDouble(Decimal.toDouble(value));
	}

	public static int int32FromString(String value, FormatProvider provider)
	{
		if (value == null)
			return 0;
		else
			return Integers.parse(value, 7, provider);
	}

	public static int int32FromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
	}

	// Converts the given object to an Unsigned Integer, using the current format provider
	public static long toUInt32Default(Object value) { return toUInt32(value, ResourceSchema.getCurrent()); }

	/**
	 * UInt32 results are carried in a long so the full range 0..4294967295 fits; negative sources
	 * throw OverflowException.
	 */
	public static long toUInt32(Object value, FormatProvider provider)
	{
		if (value == null)
			return 0L;

		switch (classifyType(value))
		{
			case BooleanClass:
				return uint32FromBoolean((boolean) value);
			case CharClass:
				return uint32FromChar((char) value);
			case ByteClass :
				return uint32FromByte((byte) value);
			case ShortClass :
				return uint32FromShort((short) value);
			case IntClass :
				return uint32FromInt((int) value);
			case LongClass :
				return uint32FromLong((long) value);
			case FloatClass :
				return uint32FromFloat((float) value);
			case DoubleClass :
				return uint32FromDouble((double) value);
			case DecimalClass :
				return uint32FromDecimal((Decimal) value);
			case DateTimeClass :
				return uint32FromDateTime((DateTime) value);
			case StringClass :
				return uint32FromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toUInt32(provider);
		}
	}
	public static long uint32FromBoolean(Boolean value)
	{
		return value ? 1L : (long)0;
	}

	public static long uint32FromChar(Character value)
	{
		// Char codes 0..65535 always fit in the UInt32 range.
		return (long)value;
	}

	public static long uint32FromByte(Byte value)
	{
		return (long)(value & 0xff);
	}

	public static long uint32FromShort(Short value)
	{
		// Any non-negative short fits, so only the sign is checked.
		if (value < 0)
			throw new OverflowException("Value was either too large or too small for a UInt32.");

		return (long)value;
	}

	public static long uint32FromInt(Integer value)
	{
		if (value < 0)
			throw new OverflowException("Value was either too large or too small for a UInt32.");

		return (long)value;
	}

	public static long uint32FromLong(Long value)
	{
		// 0xffffffffL is 4294967295, the largest UInt32 value.
		if (value < 0 || value > 0xffffffffL)
			throw new OverflowException("Value was either too large or too small for a UInt32.");

		return value;
	}

	public static long uint32FromFloat(Float value)
	{
		return uint32FromDouble(value.doubleValue());
	}

	/**
	 * The lower bound -0.5 is included: -0.5 truncates to 0 with d -0.5, which is neither above
	 * nor equal to 0.5, so it returns 0.
	 */
	public static long uint32FromDouble(Double value)
	{
		// Range of UInt32, widened by the rounding margin
		if (value >= -0.5 && value < 4294967295.0 + 0.5)
		{
			// Inside the checked range, truncation toward zero gives 0..4294967295, so the mask
			// leaves the value unchanged.
			long result = (long)value.doubleValue() & 0xffffffffL;

			// Round half to even
			double d = value - result;
			// && binds tighter than ||, so this reads as d above 0.5, or d exactly 0.5 with an odd
			// result. For example, 1.5 becomes 2, 2.5 stays 2 and 4294967295.4 stays 4294967295.
			if (d > 0.5 || (d == 0.5) && (result & 1) != 0)
			{
				result++;
			}
			return result;
		}
		throw new OverflowException("Value was either too large or too small for a UInt32.");
	}

	public static long uint32FromDecimal(Decimal value)
	{
		return uint32FromDouble(Decimal.toDouble(value));
	}

	public static long uint32FromString(String value, FormatProvider provider)
	{
		if (value == null)
			return 0L;
		// Null returns 0 before parsing.
		return UInt32s.parse(value, 7, provider);
	}

	public static long uint32FromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
	}

	// Converts the given object to a signed long, using the current format provider
	public static long toInt64Default(Object value)
	{
		return toInt64(value, ResourceSchema.getCurrent());
	}

	/**
	 * Signed 64-bit target; sources narrower than long widen without a range check.
	 */
	public static long toInt64(Object value, FormatProvider provider)
	{
		if (value == null)
			return 0L;

		switch (classifyType(value))
		{
			case BooleanClass:
				return int64FromBoolean((boolean) value);
			case CharClass:
				return int64FromChar((char) value);
			case ByteClass :
				return int64FromByte((byte) value);
			case ShortClass :
				return int64FromShort((short) value);
			case IntClass :
				return int64FromInt((int) value);
			case LongClass :
				return int64FromLong((long) value);
			case FloatClass :
				return int64FromFloat((float) value);
			case DoubleClass :
				return int64FromDouble((double) value);
			case DecimalClass :
				return int64FromDecimal((Decimal) value);
			case DateTimeClass :
				return int64FromDateTime((DateTime) value);
			case StringClass :
				return int64FromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toInt64(provider);
		}
	}

	public static long int64FromBoolean(Boolean value)
	{
		return value ? 1L : (long)0;
	}

	public static long int64FromChar(Character value)
	{
		return value;
	}

	public static long int64FromByte(Byte value)
	{
		// Unsigned read, so byte -1 gives 255.
		return value & 0xff;
	}

	public static long int64FromShort(Short value)
	{
		return value;
	}

	public static long int64FromInt(Integer value)
	{
		return value.longValue();
	}

	public static long int64FromLong(Long value)
	{
		return value;
	}

	public static long int64FromFloat(Float value)
	{
		return int64FromDouble(value.doubleValue());
	}

	public static long int64FromDouble(Double value)
	{
		// Doubles whose magnitude exceeds the long-range literal throw before rounding.
		if (value > 9223372036854775807.0 || value < -9223372036854775807.0)
			throw new OverflowException();
		// Rounding.toEven produces the rounded double, and longValue narrows it to a long.
		return Double.valueOf(Rounding.toEven(value.doubleValue())).longValue();
	}

	public static long int64FromDecimal(Decimal value)
	{
		// Null returns 0. Otherwise the value must lie within the long range, and it is then
		// rounded HALF_EVEN through BigDecimal: 2.5 gives 2, 3.5 gives 4 and -2.5 gives -2.
		if (value == null)
			return 0L;
		else if		  (Decimal.compare(value, Decimal.ofLong(9223372036854775807L)) > 0 ||
			Decimal.compare(value, Decimal.ofLong(-9223372036854775808L)) < 0)
			throw new OverflowException();
		else
			return value.toBigDecimal().setScale(0, java.math.RoundingMode.HALF_EVEN).longValue();
	}

	/**
	 * The string is parsed twice, first as Decimal only for the range check. So
	 * "9223372036854775808" throws OverflowException before Longs.parse is reached, while in-range
	 * text is then parsed with the provider.
	 */
	public static long int64FromString(String value, FormatProvider provider)
	{
		if (value == null)
			return 0L;

		// Range check through Decimal before parsing as a long
		Decimal dec = Decimal.parse(value); if ((Decimal.compare(dec, Decimal.ofLong(9223372036854775807L)) <= 0 &&
			(Decimal.compare(dec, Decimal.ofLong(-9223372036854775808L)) >= 0)))
			return Longs.parse(value, 7, provider);
		else
			throw new OverflowException();
	}

	public static long int64FromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
	}

// Converts the given object to a Float
	public static float toFloat(Object value, FormatProvider provider)
	{
		if (value == null)
			return (float)0;

		switch (classifyType(value))
		{
			case BooleanClass:
				return floatFromBoolean((boolean) value);
			case CharClass:
				return floatFromChar((char) value);
			case ByteClass :
				return floatFromByte((byte) value);
			case ShortClass :
				return floatFromShort((short) value);
			case IntClass :
				return floatFromInt((int) value);
			case LongClass :
				return floatFromLong((long) value);
			case FloatClass :
				return floatFromFloat((float) value);
			case DoubleClass :
				return floatFromDouble((double) value);
			case DecimalClass :
				return floatFromDecimal((Decimal) value);
			case DateTimeClass :
				return floatFromDateTime((DateTime) value);
			case StringClass :
				return floatFromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toFloat(provider);
		}
	}

	/**
	 * Unsigned read: byte -1 gives 255.0.
	 */
	public static float floatFromByte(Byte value)
	{
		return (float)(value & 0xff);
	}

	/**
	 * The integer targets accept a char as its code value, but the float and double targets reject
	 * it.
	 */
	public static float floatFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
	}

	public static float floatFromShort(Short value)
	{
		return value;
	}

	public static float floatFromInt(Integer value)
	{
		return value;
	}

	public static float floatFromLong(Long value)
	{
		// Long-to-float widening keeps 24 significant bits, so 16777217 becomes 16777216.0; int
		// sources above that size round the same way.
		return value;
	}

	public static float floatFromFloat(Float value)
	{
		return value;
	}

	public static float floatFromDouble(Double value)
	{
		// Narrowing rounds to the nearest float, and magnitudes beyond the float range become
		// infinities.
		return value.floatValue();
	}

	public static float floatFromDecimal(Decimal value)
	{
		return Decimal.toFloat(value);
	}

	public static float floatFromString(String value, FormatProvider provider)
	{
		if (value == null)
			return (float)0;
		else
			return Floats.parse(value, 231, provider);
	}

	public static float floatFromBoolean(Boolean value)
	{
		// true gives 1.0 and false gives 0.0.
		return (float)(value ? 1.0F : 0.0);
	}

	public static float floatFromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
	}

	public static double toDoubleDefault(Object value)
	{
		return toDouble(value, ResourceSchema.getCurrent());
	}

	public static double toDouble(Object value, FormatProvider provider)
	{
		if (value == null)
			return 0.0;

		switch (classifyType(value))
		{
			case BooleanClass:
				return doubleFromBoolean((boolean) value);
			case CharClass:
				return doubleFromChar((char) value);
			case ByteClass :
				return doubleFromByte((byte) value);
			case ShortClass :
				return doubleFromShort((short) value);
			case IntClass :
				return doubleFromInt((int) value);
			case LongClass :
				return doubleFromLong((long) value);
			case FloatClass :
				return doubleFromFloat((float) value);
			case DoubleClass :
				return doubleFromDouble((double) value);
			case DecimalClass :
				return doubleFromDecimal((Decimal) value);
			case DateTimeClass :
				return doubleFromDateTime((DateTime) value);
			case StringClass :
				return doubleFromString((String) value, provider);
			default :
				return ((ConvertibleValue)value).toDouble(provider);
		}
	}

	public static double doubleFromByte(Byte value)
	{
		// Unsigned read, so byte -1 gives 255.0.
		return value & 0xff;
	}

	public static double doubleFromShort(Short value)
	{
		return value;
	}

	public static double doubleFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
	}

	public static double doubleFromInt(Integer value)
	{
		return value;
	}

	public static double doubleFromLong(Long value)
	{
		// Long-to-double widening keeps 53 significant bits, so 9007199254740993 becomes
		// 9007199254740992.0.
		return value;
	}

	public static double doubleFromFloat(Float value)
	{
		return value;
	}

	public static double doubleFromDouble(Double value)
	{
		return value;
	}

	public static double doubleFromDecimal(Decimal value)
	{
		return Decimal.toDouble(value);
	}

	/**
	 * Uses the current provider and the two-argument Doubles.parse, whereas doubleFromString
	 * passes an extra style argument.
	 */
	public static double doubleFromStringDefault(String value) 
	{
		if (value == null)
			return 0.0;
		return Doubles.parse(value, ResourceSchema.getCurrent());
	}

	public static double doubleFromString(String value, FormatProvider provider) 
	{
		if (value == null)
			return (double)0;
		else
			return Doubles.parse(value, 231, provider);
	}

	public static double doubleFromBoolean(Boolean value)
	{
		return (double)(value ? 1 : 0);
	}

	public static double doubleFromDateTime(DateTime value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
	}

	/**
	 * Passes a null provider rather than ResourceSchema.getCurrent, which the other Default
	 * entries use.
	 */
	public static String toStringDefault(Object value)
	{
		return convertToString(value, null);
	}

	/**
	 * Null gives Strings.EMPTY. The default branch tries ConvertibleValue, then IndexConverter,
	 * then plain toString, so unlike the numeric dispatchers it does not require ConvertibleValue.
	 */
	public static String convertToString(Object value, FormatProvider provider)
	{
		if (value == null)
			return Strings.EMPTY;

		switch (classifyType(value))
		{
			case BooleanClass:
				return stringFromBoolean((Boolean) value, provider);
			case CharClass:
				return stringFromChar((Character) value, provider);
			case ByteClass :
				return stringFromByte((Byte) value, provider);
			case ShortClass :
				return stringFromShort((Short) value, provider);
			case IntClass :
				return stringFromInt((Integer) value, provider);
			case LongClass :
				return stringFromLong((Long) value, provider);
			case FloatClass :
				return stringFromFloat((Float) value, provider);
			case DoubleClass :
				return stringFromDouble((Double) value, provider);
			case DecimalClass :
				return stringFromDecimal((Decimal) value, provider);
			case DateTimeClass :
				return stringFromDateTime((DateTime) value, provider);
			case StringClass :
				return stringFromString((String) value, provider);
			default :
			{
				// A null from tryCast moves on to the next fallback.
				ConvertibleValue defVal = TypeCasts.tryCast(value, ConvertibleValue.class);
				if (defVal!=null)
					return defVal.toStringValue(provider);

				IndexConverter conv = TypeCasts.tryCast(value, IndexConverter.class);
				// IndexConverter.convert is called with a null first argument and the caller's
				// provider.
				if (conv!=null)
					return conv.convert(null, provider);

				return value != null ? value.toString(): Strings.EMPTY;
			}
		}
	}

	public static String stringFromBoolean(Boolean value, FormatProvider provider)
	{
		return Booleans.toString(value);
	}

	public static String stringFromChar(Character value, FormatProvider provider)
	{
		return Character.toString(value);
	}

	public static String stringFromByte(Byte value, FormatProvider provider)
	{
		return Bytes.toString(value, provider);
	}

	public static String stringFromShort(Short value, FormatProvider provider)
	{
		return Shorts.toString(value, provider);
	}

	public static String stringFromInt(Integer value, FormatProvider provider)
	{
		return Integers.toString(value, provider);
	}

	public static String stringFromLong(Long value, FormatProvider provider)
	{
		return Longs.toString(value, provider);
	}

	public static String stringFromFloat(Float value, FormatProvider provider)
	{
		// Formats through the double path; the widening is exact, so 0.1f is formatted as the
		// double 0.10000000149011612.
		return stringFromDouble(value.doubleValue(), provider);
	}

	public static String stringFromDouble(Double value, FormatProvider provider)
	{
		return Doubles.toString(value, provider);
	}

	public static String stringFromDecimal(Decimal value, FormatProvider provider)
	{
		// Formats with a null format string and the given provider.
		return value.format(null, provider);
	}

	public static String stringFromDateTime(DateTime value, FormatProvider provider)
	{
		// The (String) cast selects the String-typed format overload for the null argument.
		return value.format((String)null, provider);
	}

	public static String toString(String value)
	{
		return value;
	}

	public static String stringFromString(String value, FormatProvider provider)
	{
		return value;
	}

	/**
	 * A null result from Base64Decoder.decode is taken as invalid input and reported as
	 * FormatException.
	 */
	public static byte[] bytesFromBase64(String value) throws FormatException
	{
		byte[] inArray = Base64Decoder.decode(value);

		if (inArray == null)
			throw new FormatException("The string contains invalid characters");

		return inArray;
	}

	public static String encodeBase64(byte[] inArray, int offset, int length)
	{
		// Tests offset > length - length rather than offset + length, so the check cannot overflow
		// int; with an array of 10, offset 8 and length 3, 8 > 7 throws.
		if (inArray == null)
			throw new ArgumentNullException("inArray");
		else if (offset < 0 || length < 0)
			throw new ArgumentOutOfRangeException("offset < 0 || length < 0");
		else if (offset > inArray.length - length)
			throw new ArgumentOutOfRangeException("offset + length > array.Length");

		byte[] by = encodeToBase64Bytes(inArray, offset, length);
		// The encoded bytes, drawn from the alphabet plus '=', become the returned string through
		// the ASCII encoding.
		return AsciiEncoding.instance().encode(by);
	}



	/**
	 * Packs three input bytes starting at offset into four 6-bit alphabet indices, written to
	 * quad[index..index+3]. It always reads exactly three bytes, so offset + 2 must lie within
	 * triplet.
	 */
	static void encodeTriplet(byte[] triplet, int offset, int length, byte[] quad, int index)
	{
		byte[] charArray = Base64Alphabet;
		// Masking with 0xff reads each byte as unsigned, so the shifts below never carry sign
		// bits.
		int t1 = triplet[offset] & (int)0xff;
		int t2 = triplet[offset + 1] & (int)0xff;
		int t3 = triplet[offset + 2] & (int)0xff;
		// For input bytes 77, 97 and 110 the four indices are 19, then 16|6 = 22, then 4|1 = 5,
		// and then 46.
		quad[index] = charArray[t1 >> 2];
		quad[index + 1] = charArray[(t1 << 4) & 0x30 | (t2 >> 4)];
		quad[index + 2] = charArray[(t2 << 2) & 0x3c | (t3 >> 6)];
		quad[index + 3] = charArray[t3 & 0x3f];
	}

	/**
	 * Output size is ceil(length / 3) * 4. Length 5 gives one full triplet, a remainder of 2 and
	 * an 8-byte array, while length 0 gives an empty array that nothing writes to. Bounds are not
	 * checked here; encodeBase64 checks them before calling.
	 */
	public static byte[] encodeToBase64Bytes(byte[] inArray, int offset, int length)
	{

		final int length1 = 3;
		final int length2 = 4;

		int tripletCount = length / length1;
		int remainder = length % length1;
		byte[] data = new byte[
				(length != 0)
					?
					(
						((length + length1 - 1) / length1)
					) * length2
					: 0];

		int index = 0;
		// Each pass advances offset by 3 and index by 4, so after the loop offset points at the
		// leftover bytes and index at their output slot.
		for (int i = 0; i < tripletCount; i++)
		{
			// Encode the triplet
			encodeTriplet(inArray, offset, length1, data, index);
			// Move to the next input offset
			offset += length1;
			// Move to the next char array index
			index += length2;
		}

		byte[] charArray = Base64Alphabet;

		// Now do the remainder
		switch (remainder)
		{
			// One leftover byte gives two characters, its top 6 bits and its low 2 bits followed
			// by four zero bits, plus two '=' pads; byte 77 gives indices 19 and 16.
			case 1:
				int a1 = inArray[offset] & (int)0xff;

				data[index] = charArray[a1 >> 2];
				data[index + 1] = charArray[(a1 << 4) & 0x30];
				data[index + 2] = (byte)'=';
				data[index + 3] = (byte)'=';
				break;

			// Two leftover bytes carry 16 bits in three characters, the last one padded with two
			// zero bits, followed by one '='.
			case 2:
				int b1 = inArray[offset] & (int)0xff;
				int b2 = inArray[offset + 1] & (int)0xff;
				// Convert the first 6 bits of the first input byte
				data[index] = charArray[b1 >> 2];
				// Convert the last 2 bits of the first byte and the first 4 bits
				// of the second
				data[index + 1] = charArray[(b1 << 4) & 0x30 | (b2 >> 4)];
				// Convert the last 4 bits of the second byte
				data[index + 2] = charArray[(b2 << 2) & 0x3c];
				// Finally set the padding
				data[index + 3] = (byte)'=';
				break;

			// A remainder of 0 means the triplet loop already consumed all input, so no padding is
			// written.
			default:
				break;
		}
		return data;
	}
}
