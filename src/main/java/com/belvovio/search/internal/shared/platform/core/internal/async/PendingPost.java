/*
 * Tracks one outstanding asynchronous operation on a SynchronizationContext: the constructor
 * reports operationStarted, post forwards a callback to the context, and the finalizer reports
 * operationCompleted unless completed is set. Instances come through TaskFactory.createPost, as
 * the constructor is package-private.
 */
package com.belvovio.search.internal.shared.platform.core.internal.async;

import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.shared.platform.core.system.Threading.PostCallback;
import com.belvovio.search.internal.shared.platform.core.system.Threading.SynchronizationContext;

public final class PendingPost {
    private SynchronizationContext task;
    private Object state;

    PendingPost(SynchronizationContext task, Object state) {
        this.task = task;
        this.state = state;
        // Reported at construction, so the context counts the operation as pending from then on.
        this.task.operationStarted();
    }

    private boolean completed;

    @Override
    protected void finalize() throws Throwable {
        if (!completed && task != null)
            task.operationCompleted();
        super.finalize();
    }

    /**
     * 异步发送
     */
    public void post(PostCallback d, Object state) {
        if (d == null)
            throw new ArgumentNullException("d");
        if (completed)
            throw new InvalidOperationException("This task is already completed. Multiple call to Post is not allowed.");
        // Forwards the state argument of this call, not the state stored at construction.
        task.post(d, state);
    }
}
