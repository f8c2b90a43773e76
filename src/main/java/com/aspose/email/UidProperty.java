/*
 * Wraps a UID value as a text property under the UID name.
 */
package com.aspose.email;

/** The unique id of a calendar item (UID). */
public class UidProperty extends TextProperty
{
	public UidProperty(String value)
	{
		super("UID", value);
	}
}
