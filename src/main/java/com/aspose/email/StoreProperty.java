/*
 * Wraps one MapiProperty so callers can read its tag or get the property itself back; it holds
 * nothing else.
 */
package com.aspose.email;

/** One property of the message store node. */
final class StoreProperty
{
	private final MapiProperty property;

	StoreProperty(MapiProperty property)
	{
		this.property = property;
	}

	long getTag()
	{
		return property.getTag();
	}

	MapiProperty getMapiProperty()
	{
		return property;
	}
}
