/*
 * Converts boxed values and text to the runtime's numeric and boolean types. Object conversions go
 * through toBig, which turns every supported input into a BigDecimal; toIntegral then rounds half
 * to even and checks the range for each integer width. The parse methods read invariant text and
 * switch to hexadecimal when the styles carry ALLOW_HEX_SPECIFIER. Each tryParse wraps a parse,
 * catches runtime exceptions, and reports failure by returning false with 0 in result[0].
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Conversions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** Value conversions of the ported runtime (System.Convert: numbers round half to even, strings parse invariantly, overflow fails) and number/boolean parsing (tryParse into out[0], hex number style 515); the other conversion names extend it. */
public class Convert
{
	/** NumberStyles bit: the text is hexadecimal digits. */
	public static final int ALLOW_HEX_SPECIFIER = 512;

	protected Convert()
	{
	}

	private static BigDecimal toBig(Object value)
	{
		if (value == null)
		{
			// Null converts to zero, so toInt32(null) and toDecimal(null) give 0.
			return BigDecimal.ZERO;
		}
		if (value instanceof Decimal)
		{
			return ((Decimal) value).toBigDecimal();
		}
		if (value instanceof Boolean)
		{
			return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		if (value instanceof Character)
		{
			// A char converts to its UTF-16 code unit, so 'A' gives 65.
			return BigDecimal.valueOf((Character) value);
		}
		if (value instanceof Double || value instanceof Float)
		{
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d))
			{
				throw new ArithmeticException("Value was either too large or too small.");
			}
			// Going through Double.toString keeps the short decimal form: 0.1 becomes 0.1, not the
			// long binary expansion that new BigDecimal(0.1) would give.
			return new BigDecimal(Double.toString(d));
		}
		if (value instanceof Number)
		{
			return new BigDecimal(value.toString());
		}
		if (value instanceof String)
		{
			try
			{
				// Accepts BigDecimal syntax after trimming, including exponents such as "1E3".
				return new BigDecimal(((String) value).trim());
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException("Input string was not in a correct format.");
			}
		}
		throw new ClassCastException("Invalid cast from '" + value.getClass().getSimpleName() + "'.");
	}

	private static long toIntegral(Object value, long min, long max)
	{
		// Rounds half to even: 2.5 becomes 2, 3.5 becomes 4 and -2.5 becomes -2.
		BigDecimal b = toBig(value).setScale(0, RoundingMode.HALF_EVEN);
		// The range check runs on the rounded value and before the narrowing casts, which would
		// otherwise wrap silently: 2147483647.5 rounds to 2147483648 and fails toInt32.
		if (b.compareTo(BigDecimal.valueOf(min)) < 0 || b.compareTo(BigDecimal.valueOf(max)) > 0)
		{
			throw new ArithmeticException("Value was either too large or too small.");
		}
		return b.longValue();
	}

	public static long toInt64(Object value)
	{
		return toIntegral(value, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	public static int toInt32(Object value)
	{
		return (int) toIntegral(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public static short toInt16(Object value)
	{
		return (short) toIntegral(value, Short.MIN_VALUE, Short.MAX_VALUE);
	}

	public static double toDouble(Object value)
	{
		// Plain numbers skip toBig, so a Double NaN or infinity passes through here, while
		// toDecimal and the integer conversions reject it.
		if (value instanceof Number && !(value instanceof Decimal))
		{
			return ((Number) value).doubleValue();
		}
		return toBig(value).doubleValue();
	}

	public static float toSingle(Object value)
	{
		return (float) toDouble(value);
	}

	public static Decimal toDecimal(Object value)
	{
		return new Decimal(toBig(value));
	}

	/** Booleans as they are; numbers: non-zero is true; strings "True"/"False" in any case. */
	public static boolean toBoolean(Object value)
	{
		if (value == null)
		{
			return false;
		}
		if (value instanceof Boolean)
		{
			return (Boolean) value;
		}
		if (value instanceof String)
		{
			// Strings are matched as words only, so "1" throws instead of meaning true.
			return BooleanParser.parse((String) value);
		}
		// Other numbers and chars are true when non-zero, so 0.0 and '\0' give false.
		return toBig(value).signum() != 0;
	}

	public static long booleanToInt64(Boolean value)
	{
		return value != null && value ? 1L : 0L;
	}

	/** The bytes of base64 text (white space ignored; bad text throws); the runtime's {@link Conversions} does the work. */
	public static byte[] fromBase64String(String text)
	{
		return Conversions.fromBase64String(text);
	}

	public static byte[] fromBase64(String text)
	{
		return fromBase64String(text);
	}

	public static String toBase64String(byte[] data)
	{
		return Conversions.toBase64String(data);
	}

	public static String toBase64(byte[] data)
	{
		return toBase64String(data);
	}

	/** Upper-case hexadecimal digits of the bytes, two per byte. */
	public static String toText(byte[] data)
	{
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
		{
			// Masking with 0xFF stops sign extension, so byte -1 prints as FF, not FFFFFFFF.
			sb.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
		}
		return sb.toString();
	}

	// ---- parsing

	/** Parses an integer; style 515 (or any with bit 512) reads hexadecimal digits. */
	public static long parseInt64(String text, int styles)
	{
		if (text == null)
		{
			throw new IllegalArgumentException("s");
		}
		String s = text.trim();
		try
		{
			if ((styles & ALLOW_HEX_SPECIFIER) != 0)
			{
				// Hex text is read as unsigned 64 bits, so "FFFFFFFFFFFFFFFF" gives -1.
				return Long.parseUnsignedLong(s, 16);
			}
			return Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Input string was not in a correct format.");
		}
	}

	public static int parseInt32(String text, int styles)
	{
		long v = parseInt64(text, styles);
		// A hex result only has to fit in 32 unsigned bits: "FFFFFFFF" gives 4294967295, passes,
		// and casts to -1. A decimal result must lie in the signed int range.
		if ((styles & ALLOW_HEX_SPECIFIER) != 0 ? (v >>> 32) != 0 : v < Integer.MIN_VALUE || v > Integer.MAX_VALUE)
		{
			throw new ArithmeticException("Value was either too large or too small for an Int32.");
		}
		return (int) v;
	}

	public static boolean tryParse(String text, long[] result)
	{
		// Styles 7 lacks the 512 bit, so this overload always reads decimal.
		return tryParse(text, 7, null, result);
	}

	public static boolean tryParse(String text, int styles, Object provider, long[] result)
	{
		try
		{
			// Null text fails inside parseInt64 and is reported as false; result must have at
			// least one slot.
			result[0] = parseInt64(text, styles);
			return true;
		}
		catch (RuntimeException e)
		{
			result[0] = 0;
			return false;
		}
	}

	public static boolean tryParse(String text, int[] result)
	{
		try
		{
			result[0] = parseInt32(text, 7);
			return true;
		}
		catch (RuntimeException e)
		{
			result[0] = 0;
			return false;
		}
	}

	/** Parses a floating-point number in invariant form. */
	public static boolean tryParse(String text, double[] result)
	{
		try
		{
			String s = text.trim();
			// Double.parseDouble accepts Java type suffixes such as "1.5f", so they are rejected
			// here.
			if (s.isEmpty() || s.endsWith("d") || s.endsWith("D") || s.endsWith("f") || s.endsWith("F"))
			{
				throw new NumberFormatException();
			}
			result[0] = Double.parseDouble(s);
			return true;
		}
		catch (RuntimeException e)
		{
			result[0] = 0;
			return false;
		}
	}

	/** "True"/"False" in any case, surrounding white space allowed; anything else fails. */
	public static final class BooleanParser
	{
		private BooleanParser()
		{
		}

		public static boolean parse(String text)
		{
			if (text == null)
			{
				throw new IllegalArgumentException("value");
			}
			String s = text.trim();
			if (s.equalsIgnoreCase("True"))
			{
				return true;
			}
			if (s.equalsIgnoreCase("False"))
			{
				return false;
			}
			throw new IllegalArgumentException("String was not recognized as a valid Boolean.");
		}
	}
}
