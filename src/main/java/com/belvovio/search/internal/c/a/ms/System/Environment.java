/*
 * Gives static access to the inherited runtime line separator under the name newLine().
 */
package com.belvovio.search.internal.c.a.ms.System;

/** Process environment; NnZ() is the line separator. */
public class Environment extends com.belvovio.search.internal.compat.runtime.ms.System.Environment {
    protected Environment() {
    }

    public static String newLine() {
        return getNewLine();
    }
}
