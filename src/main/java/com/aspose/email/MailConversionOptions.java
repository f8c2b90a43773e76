package com.aspose.email;

public class MailConversionOptions
{
	private boolean allowHeaders;
	private boolean allowBody;
	private boolean allowAttachments;

	/**
	 * Gets whether headers are allowed.
	 * @hide
	 */
	public final boolean isAllowHeaders()
	{
		return allowHeaders;
	}

	/**
	 * Gets or sets whether the body is allowed.
	 * @hide
	 */
	public final boolean isAllowBody()
	{
		return allowBody;
	}

	public final void setAllowBody(boolean value)
	{
		allowBody = value;
	}

	/**
	 * Gets whether attachments are allowed.
	 * @hide
	 */
	public final boolean isAllowAttachments()
	{
		return allowAttachments;
	}
}
