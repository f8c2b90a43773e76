/*
 * Publishes a connection's move-request event and wires the owner's moveRequest handler to a
 * listener over this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class MoveRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    MoveRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // The owner's moveRequest field declares no initializer, so no field initializer replaces
        // this value.
        this.owner.moveRequest = new MoveListener(this);
    }
}
