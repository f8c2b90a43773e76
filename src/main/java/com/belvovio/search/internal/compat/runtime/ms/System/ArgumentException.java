/*
 * Carries a parameter name alongside the message and appends that name whenever the message is
 * read.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** An argument that is not valid; keeps the name of the parameter it concerns. */
public class ArgumentException extends IllegalArgumentException {
    private final String paramName;

    public ArgumentException(String message) {
        this(message, (String) null);
    }

    public ArgumentException(String message, String paramName) {
        super(message);
        this.paramName = paramName;
    }

    @Override
    public String getMessage() {
        String m = super.getMessage();
        if (m == null) m = "Value does not fall within the expected range.";
        // For example, new ArgumentException(null, "count") gives the default range text followed
        // by " (Parameter 'count')". A null or empty name adds nothing.
        return paramName == null || paramName.isEmpty() ? m : m + " (Parameter '" + paramName + "')";
    }
}
