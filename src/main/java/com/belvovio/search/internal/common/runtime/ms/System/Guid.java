/*
 * Makes the runtime Guid usable from this package, adding no state of its own.
 */
package com.belvovio.search.internal.common.runtime.ms.System;

/** 128-bit identifier value; see compat.runtime.ms.System.Guid. */
public class Guid extends com.belvovio.search.internal.compat.runtime.ms.System.Guid {
    public Guid() {
    }
}
