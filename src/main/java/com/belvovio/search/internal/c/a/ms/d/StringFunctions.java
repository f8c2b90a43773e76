/*
 * Has a protected constructor and no members, so every helper is inherited from StringOps.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class StringFunctions extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected StringFunctions() {
    }
}
