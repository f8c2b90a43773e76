/*
 * Signals an operation on a disposed object, keeping the object's name apart from the message and
 * appending it on a new line in getMessage when it is non-empty.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.FormatUtil;

/**
 * The exception that is thrown when an operation is performed on a disposed
 * object.
 */
@SuppressWarnings("serial")
public class ObjectDisposedException extends InvalidOperationException {
    /**
     * Private, so callers must supply at least an object name.
     */
    private ObjectDisposedException() {
        this(null, DEFAULT_MESSAGE);
    }

    public ObjectDisposedException(String objectName) {
        this(objectName, DEFAULT_MESSAGE);
    }

    /**
     * This overload sets no objectName, so getMessage returns the message alone.
     */
    public ObjectDisposedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Takes the object name first and the message second, the reverse of ArgumentException's
     * message-then-paramName order.
     */
    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    @Override
    public String getMessage() {
        if (this.objectName != null && this.objectName.length() > 0)
            return super.getMessage() + "\n" + FormatUtil.format(NAME_FORMAT, new Object[]{this.objectName});

        return super.getMessage();
    }

    /**
     * Maps a null name to an empty string.
     */
    public String getObjectName() {
        return (this.objectName == null) ? "" : this.objectName;
    }

    private static final String DEFAULT_MESSAGE = "Cannot access a disposed object.";
    private static final String NAME_FORMAT = "Object name: '{0}'.";
    private String objectName;
}
