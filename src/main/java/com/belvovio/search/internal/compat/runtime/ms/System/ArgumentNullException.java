/*
 * Follows ArgumentException's rule that the name comes after the message. The two-argument form
 * takes the name first and then the message, the reverse of the parent's order.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** A null argument where a value is needed. The one-argument form takes the parameter name. */
public class ArgumentNullException extends ArgumentException {
    public ArgumentNullException() {
        super("Value cannot be null.");
    }

    public ArgumentNullException(String paramName) {
        super("Value cannot be null.", paramName);
    }

    public ArgumentNullException(String paramName, String message) {
        super(message, paramName);
    }
}
