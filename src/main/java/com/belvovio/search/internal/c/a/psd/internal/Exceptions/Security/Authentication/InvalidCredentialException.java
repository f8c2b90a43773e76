/*
 * Narrows AuthenticationException to rejected credentials and passes each message and cause
 * straight to the parent, so handlers that catch AuthenticationException also catch it.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Security.Authentication;

public class InvalidCredentialException extends AuthenticationException {
    public InvalidCredentialException() {
        super("Invalid credentials exception.");
    }

    public InvalidCredentialException(String message) {
        super(message);
    }

    public InvalidCredentialException(String message, Exception innerException) {
        super(message, innerException);
    }
}
