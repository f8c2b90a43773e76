/*
 * Prefixes each message with its source and passes it to the network context's logMessage, along
 * with the node index and a level: 0 for errors and 1 for traces. With no context, every call does
 * nothing.
 */
package com.belvovio.search;

/**
 * Writes the diagnostics of one node or service to the node's logger.
 */
class NodeDiagnostics {
    private final NetworkContext context;
    private final String source;
    private final int nodeIndex;

    NodeDiagnostics(NetworkContext context, int nodeIndex, int serviceIndex) {
        this.context = context;
        // Service 0 gets no prefix. Any other service index gives a prefix such as "service 3: ".
        this.source = serviceIndex == 0 ? "" : "service " + serviceIndex + ": ";
        this.nodeIndex = nodeIndex;
    }

    /**
     * Diagnostics of a named service; without a context they go nowhere but the exception of an
     * error is kept in the message.
     */
    NodeDiagnostics(String name, int nodeIndex, int serviceIndex) {
        this.context = null;
        this.source = name + ": ";
        this.nodeIndex = nodeIndex;
    }

    final void error(String message, RuntimeException exception) {
        if (context != null) {
            // The exception is appended through string concatenation, which uses its toString and
            // not its stack trace.
            context.logMessage(source + message + exception, nodeIndex, 0);
        }
    }

    final void trace(String message) {
        if (context != null) {
            context.logMessage(source + message, nodeIndex, 1);
        }
    }
}
