/*
 * Reports use of a disposed object and can name that object. The single-string public constructor
 * treats its argument as the object name and uses the default message. getMessage appends the name
 * on a new line, and getObjectName turns a missing name into an empty string.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.StringHelper;

public class ObjectDisposedException extends InvalidOperationException {

    private final static String defaultMessage = "Cannot access a disposed object.";

    private final static String objectNameFormat = "Object name: \'{0}\'.";

    private String objectName;

    private ObjectDisposedException() {
        this(null, defaultMessage);
    }

    public ObjectDisposedException(String objectName) {
        this(objectName, defaultMessage);
    }

    public ObjectDisposedException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    @Override
    public String getMessage() {
        if (null == objectName || 0 == objectName.length()) {
            return super.getMessage();
        }
        // For name "cache" with the default message this gives "Cannot access a disposed object."
        // followed by a line reading "Object name: 'cache'."
        return super.getMessage() + "\n" + StringHelper.format(objectNameFormat, new Object[] { objectName });
    }

    public String getObjectName() {
        return null == objectName ? "" : objectName;
    }
}
