/*
 * Query builder for IMAP searches that adds three field objects, each bound to this builder, on
 * top of MailQueryBuilder.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

public final class ImapQueryBuilder extends MailQueryBuilder
{
	private final IntComparisonField intComparisonField = new IntComparisonField(StringDecoder.decode(new byte[]{}), this);

	private final SequenceSetField sequenceSetField = new SequenceSetField(StringDecoder.decode(new byte[]{}), this);

	private final ModificationSequenceField modificationSequenceField = new ModificationSequenceField(this);

	ImapQueryBuilder(l defaultEncoding)
	{
		super(defaultEncoding);

	}

	/**
	 * Passes null as the default encoding to the package constructor.
	 */
	public ImapQueryBuilder()
	{
		this(null);
	}
}
