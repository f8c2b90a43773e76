package com.belvovio.search.internal.c.a.ms.d.j;

/** Work to run on a pool thread; see compat.runtime.ms.System.Threading.WaitCallback. */
public interface m extends com.belvovio.search.internal.compat.runtime.ms.System.Threading.WaitCallback {
}
