/*
 * Only passes the builder on to the STANDARD rule constructor.
 */
package com.aspose.email;

/** A STANDARD rule built from a MAPI time zone. */
public class StandardComponent extends StandardTimeRule
{
	public StandardComponent(AlarmBuilder builder)
	{
		super(builder);
	}
}
