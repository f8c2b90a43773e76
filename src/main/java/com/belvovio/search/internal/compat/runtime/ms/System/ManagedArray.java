package com.belvovio.search.internal.compat.runtime.ms.System;

/** An array of any element type handled as one object; see compat.dotnet.ms.System.ManagedArray. */
public class ManagedArray extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected ManagedArray(Object array) {
        super(array);
    }
}
