/*
 * Keeps ArgumentException's message-and-name format. The three-argument form also appends the
 * value that was rejected.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** An argument outside the range of allowed values. The one-argument form takes the parameter name. */
public class ArgumentOutOfRangeException extends ArgumentException {
    public ArgumentOutOfRangeException() {
        super("Specified argument was out of the range of valid values.");
    }

    public ArgumentOutOfRangeException(String paramName) {
        super("Specified argument was out of the range of valid values.", paramName);
    }

    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }

    public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
        // For example, ("index", 5, "Too big.") gives "Too big. Actual value was 5. (Parameter
        // 'index')". A null message becomes the text "null".
        super(message + " Actual value was " + actualValue + ".", paramName);
    }
}
