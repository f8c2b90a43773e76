/*
 * Holds a response status and a body object built from the response bytes; close and dispose both
 * reach the body's close, so calling either one ends the response.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/**
 * The answer to a {@link WebDavRequest} request: its status and body.
 */
final class WebDavResponse implements s
{
	private final int status;
	private final d body;

	WebDavResponse(int status, byte[] body)
	{
		this.status = status;
		this.body = new d(body, false);
	}

	/** The body. */
	e getBody()
	{
		return body;
	}

	/** Closes the answer. */
	void close()
	{
		body.close();
	}

	@Override
	public void dispose()
	{
		close();
	}
}
