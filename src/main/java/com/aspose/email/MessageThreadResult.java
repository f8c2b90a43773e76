package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.primitives.IntConverter;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List;

public final class MessageThreadResult
{

	public MessageThreadResult()
	{
		setChildren(new List<MessageThreadResult>());
	}

	private MessageThreadResult parent;
	final void setParent(MessageThreadResult value)
	{
		parent = value;
	}

	private boolean unique;
	/**
	 *  Gets a value indicating whether current message thread has uniqueId.
	 * @return boolean
	 */
	public final boolean isUnique()
	{
		return unique;
	}
	
	final void setUnique(boolean value)
	{
		unique = value;
	}

	private int sequenceNumber;
	/**
	 * Gets a sequence number of the current message thread in the children collection of the parent.
	 */
	public final int getSequenceNumber()
	{
		return sequenceNumber;
	}
	
	final void setSequenceNumber(int value)
	{
		sequenceNumber = value;
	}

	private String uniqueId;
	/**
	 * Gets the unique ID of the current message thread. Could be null.
	 * @return String
	 */
	public final String getUniqueId()
	{
		return uniqueId;
	}
	
	final void setUniqueId(String value)
	{
		uniqueId = value;
	}

	private List<MessageThreadResult> children;
	/**
	 * Gets the children message thread result in current message thread.
	 * @return List with child message thread result.
	 */
	List<MessageThreadResult> getChildren()
	{
		return children;
	}
	
	final void setChildren(List<MessageThreadResult> value)
	{
		children = value;
	}

	@Override
	public String toString()
	{
		return (isUnique() ? getUniqueId() : IntConverter.toString(getSequenceNumber()));
	}
}
