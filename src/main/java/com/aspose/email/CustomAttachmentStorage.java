package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

/// <summary>
/// Stores attachment contents keyed by string.
/// </summary>
public final class CustomAttachmentStorage
{
	/// <summary>
	/// A dictionary of attachment contents
	/// </summary>
	private final a_2<String, byte[]> attachments;
	
	/// <summary>
	/// Constructor initializes the attachment dictionary
	/// </summary>
	public CustomAttachmentStorage()
	{
		this.attachments = new a_2<String, byte[]>();

	}
	
	/// <summary>
	/// Getter of Attachment dictionary
	/// </summary>
	public final a_2<String, byte[]> getAttachments()
	{
		return attachments;
	}
}
