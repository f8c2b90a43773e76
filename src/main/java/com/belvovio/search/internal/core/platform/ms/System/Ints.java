/*
 * Exposes the inherited Int32 text conversions under this package's name, adding nothing.
 */
package com.belvovio.search.internal.core.platform.ms.System;

/** 32-bit integer text conversions; see compat.runtime.ms.System.Int32. */
public class Ints extends com.belvovio.search.internal.compat.runtime.ms.System.Int32 {
    protected Ints() {
    }
}
