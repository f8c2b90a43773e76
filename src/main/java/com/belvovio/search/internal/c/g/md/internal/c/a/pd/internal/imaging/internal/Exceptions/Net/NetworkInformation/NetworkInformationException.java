package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net.NetworkInformation;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.ExceptionMarker;

/**
 * The exception that is thrown when an error occurs while retrieving network
 * information.
 */
@ExceptionMarker
public class NetworkInformationException extends Win32Exception {
    /**
     * Initializes a new instance of the
     * {@link NetworkInformationException} class.
     */
    public NetworkInformationException() {
    }

    /**
     * Initializes a new instance of the
     * {@link NetworkInformationException} class with the specified description
     * provided by the Windows error code.
     *
     * @param errorCode Windows error code.
     */
    public NetworkInformationException(int errorCode) {
        // Only the error code is passed on. The message text comes from Win32Exception's handling
        // of the code.
        super(errorCode);
    }

    /**
     * Gets the Windows error code.
     *
     * @return The Windows error code.
     */
    @Override
    public int getErrorCode() {
        // Reports the native error code given to the constructor, matching
        // HttpListenerException.getErrorCode.
        return super.getNativeErrorCode();
    }
}
