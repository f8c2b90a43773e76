package com.belvovio.search.internal.c.a.ms.d;

/** The state of an asynchronous call: whether it finished, and the state object given to it. */
public interface M {
    boolean isCompleted();

    Object getAsyncState();
}
