/*
 * Represents a property whose tag in the 0x8000 range is tied to either a numeric id or a string
 * name within a property set. The public constructor parses a name id text to choose the kind. The
 * package constructors take a descriptor and ask the owning collection for a tag, reusing one
 * already assigned to the same id or name. getKind tells the two kinds apart, and getNameId gives
 * back the text that the public constructor accepts.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/**
 * A MAPI property whose tag (id 0x8000 and up) stands for a named property: a numeric id (LID)
 * or a string name in a property set.
 */
public class MapiNamedProperty extends MapiProperty
{
	/** The numeric id (LID); the same number under the names the callers use. */
	long propertyId;
	/**
	 * Set together with propertyId by setId; all four stay 0 for a string-named property.
	 */
	long longId;
	long lid;
	long name;
	private final String stringName;
	private final int kind;
	private w propertySet;

	/** A named property with the tag and data of property; nameId is a hexadecimal LID or a string name. */
	public MapiNamedProperty(String nameId, w propertySet, MapiProperty property)
	{
		// Tag, data and values come from the given property; only the name differs, as getName is
		// overridden.
		super(property.getName(), property.getTag(), 6, property.getData());
		addValues(property.getValues());
		this.propertySet = propertySet;
		// A text that parses as hex becomes a numeric id, "8005" or "0x8005" giving 0x8005. So a
		// string name made only of hex digits, such as "abc", also becomes numeric. Null, empty
		// and other text become a string name.
		long[] parsed = parseId(nameId);
		if (parsed != null)
		{
			setId(parsed[0]);
			this.stringName = null;
			this.kind = 0;
		}
		else
		{
			this.stringName = nameId;
			this.kind = 1;
		}
	}

	/** A named property with a numeric id, given a value, in a property collection. */
	MapiNamedProperty(MapiPropertyCollection owner, PidLidPropertyDescriptor descriptor, Object value)
	{
		// The tag is the one the collection already has for this id when there is one, otherwise a
		// newly allocated one; descriptor.toBytes supplies the data.
		super("", tagFor(owner, owner.findTagById(descriptor.getLongId()), descriptor.getDataType()), 6, descriptor.toBytes(value));
		setId(descriptor.getLongId());
		this.stringName = null;
		this.kind = 0;
		this.propertySet = descriptor.getPropertySet();
	}

	/** A named property with a string name, given a value, in a property collection. */
	MapiNamedProperty(MapiPropertyCollection owner, PidNamePropertyDescriptor descriptor, Object value)
	{
		super("", tagFor(owner, owner.findTagByName(descriptor.getName()), descriptor.getDataType()), 6, descriptor.toBytes(value));
		this.stringName = descriptor.getName();
		this.kind = 1;
		this.propertySet = descriptor.getPropertySet();
	}

	private static long tagFor(MapiPropertyCollection owner, long found, int type)
	{
		// Any result other than 1 is taken as the existing tag; 1 makes the collection hand out
		// its next named tag for this type.
		return found != 1L ? found : owner.getNextNamedPropertyTag(type);
	}

	private void setId(long id)
	{
		this.propertyId = id;
		this.longId = id;
		this.lid = id;
		this.name = id;
	}

	private static long[] parseId(String nameId)
	{
		if (nameId == null || nameId.isEmpty())
			return null;
		// Only a leading 0x or 0X is stripped, and the rest must be plain hex for Long.parseLong.
		String s = nameId.startsWith("0x") || nameId.startsWith("0X") ? nameId.substring(2) : nameId;
		try
		{
			return new long[] { Long.parseLong(s, 16) };
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	/** 0 for a numeric id, 1 for a string name. */
	public final int getKind()
	{
		return kind;
	}

	public final w getPropertySet()
	{
		return propertySet;
	}

	final void setPropertySet(w value)
	{
		propertySet = value;
	}

	/** The string name, or null for a numeric id. */
	@Override
	public String getName()
	{
		return stringName;
	}

	public final String getNameString()
	{
		return stringName;
	}

	public final String getStringName()
	{
		return stringName;
	}

	public final String getPropertyName()
	{
		return stringName;
	}

	/** The numeric id in hexadecimal, or the string name. */
	public final String getNameId()
	{
		// A numeric id is written in lowercase hex without prefix (0x8005 as "8005"), which
		// parseId reads back to the same id.
		return kind == 0 ? Long.toHexString(propertyId) : stringName;
	}

	/** Sets a multi-valued property's values. */
	final void setValues(Iterable<?> values)
	{
		// A temporary property with the same tag serializes the values; its data and values then
		// replace this property's own.
		MapiProperty valued = new MapiProperty(getTag(), values);
		setData(valued.getData());
		getValues().clear();
		addValues(valued.getValues());
	}
}
