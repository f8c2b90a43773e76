/*
 * Signals an invalid argument and can name the parameter at fault; getMessage appends that name on
 * a new line when one is set.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.system.FormatUtil;

/**
 * The exception that is thrown when one of the arguments provided to a method
 * is not valid.
 */
@SuppressWarnings("serial")
public class ArgumentException extends SystemException {
    public ArgumentException() {
        super(DEFAULT_MESSAGE);
    }

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The parameter name is stored apart from the message, which stays as passed, and is shown
     * only through getMessage.
     */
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
        // A null or empty paramName leaves the message unchanged; for example, message "Bad" with
        // paramName "x" gives "Bad", a newline, then PARAM_NAME_FORMAT formatted with "x".
        if (paramName != null && paramName.length() > 0)
            return super.getMessage() + "\n" + FormatUtil.format(PARAM_NAME_FORMAT, new Object[]{paramName});

        return super.getMessage();
    }

    public String getParamName() {
        return paramName;
    }

    private static final String DEFAULT_MESSAGE = "Value does not fall within the expected range.";
    private static final String PARAM_NAME_FORMAT = "Parameter name: {0}";
    /**
     * Stays null when a constructor without a paramName is used.
     */
    private String paramName;
}
