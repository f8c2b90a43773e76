/*
 * Holds two handler lists: onIdle calls every configuration handler with empty event args and
 * hands any runtime exception to onException, which passes it to each exception handler in turn;
 * updateStatus forwards the network status to the inherited setter.
 */
package com.belvovio.search;

import com.belvovio.search.events.EventArgs;
import com.belvovio.search.events.EventHandler;
import com.belvovio.search.scaling.SearchNetworkStatus;
import com.belvovio.search.scaling.events.NodeEventHub;

/**
 * The event hub of a local node: it tells when every configured node has answered (the network is
 * idle and its configuration complete) and passes on the errors of event handlers.
 */
class IdleListener extends NodeEventHub {
    final Event<EventHandler> ConfigurationCompleted = new Event<EventHandler>() {
    };

    final Event<Action1> exceptionThrown = new Event<Action1>() {
    };

    /**
     * Raised when the last node marked active has answered.
     */
    final void onIdle() {
        for (EventHandler handler : ConfigurationCompleted.invocationList) {
            // The catch sits inside the loop, so a failing handler does not stop the handlers
            // after it.
            try {
                handler.invoke(this, EventArgs.Empty);
            } catch (RuntimeException e) {
                onException(e);
            }
        }
    }

    final void onException(RuntimeException exception) {
        // An exception thrown by an exception handler is not caught here and reaches the caller.
        for (Action1 handler : exceptionThrown.invocationList) {
            handler.invoke(exception);
        }
    }

    final void updateStatus(SearchNetworkStatus status) {
        setStatus(status);
    }
}
