/*
 * Publishes a connection's send-request event and wires the owner's sendRequest handler to a
 * listener over this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class SendRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    SendRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Set while the owner's fields initialize, before the owner's constructor calls
        // initialize.
        this.owner.sendRequest = new SendListener(this);
    }
}
