/*
 * Extends Win32Exception with a message that can replace the inherited one. Only the (errorCode,
 * message) constructor stores errorMessage, and getMessage prefers that stored text over the
 * superclass message whenever it is non-null.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.c.a.psd.internal.runtime.ErrorStrings;
import com.belvovio.search.internal.c.a.psd.common.ExceptionMarker;

@ExceptionMarker
public class HttpListenerException extends Win32Exception {

    /**
     * Stays null unless the (errorCode, message) constructor ran, so the other constructors fall
     * back to the superclass message.
     */
    private String errorMessage;

    public HttpListenerException() {
        super(ErrorStrings.getDefaultMessage());
    }


    public HttpListenerException(int errorCode) {
        super(errorCode);
    }

    public HttpListenerException(int errorCode, String message) {
        super(errorCode, message);
        this.errorMessage = message;
    }

    @Override
    public int getErrorCode() {
        return super.getNativeErrorCode();
    }

    @Override
    public String getMessage() {
        if (errorMessage != null) {
            return errorMessage;
        } else {
            return super.getMessage();
        }
    }
}
