/*
 * Extends MailQueryBuilder with Exchange comparison fields: two string fields, an integer field, a
 * task-status field typed to ExchangeTaskStatus, an extended-properties field, a further string
 * field and an appointment sub-builder. Each one receives this builder as its owner argument when
 * it is created.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

@SuppressWarnings("ALL")
public final class ExchangeQueryBuilder extends MailQueryBuilder 
{
	private final StringComparisonField primaryTextField = new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
	private final StringComparisonField secondaryTextField = new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
	private final EnumComparisonField taskStatusField;
	private final ExtendedPropertiesComparisonField extendedPropertiesField;
	private final IntComparisonField intField = new IntComparisonField(StringDecoder.decode(new byte[]{}), this);
	private final StringComparisonField stringField;
	private final AppointmentQueryBuilder appointmentQueryBuilder;

	/**
	 * Creates a new instance of Exchange Query Builder 
	 */
	public ExchangeQueryBuilder()
	{
		// These four fields are assigned in the constructor body, while the three initialized at
		// declaration are already set, in declaration order, before this body runs.
		this.taskStatusField = new EnumComparisonField(b.typeOf(ExchangeTaskStatus.class), StringDecoder.decode(new byte[]{}), this);
		this.extendedPropertiesField = new ExtendedPropertiesComparisonField(this);
		this.appointmentQueryBuilder = new AppointmentQueryBuilder(this);
		this.stringField = new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
	}
}
