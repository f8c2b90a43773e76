/*
 * Reports an invalid argument and can name the offending parameter. Only the two constructors
 * taking paramName store it. getMessage then appends the name on a new line after the base
 * message, and getParamName returns it as stored, which is null when it was never set.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.core.StringHelper;

public class ArgumentException extends SystemException {

    private static final long serialVersion = 6998194733006622236L;

    private final static String defaultMessage3 = "Value does not fall within the expected range.";

    private final static String paramNameFormat = "Parameter name: {0}"; //$NON-NLS-1$

    private String paramName;

    public ArgumentException() {
        super(defaultMessage3);
    }

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public ArgumentException(String message, String paramName) {
        super(message);
        this.paramName = paramName;
    }

    public ArgumentException(String message, String paramName, Throwable cause) {
        super(message, cause);
        this.paramName = paramName;
    }

    @Override
    public String getMessage() {
        if (null == paramName || 0 == paramName.length()) {
            return super.getMessage();
        }
        return super.getMessage() + "\n" + StringHelper.format(paramNameFormat, new Object[] { paramName });
    }

    public String getParamName() {
        return paramName;
    }
}
