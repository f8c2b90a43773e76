/*
 * Static helpers around ManagedArray under readable names. Each method passes its arguments to an
 * inherited ManagedArray static (wrap, copy, createInstance, unwrap or sort). The exception is
 * toList, which copies a plain Java array into a new GrowableList. The protected constructor hands
 * a raw array to ManagedArray.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** An array handled as one object: wW wraps, aV lists the items, a copies, creates, unwraps or sorts. */
public class ArrayHelpers extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected ArrayHelpers(Object array) {
        super(array);
    }

    public static com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray wrapArray(Object array) {
        return wrap(array);
    }

    /** The items of an array as a new list. */
    public static <T> com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<T> toList(T[] array) {
        // Capacity is set to the array length up front, and items are added in array order, nulls
        // included. A null array throws NullPointerException at array.length.
        com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<T> list = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList<>(array.length);
        for (T item : array) list.addItem(item);
        return list;
    }

    public static void copyItems(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int length) {
        copy(source, destination, length);
    }

    /**
     * The indices and length are passed through unchanged, so any range check is done by copy.
     */
    public static void copyItems(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, int sourceIndex, com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int destinationIndex, int length) {
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    public static com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray createArray(Class<?> elementType, int length) {
        return createInstance(elementType, length);
    }

    public static Object unwrapArray(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array) {
        return unwrap(array);
    }

    public static void sortItems(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array, java.util.Comparator<?> comparer) {
        sort(array, comparer);
    }

    /** Sorts the array in natural order. */
    public static void sortItems(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array) {
        sort(array, null);
    }
}
