package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.ExceptionMarker;

/**
 * The exception that is thrown when an error is made while using a protocol.
 */
@ExceptionMarker
public class ProtocolViolationException extends InvalidOperationException
{
    /**
     * Initializes a new instance of the {@link ProtocolViolationException} class.
     */
    public ProtocolViolationException()
    {
    }

    /**
     * Initializes a new instance of the {@link ProtocolViolationException} class.
     *
     * @param message Plain text message describing exception.
     */
    public ProtocolViolationException(String message)
    {
        // Only passes the message through. The no-argument constructor relies on the
        // InvalidOperationException default.
        super(message);
    }
}
