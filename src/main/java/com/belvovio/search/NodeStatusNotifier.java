/*
 * Holds no status of its own: setStatus and getStatus both go straight to the IdleListener given
 * at construction, so the status read back is whatever that listener keeps.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.SearchNetworkStatus;

/**
 * Keeps the state of a node in its event hub.
 */
class NodeStatusNotifier {
    private final IdleListener eventHub;

    NodeStatusNotifier(IdleListener eventHub) {
        this.eventHub = eventHub;
    }

    final void setStatus(SearchNetworkStatus status) {
        eventHub.updateStatus(status);
    }

    final SearchNetworkStatus getStatus() {
        return eventHub.getStatus();
    }
}
