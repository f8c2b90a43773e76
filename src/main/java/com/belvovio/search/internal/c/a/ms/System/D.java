package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for a general runtime error. */
public class D extends RuntimeException {

    public D(String message) {
        super(message);
    }
}
