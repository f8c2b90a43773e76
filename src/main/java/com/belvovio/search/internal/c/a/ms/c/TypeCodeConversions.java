/*
 * Has a protected constructor and no members, so every method is inherited from BitOps.
 */
package com.belvovio.search.internal.c.a.ms.c;

/** Type-code conversions; see compat.runtime.ms.lang.BitOps. */
public class TypeCodeConversions extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected TypeCodeConversions() {
    }
}
