/*
 * Runs queued callbacks on one shared cached thread pool created when the class loads. Its threads
 * are daemons named search-pool-1, search-pool-2 and so on, so queued work never keeps the JVM
 * from exiting.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.Threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared pool of daemon threads for background work. */
public class ThreadPool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so the thread
     * count has no fixed cap.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "search-pool-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    protected ThreadPool() {
    }

    /** Runs callback.invoke(null) on a pool thread; returns true once queued. */
    public static boolean queueUserWorkItem(WaitCallback callback) {
        return queueUserWorkItem(callback, null);
    }

    public static boolean queueUserWorkItem(WaitCallback callback, Object state) {
        if (callback == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("callBack");
        // The lambda captures state and hands it to invoke on the worker; a null callback is
        // rejected before anything is queued.
        POOL.execute(() -> callback.invoke(state));
        return true;
    }
}
