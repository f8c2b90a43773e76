/*
 * Wraps any Java array, primitive or reference, behind one type, so that length, copying, default
 * filling and listing all go through java.lang.reflect.Array. wrap checks that the object is an
 * array and unwrap hands it back, and both pass null through. copy checks its arguments before it
 * touches either array, then boxes element by element when the component types differ and one of
 * them is primitive. toList and listOf build an i list in index order.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

import java.lang.reflect.Array;

/**
 * Array: wraps a Java array of any element type (ln) so that arrays are copied, created and listed
 * alike; d unwraps it.
 */
public final class ArrayWrapper
{
	/**
	 * The caller's array itself, never copied, so writes through the wrapper show in that array
	 * and the reverse.
	 */
	private final Object array;

	private ArrayWrapper(Object array)
	{
		this.array = array;
	}

	/** Wraps a Java array (null stays null). */
	public static ArrayWrapper wrap(Object array)
	{
		if (array == null)
		{
			return null;
		}
		// Anything that is not an array, such as a List, is rejected with P here, so the later
		// reflective calls can assume an array.
		if (!array.getClass().isArray())
		{
			throw new P("The object is not an array.");
		}
		return new ArrayWrapper(array);
	}

	/** The wrapped Java array (null stays null). */
	public static Object unwrap(ArrayWrapper array)
	{
		return array == null ? null : array.array;
	}

	public int getLength()
	{
		return Array.getLength(array);
	}

	/** Sets every element of an array of value objects to a new default value; primitives and references are left as they are. */
	public void initialize()
	{
		Class<?> type = array.getClass().getComponentType();
		// Only component types that are y or a subclass of it get filled. For a TimeSpan[] each
		// slot gets a fresh TimeSpan(), while an int[] is returned untouched.
		if (type.isPrimitive() || !y.class.isAssignableFrom(type))
		{
			return;
		}
		try
		{
			java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
			// setAccessible lets a non-public no-argument constructor be used; every slot gets its
			// own new instance, never one shared object.
			ctor.setAccessible(true);
			for (int k = 0; k < getLength(); k++)
			{
				Array.set(array, k, ctor.newInstance());
			}
		}
		catch (ReflectiveOperationException ex)
		{
			// A missing constructor, or one that throws, ends here as P with the cause attached;
			// slots already filled stay replaced.
			throw new P("The element type has no default constructor.", ex);
		}
	}

	/** Copies the first length elements of source to the start of destination. */
	public static void copy(ArrayWrapper source, ArrayWrapper destination, int length)
	{
		copy(source, 0, destination, 0, length);
	}

	/** Copies length elements from source at sourceIndex to destination at destinationIndex (overlap allowed). */
	public static void copy(ArrayWrapper source, int sourceIndex, ArrayWrapper destination, int destinationIndex, int length)
	{
		// The checks run in a fixed order: nulls, then length, then indices, then bounds. The
		// first rule broken decides which exception is thrown, and nothing is copied before all
		// checks pass.
		if (source == null)
		{
			throw new Q("sourceArray");
		}
		if (destination == null)
		{
			throw new Q("destinationArray");
		}
		if (length < 0)
		{
			throw new OutOfRangeArgumentException("length", "Non-negative number required.");
		}
		if (sourceIndex < 0 || destinationIndex < 0)
		{
			throw new OutOfRangeArgumentException(sourceIndex < 0 ? "sourceIndex" : "destinationIndex", "Non-negative number required.");
		}
		// Example: a source of length 5 with sourceIndex 3 and length 3 needs 6 elements, so P is
		// thrown.
		if (sourceIndex + length > source.getLength() || destinationIndex + length > destination.getLength())
		{
			throw new P("Source array was not long enough. Check srcIndex and length, and the array's lower bounds.");
		}
		Class<?> st = source.array.getClass().getComponentType();
		Class<?> dt = destination.array.getClass().getComponentType();
		// System.arraycopy covers the same component type and any pair of reference types, and it
		// handles overlapping ranges within one array. An element the destination cannot hold,
		// such as a String going into an Integer[], makes it throw ArrayStoreException.
		if (st == dt || (!st.isPrimitive() && !dt.isPrimitive()))
		{
			System.arraycopy(source.array, sourceIndex, destination.array, destinationIndex, length);
			return;
		}
		// A primitive on one side, as in int[] to long[] or int[] to Object[], goes through boxed
		// values. Array.set widens where Java allows, so int[] into long[] works, while long[]
		// into int[] throws IllegalArgumentException.
		Object[] tmp = new Object[length];
		for (int k = 0; k < length; k++)
		{
			tmp[k] = Array.get(source.array, sourceIndex + k);
		}
		for (int k = 0; k < length; k++)
		{
			Array.set(destination.array, destinationIndex + k, tmp[k]);
		}
	}

	/** The elements of the array as a list (primitives boxed). */
	@SuppressWarnings("unchecked")
	public static <T> i<T> toList(ArrayWrapper array)
	{
		if (array == null)
		{
			throw new Q("array");
		}
		int n = array.getLength();
		// The list is sized for n up front. Elements of a primitive array come back boxed, and the
		// cast to T is unchecked, so a wrong T shows up only when an element is used.
		i<T> list = new i<T>(n);
		for (int k = 0; k < n; k++)
		{
			list.add((T) Array.get(array.array, k));
		}
		return list;
	}

	/** The elements of a Java array as a list. */
	public static <T> i<T> listOf(T[] array)
	{
		if (array == null)
		{
			throw new Q("array");
		}
		i<T> list = new i<T>(array.length);
		// The list takes the elements but not the array, so later writes to the array do not show
		// in the list.
		for (T item : array)
		{
			list.add(item);
		}
		return list;
	}
}
