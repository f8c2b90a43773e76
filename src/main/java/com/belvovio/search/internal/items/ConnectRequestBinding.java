/*
 * Publishes a connection's connect-request event and points the connection's connectRequest
 * handler at a listener built on this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class ConnectRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    ConnectRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // The owner creates this binding in a field initializer, so this handler is set before
        // initialize runs.
        this.owner.connectRequest = new ConnectRequestListener(this);
    }
}
