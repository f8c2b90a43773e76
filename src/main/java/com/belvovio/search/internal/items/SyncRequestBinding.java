/*
 * Publishes a connection's sync-request event and wires the owner's syncRequest handler to a
 * listener over this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class SyncRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    SyncRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Each connection creates one binding in a field initializer, giving it its own
        // syncRequest handler.
        this.owner.syncRequest = new SyncListener(this);
    }
}
