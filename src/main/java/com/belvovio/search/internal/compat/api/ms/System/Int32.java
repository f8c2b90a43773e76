/*
 * Exposes the runtime Int32 conversions here; the protected constructor adds nothing.
 */
package com.belvovio.search.internal.compat.api.ms.System;

/** 32-bit integer text conversions; see compat.runtime.ms.System.Int32. */
public class Int32 extends com.belvovio.search.internal.compat.runtime.ms.System.Int32 {
    protected Int32() {
    }
}
