package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/**
 * Abstract class with a single abstract method {@link #onMessageAdded(Object, MessageAddedEventArgs)}.
 */
public abstract class MessageAddedEventHandler extends v
{
    /**
     * Message added event handler.
     * 
     * @param sender
     *            The event sender.
     * @param e
     *            The event arguments.
     */
    public abstract void onMessageAdded(Object sender, MessageAddedEventArgs e);
}
