package com.belvovio.search.legacy;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provides support of synchronization for delegates
 */
public abstract class Event<T extends MulticastDelegate>
{
    /**
     * ArrayListWrapper makes every iteration walk a copy of the list. Delegates can therefore be
     * added or removed while the list is being walked, without disturbing that walk.
     */
    protected final ArrayList<T> invocationList = new ArrayListWrapper<T>();

    /**
     * Assigns delegate to event
     */
    public final synchronized void assign( T delegate )
    {
        // Assigning replaces all existing delegates with this single one.
        invocationList.clear();
        invocationList.add( delegate );
    }

    /**
     * Adds delegate to event
     */
    public final synchronized void add( T delegate )
    {
        invocationList.add( delegate );
    }

    /**
     * Removes delegate from event
     */
    public final synchronized void remove( T delegate )
    {
        // A delegate with an id removes only the last entry that has the same id. Without an id,
        // or with no match, the first entry equal to the delegate is removed.
        String delegateId = delegate.getDelegateId();
        if ( delegateId != null )
        {
            for ( int i = invocationList.size() - 1; i >= 0; --i )
            {
                if ( delegateId.equals( invocationList.get( i ).getDelegateId() ) )
                {
                    invocationList.remove( i );
                    return;
                }
            }
        }
        invocationList.remove( delegate );
    }

    /**
     * Checks if event list is empty
     */
    public synchronized boolean isEmpty()
    {
        return invocationList.isEmpty();
    }


    /**
     * Array list whose iterator walks over a snapshot copy of the list
     */
    public static final class ArrayListWrapper<T> extends ArrayList<T>
    {
        @Override
        public Iterator<T> iterator()
        {
            // The copy is a snapshot: changes made after iteration starts are not seen by this
            // iterator.
            return new ArrayList<T>( this ).iterator();
        }

    }


}
