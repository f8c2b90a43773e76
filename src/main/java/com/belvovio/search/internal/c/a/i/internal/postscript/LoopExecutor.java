package com.belvovio.search.internal.c.a.i.internal.postscript;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements loop-driven execution logic for PostScript loop constructs.
 */
public class LoopExecutor
{
    public LoopExecutor(ScopeExitHandler scopeExitHandler)
    {
        if (scopeExitHandler == null)
            throw new ArgumentNullException("scopeExitHandler");

        this.scopeExitHandler = scopeExitHandler;
    }

    private final ScopeExitHandler scopeExitHandler;

    /**
     * Executes a numeric `for` loop from the specified start to end value.
     * @param current
     * @param end
     * @param increment
     * @param includeEnd
     * @param iteration
     */
    public final void forLoop(int current, int end, int increment, boolean includeEnd, Callback<Integer> iteration)
    {
        if (iteration == null)
            throw new ArgumentNullException("iteration");

        // For example, with current 0, end 10 and increment 5, includeEnd gives 0, 5, 10 and
        // otherwise 0, 5. A zero or negative increment only ends through an active scope. An end
        // near Integer.MAX_VALUE can make value wrap negative.
        for (int value = current; includeEnd ? value <= end : value < end; value += increment)
        {
            iteration.invoke(value);
            // The scope is checked after the call, so the iteration that activates it always
            // completes.
            if (scopeExitHandler.isActive())
                break;
        }
    }

    /**
     * Iterates over a collection using a `forall`-style loop.
     * @param collection
     * @param iteration
     */
    public final <T> void forEach(Iterable<T> collection, Callback<T> iteration)
    {
        if (collection == null)
            throw new ArgumentNullException("collection");

        if (iteration == null)
            throw new ArgumentNullException("iteration");

        // The loop visits a snapshot taken before the first call, so changes the callback makes to
        // the collection don't alter the elements visited.
        List<T> cloned = new LinkedList<>();
        for(T element : collection)
            cloned.add(element);
        for (T element : cloned)
        {
            iteration.invoke(element);
            if (scopeExitHandler.isActive())
                break;
        }
    }

    /**
     * Loops, invoking the given procedure until a scope becomes active.
     * @param iteration
     */
    public final void loopForever(Runnable iteration)
    {
        if (iteration == null)
            throw new ArgumentNullException("iteration");

        // If a scope is already active this runs zero times. Otherwise only the iteration
        // activating a scope ends it.
        while (!scopeExitHandler.isActive())
            iteration.run();
    }
}
