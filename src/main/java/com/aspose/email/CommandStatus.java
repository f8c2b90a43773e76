/*
 * Pairs an integer status code with a text description, both set by the constructor, and formats
 * them together through T.a for display.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

public class CommandStatus
{
	public CommandStatus(int statusCode, String description)
	{
		this.statusCode = (statusCode);
		this.description = (description);
	}

	/**
	 Returns the description of command status

	 @return string

	*/
	public String getDescription()
	{
		return description;
	}

	protected String description;

	/**
	 Returns the status code

	 @return integer

	*/
	public int getStatusCode()
	{
		return statusCode;
	}

	protected int statusCode;

	@Override
	public String toString()
	{
		// The status code goes through b.enumToLong before it is formatted with the description.
		return T.a(StringDecoder.decode(new byte[]{ }), new Object[]{ b.enumToLong(getStatusCode()), getDescription() });
	}

	@Override
	public int hashCode()
	{
		// Hashing and equality both work on the toString output, so two statuses that format alike
		// are equal and share a hash code.
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object object)
	{
		// When b.a yields null, equals returns false; otherwise the two formatted strings are
		// compared with T.e.
		CommandStatus status = b.a(object, CommandStatus.class);
		return ((status == null) ? false : T.e(toString(), status.toString()));
	}
}
