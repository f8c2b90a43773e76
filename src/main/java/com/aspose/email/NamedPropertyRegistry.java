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
		PidLidPropertyDescriptor d = find(name);
		return d == null ? null : new NamedPropertyId(d.getLongId(), d.getPropertySet());
	}

	NamedPropertyId getPropertyId(String name)
	{
		return getId(name);
	}

	static PidLidPropertyDescriptor find(String name)
	{
		if (name == null)
			return null;
		for (PropertyDescriptor d : KnownPropertyList.create())
		{
			if (d instanceof PidLidPropertyDescriptor
				&& (name.equalsIgnoreCase(d.getCanonicalName()) || name.equalsIgnoreCase(d.getName())))
				return (PidLidPropertyDescriptor) d;
		}
		return null;
	}
}
