/*
 * Implements the ported runtime's type operators as static helpers: is, as, cast and typeOf call
 * into b, and each alias method forwards to one of them, so changing a primary method changes its
 * aliases too. The numeric casts first turn a boxed number, Character, Decimal or numeric string
 * into a BigDecimal through toBig, then narrow it.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.operators;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types.Decimal;

import java.math.BigDecimal;

/** Type tests and casts of the ported runtime (is/as/cast/unboxing/typeOf, numeric casts by source type code); the other operator and type-helper names extend it. */
public class Operators
{
	protected Operators()
	{
	}

	/** True when value is not null and an instance of type (primitive types test their box); the runtime's casts ({@link b}) do the work. */
	public static boolean is(Object value, Class<?> type)
	{
		return b.isType(value, type);
	}

	public static boolean isInstance(Object value, Class<?> type)
	{
		return is(value, type);
	}

	/** value as type, or null when it is not one. */
	public static <T> T as(Object value, Class<T> type)
	{
		return b.a(value, type);
	}

	public static <T> T asType(Object value, Class<T> type)
	{
		return as(value, type);
	}

	public static <T> T castAs(Object value, Class<T> type)
	{
		return as(value, type);
	}

	/** value cast to type; null stays null; any other type fails. */
	public static <T> T cast(Object value, Class<T> type)
	{
		return b.cast(value, type);
	}

	public static <T> T castTo(Object value, Class<T> type)
	{
		return cast(value, type);
	}

	/** A boxed value as its value type; null fails as it would unboxing. */
	public static <T> T unboxing(Object value, Class<T> type)
	{
		if (value == null)
		{
			// The null check must come first: cast lets null through, so without it unboxing null
			// would return null instead of failing.
			throw new NullPointerException("Object reference not set to an instance of an object.");
		}
		return cast(value, type);
	}

	public static Object box(Object value)
	{
		// Java has already boxed any primitive argument at the call, so the same reference comes
		// back.
		return value;
	}

	public static boolean referenceEquals(Object a, Object b)
	{
		return a == b;
	}

	/** The runtime type object of a class (one per class). */
	public static RuntimeType typeOf(Class<?> type)
	{
		return b.typeOf(type);
	}

	/** The runtime type of a value. */
	public static RuntimeType getType(Object value)
	{
		// A null value throws NullPointerException here, from getClass.
		return RuntimeType.forClass(value.getClass());
	}

	// ---- numeric casts; sourceTypeCode tells the boxed source type (System.TypeCode: 9 Int32, 11 Int64, 14 Double, 15 Decimal …)

	private static BigDecimal toBig(Object value)
	{
		if (value instanceof Decimal)
		{
			return ((Decimal) value).toBigDecimal();
		}
		if (value instanceof Character)
		{
			return BigDecimal.valueOf((Character) value);
		}
		if (value instanceof Double || value instanceof Float)
		{
			// Going through toString keeps the short decimal form, so 0.1 stays 0.1 rather than
			// the long binary expansion; NaN and infinities throw NumberFormatException.
			return new BigDecimal(((Number) value).toString());
		}
		// Other values, such as Integer, Long or a numeric String, are parsed from their text;
		// text that is not a number throws NumberFormatException.
		return new BigDecimal(value.toString());
	}

	public static Decimal castToDecimal(Object value, int sourceTypeCode)
	{
		return new Decimal(toBig(value));
	}

	/** To a long: decimals and doubles truncate toward zero, as an explicit cast does. */
	public static long castToInt64(Object value, int sourceTypeCode)
	{
		if (value instanceof Number && !(value instanceof Decimal) && !(value instanceof Double) && !(value instanceof Float))
		{
			// Integer, Long and the other non-floating Number types skip BigDecimal and give their
			// long value directly.
			return ((Number) value).longValue();
		}
		// longValue drops the fraction toward zero, so -2.7 gives -2 and 2.7 gives 2; a Character
		// also takes this path, as its code value.
		return toBig(value).longValue();
	}
}
