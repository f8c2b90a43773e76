/*
 * Handler list owned by a ChangeNotifier. Constructing it also sets the notifier's listener to a
 * ChangeDispatcher over this list, linking the two objects.
 */
package com.belvovio.search.internal.common.graphics.imaging.internal.styles;

import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.common.graphics.imaging.system.DelegateList;

class ListenerHolder extends DelegateList<ResourceChangeEvent> {
    final ChangeNotifier changeNotifier;

    ListenerHolder(ChangeNotifier changeNotifier) { this.changeNotifier = changeNotifier; this.changeNotifier.listener = new ChangeDispatcher(this); }
}
