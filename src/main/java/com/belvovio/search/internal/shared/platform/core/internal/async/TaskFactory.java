/*
 * Ensures a current SynchronizationContext exists, installing a new one when none is set, and
 * wraps it in a PendingPost that registers a started operation with it.
 */
package com.belvovio.search.internal.shared.platform.core.internal.async;

import com.belvovio.search.internal.shared.platform.core.system.Threading.SynchronizationContext;

public class TaskFactory {
    public static SynchronizationContext getCurrent() {
        if (SynchronizationContext.getCurrent() == null) {
            SynchronizationContext.setCurrent(new SynchronizationContext());
        }
        return SynchronizationContext.getCurrent();
    }

    public static PendingPost createPost(Object state)   {
        return new PendingPost(getCurrent(), state);
    }
}
