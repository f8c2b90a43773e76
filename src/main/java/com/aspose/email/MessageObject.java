/*
 * MessageObject holds one message as three collections (properties, recipients and attachments),
 * all handed in by the package-private constructor. getPropertyInt reads one property through the
 * properties collection, which yields null for a missing key, and falls back to codePage() of the
 * nEi result. save checks the stream and the format first. Only format 0 reaches saveTo, which
 * gives the whole object to a fresh MessageObjectWriter.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.NotSupportedException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.Stream;

public final class MessageObject implements IMessageObjectPropertyContainer
{
	@Override
	public final MessageObjectPropertiesCollection getPropertiesCollection()
	{
		return properties;
	}
	private MessageObjectPropertiesCollection properties;
	private MessageObjectRecipientsCollection recipients;
	private MessageObjectAttachmentsCollection attachments;

	public final int getPropertyInt()
	{
		MessageObjectProperty property;
		// The property is fetched once and tested for null, because getProperty turns a lookup
		// failure into null rather than throwing.
		if ((property = this.getPropertiesCollection().getProperty(1073545219L)) != null)
		{
			return property.toInt();
		}
		else
		{
			return com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l.nEi().codePage();
		}
	}

	public final MessageObjectRecipientsCollection getRecipients()
	{
		return recipients;
	}
 public final MessageObjectAttachmentsCollection getAttachments()
	{
		return attachments;
	}
 
	/**
	 * Chained by the package-private constructor through this().
	 */
	private MessageObject()
	{
	}
	MessageObject(MessageObjectPropertiesCollection properties, MessageObjectRecipientsCollection recipients, MessageObjectAttachmentsCollection attachments) {
		this();
		this.properties = properties;
		this.recipients = recipients;
		this.attachments = attachments;
	}
	/**
	 * Saves Message object to the stream in the specified format
	 * @param stream The stream to save message into
	 * @param format The format to save Message object in.
	 */
	void save(Stream stream, int format)
	{
		// A null stream is rejected before the format is looked at.
		if (stream == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		switch (format)
		{
			// 0 is the single value MessageObjectSaveFormat registers.
			case 0:
				this.saveTo(stream);
				break;
			// Any other format throws before anything is written to the stream.
			default:
				throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
		}
	}
	private void saveTo(Stream stream)
	{
		new MessageObjectWriter().write(stream, this);
	}

}
