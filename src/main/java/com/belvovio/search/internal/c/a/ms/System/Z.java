package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for an unsupported call. */
public class Z extends com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException {
    public Z() {
        super();
    }

    public Z(String message) {
        super(message);
    }
}
