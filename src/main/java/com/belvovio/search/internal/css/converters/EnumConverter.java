/*
 * Converts keyword strings to enum-like values and back. parse allocates a one-element array whose
 * element type is the subclass's type argument, lets the subclass's tryParseObject fill it, and
 * throws if that reports failure.
 */
package com.belvovio.search.internal.css.converters;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;

public abstract class EnumConverter<T extends com.belvovio.search.internal.imaging.internal.util.EnumBase>
	implements Converter
{

	public T parse(String value)
	{
		// The array needs the concrete enum element type because subclasses cast it to their own
		// array type. Its one slot holds the single result.
		T[] result = newArray(getClass(), 1);
		boolean failed = !tryParseObject(value, result);
		T parsed = result[0];

		if (failed)
			throw new com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException("value");
		return parsed;
	}

	// concrete converters may override this; by default the value's string form is returned
	public String format(T value)
	{
		return String.valueOf(value);
	}

	// the enum type given as type argument by the concrete converter
	public static Class<? extends com.belvovio.search.internal.imaging.internal.util.EnumBase> typeArgument(Class type)
	{
		// Works only when type directly extends EnumConverter with a concrete type argument;
		// otherwise the ParameterizedType cast fails.
		return (Class<? extends com.belvovio.search.internal.imaging.internal.util.EnumBase>) (
				(ParameterizedType)(type.getGenericSuperclass())).getActualTypeArguments()[0];
	}

	public T[] newArray(Class type, int length)
	{
		return (T[]) Array.newInstance(typeArgument(type), length);
	}

	@Override
	public Object parseObject(String value)
	{
		return parse(value);
	}

	@Override
	public String formatObject(Object value)
	{
		return format((T) value);
	}
}
