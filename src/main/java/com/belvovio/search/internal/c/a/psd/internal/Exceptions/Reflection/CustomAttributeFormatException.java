/*
 * A FormatException subtype with no added state. Its constructors forward a message and cause, and
 * the no-argument form supplies a fixed default message about an invalid binary custom attribute
 * format.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Reflection;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.FormatException;

public class CustomAttributeFormatException extends FormatException {

    public CustomAttributeFormatException() {
        super("Binary format of the specified custom attribute was invalid.");
    }

    public CustomAttributeFormatException(String message) {
        super(message);
    }

    public CustomAttributeFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
