/*
 * Issues STAT and turns the reply into a Pop3MailboxInfo holding the message count and the total
 * size.
 */
package com.aspose.email;

/** POP3 STAT: the number of messages and their total size. */
final class Pop3StatCommand extends Pop3ClientSettings.Command
{
	/**
	 * When true, a reply without a size word is an error instead of giving size 0.
	 */
	private final boolean extended;

	Pop3StatCommand(Pop3Client client, boolean extended)
	{
		super(client);
		this.extended = extended;
	}

	Pop3StatCommand(IConnection connection, boolean extended)
	{
		super(connection);
		this.extended = extended;
	}

	@Override
	Object execute(IConnection connection)
	{
		String[] parts = Pop3ClientSettings.command(connection, "STAT").trim().split("\\s+");
		try
		{
			// The first word is the count; the words "2 320" give count 2 and size 320.
			// Non-numeric words end in the catch below.
			int count = Integer.parseInt(parts[0]);
			long size = parts.length > 1 ? Long.parseLong(parts[1]) : 0;
			if (extended && parts.length < 2)
				throw new Pop3Exception("The server did not give the mailbox size");
			return new Pop3MailboxInfo(count, size);
		}
		catch (NumberFormatException ex)
		{
			throw new Pop3Exception("Unexpected STAT reply");
		}
	}
}
