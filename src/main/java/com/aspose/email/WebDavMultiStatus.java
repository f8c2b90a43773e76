/*
 * Mutable holder filled while a multistatus answer is read; the response array is stored and
 * returned as given, and is null until set.
 */
package com.aspose.email;

/**
 * A WebDAV multistatus answer: its responses, status and description.
 */
final class WebDavMultiStatus
{
	private AttachmentItem[] items;
	private String status;
	private String description;

	/** Sets the status. */
	void setStatus(String value)
	{
		status = value;
	}

	/** Sets the description. */
	void setDescription(String value)
	{
		description = value;
	}

	/** Sets the responses. */
	void setResponses(AttachmentItem[] value)
	{
		items = value;
	}

	/** The responses. */
	AttachmentItem[] getResponses()
	{
		return items;
	}
}
