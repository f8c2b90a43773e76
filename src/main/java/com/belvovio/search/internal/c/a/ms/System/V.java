package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for a call not valid in the current state. */
public class V extends com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException {
    public V() {
        super();
    }

    public V(String message) {
        super(message);
    }
}
