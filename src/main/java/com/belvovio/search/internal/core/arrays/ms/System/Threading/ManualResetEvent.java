/*
 * Blocks waiting threads on this object's monitor until another thread calls set; the flag stays
 * set, so later waits return at once. dispose wakes every waiter and makes later calls throw
 * ObjectDisposedException.
 */
package com.belvovio.search.internal.core.arrays.ms.System.Threading;

/** A signal that stays set until reset: waitOne blocks while it is not set. */
public class ManualResetEvent implements com.belvovio.search.internal.core.arrays.ms.System.Disposable {
    private boolean signaled;
    private boolean disposed;

    public ManualResetEvent(boolean initialState) {
        signaled = initialState;
    }

    public synchronized boolean set() {
        check();
        signaled = true;
        notifyAll();
        return true;
    }

    /** Waits until the event is set. */
    public synchronized boolean waitOne() {
        return waitOne(-1);
    }

    /** Waits at most timeout milliseconds (-1 without limit); true when the event was set. */
    public synchronized boolean waitOne(int timeout) {
        check();
        // A negative timeout makes end Long.MAX_VALUE, so the wait never runs out; a timeout of 0
        // returns false at once when the event is not set.
        long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
        try {
            while (!signaled) {
                // Rechecked after each wake-up, so a dispose during the wait throws instead of
                // waiting on.
                check();
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                // wait(0) waits without limit; the loop also guards against spurious wake-ups.
                wait(timeout < 0 ? 0 : left);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and reports the event as not set.
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    public synchronized void dispose() {
        disposed = true;
        notifyAll();
    }

    private void check() {
        if (disposed) throw new com.belvovio.search.internal.core.arrays.ms.System.ObjectDisposedException(null, "Safe handle has been closed.");
    }
}
