/*
 * Keeps one recipient's properties. The public constructor starts an empty collection, and the
 * package-private one adopts the collection it is given.
 */
package com.aspose.email;

/**
 * Wraps the recipient data
 */
public class MessageObjectRecipientEntity implements IMessageObjectPropertyContainer
{
	/**
	 * Recipient properties.
	 */
	private final MessageObjectPropertiesCollection properties;

	@Override
	public final MessageObjectPropertiesCollection getPropertiesCollection()
	{
		return this.properties;
	}

	public MessageObjectRecipientEntity()
	{
		this.properties = new MessageObjectPropertiesCollection();
	}

	MessageObjectRecipientEntity(MessageObjectPropertiesCollection properties)
	{
        this.properties = properties;
	}
}
