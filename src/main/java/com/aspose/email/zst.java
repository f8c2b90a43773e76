package com.aspose.email;

/**
 * A property a WebDAV PROPFIND asks for: its element name and namespace.
 */
final class zst
{
	private final String name;
	private final String namespace;

	zst(String name, String namespace)
	{
		this.name = name;
		this.namespace = namespace;
	}

	/** The element name. */
	String a()
	{
		return name;
	}

	/** The namespace. */
	String b()
	{
		return namespace;
	}
}
