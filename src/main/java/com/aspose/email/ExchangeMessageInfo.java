/*
 * Holds per-message data for an Exchange message: subject, server address, an integer flag word,
 * an attachment collection, a map from property descriptors to values, and a content holder.
 * Package-level setters fill these in. setContent, setHasAttachments and setRead write to the
 * inherited list from getProperties() instead of to fields, each updating an existing entry or
 * adding a new one.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 * Information about an Exchange message.
 */
@SuppressWarnings("ALL")
public abstract class ExchangeMessageInfo extends MessageInfoBase 
{
	/**
	 * Stays 0 until setFlags is called, and nothing here checks which bits are set.
	 */
	private int flags = 0;
	private String subject;
	private String uri;
	private i contentStream = new i();
	private final ExchangeAttachmentInfoCollection attachments = new ExchangeAttachmentInfoCollection();
	private final a_2<PropertyDescriptor, Object> propertyValues = new a_2<PropertyDescriptor, Object>();

	protected ExchangeMessageInfo()
	{}

	/**
	 * Passes this message's own contentStream to X on the incoming content, then stores the value
	 * of rOl as the internal date property.
	 */
	final void setContent( i content)
	{
		content.X(contentStream);
		MapiProperty property = getProperties().get(KnownPropertyList.imapInternalDate);
		// Overwrites an existing entry rather than adding another, so repeated calls keep a single
		// entry for this key; setHasAttachments and setRead follow the same pattern.
		if (property != null)
			property.setValue((Object) content.rOl());
		else
			getProperties().add(new MapiProperty(KnownPropertyList.imapInternalDate, content.rOl()));
	}

	/**
	 * Returns the attachments inside the message.
	 * @return Returns the attachments inside the message.
	 */
	public ExchangeAttachmentInfoCollection getAttachments()
	{
		return this.attachments;
	}

	final a_2<PropertyDescriptor, Object> getPropertyValues()
	{
		return this.propertyValues;
	}

	public String getSubject2()
	{
		return this.subject;
	}

	final void setSubject2(String value)
	{
		this.subject = value;
	}

	final void setHasAttachments( boolean value)
	{
		MapiProperty property = getProperties().get(KnownPropertyList.hasAttachments);
		if (property != null)
			property.setValue(Boolean.valueOf(value));
		else
			getProperties().add(new MapiProperty(KnownPropertyList.hasAttachments, Boolean.valueOf(value)));
	}

	final void setRead( boolean value)
	{
		MapiProperty property = getProperties().get(KnownPropertyList.read);
		if (property != null)
			property.setValue(Boolean.valueOf(value));
		else
			getProperties().add(new MapiProperty(KnownPropertyList.read, Boolean.valueOf(value)));
	}

	/**
	 * Gets the address of the message on the server.
	 */
	public final String getUri()
	{
		return this.uri;
	}

	final void setUri(String value)
	{
		this.uri = value;
	}

	public int getFlags()
	{
		return this.flags;
	}

	final void setFlags( int value)
	{
		this.flags = value;
	}
}
