/*
 * Pairs raw data bytes with a property table and a kind, and can carry a whole MapiMessage as its
 * payload. The message constructor serialises the message into the data, copies its properties
 * into the table and sets the kind to message. readDocument parses the data back with a
 * CompoundReader when hasPayload finds one of its three tags. getKind infers the message kind from
 * that same check, and duplicate copies the data, table and kind into a new entry with the same
 * tag.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.api.impl.engine.runtime.IndexConverter;
import com.belvovio.shaded.core.api.impl.engine.runtime.collections.generic.Enumerable;
import com.belvovio.shaded.core.api.impl.engine.system.base.Buffer;
import com.belvovio.shaded.core.api.impl.engine.system.interop.NumberFormatter;

public class NamedEntry extends PropertyValue
{
	private final PropertySet tags = new PropertySet();
	private EntryKind kind;
	private String entryName;

	NamedEntry(MapiMessage document)
	{
		this(0x3701000DL);
		// The message is written to a memory stream, and those bytes become this entry's data
		// before the table is filled.
		com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream stream = new com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream();
		document.writeTo(stream);
		loadData(stream.toArray());
		for (PropertyValue tag : (Enumerable<PropertyValue>)document.getPropertyMap().getValues())
		{
			this.getTable().put(tag.getTag(), tag);
		}
		this.setKind(EntryKind.message());
	}

	NamedEntry(long filter)
	{
		super(filter);
	}

	/** 
	 Returns whether this entry holds an embedded message.
	 
	*/
	public final boolean hasPayload()
	{
		if (this.getTable().getProperty(0x1A001E) != null)
		{
			return true;
		}
		// Besides 0x1A001E, a payload is signalled by a non-null 0x1A001F or by the table holding
		// 0x10090102.
		return (this.getTable().getProperty(0x1A001F) != null || this.getTable().hasProperty(0x10090102) ? true : false);
	}

	/** 
	 Reads the embedded message.
	 
	 @return The embedded message, or null when there is none.
	*/
	public final MapiMessage readDocument()
	{
		// Empty data returns null before hasPayload is checked, so no reader is built for it.
		if ((getData() == null) || (getData().length == 0))
		{
			return null;
		}
		if (!this.hasPayload())
		{
			return null;
		}
		CompoundReader reader = new CompoundReader(new com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream(getData()));
		try
		{
			return reader.readEntries();
		}
		finally
		{
			if (reader != null)
			{
				reader.dispose();
			}
		}
	}

	final PropertySet getTags()
	{
		return this.tags;
	}

	final void setKind(EntryKind value)
	{
		kind = value;
	}

	final void setEntryName(String value)
	{
		entryName = value;
	}

	final com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream extractStream(MapiMessage source)
	{
		SerializablePropertySet property;
		if ((property = source.getEmbeddedProperty()) == null)
		{
			// A missing embedded property gives null, and so does a default value that is not a
			// MemoryStream, because the failed cast leaves stream null.
			return null;
		}
		com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream stream;
		if ((stream = NumberFormatter.tryCast(property.getDefaultValue(), com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream.class)) != null)
		{
			// drops the 8 bytes at offsets 24..31
			byte[] data = stream.toArray();
			// A 40-byte input gives a 32-byte result made of bytes 0..23 followed by bytes 32..39.
			byte[] memory = new byte[data.length - 8];
			Buffer.blockCopy(IndexConverter.asArray(data), 0, IndexConverter.asArray(memory), 0, 24);
			Buffer.blockCopy(IndexConverter.asArray(data), 32, IndexConverter.asArray(memory), 24, data.length - 32);
			stream = new com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream(memory);
		}
		return stream;
	}

	/** 
	 Gets the kind of encapsulated data.
	 
	*/
	public final EntryKind getKind()
	{
		// The inferred kind is stored, so later calls keep returning message without checking the
		// payload again.
		if ((kind == null || kind == EntryKind.none()) && hasPayload())
		{
			kind = EntryKind.message();
		}
		return kind;
	}

	/** 
	 Gets the name of this entry.
	 
	*/
	public final String getEntryName()
	{
		return entryName;
	}

	final EntryHandler lookupFormat(String kind)
	{
		return FormatRegistry.getInstance().lookup(kind);
	}

	
	public final PropertyMap getTable()
	{
		// The table is the map inside tags, so changes made through getTable also show through
		// getTags.
		return getTags().getPropertyMap();
	}

	@Override
	PropertyValue duplicate()
	{
		NamedEntry copy = new NamedEntry(this.getTag());
		copy.setData(getData());
		if (this.getTable() != null)
		{
			this.getTable().copyTo(copy.getTable());
		}
		// Going through getKind stores any inferred message kind in both this entry and the copy.
		copy.setKind(this.getKind());
	
		return copy;
	}
}
