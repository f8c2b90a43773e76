/*
 * Fans one event out to many handlers: each dispatch walks the owner's delegates in iteration
 * order and calls every handler with the same sender and arguments.
 */
package com.belvovio.search.internal.items;

import java.util.Iterator;

/**
 * A broadcaster that sends notifications to all observers.
 */
class Broadcaster extends com.belvovio.runtime.system.EventHandler {
    final Listeners owner;

    Broadcaster(Listeners subject) {
        this.owner = subject;
    }

    public void dispatch(Object sender, EventArgs2 args) {
        for (Iterator iterator = this.owner.delegates.iterator(); iterator.hasNext();) {
            com.belvovio.runtime.system.EventHandler observer = (com.belvovio.runtime.system.EventHandler) iterator.next();
            observer.dispatch(sender, args);
        }
    }

    @Override
    public void dispatch(Object sender, com.belvovio.runtime.system.EventArgs e) {
        // Casts to EventArgs2, so arguments of any other type raise a ClassCastException before
        // any handler runs.
        this.dispatch(sender, (EventArgs2) e);

    }
}
