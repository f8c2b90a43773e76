/*
 * Immutable pair of an element name and its namespace for a PROPFIND request.
 */
package com.aspose.email;

/**
 * A property a WebDAV PROPFIND asks for: its element name and namespace.
 */
final class WebDavPropertyName
{
	private final String name;
	private final String namespace;

	WebDavPropertyName(String name, String namespace)
	{
		this.name = name;
		this.namespace = namespace;
	}

	/** The element name. */
	String getName()
	{
		return name;
	}

	/** The namespace. */
	String getNamespace()
	{
		return namespace;
	}
}
