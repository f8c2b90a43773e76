/*
 * Gives subclasses a one-shot dispose lifecycle: dispose runs the releaseResources hook and then
 * onDispose through disposeCore, and afterwards removes the instance from ResourceRegistry.
 * Subclasses call checkNotDisposed at the start of operations to reject use after disposal.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.core.lib.imaging.private_.convert.Marker;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.core.lib.imaging.private_.convert.ResourceRegistry;
import com.belvovio.search.internal.core.lib.imaging.exceptions.ObjectDisposedException;

@Marker
public class DisposableResource implements Closeable2 {
    private boolean disposed;

    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final void dispose() {
        disposeCore(true);
        ResourceRegistry.unregister(this);
    }

    protected void onDispose() {
    }

    protected void releaseResources() {
    }

    protected final void checkNotDisposed() {
        if (isDisposed()) {
            throw new ObjectDisposedException(ObjectUtil.typeOf(this).getName());
        }
    }

    /**
     * Runs the hooks at most once; the finally block marks the object disposed even when a hook
     * throws, so a later dispose call skips both hooks.
     */
    private void disposeCore(boolean disposing) {
        if (!disposed) {
            try {
                releaseResources();
                if (disposing) {
                    onDispose();
                }
            } finally {
                disposed = true;
            }
        }
    }

}
