/*
 * Forwards each dispatch call to every handler in the owning ListenerHolder's list, in its
 * iteration order, passing the original sender and arguments unchanged.
 */
package com.belvovio.search.internal.common.graphics.imaging.internal.styles;

import com.belvovio.search.internal.common.graphics.imaging.internal.arrays.EventArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;

class ChangeDispatcher extends ResourceChangeEvent {
    final ListenerHolder owner;

    ChangeDispatcher(ListenerHolder owner) { this.owner = owner; }

    @Override
    public void dispatch(Object sender, EventArgs args) {
        for (ResourceChangeEvent item : owner.handlers) {
            item.dispatch(sender, args);
        }
    }
}
