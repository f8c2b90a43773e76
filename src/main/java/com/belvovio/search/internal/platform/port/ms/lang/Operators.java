/*
 * Exposes the inherited BitOps members under this package's name, adding nothing.
 */
package com.belvovio.search.internal.platform.port.ms.lang;

/** Type-code conversions and type tests; see compat.runtime.ms.lang.BitOps. */
public class Operators extends com.belvovio.search.internal.compat.runtime.ms.lang.BitOps {
    protected Operators() {
    }
}
