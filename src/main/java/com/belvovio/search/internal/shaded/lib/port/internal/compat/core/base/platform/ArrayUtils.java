/*
 * Turns an array into a GenericEnumerable by wrapping it in a private list type built on i.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.GenericEnumerable;

import java.util.Arrays;

/** Array helpers: an array as an enumerable. */
public final class ArrayUtils
{
	/** A list over a copy of the array, enumerable in order. */
	private static final class ArrayList<T> extends i<T> implements GenericEnumerable<T>
	{
		ArrayList(T[] items)
		{
			// Arrays.asList is a fixed-size view backed by items, and a null array fails there
			// with NullPointerException.
			super(Arrays.asList(items));
		}
	}

	private ArrayUtils()
	{
	}

	public static <T> GenericEnumerable<T> toEnumerable(T[] items)
	{
		return new ArrayList<T>(items);
	}
}
