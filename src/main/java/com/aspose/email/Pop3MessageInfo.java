/*
 * Per-message POP3 details: the sequence number and unique id are kept here, while size and
 * subject come from MessageInfoBase.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public final class Pop3MessageInfo extends MessageInfoBase
{
	private int sequenceNumber;
	private String uniqueId;

	/**
	 * Leaves the sequence number at 0 and the unique id null.
	 */
	Pop3MessageInfo()
	{
	}

	Pop3MessageInfo(int sequenceNumber, String uniqueId, long size)
	{
		this.sequenceNumber = sequenceNumber;
		this.setSize(size);
		this.uniqueId = uniqueId;
	}

	/**
	 * Size is not set, so it keeps whatever MessageInfoBase starts with.
	 */
	Pop3MessageInfo(int sequenceNumber, String uniqueId)
	{
		this.sequenceNumber = sequenceNumber;
		this.uniqueId = uniqueId;
	}

	public final int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public final String getUniqueId()
	{
		return this.uniqueId;
	}

	/**
	 * Package-private, so only code in this package can change the id after construction.
	 */
	final void setUniqueId(String value)
	{
		this.uniqueId = value;
	}

	@Override
	public String toString()
	{
		// The subject comes from MessageInfoBase, and none of these constructors set it.
		return T.a(StringDecoder.decode(new byte[]{}), new Object[] {Integer.valueOf(this.getSequenceNumber()), this.getUniqueId(), this.getSubject()});
	}
}
