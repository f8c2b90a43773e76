/*
 * Adds toList to the compat array helpers; it returns this package's ArrayList2, so callers get
 * this package's IList type.
 */
package com.belvovio.search.internal.core.compat.ms.System;

/** Array helpers; toList gives a list of this package's list type. See compat.dotnet.ms.System.ArrayUtils. */
public class ArrayUtils extends com.belvovio.search.internal.compat.dotnet.ms.System.ArrayUtils {
    protected ArrayUtils() {
    }

    /** The array's items as a new list; null gives an empty list. */
    public static <T> com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<T> toList(T[] array) {
        // Presized to the array length. A null array gives capacity 0 and skips the loop, so the
        // list is empty; null items are added as they are.
        com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<T> list = new com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.ArrayList2<>(array == null ? 0 : array.length);
        if (array != null) for (T item : array) list.addItem(item);
        return list;
    }
}
