/*
 * Wraps an array of any element type in the compat ManagedArray and adds asList, which fills a new
 * list from the inherited toList, so the result is both an ArrayList2 and this package's IList.
 */
package com.belvovio.search.internal.core.platform.ms.System;

/** An array of any element type handled as one object; see compat.dotnet.ms.System.ManagedArray. */
public class ManagedArray extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected ManagedArray(Object array) {
        super(array);
    }

    /** The elements as a new list, primitives boxed. */
    public static <T> com.belvovio.search.internal.core.platform.ms.System.Collections.Generic.IList<T> asList(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array) {
        Items<T> list = new Items<>();
        list.addRange(toList(array));
        return list;
    }

    /**
     * Items adds no members; it joins ArrayList2 and this package's IList in one type.
     */
    private static final class Items<T> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ArrayList2<T>
            implements com.belvovio.search.internal.core.platform.ms.System.Collections.Generic.IList<T> {
    }
}
