package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.web.WebResponse;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.runtime.ExceptionMarker;

/**
 * The exception that is thrown when an error occurs while accessing the network through a pluggable protocol.
 */
@ExceptionMarker
public class WebException extends InvalidOperationException
{
    /**
     * Set only by the four-argument constructor. Every other constructor leaves it null, so
     * callers must check before reading the response.
     */
    private WebResponse response;
    /**
     * Holds a WebExceptionStatus number. Constructors that take a status store it as given,
     * without checking that it is one of the registered values.
     */
    private int status;

    /**
     * Initializes a new instance of the {@link WebException} class.
     */
    public WebException()
    {
		// Without an explicit status, the status defaults to UnknownError (16), not Success (0). A
		// bare exception never reads as a success.
		this.status = (int)WebExceptionStatus.UnknownError;
	}

    /**
     * Initializes a new instance of the {@link WebException} class.
     *
     * @param message Plain text message describing exception.
     */
    public WebException(String message)
    {
        super(message);

        // Same default as the no-argument constructor: UnknownError, 16.
        this.status = (int)WebExceptionStatus.UnknownError;
    }

    /**
     * Initializes a new instance of the {@link WebException} class.
     *
     * @param message        Plain text message describing exception.
     * @param innerException Inner exception.
     */
    public WebException(String message, RuntimeException innerException)
    {
        super(message, innerException);

        // An inner exception alone does not set a status, so it defaults to UnknownError.
        this.status = (int)WebExceptionStatus.UnknownError;
    }

    /**
     * Initializes a new instance of the {@link WebException} class.
     *
     * @param message Plain text message describing exception.
     * @param status  Status code.
     */
	public WebException(String message,  int status)
	{
		super(message);

		// The caller's value is used as is. For example, passing 14 gives Timeout.
		this.status = status;
	}

	/**
	 * Initializes a new instance of the {@link WebException} class.
	 *
	 * @param message        Plain text message describing exception.
	 * @param status         Status code.
	 * @param innerException Inner exception.
	 */
	public WebException(String message, RuntimeException innerException, int status)
	{
		super(message, innerException);

		this.status = status;
	}

	/**
	 * Initializes a new instance of the {@link WebException} class.
	 *
	 * @param message        Plain text message describing exception.
	 * @param innerException Inner exception.
	 * @param status         Status code.
	 * @param response       Full response from server.
	 */
	public WebException(String message,
			com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception innerException,
			int status, WebResponse response)
	{
		super(message, innerException);

		this.status = status;
		// The response is stored by reference and returned as is by getResponse.
		this.response = response;
	}

    /**
     * Response received from server.
     *
     * @return Full response from server.
     */
    public WebResponse getResponse()
    {
        return this.response;
    }

    /**
     * Gets error status.
     *
     * @return Error status received during performing request.
     */
    public int getStatus()
    {
        // Returns 16 (UnknownError) unless a constructor was given a status.
        return this.status;
    }
}
