/*
 * Publishes a connection's find-item event and wires the owner's findItemRequest handler to a
 * listener over this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class FindItemRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    FindItemRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Owner is assigned first, so the listener receives a binding that already refers to its
        // connection.
        this.owner.findItemRequest = new FindItemListener(this);
    }
}
