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

	/** The pattern a template name is put into ({0}) when the template map holds no template of that name. */
	static final String DEFAULT_TEMPLATE_PATTERN = StringDecoder.decode(new byte[]{});
	/** The template of the From line when the map holds none. */
	static final String FALLBACK_TEMPLATE = StringDecoder.decode(new byte[]{});

	private boolean preserveHeaders;
	private boolean useLocalTime = true;
	private String charsetName = "utf-8";

	/** Whether the headers beside the known ones are written. */
	public final boolean isPreserveHeaders()
	{
		return preserveHeaders;
	}

	/** Whether dates are shown in local time. */
	public final boolean isUseLocalTime()
	{
		return useLocalTime;
	}

	/** The charset the page names. */
	public final String getCharsetName()
	{
		return charsetName;
	}

	/** The {@link MhtFormatOptions} flags: the mode the MHTML save reads through {@link #getRetryCount()}. */
	public final int getMhtFormatOptions()
	{
		return retryCount;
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
