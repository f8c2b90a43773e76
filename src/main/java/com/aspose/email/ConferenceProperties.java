/*
 * Stores an integer flags value, zero by default, that setFlags replaces.
 */
package com.aspose.email;

public class ConferenceProperties
{
	public final void setFlags(int value)
	{
		flags = value;
	}

	private int flags = 0;
}
