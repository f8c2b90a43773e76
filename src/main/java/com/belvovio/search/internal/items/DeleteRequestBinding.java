/*
 * Publishes a connection's delete-request event and fills the owner's deleteRequest handler field
 * with a listener built on this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class DeleteRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    DeleteRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Happens inside the owner's construction, after its superclass constructor returns and
        // before initialize is called.
        this.owner.deleteRequest = new SubscribeListener(this);
    }
}
