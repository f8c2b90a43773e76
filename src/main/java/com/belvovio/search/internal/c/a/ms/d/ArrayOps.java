/*
 * Static helpers over ManagedArray, the runtime's wrapper for a Java array. They cover wrapping a
 * raw array, copying items between wrapped arrays, and collecting the items into a new list of
 * type n.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** An array handled as one object: r and z wrap, a copies, b and c list the items. */
public class ArrayOps extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected ArrayOps(Object array) {
        super(array);
    }

    public static com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray wrapArray(Object array) {
        return wrap(array);
    }

    public static com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray toManagedArray(Object array) {
        // Same as wrapArray, since both call wrap.
        return wrap(array);
    }

    public static void copyItems(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int length) {
        copy(source, destination, length);
    }

    public static void copyItems(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray source, int sourceIndex, com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray destination, int destinationIndex, int length) {
        // Source and destination start positions are given separately, and any range checks are
        // left to the base copy.
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    /** The items as a new list. */
    public static <T> com.belvovio.search.internal.c.a.ms.d.a.a.n<T> newList(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array) {
        // A fresh list is built on every call, so adding to or removing from it never changes the
        // array.
        com.belvovio.search.internal.c.a.ms.d.a.a.n<T> list = new com.belvovio.search.internal.c.a.ms.d.a.a.n<>();
        // toList gives the items, and addRange appends them all in array order.
        list.addRange(toList(array));
        return list;
    }

    public static <T> com.belvovio.search.internal.c.a.ms.d.a.a.n<T> newList(T[] array) {
        // Overload for a typed array: it wraps the array first, then uses the ManagedArray form.
        return newList(wrap(array));
    }
}
