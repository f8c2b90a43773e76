package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.IDisposable;

import java.io.Closeable;

/**
 * Common members of the Exchange clients: the request timeout and releasing the client.
 */
public interface IExchangeClientBase extends IDisposable, Closeable
{
	/**
	 * Sets the time (in milliseconds) a request may take.
	 */
	void setTimeout(int value);

	/**
	 * Releases the client.
	 */
	@Override
	void close();
}
