/*
 * Subclasses fix the save format by passing its code to the constructor; the value cannot change
 * afterwards.
 */
package com.aspose.email;

/** Base of the contact save options: the format a contact is saved in. */
public abstract class ContactSaveOptions
{
	private final int saveFormat;

	protected ContactSaveOptions(int saveFormat)
	{
		this.saveFormat = saveFormat;
	}

	/** The format code (0 vCard, 2 MSG) the options stand for. */
	public final int getSaveFormat()
	{
		return saveFormat;
	}
}
