/*
 * Exposes the inherited StringOps helpers under this package's name, adding nothing.
 */
package com.belvovio.search.internal.core.platform.ms.System;

/** String helpers; see compat.runtime.ms.System.StringOps. */
public class StringOps extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected StringOps() {
    }
}
