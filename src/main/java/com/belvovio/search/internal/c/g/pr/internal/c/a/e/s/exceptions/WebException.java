/*
 * Exception for a failed request to a server. It holds the cause and, when one was given, the
 * server's response; the nested interfaces only describe reading headers from that response.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Web exception: a request to a server failed; carries the server's response when there was one. */
public class WebException extends ah
{
	/** A server's response: its headers. */
	public interface Response
	{
		Headers getHeaders();
	}

	/** Response headers looked up by name. */
	public interface Headers
	{
		/** The value of the named header, or null. */
		String get(String name);
	}

	private final Response response;

	public WebException(String message, Throwable innerException)
	{
		super(message, innerException);
		// The two-argument form leaves the response null, and getResponse returns that null.
		this.response = null;
	}

	public WebException(String message, Throwable innerException, Response response)
	{
		super(message, innerException);
		this.response = response;
	}

	/** The server's response, or null when none came. */
	public Response getResponse()
	{
		return response;
	}
}
