package com.aspose.email;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the storage file (the message store, a folder or a message): its id, its parent's id,
 * its properties and, for a message, the message's MSG bytes. The storage provider reads and writes
 * nodes one after another (see StorageProvider).
 */
final class PstNode
{
	private final long id;
	private final long parentId;
	private final Map<Long, MapiProperty> properties = new LinkedHashMap<Long, MapiProperty>();
	private byte[] content;

	PstNode(long id, long parentId)
	{
		this.id = id;
		this.parentId = parentId;
	}

	long getId()
	{
		return id;
	}

	long getParentId()
	{
		return parentId;
	}

	List<MapiProperty> getPropertyList()
	{
		return new ArrayList<MapiProperty>(properties.values());
	}

	MapiProperty getProperty(long tag)
	{
		return properties.get(tag);
	}

	void putProperty(MapiProperty property)
	{
		if (property != null && property.getData() != null)
			properties.put(property.getTag(), new MapiProperty(property.getTag(), property.getData().clone()));
	}

	byte[] getContent()
	{
		return content;
	}

	void setContent(byte[] value)
	{
		content = value;
	}

	/** id, parent id, property count, (tag, length, bytes) per property, content length (-1 for none), content. */
	void write(DataOutputStream out) throws IOException
	{
		out.writeLong(id);
		out.writeLong(parentId);
		out.writeInt(properties.size());
		for (MapiProperty p : properties.values())
		{
			out.writeLong(p.getTag());
			out.writeInt(p.getData().length);
			out.write(p.getData());
		}
		out.writeInt(content == null ? -1 : content.length);
		if (content != null)
			out.write(content);
	}

	/** Reads a node written by write; a truncated or damaged node throws FileCorruptedException. */
	static PstNode read(ByteBuffer in)
	{
		try
		{
			PstNode node = new PstNode(in.getLong(), in.getLong());
			int count = in.getInt();
			if (count < 0)
				throw new FileCorruptedException("Bad property count in storage node");
			for (int k = 0; k < count; k++)
			{
				long tag = in.getLong();
				byte[] data = new byte[checkedLength(in)];
				in.get(data);
				node.properties.put(tag, new MapiProperty(tag, data));
			}
			int length = in.getInt();
			if (length >= 0)
			{
				if (length > in.remaining())
					throw new FileCorruptedException("Truncated storage node");
				node.content = new byte[length];
				in.get(node.content);
			}
			return node;
		}
		catch (java.nio.BufferUnderflowException ex)
		{
			throw new FileCorruptedException("Truncated storage node", ex);
		}
	}

	private static int checkedLength(ByteBuffer in)
	{
		int length = in.getInt();
		if (length < 0 || length > in.remaining())
			throw new FileCorruptedException("Truncated storage node");
		return length;
	}
}
