/*
 * Holds a message's attachments in an ordered list that refuses null entries and, once disposed,
 * refuses any further change. dispose disposes each held attachment, empties the list and sets a
 * flag. The insert, set, remove and clear hooks check that flag first and throw
 * ObjectDisposedException when it is set, so all editing has to happen before disposal.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.psd.internal.system.GarbageCollector;
import com.belvovio.search.internal.c.a.psd.internal.system.IDisposable;
import com.belvovio.search.internal.c.a.psd.internal.system.ObjectTypes;

public final class AttachmentCollection 
        extends com.belvovio.search.internal.c.a.psd.internal.collections.Collection<Attachment>
        implements IDisposable
{
    /**
     * Set only by dispose and never reset; every mutating hook below reads it before touching the
     * list.
     */
    private boolean disposed;

    /**
     * Package-private, so only code in this package creates instances, as MailMessage does for its
     * attachments.
     */
    AttachmentCollection() {
    }

    @Override
    public void dispose() {
        // A second call skips the loop and the clear, so each attachment is disposed at most once;
        // suppressFinalize still runs on every call.
        if (!this.disposed) {
            for (Object ai : this) {
                ((Attachment) ai).dispose();
            }
            // Items are disposed while they are still in the list, and the list is emptied only
            // afterwards.
            super.clear();
            this.disposed = true;
        }
        GarbageCollector.suppressFinalize(this);
    }

    protected void clearItems() {
        if (this.disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getFullName());
        }
        super.clear();
    }

    @Override
    public void insertItem(int index, Attachment attachment) {
        if (this.disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getFullName());
        }
        // A null attachment is rejected here, so iteration in dispose can cast and call each
        // element without a null check.
        if (attachment == null) {
            throw new ArgumentNullException("item");
        }
        super.insertItem(index, attachment);
    }

    protected void removeItem(int index) {
        if (this.disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getFullName());
        }
        super.removeAt(index);
    }

    @Override
    protected void setItem(int index, Attachment attachment) {
        if (this.disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getFullName());
        }
        if (attachment == null) {
            throw new ArgumentNullException("item");
        }
        super.setItem(index, attachment);
    }

}
