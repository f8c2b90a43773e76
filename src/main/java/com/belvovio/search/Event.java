/*
 * Keeps the handler list of an event. Every mutator is synchronized on the instance and calls the
 * changed hook, which subclasses may override.
 */
package com.belvovio.search;

import com.belvovio.search.common.MulticastDelegate;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class Event<T extends MulticastDelegate> {
    /**
     * Iterating this list walks a fresh copy, so handlers may be added or removed while a pass is
     * in progress.
     */
    protected final ArrayList<T> invocationList = new ArrayListWrapper<T>();

    public final synchronized void assign(T value) {
        invocationList.clear();
        invocationList.add(value);
        changed();
    }

    public final synchronized void add(T value) {
        invocationList.add(value);
        changed();
    }

    /**
     * With a non-null delegate id, the last handler that carries that id is removed and the method
     * returns. With no id, or no match, the first handler equal to value is removed. changed runs
     * in every case, even if nothing was removed.
     */
    public final synchronized void remove(T value) {
        final String id = value.getDelegateId();
        if (id != null) {
            for (int i = invocationList.size() - 1; i >= 0; i--) {
                if (id.equals(invocationList.get(i).getDelegateId())) {
                    invocationList.remove(i);
                    changed();
                    return;
                }
            }
        }
        invocationList.remove(value);
        changed();
    }

    /**
     * Called after the handlers have changed.
     */
    protected void changed() {
    }

    public synchronized boolean isEmpty() {
        return invocationList.isEmpty();
    }

    public static final class ArrayListWrapper<T> extends ArrayList<T> {
        @Override
        public Iterator<T> iterator() {
            return new ArrayList<T>(this).iterator();
        }
    }
}
