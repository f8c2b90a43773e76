/*
 * Gives this package a disposed-object error that carries the object's name to the runtime base
 * class.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

/** Thrown for a call on a disposed object. */
public class ObjectDisposedException extends com.belvovio.search.internal.compat.runtime.ms.System.ObjectDisposedException {
    public ObjectDisposedException(String objectName) {
        super(objectName);
    }
}
