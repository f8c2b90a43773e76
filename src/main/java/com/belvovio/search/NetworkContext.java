/*
 * Holds per-node settings shared across services: a logger wrapper that prefixes the node index,
 * the storage path and master index set by connect, and a list of command handlers. The fields
 * connect sets are volatile, so other threads see the values it wrote.
 */
package com.belvovio.search;

import com.belvovio.search.common.ILogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the services of a node share: the logger their diagnostics go to, the channel to the
 * master node, and the handlers of the commands the master receives.
 */
class NetworkContext {
    private final IdleListener eventHub;
    private final ILogger logger;
    private final List<LocalNodeHandler> handlers = new CopyOnWriteArrayList<LocalNodeHandler>();
    private volatile String storagePath;
    /**
     * Until connect runs, getMasterIndex returns -1 and getStoragePath returns null.
     */
    private volatile int masterIndex = -1;
    private volatile NodeChannel masterChannel;

    NetworkContext(IdleListener eventHub, ILogger logger) {
        this.eventHub = eventHub;
        this.logger = logger;
    }

    /**
     * Writes a message to the logger: level 0 is an error, any other level a trace. Without a
     * logger the message is dropped.
     */
    final void logMessage(String message, int nodeIndex, int level) {
        if (logger == null) {
            return;
        }
        // Node 3 at level 0 logs 'Node 3: ' plus the message as an error; level 1 or -1 logs it as
        // a trace.
        String text = "Node " + nodeIndex + ": " + message;
        if (level == 0) {
            logger.error(text);
        } else {
            logger.trace(text);
        }
    }

    /**
     * Binds the context to the node's storage and to the channel that reaches the master node.
     */
    final void connect(String storagePath, int masterIndex, NodeChannel masterChannel) {
        this.storagePath = storagePath;
        this.masterIndex = masterIndex;
        this.masterChannel = masterChannel;
    }

    final void addHandler(LocalNodeHandler handler) {
        handlers.add(handler);
    }

    final String getStoragePath() {
        return storagePath;
    }

    final int getMasterIndex() {
        return masterIndex;
    }
}
