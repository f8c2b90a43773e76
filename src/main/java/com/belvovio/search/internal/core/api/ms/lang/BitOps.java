/*
 * Exposes the compat type-code and type-test helpers under this package's name; only subclasses
 * construct it.
 */
package com.belvovio.search.internal.core.api.ms.lang;

/** Type-code conversions and type tests; see compat.runtime.ms.lang.BitOps. */
public class BitOps extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected BitOps() {
    }
}
