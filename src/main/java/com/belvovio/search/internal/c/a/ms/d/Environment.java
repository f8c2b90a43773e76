/*
 * Exposes the inherited runtime line separator through the static get_NewLine.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Process environment; see compat.runtime.ms.System.Environment. */
public class Environment extends com.belvovio.search.internal.compat.runtime.ms.System.Environment {
    protected Environment() {
    }

    public static String get_NewLine() {
        return getNewLine();
    }
}
