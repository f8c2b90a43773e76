/*
 * Defines the base exception for authentication failures; InvalidCredentialException extends it,
 * and each constructor forwards its message, or a fixed default, and an optional cause to
 * SystemException.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Security.Authentication;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;

public class AuthenticationException extends SystemException {
    public AuthenticationException() {
        super("Authentication exception.");
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Exception innerException) {
        super(message, innerException);
    }
}
