/*
 * Holds an ordered chain of message handlers and runs at most one of them per call: the first,
 * from a starting point, whose filters match the context. Inserting or replacing an item first
 * calls set on the handler with this collection. invoke starts the scan at index zero, while next
 * resumes just after a given handler, so a handler can pass the context further down the chain.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.Collection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class MessageHandlerCollection extends Collection<MessageHandler> {

    @Override
    protected void setItem(int index, MessageHandler item) {
        item.set(this);
        super.setItem(index, item);
    }

    @Override
    public void insertItem(int index, MessageHandler item) {
        item.set(this);
        super.insertItem(index, item);
    }

    public void invoke(INetworkOperationContext context) {
        next(context, null);
    }

    /**
     * The scan starts after lastCompletedHandler, or at index 0 when it is null. If that handler
     * is not in the collection, nothing runs. For example, with handlers A, B, C and A completed,
     * the scan begins at B.
     */
    public void next(INetworkOperationContext context, MessageHandler lastCompletedHandler) {
        int index = 0;
        if (lastCompletedHandler != null) {
            // find position of the last completed handler
            if ((index = indexOfItem(lastCompletedHandler)) == -1) {
                return;
            }

            index++;
        }

        for (int i = index; i < this.size(); i++) {
            MessageHandler handler = get_Item(i);
            // A handler with no filters always runs; otherwise any single matching filter is
            // enough.
            boolean shouldExecute = handler.getFilters().size() == 0;
            if (!shouldExecute) {
                Iterator iterator = handler.getFilters().iterator();
                try {
                    while (iterator.hasNext()) {
                        if ((shouldExecute = ((MessageFilter) iterator.next()).match(context))) {
                            break;
                        }
                    }
                } finally {
                    // The iterator is disposed whenever it implements Disposable, even if a filter
                    // throws.
                    if (Operators.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }
            if (shouldExecute) {
                handler.invoke(context);
                // Only the first matching handler runs here; later ones are reached only through
                // another call to next.
                break;
            }
        }
    }
}
