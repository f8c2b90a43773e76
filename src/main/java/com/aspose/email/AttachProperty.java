/*
 * An ATTACH calendar property that stores either the base64 text of inline bytes or a URI string.
 * Whether a value is inline is decided later only by an ENCODING parameter equal to BASE64,
 * ignoring case. The byte constructor therefore counts as inline only when the caller's parameters
 * include that parameter.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;

import java.util.Base64;

/** An attachment of a calendar item or alarm (ATTACH): inline base64 bytes or a URI. */
public class AttachProperty extends TextProperty
{
	/** Inline bytes, written in base64 with the given parameters. */
	public AttachProperty(ParameterList parameters, byte[] data)
	{
		// Encoded without line breaks; getAttachment uses the MIME decoder, which also accepts
		// folded base64.
		super(CalendarProperty.ATTACH, Base64.getEncoder().encodeToString(data));
		for (CalendarParameter p : parameters)
			this.parameters.add(p);
	}

	/** A reference to a URI. */
	public AttachProperty(aa uri)
	{
		super(CalendarProperty.ATTACH, uri.toString());
	}

	AttachProperty(String value)
	{
		super(CalendarProperty.ATTACH, value);
	}

	private boolean isInline()
	{
		CalendarParameter encoding = getParameter(ParameterNames.ENCODING);
		return encoding != null && "BASE64".equalsIgnoreCase(encoding.getValue());
	}

	/** The URI, or null for inline bytes. */
	public final aa getUri()
	{
		return isInline() ? null : new aa(getValue(), 0);
	}

	/** The attachment's content. */
	public final AttachmentData getAttachment()
	{
		if (isInline())
			return new AttachmentData(Base64.getMimeDecoder().decode(getValue()));
		// Without a BASE64 encoding parameter the stored text is read back as a URI.
		return new AttachmentData(new aa(getValue(), 0));
	}
}
