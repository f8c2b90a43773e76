/*
 * Publishes a connection's auth-request event and points the connection's authRequest handler at a
 * listener built on this binding.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class AuthRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    AuthRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Runs from the owner's field initializers, so the handler is in place before the owner's
        // constructor calls initialize.
        this.owner.authRequest = new AuthListener(this);
    }
}
