/*
 * Converts each message to bytes once and routes it by the target node index in its header,
 * comparing that index with the connection manager's own node index. Failures are logged with the
 * given origin and rethrown, and after dispose every send throws.
 */
package com.belvovio.search;

/**
 * Sends messages of one kind (configuration, data, search, notification) to their target nodes: a
 * message to this node itself goes straight to the dispatcher, any other over the node's
 * connections. The node's request tracker is not used for sending.
 */
class NodeChannel {
    private final NodeDiagnostics diagnostics;
    private final MessageDispatcher dispatcher;
    private final ConnectionManager connections;
    /**
     * Volatile, so a dispose on one thread is seen by senders on other threads.
     */
    private volatile boolean disposed;

    NodeChannel(NodeDiagnostics diagnostics, IndexStorage requestTracker, MessageDispatcher dispatcher, ConnectionManager connections) {
        this.diagnostics = diagnostics;
        this.dispatcher = dispatcher;
        this.connections = connections;
    }

    /**
     * Sends the message to the node its header names.
     *
     * @param origin names the sender in the diagnostics
     */
    final void send(Message message, Object origin) {
        if (disposed) {
            throw new IllegalStateException("The channel is closed.");
        }
        // Serialized before the routing decision, so the local and remote paths receive identical
        // bytes.
        byte[] data = message.toByteArray();
        int target = message.getHeader().getTargetNodeIndex();
        try {
            if (target == connections.getNodeIndex()) {
                dispatcher.dispatch(data);
            } else {
                connections.send(target, data);
            }
        } catch (RuntimeException e) {
            diagnostics.error("Sending from " + origin + " to node " + target + " failed: ", e);
            throw e;
        }
    }

    final void dispose() {
        disposed = true;
    }
}
