package com.aspose.email;

/**
 * Summary information about a Microsoft Exchange Mailbox.
 */
@SuppressWarnings("ALL")
public abstract class ExchangeMailboxInfo 
{
	protected ExchangeMailboxInfo()
	{}

	/**
	 * Gets a full path to the Mailbox modeled as a Folder.
	 * 
	 * @return full folder path
	 */
	public abstract String getFolderPath();
}
