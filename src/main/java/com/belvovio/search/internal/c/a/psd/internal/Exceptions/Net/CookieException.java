/*
 * An exception type extending FormatException that adds no state of its own; each constructor
 * forwards its message and optional cause unchanged to the superclass.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.FormatException;
import com.belvovio.search.internal.c.a.psd.common.ExceptionMarker;

@ExceptionMarker
public class CookieException extends FormatException {

    public CookieException() {
    }

    public CookieException(String msg) {
        super(msg);
    }

    /**
     * The cause must be the project's own Exception type, not any Throwable.
     */
    public CookieException(String msg, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception e) {
        super(msg, e);
    }
}
