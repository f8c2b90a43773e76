/*
 * Gives static access to the platform line separator; the protected constructor keeps the class
 * from being instantiated directly.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** Process environment: line separator, processor count. */
public class Environment {
    protected Environment() {
    }

    public static String getNewLine() {
        return System.lineSeparator();
    }
}
