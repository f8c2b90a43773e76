/*
 * Base type of index update notifications; each subclass applies itself to the index parts of the
 * handler passed to handle.
 */
package com.belvovio.search;

/**
 * An index update notification, handed to an index to process.
 */
public abstract class Notification {
    Notification() {
    }

    /**
     * Processes the notification on the index parts the handler holds; tells whether it succeeded.
     */
    abstract boolean handle(NotificationHandler handler);
}
