/*
 * Reports a failed web operation with a status from WebExceptionStatus and, optionally, the
 * WebResponse that was received. The constructors differ only in which of message, cause, status
 * and response they set; the rest keep their defaults.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.a.psd.internal.web.WebResponse;
import com.belvovio.search.internal.c.a.psd.common.ExceptionMarker;

@ExceptionMarker
public class WebException extends InvalidOperationException {

    /**
     * Set only by the four-argument constructor and null otherwise.
     */
    private WebResponse response;
    /**
     * Defaults to UnknownError (16) whenever a constructor takes no status argument.
     */
    private int status = WebExceptionStatus.UnknownError;

    public WebException() {
    }

    public WebException(String message) {
        super(message);
    }

    public WebException(String message, RuntimeException innerException) {
        super(message, innerException);
    }

    public WebException(String message, int status) {
        super(message);
        this.status = status;
    }

    public WebException(String message, RuntimeException innerException, int status) {
        super(message, innerException);
        this.status = status;
    }


    /**
     * The cause here is the project's own Exception type, while the shorter cause-taking
     * constructors accept RuntimeException.
     */
    public WebException(String message, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception innerException, int status, WebResponse response) {
        super(message, innerException);
        this.status = status;
        this.response = response;
    }

    public WebResponse getResponse() {
        return this.response;
    }

    public int getStatus() {
        return this.status;
    }
}
