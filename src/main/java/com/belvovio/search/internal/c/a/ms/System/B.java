package com.belvovio.search.internal.c.a.ms.System;

/** Process environment; NnZ() is the line separator. */
public class B extends com.belvovio.search.internal.compat.runtime.ms.System.Environment {
    protected B() {
    }

    public static String NnZ() {
        return getNewLine();
    }
}
