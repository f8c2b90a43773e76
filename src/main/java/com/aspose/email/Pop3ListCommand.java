/*
 * Asks a POP3 server for one message's size with LIST and, when the first bit of fields is set,
 * for its unique id with UIDL. Each request is a single-line exchange through
 * Pop3ClientSettings.command on the connection execute receives, and both answers are packed into
 * one Pop3MessageInfo.
 */
package com.aspose.email;

/** POP3 LIST (and UIDL when the unique id is asked for): the size and id of one message. */
final class Pop3ListCommand extends Pop3ClientSettings.Command
{
	private final int number;
	/**
	 * Bit flags; only bit 0x1, the unique id, is tested, and other bits have no effect.
	 */
	private final int fields;

	Pop3ListCommand(Pop3Client client, int number, int fields)
	{
		super(client);
		this.number = number;
		this.fields = fields;
	}

	Pop3ListCommand(IConnection connection, int number, int fields)
	{
		super(connection);
		this.number = number;
		this.fields = fields;
	}

	@Override
	Object execute(IConnection connection)
	{
		String[] list = Pop3ClientSettings.command(connection, "LIST " + number).trim().split("\\s+");
		long size;
		try
		{
			// The size is the second word of the trimmed reply. A one-word reply gives size 0, and
			// a non-numeric word becomes a Pop3Exception.
			size = list.length > 1 ? Long.parseLong(list[1]) : 0;
		}
		catch (NumberFormatException ex)
		{
			throw new Pop3Exception("Unexpected LIST reply");
		}
		String uniqueId = null;
		if ((fields & 1) != 0)
		{
			String[] uidl = Pop3ClientSettings.command(connection, "UIDL " + number).trim().split("\\s+");
			// A UIDL reply with a single word leaves the id null instead of failing.
			uniqueId = uidl.length > 1 ? uidl[1] : null;
		}
		return new Pop3MessageInfo(number, uniqueId, size);
	}
}
