package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.ClientService;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.IDisposable;

import java.io.Closeable;

/**
 * Common members of the Gmail clients: the access token, the service address and the timeout.
 */
public interface IBaseGmailClient extends IDisposable, Closeable
{
	/** The OAuth access token the requests send. */
	String getAccessToken();

	/** The web service the client talks to. */
	ClientService getService();

	/** The request timeout in milliseconds. */
	int getTimeout();

	/** Releases the client. */
	@Override
	void close();
}
