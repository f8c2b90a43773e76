/*
 * Win32Exception for listener failures that keeps any explicit message. getMessage returns that
 * message when set, and otherwise falls back to Win32Exception's text for the error code, which
 * getErrorCode also exposes.
 */
package com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.Net;

import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.system.interop.Win32Error;
import com.belvovio.search.internal.bundled.vendor.module.internal.core.platform.runtime.support.Ported;

@Ported
public class HttpListenerException extends Win32Exception
{
    /**
     * Set only by the two-argument constructor and null otherwise.
     */
    private String message;

    public HttpListenerException()
    {
        // Reads the code from Win32Error.getLast() when the exception is created.
        super(Win32Error.getLast());
    }
	
    public HttpListenerException(int errorCode)
    {
        super(errorCode);
    }

    public HttpListenerException(int errorCode, String message)
    {
        super(errorCode, message);
        this.message = message;
    }

    @Override
    public int getErrorCode()
    {
        return super.getNativeErrorCode(); 
    }
    
    @Override
    public String getMessage()
    {
        return message != null ? message : super.getMessage();
    }
}
