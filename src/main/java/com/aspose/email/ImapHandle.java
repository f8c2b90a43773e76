package com.aspose.email;

/** Something an IMAP client holds open on a connection: a session or a running operation. */
abstract class ImapHandle
{
	/** The connection it holds. */
	abstract IConnection getHandle();

	/** Ends it on the server. */
	abstract void close();
}
