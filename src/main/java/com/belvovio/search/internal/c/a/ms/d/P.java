package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a call not valid in the current state. */
public class P extends com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException {
    public P() {
        super();
    }

    public P(String message) {
        super(message);
    }
}
