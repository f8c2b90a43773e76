/*
 * Base for one asynchronous delegate call. A subclass supplies the work in beginInvoke, and
 * AsyncCallRunner runs it and reports to the callback.
 */
package com.belvovio.search.internal.c.a.ms.core.e.Remoting;

/** An asynchronous call of a delegate: beginInvoke() does the work; the callback hears when it is done. */
public abstract class AsyncCall {
    /**
     * The delegate this call belongs to. endInvoke compares it by identity to refuse handles made
     * for other delegates.
     */
    private final com.belvovio.search.internal.c.a.ms.d.z target;
    /**
     * May be null, in which case the runner skips notification after the work ends.
     */
    private final com.belvovio.search.internal.c.a.ms.d.j_2 callback;

    public AsyncCall(com.belvovio.search.internal.c.a.ms.d.z target, com.belvovio.search.internal.c.a.ms.d.j_2 callback, Object state) {
        this.target = target;
        this.callback = callback;
    }

    /** The work of the call. */
    public abstract void beginInvoke();

    public com.belvovio.search.internal.c.a.ms.d.z getTarget() {
        return target;
    }

    public com.belvovio.search.internal.c.a.ms.d.j_2 getCallback() {
        return callback;
    }
}
