/*
 * Holds one named calendar component as an ordered property list and a list of nested components.
 * It writes the whole tree back as text by recursing through write, which
 * CalendarDocument.toString also calls for each top-level component.
 */
package com.aspose.email;

/** One iCalendar component (BEGIN:NAME … END:NAME): its properties and sub-components. */
public class CalendarComponent extends PartTypes
{
	private final String name;
	private final PropertyList properties = new PropertyList();
	private final ComponentList subComponents = new ComponentList();

	public CalendarComponent(String name)
	{
		// The name is upper-cased once here, so getName and the BEGIN and END lines are always
		// upper case; a null name throws NullPointerException.
		this.name = name.toUpperCase();
	}

	/** A component with the properties an AlarmBuilder gathered. */
	CalendarComponent(String name, AlarmBuilder builder)
	{
		this(name);
		for (CalendarProperty p : builder.getProperties())
			properties.add(p);
	}

	public final String getName()
	{
		return name;
	}

	public final PropertyList getPropertyList()
	{
		return properties;
	}

	/** The properties, through a builder that can also get and remove them by name. */
	public final AlarmBuilder getProperties()
	{
		// Each call makes a new AlarmBuilder on this component's own property list.
		return new AlarmBuilder(properties);
	}

	/** All properties with this name. */
	public final PropertyList getPropertyList(String name)
	{
		return properties.getAll(name);
	}

	public final PropertyList getPropertiesByName(String name)
	{
		return properties.getAll(name);
	}

	/** The first property with this name, or null. */
	public final CalendarProperty getProperty(String name)
	{
		return properties.get(name);
	}

	public final ComponentList getSubComponents()
	{
		return subComponents;
	}

	/** The component and its sub-components as content lines, unfolded, each ending in CRLF. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	void write(StringBuilder sb)
	{
		sb.append("BEGIN:").append(name).append("\r\n");
		// Property lines go through appendFolded, which breaks them at 75 octets, while the BEGIN
		// and END lines are written as they stand.
		for (CalendarProperty p : properties)
			CalendarDocument.appendFolded(sb, p.toString());
		for (CalendarComponent c : subComponents)
			c.write(sb);
		sb.append("END:").append(name).append("\r\n");
	}
}
