/*
 * Wraps a socket error code in a Win32Exception. getErrorCode and getSocketErrorCode both return
 * the native error code, and getMessage adds nothing to the superclass.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net.Sockets;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.c.a.psd.common.ExceptionMarker;

@ExceptionMarker
public class SocketException extends Win32Exception {

    public SocketException() {
        // Without an explicit code, the fixed value -2147467259 is used as the native code.
        super(-2147467259);
    }


    public SocketException(int error) {
        super(error);
    }

    public SocketException(int error, String message) {
        super(error, message);
    }


    @Override
    public int getErrorCode() {
        return getNativeErrorCode();
    }

    public int getSocketErrorCode() {
        return getNativeErrorCode();
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }


}
