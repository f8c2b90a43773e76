/*
 * Publishes a connection's copy-request event; construction stores a listener built on this
 * binding in the owner's copyRequest field.
 */
package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;

class CopyRequestBinding extends Event<EventHandler<ConnectionEventArgs>> {
    final ExchangeConnectionBase owner;

    CopyRequestBinding(ExchangeConnectionBase owner) {
        this.owner = owner;
        // Passing this gives the listener a binding whose owner field was already assigned on the
        // line above.
        this.owner.copyRequest = new CopyListener(this);
    }
}
