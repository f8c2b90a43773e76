/*
 * Holds attachment content as either inline bytes or a URI, together with a mutable header list,
 * and turns either form into a MapiAttachment.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;

/** The content of a calendar attachment: inline bytes or a URI. */
public class AttachmentData
{
	private final byte[] bytes;
	private final aa contentObject;
	/**
	 * getHeaderList returns this list directly, so callers edit it in place.
	 */
	private final java.util.List<Object> headers = new java.util.ArrayList<Object>();

	public AttachmentData(byte[] bytes)
	{
		this.bytes = bytes;
		this.contentObject = null;
	}

	public AttachmentData(aa uri)
	{
		this.bytes = null;
		this.contentObject = uri;
	}

	/** The header fields that go with the content (content type and the like). */
	public final java.util.List<Object> getHeaderList()
	{
		return headers;
	}

	public final byte[] getBytes()
	{
		return bytes;
	}

	public final aa getContentObject()
	{
		return contentObject;
	}

	/** The attachment as a MAPI attachment; a URI becomes an attachment holding the URI text. */
	final MapiAttachment toMapiAttachment(int format, int codePage, int index, boolean skipPropertiesAtOffset)
	{
		// A URI attachment stores the UTF-8 text of the URI as its data.
		byte[] data = bytes != null ? bytes : contentObject.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// Inline attachments are named by their one-based position, so index 0 gives attachment1;
		// a URI attachment is named by its text.
		String name = bytes != null ? "attachment" + (index + 1) : contentObject.toString();
		return new MapiAttachment(name, data, index, format, skipPropertiesAtOffset, codePage);
	}
}
