package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.messages.ErrorMessages;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.ExceptionMarker;

/**
 * The exception that is thrown when an error occurs processing an HTTP request.
 */
@ExceptionMarker
public class HttpListenerException extends Win32Exception
{
    /**
     * Holds only a message given together with an error code. It stays null for the other
     * constructors, so getMessage falls back to the base class.
     */
    private String message;

    /**
     * Initializes a new instance of the {@link HttpListenerException} class.
     */
    public HttpListenerException()
    {
        // This overload supplies a default text. It does not set the message field.
        super(ErrorMessages.defaultMessage());
    }

    /**
     * Initializes a new instance of the {@link HttpListenerException} class with
     * the specified Windows error code.
     */
    public HttpListenerException(int errorCode)
    {
        // Only the error code is set. getMessage therefore returns whatever Win32Exception builds
        // for this code.
        super(errorCode);
    }

    /**
     * Initializes a new instance of the {@link HttpListenerException} class with
     * the specified Windows error code and message.
     */
    public HttpListenerException(int errorCode, String message)
    {
        super(errorCode, message);

        // The message is kept again here so that getMessage returns the caller's text exactly, not
        // a text the base class derives.
        this.message = message;
    }

    /**
     * Gets the Windows error code.
     *
     * @return Windows error code.
     */
    @Override
    public int getErrorCode()
    {
        // Reports the native error code that was passed to the constructor, not the base class's
        // own error code.
        return super.getNativeErrorCode();
    }

    /**
     * Prefers the explicit message when one was given. A null field means the base message is
     * used.
     */
    @Override
    public String getMessage()
    {
        return this.message != null ? this.message : super.getMessage();
    }
}
