package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/**
 * Abstract class providing members to implement in a custom message
 * acceptance callback.
 */
public abstract class MessageAcceptanceCallback extends v
{
    /**
     * Callback for checking message acceptance into the call outcome.
     * 
     * @param message
     *            The {@link com.aspose.email.MapiMessage} to check against;
     */
    public abstract boolean accept(MapiMessage message);

    private Object result;

    /** Keeps the result of a call that ran as a separate unit of work. */
    final void pushResult(Object value)
    {
        this.result = value;
    }

    /** The result kept by {@link #pushResult(Object)}, for the caller that ran the work unit. */
    final Object peekResult()
    {
        return this.result;
    }
}
