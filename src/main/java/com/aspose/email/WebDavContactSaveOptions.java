/*
 * Save options that pass 1 to ContactSaveOptions; both factory methods return a new instance on
 * each call.
 */
package com.aspose.email;

/** Options for saving a contact as a WebDAV property update. */
public final class WebDavContactSaveOptions extends ContactSaveOptions
{
	public WebDavContactSaveOptions()
	{
		super(1);
	}

	public static WebDavContactSaveOptions createDefault()
	{
		return new WebDavContactSaveOptions();
	}

	static WebDavContactSaveOptions createDefaultOptions()
	{
		return createDefault();
	}
}
