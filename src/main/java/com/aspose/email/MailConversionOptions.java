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

	private boolean preserveEmbeddedMessageFormat;
	private boolean preserveRtfContent;
	private boolean convertAsTnef;

	/** Whether embedded messages keep their own format. */
	public final boolean getPreserveEmbeddedMessageFormat()
	{
		return preserveEmbeddedMessageFormat;
	}

	public final void setPreserveEmbeddedMessageFormat(boolean value)
	{
		preserveEmbeddedMessageFormat = value;
	}

	/** Whether the RTF body is kept. */
	public final boolean getPreserveRtfContent()
	{
		return preserveRtfContent;
	}

	/** Whether the message is converted into a TNEF-encoded message. */
	public final boolean getConvertAsTnef()
	{
		return convertAsTnef;
	}
}
