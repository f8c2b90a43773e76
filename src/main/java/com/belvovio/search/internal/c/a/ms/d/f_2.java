package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for an argument out of range. */
public class f_2 extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException {
    public f_2() {
        super();
    }

    public f_2(String paramName) {
        super(paramName);
    }

    public f_2(String paramName, String message) {
        super(paramName, message);
    }
}
