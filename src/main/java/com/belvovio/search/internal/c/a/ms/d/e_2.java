package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a null argument. */
public class e_2 extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException {
    public e_2() {
        super();
    }

    public e_2(String paramName) {
        super(paramName);
    }
}
