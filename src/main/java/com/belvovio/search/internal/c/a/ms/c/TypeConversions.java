/*
 * Has a protected constructor and no members, so every method is inherited from BitOps.
 */
package com.belvovio.search.internal.c.a.ms.c;

/** Type-code conversions and type tests; see compat.runtime.ms.lang.BitOps. */
public class TypeConversions extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected TypeConversions() {
    }
}
