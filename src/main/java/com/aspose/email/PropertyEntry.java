/*
 * Wraps one MapiProperty and exposes its tag and data. getValue hands out whatever getData
 * returns, while toMapiProperty builds a separate property around a clone of that data, so writing
 * to the copy's array leaves this entry unchanged.
 */
package com.aspose.email;

/** One property of a storage node (folder or message) as the storage provider hands it out. */
class PropertyEntry
{
	private final MapiProperty property;

	PropertyEntry(MapiProperty property)
	{
		this.property = property;
	}

	final long getTag()
	{
		return property.getTag();
	}

	/** The property's bytes. */
	final byte[] getValue()
	{
		return property.getData();
	}

	final MapiProperty toMapiProperty()
	{
		// Null data stays null instead of failing in clone.
		return new MapiProperty(property.getTag(), property.getData() == null ? null : property.getData().clone());
	}
}
