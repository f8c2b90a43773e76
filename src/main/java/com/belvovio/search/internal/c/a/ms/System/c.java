package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for an argument that is not valid. */
public class c extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException {

    public c(String message) {
        super(message);
    }

    public c(String message, String paramName) {
        super(message, paramName);
    }
}
