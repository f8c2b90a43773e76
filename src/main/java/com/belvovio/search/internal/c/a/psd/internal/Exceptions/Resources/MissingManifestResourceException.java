/*
 * Defines an exception for a missing resource that extends SystemException, built with a fixed
 * default message, a caller-supplied message, or a message plus a wrapped cause.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Resources;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

@ExceptionMarker
public class MissingManifestResourceException extends SystemException {
    public MissingManifestResourceException() {
        super("The assembly does not contain the resources for the required culture.");
    }

    public MissingManifestResourceException(String message) {
        super(message);
    }

    /**
     * The cause must be the package's own Exception type, not java.lang.Exception.
     */
    public MissingManifestResourceException(String message, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception inner) {
        super(message, inner);
    }
}
