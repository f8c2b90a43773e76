/*
 * Publishes a connection's subscribe-request event and wires the owner's subscribeRequest handler
 * to a listener built on this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class SubscribeRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    SubscribeRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Owner is stored first, so the listener is created from a binding that already refers to
        // its connection.
        this.owner.subscribeRequest = new SubscribeRequestListener(this);
    }
}
