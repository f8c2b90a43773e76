/*
 * Keeps two contact event dates and moves them between message properties and item lists. The
 * MapiMessage constructor reads them from the named ids 0x80de and 0x80df, while the
 * property-collection constructor reads the fixed tags 0x3a420040 and 0x3a410040. saveToMessage
 * writes only to the fixed tags, and appendEvents emits one item per date with positive ticks.
 * Each field keeps its own DateTime instance, and the setters copy into it with cloneTo instead of
 * replacing it.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

public final class MapiContactEventPropertySet
{
	private DateTime __primaryEvents;
	DateTime getPrimaryEvents()
	{
		return __primaryEvents;
	}
	void setPrimaryEvents(DateTime value)
	{
		// Copies value into the existing field object, so value must be non-null and the caller's
		// instance itself is not kept.
		value.cloneTo(__primaryEvents);
	}
	private DateTime __secondaryEvents;
	DateTime getSecondaryEvents()
	{
		return __secondaryEvents;
	}
	void setSecondaryEvents(DateTime value)
	{
		value.cloneTo(__secondaryEvents);
	}
	
	public MapiContactEventPropertySet()
	{
		__primaryEvents = new DateTime();
		__secondaryEvents = new DateTime();
	}
	
	MapiContactEventPropertySet(MapiMessage message)
	{
		__primaryEvents = new DateTime();
		__secondaryEvents = new DateTime();
		ArgumentGuard.notNull(message, zbla.a(new byte[]{}));
		this.readPrimaryEvents(message).cloneTo(__primaryEvents);
		this.readSecondaryEvents(message).cloneTo(__secondaryEvents);
	}
	
	public MapiContactEventPropertySet(MapiPropertyCollection properties)
	{
		__primaryEvents = new DateTime();
        __secondaryEvents = new DateTime();

		// A missing tag leaves the date as the freshly constructed DateTime.
		if (properties.containsKey(0x3a420040L))
		{
			properties.getProperty(0x3a420040L).getFileTime().cloneTo(__primaryEvents);
		}
		
		if (properties.containsKey(0x3a410040L))
		{
			properties.getProperty(0x3a410040L).getFileTime().cloneTo(__secondaryEvents);
		}
	}
	
	final void appendEvents(MapiItemList list)
	{
		if (this.getPrimaryEvents().getTicks() > 0L)
		{
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(zbla.a(new byte[]{}));
			item.setValue(this.getPrimaryEvents().toString(zbla.a(new byte[]{})));
			list.addItem(item);
		}
		
		if (this.getSecondaryEvents().getTicks() > 0L)
		{
			MapiPropertyItem item = new MapiPropertyItem();
			item.setName(zbla.a(new byte[]{}));
			item.setValue(this.getSecondaryEvents().toString(zbla.a(new byte[]{})));
			list.addItem(item);
		}
	}
	
	final void saveToMessage(MapiMessage message)
	{
		// A date equal to DateTime.MIN_VALUE is not written.
		if (DateTime.notEquals(this.getPrimaryEvents(), DateTime.MIN_VALUE))
		{
			message.addProperty(MapiProperty.createTime(0x3a420040L, this.getPrimaryEvents().toUniversalTime().rOl()));
		}
		
		if (DateTime.notEquals(this.getSecondaryEvents(), DateTime.MIN_VALUE))
		{
			message.addProperty(MapiProperty.createTime(0x3a410040L, this.getSecondaryEvents().toUniversalTime().rOl()));
		}
	}
	
	private DateTime readSecondaryEvents(MapiMessage message)
	{
		DateTime value = message.getDateTime(message.getNamedPropertyTag(0x000080df));
		// A missing value becomes MIN_VALUE converted to universal time; a present one is
		// normalised through universal time to local time.
		return value != null ? value.toUniversalTime().toLocalTime() : DateTime.MIN_VALUE.toUniversalTime();
	}
	
	private DateTime readPrimaryEvents(MapiMessage message)
	{
		DateTime value = message.getDateTime(message.getNamedPropertyTag(0x000080de));
		return value != null ? value.toUniversalTime().toLocalTime() : DateTime.MIN_VALUE.toUniversalTime();
	}
}
