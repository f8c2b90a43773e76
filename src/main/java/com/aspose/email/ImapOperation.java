/*
 * Base of the IMAP tasks: a subclass supplies perform, and execute runs it on a session chosen at
 * most once per run, then always drops that session. The session is either the client's own or a
 * new one wrapped around a connection the caller passed in. close only clears the reference and
 * sends nothing, so that connection stays open for its owner. run is the blocking path: it calls
 * execute with no progress handler or state and unwraps the result through the client.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.OperationResult;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.ProgressEventHandlerInfo;

/**
 * An operation of an IMAP client: runs on the client's session, or on a session over a
 * connection the caller gave (that connection must be logged in).
 */
abstract class ImapOperation extends ImapHandle
{
	private final ImapClient client;
	private final IConnection connection;
	private ImapSession session;

	ImapOperation(ImapClient client)
	{
		this.client = client;
		this.connection = null;
	}

	ImapOperation(IConnection connection)
	{
		// The connection's client must be an ImapClient, or this cast throws ClassCastException.
		this.client = (ImapClient) connection.getClient();
		this.connection = connection;
	}

	/** The session the operation runs on. */
	final ImapSession getSession()
	{
		// Built lazily and cached, so perform and getHandle see the same session until close
		// clears it.
		if (session == null)
			session = connection == null ? client.getSession() : new ImapSession(connection);
		return session;
	}

	@Override
	final IConnection getHandle()
	{
		return getSession().getHandle();
	}

	/** Ends the operation: a session over the caller's connection is left to the caller. */
	@Override
	void close()
	{
		session = null;
	}

	/** Does the work on the session and gives the result. */
	abstract Object perform(ImapSession session);

	/** Runs the operation; its result is taken with the client's unwrapping methods. */
	final OperationResult execute(ProgressEventHandlerInfo handler, Object state)
	{
		return EmailClient.Result.run(() -> {
			try
			{
				return perform(getSession());
			}
			finally
			{
				// In a finally block, so the session reference is dropped even when perform
				// throws.
				close();
			}
		}, handler, state);
	}

	/** Runs the operation now and gives its result, or throws its error. */
	final Object run()
	{
		return client.unwrapNativeObject(execute(null, null));
	}
}
