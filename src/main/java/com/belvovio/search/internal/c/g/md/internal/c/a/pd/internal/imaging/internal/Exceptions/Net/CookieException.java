package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.ExceptionMarker;

/**
 * The exception that is thrown when a cookie is not well formed.
 */
@ExceptionMarker
public class CookieException extends FormatException {
    /**
     * Initializes a new instance of the {@link CookieException} class.
     */
    public CookieException() {
    }

    /**
     * Initializes a new instance of the {@link CookieException} class.
     *
     * @param message Plain text message describing exception.
     */
    public CookieException(String message) {
        // The message is handed to FormatException unchanged. This class adds no fields, so a
        // cookie failure differs from its parent only by type.
        super(message);
    }

    /**
     * Initializes a new instance of the {@link CookieException} class.
     *
     * @param message   Plain text message describing exception.
     * @param exception Inner exception.
     */
    public CookieException(String message,
            com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception exception) {
        // The inner exception goes to FormatException together with the message. Nothing is stored
        // here.
        super(message, exception);
    }
}
