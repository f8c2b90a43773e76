/*
 * Lets callers poll a volatile cancelled flag, set either at once by cancel or later by a one-shot
 * timer that cancelAfter starts; the timer callback sets the flag and disposes the timer, and
 * finalization disposes a timer still pending.
 */
package com.belvovio.search.common;

@Deprecated
public class Cancellation
{
    /**
     * Volatile so a write made on the timer callback thread is seen by threads polling
     * isCancelled.
     */
    private volatile boolean cancelled;
    private com.belvovio.search.internal.c.a.ms.d.j.Timer timer;

    @Override
    protected void finalize() throws Throwable 
    {
        try
        {
            disposeTimer();
        }
        finally
        {
            super.finalize();
        }
    }

    public final boolean isCancelled()
    {
		return cancelled;
    }

    static Cancellation create()
    {
        return new Cancellation();
    }

    public final void cancel()
    {
        cancelled = true;
    }

    public final void cancelAfter(int milliseconds)
    {
        // The timer field is never reset, so any second call throws, even after the first timer
        // has fired.
        if (timer != null)
        {
            throw new com.belvovio.search.internal.c.a.ms.d.InvalidOperationException("Cancellation is already scheduled.");
        }

		timer = new com.belvovio.search.internal.c.a.ms.d.j.Timer(new com.belvovio.search.internal.c.a.ms.d.j.TimerCallback() {
			@Override
            public void invoke(Object param)
			{
				Cancellation.this.onTimer(param);
			}
        }, null, milliseconds, com.belvovio.search.internal.c.a.ms.d.j.Timeout.Infinite);
    }

    private void onTimer(Object source)
    {
        cancelled = true;
        disposeTimer();
        com.belvovio.search.internal.c.a.ms.d.GarbageCollector.suppressFinalize(this);
    }

    private void disposeTimer()
    {
        if (timer != null)
            timer.dispose();
    }
}
