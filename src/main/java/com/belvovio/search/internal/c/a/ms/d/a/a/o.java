package com.belvovio.search.internal.c.a.ms.d.a.a;

/** Growable list; a() copies the items into an array. See compat.dotnet.ms.System.Collections.Generic.ArrayList2. */
public class o<T> extends n<T> {
    public o() {
    }

    /** Copies all items into array from index on. */
    @SuppressWarnings("unchecked")
    public void a(com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray array, int index) {
        copyToTArray((T[]) com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray.unwrap(array), index);
    }
}
