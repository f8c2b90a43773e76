/*
 * Wraps another s object and releases it through either dispose() or close(). Both calls end in
 * dispose(true).
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;

public class NotesStorageFacility implements s, Closeable {
    private s storage;

    @Override
    public final void dispose() {
        dispose(true);
    }

    @Override
    public void close() {
        dispose();
    }

    /**
     * Clears the reference even when disposing is false, so a later call never disposes the same
     * storage twice.
     */
    protected final void dispose(boolean disposing) {
        if (disposing && this.storage != null)
            this.storage.dispose();

        this.storage = null;
    }
}
