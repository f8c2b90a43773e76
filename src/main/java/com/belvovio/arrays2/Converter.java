/*
 * Converts boxed Java values between booleans, characters, signed and unsigned integer ranges,
 * floating types, Fraction, DateValue and String, and encodes or decodes Base64. Each toX
 * dispatcher first maps the runtime class of its argument to a TypeCode through typeOf, then calls
 * the matching xFromY method; a value of any other class is cast to Convertible and asked to
 * convert itself. The xFromY methods widen directly, check a target range and throw
 * OverflowException, round floating input to the nearest integer with ties to even, pass strings
 * to helper parsers with a style value and provider, or throw InvalidCastException for pairs that
 * have no conversion. Unsigned byte, 16-bit and 32-bit results are held in byte, int and long.
 * convertTo and convertToCode sit on top and choose a dispatcher from a TypeDescriptor or an
 * integer code.
 */
package com.belvovio.arrays2;

import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.ArgumentException2;
import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.ArgumentNullException;
import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.FormatException;
import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.InvalidCastException;
import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.InvalidPresetException;
import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.NotImplementedException;
import com.belvovio.shared.common.port.runtime.tablestyles.exceptions.OverflowException;
import com.belvovio.shared.common.port.runtime.tablestyles.util.codec.Base64Decoder;
import com.belvovio.shared.common.port.runtime.tablestyles.util.globalization.Locale2;
import com.belvovio.shared.common.port.runtime.tablestyles.util.reflection.NumberUtil;
import com.belvovio.shared.common.port.runtime.tablestyles.util.text.TextEncoding;

public class Converter {
	/**
	 * Tags the classes that the toX dispatchers switch on; each constant holds the exact class it
	 * stands for, and the declaration order is the order in which typeOf tests them.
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
		DecimalClass(Fraction.class), 
		StringClass(String.class), 
		DateTimeClass(DateValue.class), 
		ObjectClass(Object.class);
		/**
		 * Compared with equals against a value's runtime class, so only exact matches count; a
		 * subclass does not match its parent's constant.
		 */
		@SuppressWarnings("rawtypes")		
		
		private final Class type;
		
		/**
		 * Gives typeOf an array of the constants to iterate; the array is a clone, so a caller
		 * that changes it does not affect later calls.
		 */
		public static TypeCode[] getValues()
		{
			return values().clone();
		}
		
		@SuppressWarnings("rawtypes")
		TypeCode(Class type)
		{
			this.type = type;
		}
	}
	
	/**
	 * Walks the constants in declaration order and returns the first whose class equals obj's
	 * runtime class; anything else, including subclasses of Fraction or DateValue, falls back to
	 * ObjectClass. obj must be non-null, and each dispatcher here checks for null before calling.
	 */
	private static TypeCode typeOf(Object obj)
    {
        for (TypeCode type : TypeCode.getValues())
        {
            if (type.type.equals(obj.getClass()))
            	return type;        	
        }
        return TypeCode.ObjectClass;
    }

	/**
	 * Null gives false. Numbers are true when non-zero, strings are parsed by BooleanHelper, and
	 * Character or DateValue input throws InvalidCastException. Any other class is cast to
	 * Convertible, so a value that does not implement it raises ClassCastException at that cast.
	 */
	public static boolean toBoolean(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return false;
		}
		switch (typeOf(value))
		{
		case BooleanClass: return booleanFromBoolean((Boolean)value);
		case CharClass: return booleanFromChar((Character)value);
		case ByteClass: return booleanFromByte((Byte)value);
		case ShortClass: return booleanFromShort((Short)value);
		case IntClass: return booleanFromInt((Integer)value);
		case LongClass: return booleanFromLong((Long)value);
		case FloatClass: return booleanFromFloat((Float)value);
		case DoubleClass: return booleanFromDouble((Double)value);
		case DecimalClass: return booleanFromDecimal((Fraction)value);
		case DateTimeClass: return booleanFromDateTime((DateValue)value);
		case StringClass: return stringToBooleanFull((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toBoolean(provider);
		}
	}
	
	public static boolean booleanFromBoolean(Boolean value)
	{
		return value;
	}
	
	public static boolean booleanFromByte(Byte value)
	{
		return value != 0;
	}
	
	public static boolean booleanFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'."); 
	}

	public static boolean booleanFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'."); 
	}

	public static boolean booleanFromShort(Short value)
	{
		return value != 0;
	}

	public static boolean booleanFromInt(Integer value)
	{
		return value != 0;
	}

	public static boolean booleanFromLong(Long value)
	{
		return value != 0;
	}

	/**
	 * Null gives false; any other text, including the empty string, goes to BooleanHelper.parse,
	 * whose rules decide the result.
	 */
	public static boolean stringToBoolean(String value)
	{
		if (value == null) {
			return false;
		}
		return BooleanHelper.parse(value);
	}

	/**
	 * Only zero gives false; -0.0f compares equal to 0.0 so it is false too, and NaN gives true
	 * because NaN != 0.0 holds.
	 */
	public static boolean booleanFromFloat(Float value)
	{
		return value.floatValue() != 0.0;
	}

	public static boolean booleanFromDouble(Double value)
	{
		return value.doubleValue() != 0.0;
	}

	/**
	 * Tests the value with Fraction.isEqual against ZERO; a zero value gives false, anything else
	 * true.
	 */
	public static boolean booleanFromDecimal(Fraction value)
	{
		return !value.isEqual(Fraction.ZERO);
	}

	/**
	 * Uses the current Locale2 as provider; it only reaches Convertible objects, because
	 * stringToBooleanFull does not pass it on.
	 */
	public static boolean toBooleanDefault(Object value)
	{
		return Converter.toBoolean(value, Locale2.getCurrent());
	}

	/**
	 * Behaves like stringToBoolean; the provider is not passed to BooleanHelper.
	 */
	public static boolean stringToBooleanFull(String value, FormatProvider provider)
	{
		if (value == null) {
			return false;
		}
		return BooleanHelper.parse(value);
	}

	/**
	 * Null gives the zero character. Integers convert when inside 0..65535, strings must be
	 * exactly one character long, and Boolean, floating, Fraction and DateValue input throws
	 * InvalidCastException.
	 */
	public static char toChar(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return '\0';
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return charFromBoolean((Boolean)value);
		case CharClass: return charFromChar((Character)value);
		case ByteClass: return charFromByte((Byte)value);
		case ShortClass: return charFromShort((Short)value);
		case IntClass: return charFromInt((Integer)value);
		case LongClass: return charFromLong((Long)value);
		case FloatClass: return charFromFloat((Float)value);
		case DoubleClass: return charFromDouble((Double)value);
		case DecimalClass: return charFromDecimal((Fraction)value);
		case DateTimeClass: return charFromDateTime((DateValue)value);
		case StringClass: return charFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toChar(provider);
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
		// Masks with 0xFF so the byte is read as unsigned: (byte)-1 becomes character 255 instead
		// of failing.
		return (char)(value & 0xFF);
	}

	public static char charFromShort(Short value)
	{
		// A negative short has no character; 0..32767 all fit, so no upper check is needed.
		if (value < 0) {
			throw new OverflowException("Value was either too large or too small for a character."); 
		}
		return (char)value.shortValue(); 
	}

	public static char charFromInt(Integer value)
	{
		// Character.MAX_VALUE is 65535, so both 65536 and -1 throw.
		if (value < 0 || value > Character.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a character."); 
		}
		return (char)value.intValue(); 
	}

	public static char charFromLong(Long value)
	{
		if (value < 0 || value > Character.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a character."); 
		}
		return (char)value.longValue(); 
	}

	/**
	 * Like charFromString but the FormatException carries no message; null throws
	 * ArgumentNullException and only one-character strings pass.
	 */
	public static char charFromStringStrict(String value)
	{
		if (value == null) {
			throw new ArgumentNullException("value"); 
		}
		if (value.length() != 1) {
			throw new FormatException(); 
		}
		return value.charAt(0); 
	}

	public static char charFromFloat(Float value)
	{
		throw new InvalidCastException("Invalid cast from 'Float' to 'Char'."); 
	}

	public static char charFromDouble(Double value)
	{
		throw new InvalidCastException("Invalid cast from 'Double' to 'Char'."); 
	}

	public static char charFromDecimal(Fraction value)
	{
		throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'."); 
	}

	public static char charFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'."); 
	}

	/**
	 * Null returns the zero character before the current Locale2 is fetched.
	 */
	public static char toCharDefault(Object value)
	{
		if (value == null)
		{
			return '\0';
		}
		return Converter.toChar(value, Locale2.getCurrent());
	}

	/**
	 * The provider is never read; both "ab" and "" throw FormatException.
	 */
	public static char charFromString(String value, FormatProvider provider)
	{
		if (value == null) {
			throw new ArgumentNullException("value"); 
		}
		if (value.length() != 1)
		{
			throw new FormatException("String must be exactly one character long."); 
		}
		return value.charAt(0); 
	}

	public static byte toByteDefault(Object value)
	{
		return Converter.toByte(value, Locale2.getCurrent());
	}

	public static byte toSByteDefault(Object value)
	{
		return Converter.toSByte(value, Locale2.getCurrent());
	}

	/**
	 * Signed byte conversion: integers must lie in -128..127, floating and Fraction input is first
	 * rounded to an int with ties to even, strings go to SByteHelper, and DateValue throws
	 * InvalidCastException.
	 */
	public static byte toSByte(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return sbyteFromBoolean((Boolean)value);
		case CharClass: return sbyteFromChar((Character)value);
		case ByteClass: return sbyteFromByte((Byte)value);
		case ShortClass: return sbyteFromShort((Short)value);
		case IntClass: return sbyteFromInt((Integer)value);
		case LongClass: return sbyteFromLong((Long)value);
		case FloatClass: return sbyteFromFloat((Float)value);
		case DoubleClass: return sbyteFromDouble((Double)value);
		case DecimalClass: return sbyteFromDecimal((Fraction)value);
		case DateTimeClass: return sbyteFromDateTime((DateValue)value);
		case StringClass: return sbyteFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toSByte(provider);
		}
	}

	public static byte sbyteFromBoolean(Boolean value)
	{
		return (byte)(value ? 1 : 0); 
	}

	public static byte sbyteFromByte(Byte value)
	{
		return value;
	}

	public static byte sbyteFromChar(Character value)
	{
		// Character is unsigned, so only the upper bound can be crossed; any char of 128 or more
		// throws.
		if (value > Byte.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a signed byte.");
		}
		return (byte)value.charValue(); 
	}

	public static byte sbyteFromShort(Short value)
	{
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a signed byte.");
		}
		return value.byteValue(); 
	}

	public static byte sbyteFromInt(Integer value)
	{
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a signed byte.");
		}
		return value.byteValue(); 
	}

	public static byte sbyteFromLong(Long value)
	{
		if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a signed byte.");
		}
		return value.byteValue(); 
	}

	public static byte sbyteFromFloat(Float value)
	{
		return sbyteFromDouble((double) value);
	}

	/**
	 * Rounds first, then range-checks: 127.5 rounds to 128 because 127 is odd and overflows, while
	 * 126.5 rounds to 126 and passes. Values too large for an int already throw inside
	 * int32FromDouble.
	 */
	public static byte sbyteFromDouble(Double value)
	{
		return sbyteFromInt(int32FromDouble(value)); 
	}

	public static byte sbyteFromDecimal(Fraction value)
	{
		return sbyteFromInt(int32FromDecimal(value)); 
	}

	/**
	 * Null throws here, while byteFromString and the wider xFromString methods return 0; parsing
	 * uses style value 7 and the provider.
	 */
	public static byte sbyteFromString(String value, FormatProvider provider)
	{
		if (value == null) {
			throw new ArgumentNullException("value"); 
		}
		return SByteHelper.parse(value, 7, provider); 
	}

	public static byte sbyteFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'."); 
	}

	/**
	 * Unsigned byte conversion: the result holds 0..255 in a signed Java byte, so 200 comes back
	 * as -56 and callers must mask with 0xFF to read it as 200.
	 */
	public static byte toByte(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return (byte)0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return byteFromBoolean((Boolean)value);
		case CharClass: return byteFromChar((Character)value);
		case ByteClass: return byteFromByte((Byte)value);
		case ShortClass: return byteFromShort((Short)value);
		case IntClass: return byteFromInt((Integer)value);
		case LongClass: return byteFromLong((Long)value);
		case FloatClass: return byteFromFloat((Float)value);
		case DoubleClass: return byteFromDouble((Double)value);
		case DecimalClass: return byteFromDecimal((Fraction)value);
		case DateTimeClass: return byteFromDateTime((DateValue)value);
		case StringClass: return byteFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toByte(provider);
		}
	}

	public static byte byteFromBoolean(Boolean value)
	{
		return (byte)(value ? 1 : 0); 
	}

	/**
	 * Passes any byte through as it is, since its eight bits already form a value in 0..255 when
	 * read unsigned.
	 */
	public static byte byteFromByte(Byte value)
	{
		return value;
	}

	public static byte byteFromChar(Character value)
	{
		// Characters up to 255 fit; the mask then keeps the low eight bits, so character 200
		// returns the byte whose bit pattern is 200.
		if (value > 255) {
			throw new OverflowException("Value was either too large or too small for an unsigned byte."); 
		}
		return (byte)(value.charValue() & 0xFF); 
	}

	public static byte byteFromShort(Short value)
	{
		// Negative shorts throw even though a negative Byte passes through byteFromByte, because
		// here the sign means the number itself is below zero.
		if (value < 0 || value > 255) {
			throw new OverflowException("Value was either too large or too small for an unsigned byte."); 
		}
		return (byte)(value.shortValue() & 0xFF); 
	}

	public static byte byteFromInt(Integer value)
	{
		if (value < 0 || value > 255) {
			throw new OverflowException("Value was either too large or too small for an unsigned byte."); 
		}
		return (byte)(value & 0xFF); 
	}

	public static byte byteFromLong(Long value)
	{
		if (value < 0 || value > 255) {
			throw new OverflowException("Value was either too large or too small for an unsigned byte."); 
		}
		return (byte)(value & 0xFF); 
	}

	public static byte byteFromFloat(Float value)
	{
		return byteFromDouble((double) value); 
	}

	/**
	 * Rounds to the nearest int with ties to even, then checks 0..255: 255.4 gives 255, 255.5
	 * rounds to 256 and throws, and -0.4 rounds to 0 and passes.
	 */
	public static byte byteFromDouble(Double value)
	{
		return byteFromInt(int32FromDouble(value));
	}

	public static byte byteFromDecimal(Fraction value)
	{
		return byteFromInt(int32FromDecimal(value));
	}

	public static byte byteFromStringDefault(String value)
	{
		return Converter.byteFromString(value, Locale2.getCurrent());
	}

	/**
	 * Null returns 0; the parsed result is masked to its low eight bits before the cast to byte.
	 */
	public static byte byteFromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		return (byte)(ByteHelper.parse(value, provider) & 0xFF);
	}

	public static byte byteFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'."); 
	}

	public static short toShortDefault(Object value)
	{
		return Converter.toShort(value, Locale2.getCurrent());
	}

	/**
	 * Int16 conversion: integers must lie in -32768..32767, Byte input is read as unsigned so it
	 * always fits, floating and Fraction input is rounded with ties to even first, and Convertible
	 * objects are asked for toInt16.
	 */
	public static short toShort(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return shortFromBoolean((Boolean)value);
		case CharClass: return shortFromChar((Character)value);
		case ByteClass: return shortFromByte((Byte)value);
		case ShortClass: return shortFromShort((Short)value);
		case IntClass: return shortFromInt((Integer)value);
		case LongClass: return shortFromLong((Long)value);
		case FloatClass: return shortFromFloat((Float)value);
		case DoubleClass: return shortFromDouble((Double)value);
		case DecimalClass: return shortFromDecimal((Fraction)value);
		case DateTimeClass: return shortFromDateTime((DateValue)value);
		case StringClass: return shortFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toInt16(provider);
		}
	}

	public static short shortFromBoolean(Boolean value)
	{
		return (short)(value ? 1 : 0); 
	}

	public static short shortFromChar(Character value)
	{
		// Char is unsigned, so only values above 32767 overflow.
		if (value > Short.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for an Int16."); 
		}
		return (short)value.charValue(); 
	}

	public static short shortFromByte(Byte value)
	{
		// Masks to 0..255, so (byte)-1 becomes 255, not -1.
		return (short)(value & 0xFF);
	}

	public static short shortFromInt(Integer value)
	{
		if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for an Int16."); 
		}
		return value.shortValue(); 
	}

	public static short shortFromShort(Short value)
	{
		return value;
	}

	public static short shortFromLong(Long value)
	{
		if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for an Int16."); 
		}
		return value.shortValue(); 
	}

	public static short shortFromFloat(Float value)
	{
		return shortFromDouble((double) value);
	}

	public static short shortFromDouble(Double value)
	{
		// 32767.5 rounds to 32768 because 32767 is odd and throws; -32768.5 rounds to the even
		// -32768 and passes.
		return shortFromInt(int32FromDouble(value)); 
	}

	public static short shortFromDecimal(Fraction value)
	{
		return shortFromInt(int32FromDecimal(value)); 
	}

	/**
	 * Null returns 0; style value 7 and the provider go to Int16Helper.
	 */
	public static short shortFromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		return Int16Helper.parse(value, 7, provider);
	}

	public static short shortFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'."); 
	}

	public static int toIntDefault(Object value)
	{
		return Converter.toInt(value, Locale2.getCurrent());
	}

	/**
	 * Returns int but keeps the range 0..65535 of an unsigned 16-bit value: negatives and anything
	 * above 65535 throw OverflowException, and Convertible objects are asked for toUInt16.
	 */
	public static int toInt(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return intFromBoolean((Boolean)value);
		case CharClass: return intFromChar((Character)value);
		case ByteClass: return intFromByte((Byte)value);
		case ShortClass: return intFromShort((Short)value);
		case IntClass: return intFromInteger((Integer)value);
		case LongClass: return intFromLong((Long)value);
		case FloatClass: return intFromFloat((Float)value);
		case DoubleClass: return intFromDouble((Double)value);
		case DecimalClass: return intFromDecimal((Fraction)value);
		case DateTimeClass: return intFromDateTime((DateValue)value);
		case StringClass: return intFromString((String)value, provider);
		case ObjectClass: 
		default: return ((Convertible)value).toUInt16(provider);
		}
	}

	public static int intFromBoolean(Boolean value)
	{
		return (value ? 1 : 0); 
	}

	public static int intFromChar(Character value)
	{
		// Every char value 0..65535 is already in range, so no check is needed.
		return value;
	}

	public static int intFromByte(Byte value)
	{
		return (value & 0xFF);
	}

	public static int intFromShort(Short value)
	{
		// Only negatives can fail, since a short never exceeds 32767.
		if (value < 0) {
			throw new OverflowException("Value was either too large or too small for a UInt16."); 
		}
		return value.shortValue(); 
	}
	
	public static int intFromInteger(Integer value)
	{
		// The upper bound reuses Character.MAX_VALUE, which is 65535, the top of the unsigned
		// 16-bit range.
		if (value < 0 || value > Character.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a UInt16."); 
		}
		return value.intValue(); 
	}

	public static int intFromLong(Long value)
	{
		if (value < 0 || value > Character.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for a UInt16."); 
		}
		return value.intValue(); 
	}

	public static int intFromFloat(Float value)
	{
		return intFromDouble((double) value);
	}

	public static int intFromDouble(Double value)
	{
		// Rounds with ties to even before the range check: 65535.4 gives 65535, while 65535.5
		// gives 65536 and throws.
		return intFromInteger(int32FromDouble(value)); 
	}

	public static int intFromDecimal(Fraction value)
	{
		return intFromInteger(int32FromDecimal(value)); 
	}

	/**
	 * Null returns 0; UInt16Helper parses with style value 7 and the provider.
	 */
	public static int intFromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		return UInt16Helper.parse(value, 7, provider);
	}

	public static int intFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'."); 
	}

	public static int toInt32Default(Object value)
	{
		return Converter.toInt32(value, Locale2.getCurrent());
	}

	/**
	 * Int32 conversion: each smaller integer type widens without checks, Byte as unsigned, Long is
	 * range-checked, and floating and Fraction input is rounded with ties to even.
	 */
	public static int toInt32(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return int32FromBoolean((Boolean)value);
		case CharClass: return int32FromChar((Character)value);
		case ByteClass: return int32FromByte((Byte)value);
		case ShortClass: return int32FromShort((Short)value);
		case IntClass: return int32FromInteger((Integer)value);
		case LongClass: return int32FromLong((Long)value);
		case FloatClass: return int32FromFloat((Float)value);
		case DoubleClass: return int32FromDouble((Double)value);
		case DecimalClass: return int32FromDecimal((Fraction)value);
		case DateTimeClass: return int32FromDateTime((DateValue)value);
		case StringClass: return int32FromString((String)value, provider);
		case ObjectClass: 
		default: return ((Convertible)value).toInt32(provider);
		}
	}

	public static int int32FromBoolean(Boolean value)
	{
		return (value ? 1 : 0); 
	}

	public static int int32FromChar(Character value)
	{
		return value;
	}

	public static int int32FromByte(Byte value)
	{
		return (value & 0xFF);
	}

	public static int int32FromShort(Short value)
	{
		return value.shortValue(); 
	}
	
	public static int int32FromInteger(Integer value)
	{
		return value;
	}

	/**
	 * Rejects values outside Integer.MIN_VALUE..MAX_VALUE instead of letting intValue wrap;
	 * 2147483648L would otherwise become -2147483648.
	 */
	public static int int32FromLong(Long value)
	{
		if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
			throw new OverflowException("Value was either too large or too small for an Int32."); 
		}
		return value.intValue(); 
	}

	/**
	 * Widening float to double is exact, so a float rounds the same as its double value.
	 */
	public static int int32FromFloat(Float value)
	{
		return int32FromDouble(Double.valueOf(value));
	}

	/**
	 * Rounds half to even with explicit bounds. The positive branch accepts values below
	 * 2147483647.5, since anything from there up would round past Integer.MAX_VALUE; the negative
	 * branch accepts values down to -2147483648.5, which rounds to the even Integer.MIN_VALUE. NaN
	 * fails both comparisons and throws OverflowException, as do both infinities.
	 */
	public static int int32FromDouble(Double value)
	{
		if (value >= 0) {
			if (value < 2147483647.5) {
				// intValue truncates toward zero, so num2 is the fraction in [0, 1); 2.5 gives num
				// 2 and num2 0.5 and stays 2 because 2 is even, while 3.5 gives 3 and is bumped to
				// 4.
				int num = value.intValue(); 
				double num2 = value - num; 
				if (num2 > 0.5 || num2 == 0.5 && (num & 1) != 0) {
					num++;
				}
				return num;
			}
		} else if (value >= -2147483648.5) {
			// For negatives truncation moves toward zero, so num2 lies in (-1, 0]; -2.5 gives -2
			// and stays, -3.5 gives the odd -3 and drops to -4, and -2.7 drops to -3.
			int num = value.intValue(); 
			double num2 = value - num; 
			if (num2 < -0.5 || num2 == -0.5 && (num & 1) != 0) {
				num--;
			}
			return num;
		}
		throw new OverflowException("Value was either too large or too small for an Int32."); 
	}

	public static int int32FromDecimal(Fraction value)
	{
		return int32FromDouble(Fraction.toDouble(value));
	}

	/**
	 * Parses with the current Locale2 as provider; null returns 0.
	 */
	public static int parseInt32(String value)
	{
		return Converter.int32FromString(value, Locale2.getCurrent());
	}

	/**
	 * Null returns 0; Int32Helper parses with style value 7 and the provider.
	 */
	public static int int32FromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		return Int32Helper.parse(value, 7, provider);
	}

	/**
	 * Parses text in base 2, 8, 10 or 16. checkBase validates and trims the text through a
	 * one-element array that acts as an in-out parameter, so the local is reassigned from it
	 * afterwards. Null returns 0 before any check, and a NumberFormatException from the parse is
	 * rethrown as FormatException with the same message.
	 */
	public static int parseInt32WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0;
		}
		String[] tempParm = new String[1];
		tempParm[0] = value;
		checkBase(tempParm, fromBase);
		value = tempParm[0];
		try
		{
			// Hex text arrives already stripped of a leading '+' and a 0x prefix; other bases go
			// to Integer.parseInt, so "777" in base 8 gives 511.
			if (fromBase == 16)
			{
					// number styles for hexadecimal input
					return Int32Helper.parseWithStyles(value, 515);
			}
			return parseInt32Base(value, fromBase);

		}
		catch (NumberFormatException ex)
		{
			throw new FormatException(ex.getMessage());
		}
	}

	/**
	 * Checks in a fixed order: an unsupported base throws before the text is looked at, then empty
	 * text throws InvalidPresetException, then a leading '-' is refused for every base but 10. For
	 * base 16 only, one leading '+' and then one 0x or 0X prefix are removed in place, so +0x1F
	 * leaves 1F in value[0]. value[0] must be non-null; both callers return early on null.
	 */
	private static void checkBase(String[] value, int fromBase)
	{
		if (fromBase != 2 && fromBase != 8 && fromBase != 10 && fromBase != 16)
		{
			throw new ArgumentException2("Invalid Base.");
		}
		if (value[0].equals(""))
		{
		throw new InvalidPresetException("value");
		}
		if (fromBase != 10 && value[0].startsWith("-"))
		{
		throw new ArgumentException2("value");
		}
		if (fromBase == 16)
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

	public static int int32FromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'."); 
	}

	public static long toInt64Default(Object value)
	{
		return Converter.toInt64(value, Locale2.getCurrent());
	}

	/**
	 * Returns long but keeps the unsigned 32-bit range 0..4294967295: negative input throws, a
	 * Long above that bound throws, floating and Fraction input is rounded with ties to even, and
	 * Convertible objects are asked for toUInt32.
	 */
	public static long toInt64(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return int64FromBoolean((Boolean)value);
		case CharClass: return int64FromChar((Character)value);
		case ByteClass: return int64FromByte((Byte)value);
		case ShortClass: return int64FromShort((Short)value);
		case IntClass: return int64FromInteger((Integer)value);
		case LongClass: return int64FromLong((Long)value);
		case FloatClass: return int64FromFloat((Float)value);
		case DoubleClass: return int64FromDouble((Double)value);
		case DecimalClass: return int64FromDecimal((Fraction)value);
		case DateTimeClass: return int64FromDateTime((DateValue)value);
		case StringClass: return int64FromString((String)value, provider);
		case ObjectClass: 
		default: return ((Convertible)value).toUInt32(provider);
		}
	}

	public static long int64FromBoolean(Boolean value)
	{
		return (value ? 1 : 0); 
	}

	public static long int64FromChar(Character value)
	{
		return value;
	}

	public static long int64FromByte(Byte value)
	{
		return (value & 0xFF);
	}

	public static long int64FromShort(Short value)
	{
		// Only the sign can fail; any non-negative short fits.
		if (value < 0) {
			throw new OverflowException("Value was either too large or too small for a UInt32."); 
		}
		return value; 
	}
	
	public static long int64FromInteger(Integer value)
	{
		if (value < 0) {
			throw new OverflowException("Value was either too large or too small for a UInt32."); 
		}
		return value; 
	}

	public static long int64FromLong(Long value)
	{
		// 4294967295 is the largest unsigned 32-bit value.
		if (value < 0 || value > 4294967295L) {
			throw new OverflowException("Value was either too large or too small for a UInt32."); 
		}
		return value; 
	}

	public static long int64FromFloat(Float value)
	{
		return int64FromDouble(Double.valueOf(value));
	}

	/**
	 * Accepts values from -0.5 up to but not including 4294967295.5, the interval that rounds into
	 * 0..4294967295 with ties to even; -0.5 itself truncates to 0 and stays there. Outside it, and
	 * for NaN, OverflowException is thrown.
	 */
	public static long int64FromDouble(Double value)
	{
		if (value >= -0.5 && value < 4294967295.5) {
			long num = value.longValue(); 
			// num is non-negative and below 2^32 here, so the mask leaves it unchanged and num2 is
			// the fraction; 7.5 gives num 7, num2 0.5 and an odd num, so the result is 8.
			double num2 = value - (num & 4294967295L);
			if (num2 > 0.5 || num2 == 0.5 && (num & 1) != 0) {
				num += 1;
			}
			return num;
		}
		throw new OverflowException("Value was either too large or too small for a UInt32."); 
	}

	public static long int64FromDecimal(Fraction value)
	{
		return int64FromDouble(Fraction.toDouble(value));
	}

	/**
	 * Null returns 0L; UInt32Helper parses with style value 7 and the provider.
	 */
	public static long int64FromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0L;
		}
		return UInt32Helper.parse(value, 7, provider);
	}

	public static long int64FromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'."); 
	}

	/**
	 * Validates like parseInt32WithBase, but a leading '-' left after checkBase, which only base
	 * 10 allows through, throws OverflowException, so this parser never returns a negative number.
	 * Text above Long.MAX_VALUE, such as FFFFFFFFFFFFFFFF in base 16, makes Long.parseLong throw
	 * NumberFormatException, which becomes FormatException.
	 */
	public static long parseInt64WithBase(String value, int fromBase)
	{
		if (value == null)
		{
			return 0L;
		}
		String[] tempParm1 = new String[1];
		tempParm1[0] = value;
		checkBase(tempParm1, fromBase);
		value = tempParm1[0];
		if (value.startsWith("-"))
		{
			throw new OverflowException();
		}
		try
		{
			if (value.startsWith("+"))
			{
				value = value.substring(1);
			}
			return Long.parseLong(value, fromBase);
		}
		catch (NumberFormatException ex)
		{
			throw new FormatException(ex.getMessage());
		}
	}

	/**
	 * Removes one leading '+' before Integer.parseInt; overflow such as 32 ones in base 2 raises
	 * NumberFormatException, which the caller turns into FormatException.
	 */
	private static int parseInt32Base(String value, int fromBase)
	{
		if (value.startsWith("+"))
		{
			value = value.substring(1);
		}
		return Integer.parseInt(value, fromBase);
	}

	/**
	 * Delegates to toInt64Full with the current Locale2.
	 */
	public static long toInt64Unsigned(Object value)
	{
		return Converter.toInt64Full(value, Locale2.getCurrent());
	}

	/**
	 * Signed 64-bit conversion: smaller integers widen, Short and Integer with their sign and Byte
	 * as unsigned, Long passes through, and floating, Fraction and string input is checked against
	 * Long.MIN_VALUE..Long.MAX_VALUE. Convertible objects are asked for toInt64.
	 */
	public static long toInt64Full(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return uint64FromBoolean((Boolean)value);
		case CharClass: return uint64FromChar((Character)value);
		case ByteClass: return uint64FromByte((Byte)value);
		case ShortClass: return uint64FromShort((Short)value);
		case IntClass: return uint64FromInteger((Integer)value);
		case LongClass: return uint64FromLong((Long)value);
		case FloatClass: return uint64FromFloat((Float)value);
		case DoubleClass: return uint64FromDouble((Double)value);
		case DecimalClass: return uint64FromDecimal((Fraction)value);
		case DateTimeClass: return uint64FromDateTime((DateValue)value);
		case StringClass: return uint64FromString((String)value, provider);
		case ObjectClass: 
		default: return ((Convertible)value).toInt64(provider);
		}
	}

	public static long uint64FromBoolean(Boolean value)
	{
		return (value ? 1 : 0); 
	}

	public static long uint64FromChar(Character value)
	{
		return value;
	}

	public static long uint64FromByte(Byte value)
	{
		return (value & 0xFF);
	}

	/**
	 * Widens with sign, so (short)-1 gives -1L, whereas uint64FromByte masks to 0..255.
	 */
	public static long uint64FromShort(Short value)
	{
		return value;
	}
	
	public static long uint64FromInteger(Integer value)
	{
		return value.longValue(); 
	}

	public static long uint64FromLong(Long value)
	{
		return value;
	}

	public static long uint64FromFloat(Float value)
	{
		return uint64FromDouble(Double.valueOf(value));
	}

	/**
	 * Rejects values above 2^63 or below -2^63 before rounding with MathHelper.round and narrowing
	 * the result to long.
	 */
	public static long uint64FromDouble(Double value)
	{ 
		if (value > 9223372036854775808.0 || value < -9223372036854775808.0)
		{
			throw new OverflowException();
		}
		return Double.valueOf(MathHelper.round(value)).longValue(); 
	}

	/**
	 * Null returns 0L. The range test runs on the Fraction itself against the Long bounds, before
	 * the value is converted to double for rounding.
	 */
	public static long uint64FromDecimal(Fraction value)
	{
		if (value == null)
		{
			return 0L;
		}
		if (Fraction.compare(value, Fraction.fromInt64(Long.MAX_VALUE)) > 0 || Fraction.compare(value, Fraction.fromInt64(Long.MIN_VALUE)) < 0)
		{
			throw new OverflowException();
		}
		return uint64FromDouble(Double.valueOf(Fraction.toDouble(value)));
	}

	/**
	 * Parses value into a Fraction for a Long range check, then calls uint64FromString, which
	 * parses and checks the same way again before ColorBlender.parse converts with the current
	 * Locale2.
	 */
	public static long uint64FromStringChecked(String value)
	{
		if (value == null)
		{
			return 0L;
		}
		Fraction f = Fraction.fromString(value);
		if (Fraction.compare(f, Fraction.fromInt64(Long.MAX_VALUE)) > 0 || Fraction.compare(f, Fraction.fromInt64(Long.MIN_VALUE)) < 0)
		{
			throw new OverflowException();
		}
		return Converter.uint64FromString(value, Locale2.getCurrent());
	}

	/**
	 * Null returns 0L. Text whose Fraction value lies outside Long.MIN_VALUE..Long.MAX_VALUE
	 * throws OverflowException; accepted text is parsed by ColorBlender.parse with style value 7
	 * and the provider.
	 */
	public static long uint64FromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0L;
		}
		Fraction f = Fraction.fromString(value);
		if (Fraction.compare(f, Fraction.fromInt64(Long.MAX_VALUE)) > 0 || Fraction.compare(f, Fraction.fromInt64(Long.MIN_VALUE)) < 0)
		{
			throw new OverflowException();
		}
		return ColorBlender.parse(value, 7, provider);
	}

	public static long uint64FromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'."); 
	}
	
	// --------------------- UInt 64 -----------------------------

	public static long toUInt64Default(Object value)
	{
		return Converter.toUInt64(value, Locale2.getCurrent());
	}

	/**
	 * Unsigned 64-bit conversion held in a long: each Checked method rejects negative input with
	 * OverflowException and then reuses the matching helper of toInt64Full, strings go to
	 * UInt64Helper, and Convertible objects are asked for toUInt64.
	 */
	public static long toUInt64(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return uint64FromBooleanAlt((Boolean)value);
		case CharClass: return uint64FromCharAlt((Character)value);
		case ByteClass: return uint64FromByteAlt((Byte)value);
		case ShortClass: return uint64FromShortChecked((Short)value);
		case IntClass: return uint64FromIntChecked((Integer)value);
		case LongClass: return uint64FromLongChecked((Long)value);
		case FloatClass: return uint64FromFloatChecked((Float)value);
		case DoubleClass: return uint64FromDoubleChecked((Double)value);
		case DecimalClass: return uint64FromDecimalChecked((Fraction)value);
		case DateTimeClass: return uint64FromDateTimeAlt((DateValue)value);
		case StringClass: return uint64FromStringAlt((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toUInt64(provider);
		}
	}

	public static long uint64FromBooleanAlt(Boolean value)
	{
		return uint64FromBoolean(value); 
	}

	public static long uint64FromCharAlt(Character value)
	{
		return uint64FromChar(value);
	}

	/**
	 * Masks to 0..255 before widening, as uint64FromByte does.
	 */
	public static long uint64FromByteAlt(Byte value)
	{
		return uint64FromInteger((value & 0xFF));
	}

	public static long uint64FromShortChecked(Short value)
	{
		if (value < 0) {
			throw new OverflowException(); 
		}
		return uint64FromShort(value);
	}

	public static long uint64FromIntChecked(Integer value)
	{
		if (value < 0) {
			throw new OverflowException(); 
		}
		return uint64FromInteger(value);
	}

	public static long uint64FromLongChecked(Long value)
	{
		if (value < 0) {
			throw new OverflowException(); 
		}
		// ~0L has all 64 bits set, so the mask leaves the value unchanged; the sign check above
		// keeps the result non-negative.
		return uint64FromLong(value) & ~0L; 
	}

	public static long uint64FromFloatChecked(Float value)
	{
		return uint64FromDoubleChecked(Double.valueOf(value)); 
	}

	public static long uint64FromDoubleChecked(Double value)
	{
		// Only strictly negative values throw; -0.0 is not less than 0.0, so it passes on to
		// uint64FromDouble.
		if (value < 0.0) {
			throw new OverflowException(); 
		}
		return uint64FromDouble(value);
	}

	public static long uint64FromDecimalChecked(Fraction value)
	{
		// The sign is tested before uint64FromDecimal runs its own null and range checks.
		if (Fraction.compare(value, Fraction.ZERO) < 0) {
			throw new OverflowException(); 
		}
		return uint64FromDecimal(value) & ~0L;
	}

	/**
	 * Null returns 0L; UInt64Helper parses with style value 7 and the provider.
	 */
	public static long uint64FromStringAlt(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0L;
		}
		return UInt64Helper.parse(value, 7, provider);
	}

	public static long uint64FromDateTimeAlt(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'."); 
	}

	public static float toSingleDefault(Object value)
	{
		return Converter.toSingle(value, Locale2.getCurrent());
	}

	/**
	 * Float conversion: integers widen, Byte as unsigned, Double narrows by Java's float
	 * conversion, strings go to SingleHelper with style value 231, and Character or DateValue
	 * input throws InvalidCastException.
	 */
	public static float toSingle(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0.0F;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return singleFromBoolean((Boolean)value);
		case CharClass: return singleFromChar((Character)value);
		case ByteClass: return singleFromByte((Byte)value);
		case ShortClass: return singleFromShort((Short)value);
		case IntClass: return singleFromInt((Integer)value);
		case LongClass: return singleFromLong((Long)value);
		case FloatClass: return singleFromFloat((Float)value);
		case DoubleClass: return singleFromDouble((Double)value);
		case DecimalClass: return singleFromDecimal((Fraction)value);
		case DateTimeClass: return singleFromDateTime((DateValue)value);
		case StringClass: return singleFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toSingle(provider);
		}
	}

	public static float singleFromByte(Byte value)
	{
		return (value & 0xFF);
	}

	public static float singleFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Single'."); 
	}

	public static float singleFromShort(Short value)
	{
		return value.shortValue(); 
	}
	
	public static float singleFromInt(Integer value)
	{
		return value.floatValue(); 
	}

	/**
	 * An int or long becomes a float with 24 significant bits, so 16777217 comes back as
	 * 16777216.0f.
	 */
	public static float singleFromLong(Long value)
	{
		return value.floatValue(); 
	}

	public static float singleFromFloat(Float value)
	{
		return value;
	}

	public static float singleFromDouble(Double value)
	{
		// Narrows by Java's rules: a double beyond the float range becomes infinity rather than
		// throwing.
		return value.floatValue(); 
	}

	public static float singleFromDecimal(Fraction value)
	{
		return Fraction.toFloat(value); 
	}

	public static float singleFromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0.0F;
		}
		return SingleHelper.parse(value, 231, provider);
	}

	public static float singleFromBoolean(Boolean value)
	{
		return value ? 1 : 0;
	}

	public static float singleFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'."); 
	}

	public static double toDoubleDefault(Object value)
	{
		return Converter.toDouble(value, Locale2.getCurrent());
	}

	public static double toDouble(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0.0;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return doubleFromBoolean((Boolean)value);
		case CharClass: return doubleFromChar((Character)value);
		case ByteClass: return doubleFromByte((Byte)value);
		case ShortClass: return doubleFromShort((Short)value);
		case IntClass: return doubleFromInt((Integer)value);
		case LongClass: return doubleFromLong((Long)value);
		case FloatClass: return doubleFromFloat((Float)value);
		case DoubleClass: return doubleFromDouble((Double)value);
		case DecimalClass: return doubleFromDecimal((Fraction)value);
		case DateTimeClass: return doubleFromDateTime((DateValue)value);
		case StringClass: return doubleFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toDouble(provider);
		}
	}

	public static double doubleFromByte(Byte value)
	{
		return (value & 0xFF);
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
		// A double has 53 significant bits, so a long such as 9007199254740993 becomes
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

	public static double doubleFromDecimal(Fraction value)
	{
		return Fraction.toDouble(value); 
	}

	/**
	 * Null returns 0.0; other text goes to DoubleHelper.parseWithCulture with the current Locale2
	 * instead of the style-based parse that doubleFromString uses.
	 */
	public static double parseDouble(String value)
	{
		if (value == null)
		{
			return 0.0;
		}
		return DoubleHelper.parseWithCulture(value, Locale2.getCurrent());
	}

	public static double doubleFromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return 0.0;
		}
		return DoubleHelper.parse(value, 231, provider);
	}

	public static double doubleFromBoolean(Boolean value)
	{
		return value ? 1 : 0;
	}

	public static double doubleFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'."); 
	}

	/**
	 * Fraction conversion: numeric types go to the matching Fraction factory, a Fraction input is
	 * returned as the same object, strings go to Fraction.parse with style value 111, and
	 * Character or DateValue input throws InvalidCastException.
	 */
	public static Fraction toDecimal(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return Fraction.ZERO;
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return decimalFromBoolean((Boolean)value);
		case CharClass: return decimalFromChar((Character)value);
		case ByteClass: return decimalFromByte((Byte)value);
		case ShortClass: return decimalFromShort((Short)value);
		case IntClass: return decimalFromInt((Integer)value);
		case LongClass: return decimalFromLong((Long)value);
		case FloatClass: return decimalFromFloat((Float)value);
		case DoubleClass: return decimalFromDouble((Double)value);
		case DecimalClass: return decimalFromDecimal((Fraction)value);
		case DateTimeClass: return decimalFromDateTime((DateValue)value);
		case StringClass: return decimalFromString((String)value, provider);
		case ObjectClass:
		default: return ((Convertible)value).toDecimal(provider);
		}
	}

	public static Fraction decimalFromBoolean(Boolean value)
	{
		return Fraction.fromInt(value ? 1 : 0); 
	}

	/**
	 * The Byte reaches Fraction.fromByte as it is, without the 0xFF mask the other Byte
	 * conversions here apply.
	 */
	public static Fraction decimalFromByte(Byte value)
	{
		return Fraction.fromByte(value);
	}

	public static Fraction decimalFromShort(Short value)
	{
		return Fraction.fromShort(value);
	}

	public static Fraction decimalFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'."); 
	}

	public static Fraction decimalFromDateTime(DateValue value)
	{
		throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'."); 
	}

	public static Fraction decimalFromInt(Integer value)
	{
		return Fraction.fromInt(value);
	}

	public static Fraction decimalFromLong(Long value)
	{
		return Fraction.fromLong(value); 
	}

	public static Fraction decimalFromFloat(Float value)
	{
		return Fraction.fromFloat(value); 
	}

	public static Fraction decimalFromDouble(Double value)
	{
		return Fraction.fromDouble(value);	
	}

	public static Fraction decimalFromDecimal(Fraction value)
	{
		return value;
	}

	public static Fraction decimalFromString(String value, FormatProvider provider)
	{
		if (value == null)
		{
			return Fraction.ZERO;
		}
		return Fraction.parse(value, 111, provider); 
	}

	/**
	 * Returns the same DateValue object it was given.
	 */
	public static DateValue dateTimeFromDateTime(DateValue value)
	{
		return value; 
	}

	/**
	 * Only DateValue and string input convert: a DateValue comes back as the same object, strings
	 * are parsed, and numeric, Boolean or Character input throws InvalidCastException; other
	 * classes must be Convertible. Null returns the result of DateValue.DEFAULT_VALUE.copy().
	 */
	public static DateValue toDateTime(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return DateValue.DEFAULT_VALUE.copy();  
		}
		switch (typeOf(value)) 
		{
		case BooleanClass: return dateTimeFromBoolean((Boolean)value);
		case CharClass: return dateTimeFromChar((Character)value);
		case ByteClass: return dateTimeFromByte((Byte)value);
		case ShortClass: return dateTimeFromShort((Short)value);
		case IntClass: return dateTimeFromInt((Integer)value);
		case LongClass: return dateTimeFromLong((Long)value);
		case FloatClass: return dateTimeFromFloat((Float)value);
		case DoubleClass: return dateTimeFromDouble((Double)value);
		case DecimalClass: return dateTimeFromDecimal((Fraction)value);
		case DateTimeClass: return dateTimeFromDateTime((DateValue)value);
		case StringClass: return dateTimeFromString((String)value);
		case ObjectClass:
		default: return ((Convertible)value).toDateTime(provider);
		}
	}

	/**
	 * Parses with the current Locale2, so the provider given to toDateTime does not reach string
	 * input. Null here gives new DateValue(0L); toDateTime handles a null object before reaching
	 * this method.
	 */
	public static DateValue dateTimeFromString(String value)
	{
		if (value == null)
		{
			return new DateValue(0L);
		}
		return DateValue.parse(value, Locale2.getCurrent());
	}

	public static DateValue dateTimeFromByte(Byte value)
	{
		throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromShort(Short value)
	{
		throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromInt(Integer value)
	{
		throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromLong(Long value)
	{
		throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromBoolean(Boolean value)
	{
		throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromChar(Character value)
	{
		throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromFloat(Float value)
	{
		throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromDouble(Double value)
	{
		throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'."); 
	}

	public static DateValue dateTimeFromDecimal(Fraction value)
	{
		throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'."); 
	}


	/**
	 * Null returns StringHelper.EMPTY. Known classes use their format helpers with the provider,
	 * and a String is returned as the same object. For other classes Convertible is tried first,
	 * then Formattable with a null format, then Object.toString, so a value implementing both
	 * interfaces is formatted by toString(provider), and unlike the other dispatchers no cast can
	 * fail here.
	 */
	public static String toStringValue(Object value, FormatProvider provider)
	{
		if (value == null)
		{
			return StringHelper.EMPTY;
		}	
		
		switch (typeOf(value)) 
		{
		case BooleanClass: return stringFromBoolean((Boolean)value, provider);
		case CharClass: return stringFromChar((Character)value, provider);
		case ByteClass: return stringFromByte((Byte)value, provider);
		case ShortClass: return stringFromShort((Short)value, provider);
		case IntClass: return stringFromInt((Integer)value, provider);
		case LongClass: return stringFromLong((Long)value, provider);
		case FloatClass: return stringFromFloat((Float)value, provider);
		case DoubleClass: return stringFromDouble((Double)value, provider);
		case DecimalClass: return stringFromDecimal((Fraction)value, provider);
		case DateTimeClass: return stringFromDateTime((DateValue)value, provider);
		case StringClass: return stringFromString((String)value, provider);
		case ObjectClass:
		default:
			{
				Convertible iformattable = NumberUtil.tryCast(value, Convertible.class);
				if (iformattable != null)
				{
					return iformattable.toString(provider);
				}
				Formattable iconvertible = 
					NumberUtil.tryCast(value, Formattable.class);
				if (iconvertible != null)
				{               
					return iconvertible.format(null, provider);
				}
	
				if (value != null)
				{              
					return value.toString();
				}
				return StringHelper.EMPTY;
				
			}
		}
	}

	/**
	 * The provider is not used; BooleanHelper.format alone decides the text.
	 */
	public static String stringFromBoolean(Boolean value, FormatProvider provider)
	{
		return BooleanHelper.format(value);
	}

	public static String stringFromChar(Character value, FormatProvider provider)
	{
		// The provider is not used; the text is the single character itself.
		return value.toString(); 
	}

	public static String stringFromByte(Byte value, FormatProvider provider)
	{
		return ByteHelper.format(value, provider);
	}

	public static String stringFromShort(Short value, FormatProvider provider)
	{
		return Int16Helper.format(value, provider);
	}

	public static String stringFromInt(Integer value, FormatProvider provider)
	{
		return Int32Helper.format(value, provider);
	}

	/**
	 * Long values are formatted by ColorBlender.format, the same class that parses in
	 * uint64FromString.
	 */
	public static String stringFromLong(Long value, FormatProvider provider)
	{
		return ColorBlender.format(value, provider);
	}

	public static String stringFromFloat(Float value, FormatProvider provider)
	{
		// Formatting uses the double nearest to the float's shortest decimal form, so 0.1f is
		// formatted as 0.1 and not with the widened double's extra digits.
		return stringFromDouble(Double.valueOf(Float.toString(value)), provider);
	}

	public static String stringFromDouble(Double value, FormatProvider provider)
	{
		return DoubleHelper.format(value, provider);
	}

	public static String stringFromDecimal(Fraction value, FormatProvider provider)
	{
		// Passes a null format string together with the provider, as stringFromDateTime does.
		return value.format(null, provider); 
	}

	public static String stringFromDateTime(DateValue value, FormatProvider provider)
	{
		// The (String) cast makes the null argument select the format overload that takes a
		// String.
		return value.format((String)null, provider); 
	}

	/**
	 * Returns the same String; the provider is not used.
	 */
	public static String stringFromString(String value, FormatProvider provider)
	{
		return value;
	}
	
	/**
	 * The 64 Base64 digits in value order: indexes 0..25 are A..Z, 26..51 are a..z, 52..61 are
	 * 0..9, 62 is '+' and 63 is '/'. encodeBlock and encodeBytes index it with six-bit values.
	 */
	public static byte[] base64Alphabet =
	{
		(byte)'A',
		(byte)'B',
		(byte)'C',
		(byte)'D',
		(byte)'E',
		(byte)'F',
		(byte)'G',
		(byte)'H',
		(byte)'I',
		(byte)'J',
		(byte)'K',
		(byte)'L',
		(byte)'M',
		(byte)'N',
		(byte)'O',
		(byte)'P',
		(byte)'Q',
		(byte)'R',
		(byte)'S',
		(byte)'T',
		(byte)'U',
		(byte)'V',
		(byte)'W',
		(byte)'X',
		(byte)'Y',
		(byte)'Z',
		(byte)'a',
		(byte)'b',
		(byte)'c',
		(byte)'d',
		(byte)'e',
		(byte)'f',
		(byte)'g',
		(byte)'h',
		(byte)'i',
		(byte)'j',
		(byte)'k',
		(byte)'l',
		(byte)'m',
		(byte)'n',
		(byte)'o',
		(byte)'p',
		(byte)'q',
		(byte)'r',
		(byte)'s',
		(byte)'t',
		(byte)'u',
		(byte)'v',
		(byte)'w',
		(byte)'x',
		(byte)'y',
		(byte)'z',
		(byte)'0',
		(byte)'1',
		(byte)'2',
		(byte)'3',
		(byte)'4',
		(byte)'5',
		(byte)'6',
		(byte)'7',
		(byte)'8',
		(byte)'9',
		(byte)'+',
		(byte)'/'
	};

	/**
	 * A null result from Base64Decoder.decode is treated as invalid input and turned into
	 * FormatException; otherwise the decoded bytes are returned as the decoder gave them.
	 */
	public static byte[] fromBase64String(String value) throws FormatException
	{
		byte[] b = Base64Decoder.decode(value); 
		if (b == null)
		{
			throw new FormatException("The string contains invalid characters");
		}
		return b;
	}

	public static int encodeUnsupported(byte[] input, int offsetIn, int length, char[] output, int offsetOut)
	{
		throw new NotImplementedException(); 
	}

	/**
	 * Null throws ArgumentNullException; otherwise the whole array is encoded through
	 * toBase64StringRange.
	 */
	public static String toBase64String(byte[] inArray)
	{
		if (inArray == null)
		{
			throw new ArgumentNullException("inArray");
		}
		return toBase64StringRange(inArray, 0, inArray.length);
	}

	/**
	 * Checks arguments before encoding. The bound is written as offset > array length minus
	 * length, which cannot overflow int once length is known to be non-negative, unlike offset +
	 * length; an array of 10 with offset 8 and length 3 fails because 8 > 7. The encoded bytes
	 * become a String through TextEncoding.getDefault().
	 */
	public static String toBase64StringRange(byte[] inArray, int offset, int length)
	{
		if (inArray == null)
		{
			throw new ArgumentNullException("inArray"); 
		}
		if (offset < 0 || length < 0) {
			throw new InvalidPresetException("offset < 0 || length < 0");
		}
		if (offset > inArray.length - length) {
			throw new InvalidPresetException("offset + length > array.Length"); 
		}
		byte[] coded = encodeBytes(inArray, offset, length);
		return TextEncoding.getDefault().getString(coded);
	}

	/**
	 * Encodes three bytes at offset into four alphabet bytes at outputOffset. Each byte is masked
	 * with 0xFF so negative bytes index correctly, and the 24 bits split into four six-bit groups:
	 * the bytes of "Man" (77, 97, 110) give the groups 19, 22, 5 and 46, which is TWFu. Three
	 * input bytes must exist from offset on.
	 */
	static void encodeBlock(byte[] input, int offset, int length, byte[] output, int outputOffset)
	{
		byte[] b64a = Converter.base64Alphabet;
		
		int read1 = ((int)input[offset]) & 0xFF;
		int read2 = ((int)input[offset + 1]) & 0xFF;
		int read3 = ((int)input[offset + 2]) & 0xFF;
		output[outputOffset++] = b64a[read1 >> 2];
		output[outputOffset++] = b64a[(read1 << 4) & 0x30 | (read2 >> 4)];
		output[outputOffset++] = b64a[(read2 << 2) & 0x3c | (read3 >> 6)];
		output[outputOffset++] = b64a[read3 & 0x3f];
	}

	/**
	 * Encodes whole three-byte blocks with encodeBlock, then the one or two leftover bytes with
	 * '=' padding. The output length rounds up to whole four-byte groups: 5 input bytes give
	 * blockCnt 1, left 2 and (5 + 2) / 3 * 4 = 8 output bytes. Zero length gives an empty array.
	 */
	public static byte[] encodeBytes(byte[] input, int offset, int length)
	{
		int offset2 = offset;
		int arrayPos = 0;
		int blockLen = 3;
		int encodeLen = 4;
		int blockCnt = length / blockLen;
		int left = length % blockLen;
		byte[] result = new byte[length != 0 ? ((length + 2) / blockLen) * encodeLen : 0];
		for (int i = 0; i < blockCnt; i++)
		{
			Converter.encodeBlock(input, offset2, blockLen, result, arrayPos);
			offset2 += blockLen;
			arrayPos += encodeLen;
		}
		
		byte[] b64a = Converter.base64Alphabet;
		switch (left)
		{
			// Two leftover bytes hold 16 bits: three digits, the last being the second byte's low
			// four bits shifted up by two with zeros below, then one '='.
			case 2:
				int read1 = ((int)input[offset2]) & 0xFF;
				int read2 = ((int)input[offset2 + 1]) & 0xFF;
				result[arrayPos++] = b64a[read1 >> 2];
				result[arrayPos++] = b64a[(read1 << 4) & 0x30 | (read2 >> 4)];
				result[arrayPos++] = b64a[(read2 << 2) & 0x3c];
				result[arrayPos++] = (byte)'=';
				break;

			// One leftover byte gives two digits, the second holding its low two bits followed by
			// four zero bits, then two '='.
			case 1:
				int ich1 = ((int)input[offset2]) & 0xFF;
				result[arrayPos++] = b64a[ich1 >> 2];
				result[arrayPos++] = b64a[(ich1 << 4) & 0x30];
				result[arrayPos++] = (byte)'=';
				result[arrayPos++] = (byte)'=';
				break;
		}
		return result;
	}

	/**
	 * Picks the current Locale2's date-time format as provider when the target is DateValue and
	 * its number format otherwise, then converts with pass set to true, so a target that
	 * convertToType does not know returns the value unchanged. A null value with a null target
	 * gets past the first check and comes back as null.
	 */
	public static Object convertTo(Object value, TypeDescriptor conversionType)
	{
		if ((value != null) && (conversionType == null))
		{
			throw new ArgumentNullException("conversionType");
		}
		Locale2 culture = Locale2.getCurrent();
		FormatProvider provider;
		if (conversionType == NumberUtil.typeOf(DateValue.class))
		{
			provider = culture.getDateTimeFormat();
		}
		else
		{
			provider = culture.getNumberFormat();
		}
		return Converter.convertToType(value, conversionType, provider, true);
	}

	/**
	 * Maps an integer code to a descriptor with typeForCode; codes 0 and 17 yield null, so a
	 * non-null value then fails with InvalidCastException, and code 19 or any unlisted code throws
	 * ArgumentException2.
	 */
	public static Object convertToCode(Object value, int conversionType, FormatProvider provider)
	{
		TypeDescriptor type = Converter.typeForCode(conversionType);
		return Converter.convertToType(value, type, provider, true);
	}

	/**
	 * Codes 5/6, 7/8, 9/10 and 11/12 each map to one Java class, Byte, Short, Integer and Long in
	 * turn, so the two codes of a pair give the same target class.
	 */
	private static TypeDescriptor typeForCode(int typeCode)
	{
		switch (typeCode)
		{
			case 0:
				return null;
			case 1:
				return NumberUtil.typeOf(Object.class);
			case 2:
				return NumberUtil.typeOf(DBNull.class);
			case 3:
				return NumberUtil.typeOf(Boolean.class);
			case 4:
				return NumberUtil.typeOf(Char.class);
			case 5:
				return NumberUtil.typeOf(Byte.class);
			case 6:
				return NumberUtil.typeOf(Byte.class);
			case 7:
				return NumberUtil.typeOf(Short.class);
			case 8:
				return NumberUtil.typeOf(Short.class);
			case 9:
				return NumberUtil.typeOf(Integer.class);
			case 10:
				return NumberUtil.typeOf(Integer.class);
			case 11:
				return NumberUtil.typeOf(Long.class);
			case 12:
				return NumberUtil.typeOf(Long.class);
			case 13:
				return NumberUtil.typeOf(Float.class);
			case 14:
				return NumberUtil.typeOf(Double.class);
			case 15:
				return NumberUtil.typeOf(Fraction.class);
			case 16:
				return NumberUtil.typeOf(DateValue.class);
			case 17:
				return null;
			case 18:
				return NumberUtil.typeOf(String.class);
			case 19:
			default:
				throw new ArgumentException2("typeCode");
		}
	}

	/**
	 * Tests run in a fixed order: a null value returns null unless the target is a value type, a
	 * null target throws, a value already of the target type or an Object target comes back
	 * unchanged, and DBNull is refused. An unmatched target returns the value when pass is true,
	 * which both callers here use, and throws otherwise.
	 */
	private static Object convertToType(Object value, TypeDescriptor conversionType, FormatProvider provider, boolean pass)
	{
		Object obj = value;
		if (obj == null)
		{
			if ((conversionType != null) && conversionType.isValueType())
			{
				throw new InvalidCastException("Null object can not be converted to a value type.");
			}
			return null;
		}
		if (conversionType == null)
		{
			throw new InvalidCastException("Cannot cast to destination type.");
		}
		// Descriptors are compared with ==, so this shortcut and the tests below match only when
		// NumberUtil.typeOf gives the same descriptor object for the same class.
		if (NumberUtil.typeOf(obj.getClass()) == conversionType)
		{
			return value;
		}
		if (conversionType == null)
		{
			throw new ArgumentNullException();
		}
		if (conversionType == Converter.typeForCode(1))
		{
			return value;
		}
		if (conversionType == Converter.typeForCode(2))
		{
			throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
		}
		// The target is compared with typeForCode(n) for n from 3 to 18 in turn and the first
		// match wins, so of each code pair sharing a class only the first test can match: Byte
		// goes to toSByte, Short to toShort, Integer to toInt32 and Long to toInt64Full.
		if (conversionType == Converter.typeForCode(3))
		{
			return toBoolean(obj, provider);
		}
		if (conversionType == Converter.typeForCode(4))
		{
			return toChar(obj, provider);
		}
		if (conversionType == Converter.typeForCode(5))
		{
			return toSByte(obj, provider);
		}
		if (conversionType == Converter.typeForCode(6))
		{
			return toByte(obj, provider);
		}
		if (conversionType == Converter.typeForCode(7))
		{
			return toShort(obj, provider);
		}
		if (conversionType == Converter.typeForCode(8))
		{
			return toInt(obj, provider);
		}
		if (conversionType == Converter.typeForCode(9))
		{
			return toInt32(obj, provider);
		}
		if (conversionType == Converter.typeForCode(10))
		{
			return toInt64(obj, provider);
		}
		if (conversionType == Converter.typeForCode(11))
		{
			return toInt64Full(obj, provider);
		}
		if (conversionType == Converter.typeForCode(12))
		{
			return toUInt64(obj, provider);
		}
		if (conversionType == Converter.typeForCode(13))
		{
			return toSingle(obj, provider);
		}
		if (conversionType == Converter.typeForCode(14))
		{
			return toDouble(obj, provider);
		}
		if (conversionType == Converter.typeForCode(15))
		{
			return toDecimal(obj, provider);
		}
		if (conversionType == Converter.typeForCode(16))
		{
			return toDateTime(obj, provider);
		}
		if (conversionType == Converter.typeForCode(18))
		{
			return toStringValue(obj, provider);
		}
		if (pass)
		{
			return value;
		}
		throw new InvalidCastException("Value is not a convertible object: " + NumberUtil.typeOf(value.getClass()).toString() + " to " + conversionType.getName());
	}
}
