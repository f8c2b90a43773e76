/*
 * Has only a protected constructor and adds nothing to the runtime IntPtr.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** Native pointer width; see compat.runtime.ms.System.IntPtr. */
public class IntPtr extends com.belvovio.search.internal.compat.runtime.ms.System.IntPtr {
    protected IntPtr() {
    }
}
