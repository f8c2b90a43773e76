/*
 * Only writes trace lines through the logger for handled and forwarded commands, and changes no
 * state.
 */
package com.belvovio.search;

import com.belvovio.search.common.ILogger;

/**
 * Handles the commands that reach the master node: it records each one in the master's log,
 * either as handled by every node (broadcast) or as forwarded.
 */
class LocalNodeHandler {
    private final ILogger logger;

    LocalNodeHandler(ILogger logger) {
        this.logger = logger;
    }

    final void handle(NodeCommand command) {
        // A null logger is allowed and makes both methods do nothing.
        if (logger != null) {
            logger.trace("Command handled by every node: " + command.getCommand());
        }
    }

    final void forward(NodeCommand command) {
        if (logger != null) {
            logger.trace("Command forwarded by the master node: " + command.getCommand());
        }
    }
}
