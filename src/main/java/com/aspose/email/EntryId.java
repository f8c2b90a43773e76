/*
 * Wraps a long node id as an immutable value: two EntryId objects are equal exactly when their
 * longs match, and they hash and print as that long.
 */
package com.aspose.email;

/** The node id of an item or folder inside a personal storage file. */
public class EntryId
{
	private final long value;

	public EntryId(long value)
	{
		this.value = value;
	}

	public final long getValue()
	{
		return value;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof EntryId && ((EntryId) obj).value == value;
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(value);
	}

	@Override
	public String toString()
	{
		return Long.toString(value);
	}
}
