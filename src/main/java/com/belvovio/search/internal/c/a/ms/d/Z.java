package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a call not valid in the current state. */
public class Z extends com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException {
    public Z() {
        super();
    }

    public Z(String message) {
        super(message);
    }
}
