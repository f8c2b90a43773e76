package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

/** Arguments of a client's connection event: the connection and whether it opened or closed. */
class ClientEventArgs extends o
{
	private final IConnection connection;
	private final boolean connected;

	ClientEventArgs(IConnection connection, boolean connected)
	{
		this.connection = connection;
		this.connected = connected;
	}

	final IConnection getConnection()
	{
		return connection;
	}

	final boolean isConnected()
	{
		return connected;
	}
}
