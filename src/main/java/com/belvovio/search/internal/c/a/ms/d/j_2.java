/*
 * Single-method callback that receives an M when a call completes.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Called when an asynchronous call finishes. */
public interface j_2 {
    void invoke(M result);
}
