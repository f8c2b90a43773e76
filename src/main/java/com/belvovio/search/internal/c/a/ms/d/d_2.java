package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for an argument that is not valid. */
public class d_2 extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException {

    public d_2(String message) {
        super(message);
    }

    public d_2(String message, String paramName) {
        super(message, paramName);
    }
}
