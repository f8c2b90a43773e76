/*
 * ArgumentNullException subtype with a no-argument constructor and a parameter-name constructor.
 * Handlers for the runtime type also catch it.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for a null argument. */
public class d extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException {
    public d() {
        super();
    }

    public d(String paramName) {
        super(paramName);
    }
}
