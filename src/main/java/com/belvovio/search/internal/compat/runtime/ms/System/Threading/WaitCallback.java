/*
 * Single-method callback that ThreadPool runs on a worker thread with the queued state.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Threading;

/** Work to run on a pool thread; arg is the state handed to queueUserWorkItem. */
public interface WaitCallback {
    void invoke(Object arg);
}
