/*
 * Adapts an abstract execute method to Runnable, so a work item can be handed to any Executor or
 * Thread, whose run simply calls execute.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex;

/** A unit of work (a callback with its bound arguments); {@link #run()} runs it. */
public abstract class WorkItem implements Runnable {
    /** Does the work. */
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
