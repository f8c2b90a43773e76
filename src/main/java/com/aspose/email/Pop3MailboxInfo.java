/*
 * Immutable pair of a mailbox's message count and total size, both set once in the constructor.
 * Only the count has a getter, and toString passes both to T.a.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class Pop3MailboxInfo
{
	private final int messageCount;
	/**
	 * This field is read only by toString.
	 */
	private final long totalSize;

	public Pop3MailboxInfo(int messageCount, long totalSize)
	{
		this.messageCount = messageCount;
		this.totalSize = totalSize;
	}

	public final int getMessageCount()
	{
		return this.messageCount;
	}

	@Override
	public String toString()
	{
		return T.a(StringDecoder.decode(new byte[]{}),
				new Object[] {b.enumToLong(this.messageCount), b.boxLong(this.totalSize)});
	}
}
