package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/**
 * Provides a base class for Item moved event handlers.
 */
public abstract class ItemMovedEventHandler extends v {
    /**
     * Represents the method that will handle the Item moved event.
     *
     * @param sender The source of the event.
     * @param e An event data for Item moved event.
     */
    public abstract void invoke(Object sender, ItemMovedEventArgs e);
}
