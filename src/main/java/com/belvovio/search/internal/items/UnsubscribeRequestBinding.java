/*
 * Publishes a connection's unsubscribe-request event and wires the owner's unsubscribeRequest
 * handler to a listener built on this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class UnsubscribeRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    UnsubscribeRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Runs during the owner's construction, after its superclass constructor and before
        // initialize is called.
        this.owner.unsubscribeRequest = new UnsubscribeListener(this);
    }
}
