/*
 * Holds the arguments of one client event, fixed at construction.
 */
package com.aspose.email;

/** An event a client dispatches to its connection event handlers. */
class ClientEvent
{
	private final ClientEventArgs args;

	ClientEvent(ClientEventArgs args)
	{
		this.args = args;
	}

	final ClientEventArgs getArgs()
	{
		return args;
	}
}
