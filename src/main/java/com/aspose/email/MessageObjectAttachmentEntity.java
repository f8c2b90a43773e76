package com.aspose.email;

/**
 * Wraps the attachment data
 */
public final class MessageObjectAttachmentEntity implements IMessageObjectPropertyContainer
{
	/**
	 *  Attachment properties.
	 */
	private final MessageObjectPropertiesCollection properties;

	@Override
	public final MessageObjectPropertiesCollection getPropertiesCollection()
	{
		return this.properties;
	}

	/**
	 * Wrapped MessageObject instance in case the attachment is a sub-message.
	 */
	private MessageObject messageObject;

	/**
	 * Wrapped MessageObject instance in case the attachment is a sub-message.
	 */
	public final MessageObject getMessageObject()
	{
		return this.messageObject;
	}

	/**
	 * attachment's storage
	 */
	private CustomAttachmentStorage storage;

	public final CustomAttachmentStorage getStorage()
	{
		return this.storage;
	}

	/**
	 * Intializes new instance of MessageObjectAttachmentEntity class.
	 */

	public MessageObjectAttachmentEntity()
	{
		this.properties = new MessageObjectPropertiesCollection();
	}
	
	MessageObjectAttachmentEntity(MessageObjectPropertiesCollection properties)
	{
        this.properties = properties;
	}


}
