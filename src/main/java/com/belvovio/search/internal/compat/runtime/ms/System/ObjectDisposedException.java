/*
 * Error for use after disposal; being an InvalidOperationException, it is caught by handlers for
 * that type.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** A call on an object that has been disposed (closed). */
public class ObjectDisposedException extends InvalidOperationException {
    public ObjectDisposedException(String objectName) {
        // A null name leaves only the fixed sentence; "Stream" appends " Object name: 'Stream'.".
        super("Cannot access a disposed object." + (objectName == null ? "" : " Object name: '" + objectName + "'."));
    }

    public ObjectDisposedException(String objectName, String message) {
        super(message);
    }
}
