/*
 * A Win32Exception subtype whose getErrorCode reports the inherited native error code rather than
 * the superclass result; the no-argument constructor leaves that code to the superclass.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net.NetworkInformation;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.c.a.psd.common.ExceptionMarker;

@ExceptionMarker
public class NetworkInformationException extends Win32Exception {
    public NetworkInformationException() {
    }

    public NetworkInformationException(int errorCode) {
        super(errorCode);
    }


    @Override
    public int getErrorCode() {
        return super.getNativeErrorCode();
    }
}
