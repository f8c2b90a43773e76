/*
 * Holds one boxed number of an IMAP sequence set; null is allowed and writes as empty text.
 */
package com.aspose.email;

/**
 * One value of an IMAP sequence set: a message sequence number or UID; a bound of a {@link RangeSeqSet}.
 */
public class SimpleSeqSet extends SequenceSetBaseValue
{
	private final Long value;

	SimpleSeqSet(Long value)
	{
		this.value = value;
	}

	/**
	 * Gets the value, or null when none is set.
	 */
	public final Long getValue()
	{
		return value;
	}

	/** The value as IMAP writes it; empty when none is set. */
	@Override
	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
