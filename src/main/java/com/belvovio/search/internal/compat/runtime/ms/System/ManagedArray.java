/*
 * Array wrapper that passes the raw array to the parent ManagedArray, and adds a static conversion
 * from an object array to an ArrayList2.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** An array of any element type handled as one object; see compat.dotnet.ms.System.ManagedArray. */
public class ManagedArray extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected ManagedArray(Object array) {
        super(array);
    }

    /** A list holding the items of an array, in order. */
    public static <T> com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<T> toGenericList(T[] items) {
        // The list is constructed with items.length, then each element is added in array order; a
        // null array throws NullPointerException at items.length.
        com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<T> list =
                new com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2<T>(items.length);
        for (T item : items)
            list.addItem(item);
        return list;
    }
}
