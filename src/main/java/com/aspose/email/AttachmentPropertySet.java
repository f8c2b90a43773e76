/*
 * A holder for the property array of one propstat; the array is stored and returned as given.
 */
package com.aspose.email;

/**
 * The properties (prop element) of a WebDAV propstat.
 */
final class AttachmentPropertySet
{
	private AttachmentProperty[] properties;

	AttachmentProperty[] getProperties()
	{
		return properties;
	}

	void setProperties(AttachmentProperty[] value)
	{
		properties = value;
	}
}
