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
		PidLidPropertyDescriptor d = NamedPropertyRegistry.find(name);
		return d == null ? null : new NamedPropertyKey(d.getLongId(), d.getPropertySet());
	}
}
