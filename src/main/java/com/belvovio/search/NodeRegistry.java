/*
 * Maps a node index to a correlation id in a ConcurrentHashMap, so registration, update and
 * removal can come from different threads.
 */
package com.belvovio.search;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The nodes known to be running, each with the correlation id of its current run; a node whose
 * connection is lost leaves the registry until it answers again.
 */
class NodeRegistry {
    private final Map<Integer, String> nodes = new ConcurrentHashMap<Integer, String>();

    final void register(int nodeIndex, String correlationId) {
        nodes.put(nodeIndex, correlationId);
    }

    /**
     * Same effect as register: put replaces any id already stored for that index.
     */
    final void update(int nodeIndex, String correlationId) {
        nodes.put(nodeIndex, correlationId);
    }

    final void removeNode(int nodeIndex) {
        nodes.remove(nodeIndex);
    }
}
