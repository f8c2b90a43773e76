package com.belvovio.search.internal.c.a.ms.System;

/** Object text: xk() gives the value's text, empty for null. */
public class ad {
    protected ad() {
    }

    public static String xk(Object value) {
        return value == null ? "" : value.toString();
    }
}
