package com.belvovio.search.internal.c.a.ms.System.IO;

/** Thrown for an I/O error. */
public class n extends com.belvovio.search.internal.compat.runtime.ms.System.IOException {
    public n(String message) {
        super(message);
    }
}
