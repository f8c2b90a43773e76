/*
 * A mutable holder for the name, namespace and text of one WebDAV property.
 */
package com.aspose.email;

/**
 * One property of a WebDAV response: its element name, namespace (its type) and text.
 */
final class AttachmentProperty
{
	private String name;
	private String type;
	private String value;

	/** The property's element name. */
	String getName()
	{
		return name;
	}

	void setName(String value)
	{
		name = value;
	}

	/** The property's namespace. */
	String getType()
	{
		return type;
	}

	void setType(String value)
	{
		type = value;
	}

	/** The property's text. */
	String getValue()
	{
		return value;
	}

	void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		// Namespace and name are joined with no separator; type 'DAV:', name 'href' and value 'x'
		// print 'DAV:href=x', and null parts print as null.
		return type + name + "=" + value;
	}
}
