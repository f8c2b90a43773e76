/*
 * Callback that a Timer invokes with the state it was given.
 */
package com.belvovio.search.internal.c.a.ms.d.j;

/** Work a timer runs; arg is the state given to the timer. */
public interface TimerCallback {
    void invoke(Object arg);
}
