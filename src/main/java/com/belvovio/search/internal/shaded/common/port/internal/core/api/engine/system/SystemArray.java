/*
 * Wraps a Java array of any component type and works on it through java.lang.reflect.Array, so one
 * class serves int[], String[] and nested arrays alike. The constructor rejects anything that is
 * not an array. box maps null to null, and copy passes both arrays to ArrayWrapper.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper;

import java.lang.reflect.Array;

/** An array seen as an object (the runtime's System.Array): wraps any Java array, with length, element access and copying. */
public class SystemArray
{
	/**
	 * Never null and always an array, as the constructor checks.
	 */
	private final Object array;

	protected SystemArray(Object array)
	{
		if (array == null || !array.getClass().isArray())
		{
			throw new IllegalArgumentException("array");
		}
		this.array = array;
	}

	/** Wraps a Java array (of any element type). */
	public static SystemArray box(Object array)
	{
		return array == null ? null : new SystemArray(array);
	}

	public int getLength()
	{
		return Array.getLength(array);
	}

	/** Copies length elements; overlapping ranges of the same array copy as if through a buffer. The runtime's array ({@link ArrayWrapper}) does the work. */
	public static void copy(SystemArray source, int sourceIndex, SystemArray destination, int destinationIndex, int length)
	{
		ArrayWrapper.copy(source == null ? null : ArrayWrapper.wrap(source.array), sourceIndex, destination == null ? null : ArrayWrapper.wrap(destination.array), destinationIndex, length);
	}

	/** Sets every element to its type's default value (0, false, null). */
	public void initialize()
	{
		Class<?> t = array.getClass().getComponentType();
		// For other primitives the zero is read from a fresh one-element array, so its boxed type
		// matches the component type, for example Long 0 for long[].
		Object zero = t == boolean.class ? Boolean.FALSE : t == char.class ? Character.valueOf((char) 0)
				: t.isPrimitive() ? Array.get(Array.newInstance(t, 1), 0) : null;
		for (int i = 0; i < getLength(); i++)
		{
			Array.set(array, i, zero);
		}
	}

	/** A copy of the array; nested arrays are copied too, other elements are shared. */
	public Object deepClone()
	{
		int n = getLength();
		Object copy = Array.newInstance(array.getClass().getComponentType(), n);
		for (int i = 0; i < n; i++)
		{
			Object v = Array.get(array, i);
			// Recursion gives every nested level its own array: for int[][] {{1},{2}} both the
			// outer and the inner arrays are new.
			Array.set(copy, i, v != null && v.getClass().isArray() ? new SystemArray(v).deepClone() : v);
		}
		return copy;
	}
}
