/*
 * A STATUS property; FREE maps to TENTATIVE, while BUSY and DEFAULT are separate instances that
 * both hold CONFIRMED.
 */
package com.aspose.email;

/** The status of an event (STATUS). */
public class StatusProperty extends TextProperty
{
	public static final StatusProperty FREE = new StatusProperty("TENTATIVE");

	public static final StatusProperty BUSY = new StatusProperty("CONFIRMED");

	public static final StatusProperty DEFAULT = new StatusProperty("CONFIRMED");

	public StatusProperty(String value)
	{
		super("STATUS", value);
	}
}
