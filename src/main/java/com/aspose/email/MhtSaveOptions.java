package com.aspose.email;

/**
 * Represents all mht format options
 */
public class MhtSaveOptions extends HeadersFormattingOptions
{
	private TimeoutReachedHandler timeoutHandler;
	private boolean enabled;
	private boolean keepLinks = true;
	private int retryCount = 3;

	/**
	 * Gets the timeout value.
	 */
	private int timeout = 3000;
	public final int getTimeout()
	{
		return timeout;
	}

	public final int getRetryCount()
	{
		return retryCount;
	}

	/**
	 * Embed image to email content.
	 */
	private boolean embedImages;
	public final boolean isEmbedImages()
	{
		return embedImages;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final boolean isKeepLinks()
	{
		return keepLinks;
	}

	/**
	 * Gets a value indicating whether to remove the "hidden" HTML elements from messages.
	 */
	private boolean removeHidden;
	public final boolean isRemoveHidden()
	{
		return removeHidden;
	}

	/**
	 * Initializes a new instance of the MhtSaveOptions class.
	 */
	public MhtSaveOptions()
	{
		setSaveType(MailMessageSaveType.getThirdSaveType());
		enabled = true;
	}

	/**
	 * Notifies the timeout handler, if one is set.
	 */
	final void fireTimeout(MailMessage message)
	{
		if (timeoutHandler != null)
		{
			timeoutHandler.onTimeoutReached(message, null);
		}
	}
}
