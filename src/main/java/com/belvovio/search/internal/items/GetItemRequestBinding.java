/*
 * Publishes a connection's get-item event and wires the owner's getItemRequest handler to a
 * listener over this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class GetItemRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    GetItemRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Each connection instance builds its own binding, so every connection gets a separate
        // getItemRequest handler.
        this.owner.getItemRequest = new GetItemListener(this);
    }
}
