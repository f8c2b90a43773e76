/*
 * Base for objects that announce changes. Its ListenerHolder field installs a ChangeDispatcher
 * over the holder's list as the listener, so notifyChanged reaches each handler added to
 * listenerHolder.
 */
package com.belvovio.search.internal.common.graphics.imaging.internal.styles;

import com.belvovio.search.internal.common.graphics.imaging.internal.arrays.EventArgs;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.common.graphics.imaging.system.DelegateList;

public abstract class ChangeNotifier {

    abstract public int getKind();

    final DelegateList<ResourceChangeEvent> listenerHolder = new ListenerHolder(this);

    ResourceChangeEvent listener;

    public final void notifyChanged() {
        // If the listener is unset, notifying does nothing instead of throwing.
        if (listener != null) {
            listener.dispatch(this, EventArgs.EMPTY);
        }
    }
}
