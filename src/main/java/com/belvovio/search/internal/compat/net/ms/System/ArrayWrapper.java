/*
 * Gives ManagedArray the name ArrayWrapper here. The protected constructor lets only subclasses
 * and this package wrap an array.
 */
package com.belvovio.search.internal.compat.net.ms.System;

/** An array of any element type handled as one object; see compat.dotnet.ms.System.ManagedArray. */
public class ArrayWrapper extends com.belvovio.search.internal.compat.dotnet.ms.System.ManagedArray {
    protected ArrayWrapper(Object array) {
        super(array);
    }
}
