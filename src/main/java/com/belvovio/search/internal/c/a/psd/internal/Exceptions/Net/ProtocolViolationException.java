/*
 * An InvalidOperationException subtype with no added state; its constructors only pass an optional
 * message to the superclass.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.a.psd.common.ExceptionMarker;

@ExceptionMarker
public class ProtocolViolationException extends InvalidOperationException {

    public ProtocolViolationException() {
    }

    public ProtocolViolationException(String message) {
        super(message);
    }
}
