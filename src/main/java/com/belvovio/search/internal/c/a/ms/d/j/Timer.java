/*
 * Schedules a callback on one shared daemon thread. The constructor checks its arguments and
 * schedules the job once, and dispose cancels it.
 */
package com.belvovio.search.internal.c.a.ms.d.j;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Timer: runs the callback once after dueTime milliseconds, then every period milliseconds unless
 * period is Infinite (-1) or 0. A dueTime of Infinite never starts it. dispose() stops it.
 */
public class Timer implements com.belvovio.search.internal.c.a.ms.System.IDisposable {
    /**
     * Every timer shares this one thread, so callbacks run one at a time and a slow one delays the
     * rest; as a daemon it does not keep the JVM alive.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "search-timer");
        t.setDaemon(true);
        return t;
    });

    private ScheduledFuture<?> future;

    public Timer(TimerCallback callback, Object state, int dueTime, int period) {
        if (callback == null) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentNullException("callback");
        if (dueTime < -1) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException("dueTime");
        if (period < -1) throw new com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException("period");
        // An Infinite dueTime leaves future null, so dispose then does nothing.
        if (dueTime == Timeout.Infinite) return;
        Runnable run = () -> callback.invoke(state);
        // With dueTime 500 and period 1000 the callback runs at 0.5 s, 1.5 s, 2.5 s and so on; if
        // a repeated run throws, the executor suppresses later runs.
        future = period == Timeout.Infinite || period == 0
                ? SCHEDULER.schedule(run, dueTime, TimeUnit.MILLISECONDS)
                : SCHEDULER.scheduleAtFixedRate(run, dueTime, period, TimeUnit.MILLISECONDS);
    }

    public synchronized void dispose() {
        // cancel(false) lets a callback that is already running finish.
        if (future != null) future.cancel(false);
        future = null;
    }
}
