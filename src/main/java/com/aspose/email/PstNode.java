/*
 * Holds one storage node in memory and converts it to and from a flat big-endian byte format.
 * Properties sit in a map keyed by tag, so each tag appears once and write emits them in insertion
 * order. Multi-valued string and binary properties are kept as value lists and are packed into
 * count-prefixed records only when written; read unpacks them again. Every length read is checked
 * against the bytes left, so damaged input becomes FileCorruptedException instead of an oversized
 * array.
 */
package com.aspose.email;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the storage file (the message store, a folder or a message): its id, its parent's id,
 * its properties (multi-valued strings and binaries with their values) and, for a message, its parts. The storage provider reads and writes
 * nodes one after another (see StorageProvider).
 */
final class PstNode
{
	private final long id;
	private final long parentId;
	/**
	 * Putting an existing tag replaces its property but keeps the tag's original position in the
	 * order.
	 */
	private final Map<Long, MapiProperty> properties = new LinkedHashMap<Long, MapiProperty>();
	/**
	 * Null means no content, which write records as length -1; an empty array is written as length
	 * 0.
	 */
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
		// A new list on each call, so callers cannot change the map through it; the property
		// objects themselves are shared.
		return new ArrayList<MapiProperty>(properties.values());
	}

	MapiProperty getProperty(long tag)
	{
		return properties.get(tag);
	}

	void putProperty(MapiProperty property)
	{
		// Null properties and null data are dropped silently. Others are stored as new objects,
		// list-valued ones rebuilt from getValueList and the rest around a cloned array, so the
		// caller may reuse its array afterwards.
		if (property != null && property.getData() != null)
			properties.put(property.getTag(), isValueList(property.getTag()) ? new MapiProperty(property.getTag(), property.getValueList())
					: new MapiProperty(property.getTag(), property.getData().clone()));
	}

	/** Multi-valued strings and binaries keep their values in a list; their data holds only the count. */
	private static boolean isValueList(long tag)
	{
		// The low 16 bits of a tag are its type; tag 0x8001101F has type 0x101F. The three values
		// are the MAPI multi-valued 8-bit string, Unicode string and binary types.
		int type = (int) (tag & 0xffff);
		return type == 0x101E || type == 0x101F || type == 0x1102;
	}

	/** The values of a multi-valued string or binary: count, then length and bytes (strings as UTF-16LE). */
	private static byte[] packValues(MapiProperty property) throws IOException
	{
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The values are collected first so that their count can be written before them.
		List<Object> values = new ArrayList<Object>();
		for (Object value : property.getValues())
			values.add(value);
		out.writeInt(values.size());
		for (Object value : values)
		{
			// Byte arrays are written as they are; anything else is encoded as UTF-16LE text, so
			// "ab" becomes length 4 followed by 61 00 62 00, and 8-bit strings also come back as
			// UTF-16LE text.
			byte[] data = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_16LE);
			out.writeInt(data.length);
			out.write(data);
		}
		return bytes.toByteArray();
	}

	private static MapiProperty unpackValues(long tag, byte[] data)
	{
		// ByteBuffer defaults to big-endian, which matches DataOutputStream in packValues and
		// write; changing either one breaks the other.
		ByteBuffer in = ByteBuffer.wrap(data);
		List<Object> values = new ArrayList<Object>();
		// A count of zero or less yields an empty value list.
		for (int count = in.getInt(); count > 0; count--)
		{
			byte[] value = new byte[checkedLength(in)];
			in.get(value);
			// Only type 0x1102 keeps raw bytes; both string types are decoded as UTF-16LE,
			// mirroring packValues.
			values.add((tag & 0xffff) == 0x1102 ? value : new String(value, StandardCharsets.UTF_16LE));
		}
		return new MapiProperty(tag, values);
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
			byte[] data = isValueList(p.getTag()) ? packValues(p) : p.getData();
			out.writeLong(p.getTag());
			out.writeInt(data.length);
			out.write(data);
		}
		// A node without content ends with FF FF FF FF; one with 3 bytes of content ends with 00
		// 00 00 03 and then those bytes.
		out.writeInt(content == null ? -1 : content.length);
		if (content != null)
			out.write(content);
	}

	/** Reads a node written by write; a truncated or damaged node throws FileCorruptedException. */
	static PstNode read(ByteBuffer in)
	{
		try
		{
			// Java evaluates arguments left to right, so the first long becomes the id and the
			// second the parent id, the order write uses.
			PstNode node = new PstNode(in.getLong(), in.getLong());
			int count = in.getInt();
			// A count of zero is a node without properties; a negative count can only come from
			// damage.
			if (count < 0)
				throw new FileCorruptedException("Bad property count in storage node");
			for (int k = 0; k < count; k++)
			{
				long tag = in.getLong();
				byte[] data = new byte[checkedLength(in)];
				in.get(data);
				// If a tag repeats in the input, the later value replaces the earlier one.
				node.properties.put(tag, isValueList(tag) ? unpackValues(tag, data) : new MapiProperty(tag, data));
			}
			int length = in.getInt();
			// Any negative length means no content, not only -1.
			if (length >= 0)
			{
				// Checked before allocating, so a damaged length cannot request an array larger
				// than the input.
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
		// Refuses negative lengths and lengths longer than the bytes left; with 10 bytes
		// remaining, a length of 12 throws.
		if (length < 0 || length > in.remaining())
			throw new FileCorruptedException("Truncated storage node");
		return length;
	}
}
