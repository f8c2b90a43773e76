/*
 * Relays one change notification to every handler registered on the owning Event. forwardChange
 * walks owner.handlers in iteration order and passes the same sender and reason to each handler,
 * so every handler must be a ResourceChangeEvent for the cast to succeed.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.library.core.internal.arrays.ChangeKind;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.imaging.library.core.system.Event;

import java.util.Iterator;

class ChangeForwarder extends ResourceChangeEvent {

    final Event<ResourceChangeEvent> owner;

    ChangeForwarder(Event<ResourceChangeEvent> owner) {
        this.owner = owner;
    }

    @Override
    public void forwardChange(Object sender, ChangeKind reason) {
        Iterator iterator = this.owner.handlers.iterator();
        while (iterator.hasNext()) {
            ResourceChangeEvent step = (ResourceChangeEvent) iterator.next();
            step.forwardChange(sender, reason);
        }
    }
}
