package com.belvovio.search.internal.c.a.ms.d.j;

/** Shared pool of daemon threads; a() queues work. See compat.runtime.ms.System.Threading.ThreadPool. */
public class g extends com.belvovio.search.internal.compat.runtime.ms.System.Threading.ThreadPool {
    protected g() {
    }

    public static boolean a(m callback) {
        return queueUserWorkItem(callback);
    }
}
