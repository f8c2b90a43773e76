/*
 * Resolves named-property names to NamedPropertyId values through a single shared instance. Each
 * lookup scans the known property list and keeps only PidLid descriptors, matching names without
 * regard to case.
 */
package com.aspose.email;

/** Looks up named-property ids by name in the known property list. */
final class NamedPropertyRegistry
{
	private static final NamedPropertyRegistry INSTANCE = new NamedPropertyRegistry();

	static NamedPropertyRegistry getInstance()
	{
		return INSTANCE;
	}

	/** The id of the known PidLid property with this canonical or second name, or null. */
	NamedPropertyId getId(String name)
	{
		PidLidPropertyDescriptor descriptor = find(name);
		return descriptor == null ? null : new NamedPropertyId(descriptor.getLongId(), descriptor.getPropertySet());
	}

	/**
	 * Gives the same result as getId.
	 */
	NamedPropertyId getPropertyId(String name)
	{
		return getId(name);
	}

	/**
	 * Builds a fresh list on each call and returns the first match, checking the canonical name or
	 * the second name; a null name gives null.
	 */
	static PidLidPropertyDescriptor find(String name)
	{
		if (name == null)
			return null;
		for (PropertyDescriptor descriptor : KnownPropertyList.create())
		{
			if (descriptor instanceof PidLidPropertyDescriptor
				&& (name.equalsIgnoreCase(descriptor.getCanonicalName()) || name.equalsIgnoreCase(descriptor.getName())))
				return (PidLidPropertyDescriptor) descriptor;
		}
		return null;
	}
}
