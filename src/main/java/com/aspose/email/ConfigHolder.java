/*
 * A single shared instance looks up a PidLid descriptor by name in NamedPropertyRegistry and
 * builds a NamedPropertyKey from the descriptor's long id and property set; unknown names give
 * null.
 */
package com.aspose.email;

/** Resolves named-property keys by name for attachments. */
final class ConfigHolder
{
	private static final ConfigHolder INSTANCE = new ConfigHolder();

	static ConfigHolder getInstance()
	{
		return INSTANCE;
	}

	/** The key of the known PidLid property with this name, or null. */
	NamedPropertyKey resolveNamed(String name)
	{
		PidLidPropertyDescriptor descriptor = NamedPropertyRegistry.find(name);
		return descriptor == null ? null : new NamedPropertyKey(descriptor.getLongId(), descriptor.getPropertySet());
	}
}
