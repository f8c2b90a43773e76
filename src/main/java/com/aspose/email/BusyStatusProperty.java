package com.aspose.email;

/** The free/busy status a MAPI calendar item shows. */
public class BusyStatusProperty extends TextProperty
{
	public BusyStatusProperty(String value)
	{
		super("X-MICROSOFT-CDO-BUSYSTATUS", value);
	}
}
