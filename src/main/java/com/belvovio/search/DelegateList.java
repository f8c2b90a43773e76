/*
 * Keeps delegates in a list whose iterator walks a copy; add and remove are synchronized on the
 * DelegateList instance.
 */
package com.belvovio.search;

/**
 * Delegates list class
 */
abstract class DelegateList<T extends com.belvovio.search.common.MulticastDelegate>
{

    public DelegateList()
    {
    }

    protected final java.util.ArrayList<T> delegates = new SnapshotArrayList<T>();

    public final synchronized void add(T item)
    {
        delegates.add(item);
    }

    public final synchronized void remove(T item)
    {
        // With a non-null id, the last entry with that id is removed. Otherwise, or when no id
        // matches, the first element equal to item goes.
        String id = item.getDelegateId();
        if (id != null)
        {
            for (int i = delegates.size() - 1; i >= 0; i--)
            {
                if (id.equals(delegates.get(i).getDelegateId()))
                {
                    delegates.remove(i);
                    return;
                }
            }
        }
        delegates.remove(item);
    }

    static final class SnapshotArrayList<T> extends java.util.ArrayList<T>
    {
        @Override
        public java.util.Iterator<T> iterator()
        {
            // Loops walk this copy, so an add or remove during iteration does not change what the
            // loop sees.
            return new java.util.ArrayList<T>(this).iterator();
        }
    }

}
