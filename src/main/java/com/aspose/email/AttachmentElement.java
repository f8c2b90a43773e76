/*
 * A mutable holder filled while reading a WebDAV response; AttachmentItem.getProperties reads its
 * property set to gather all properties of a response.
 */
package com.aspose.email;

/**
 * A propstat of a WebDAV response: its status line, description and the properties it holds.
 */
final class AttachmentElement
{
	private String name;
	private String description;
	private AttachmentPropertySet propertySet;

	/** The status line ("HTTP/1.1 200 OK"). */
	String getName()
	{
		return name;
	}

	void setName(String value)
	{
		name = value;
	}

	void setDescription(String value)
	{
		description = value;
	}


	AttachmentPropertySet getPropertySet()
	{
		return propertySet;
	}

	void setPropertySet(AttachmentPropertySet value)
	{
		propertySet = value;
	}
}
