/*
 * Holds a storage's children in a LinkedHashMap keyed by name, whose values are nested
 * CompoundStorage objects or raw byte arrays; CompoundFile reads and writes these fields directly.
 * The adders turn incoming d values into byte arrays, and getChild wraps the arrays again, so the
 * map holds nothing else. Reusing a name replaces the value but keeps the name's first position.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A storage of a compound file: named child storages and streams, in the order they were added,
 * and the storage's class id.
 */
public class CompoundStorage
{
	final Map<String, Object> children = new LinkedHashMap<String, Object>();
	/**
	 * Stays at its 16-byte default when a constructor is given an id that is missing or not 16
	 * bytes long.
	 */
	byte[] classId = new byte[16];

	public CompoundStorage()
	{
	}

	public CompoundStorage(w classId)
	{
		byte[] bytes = classId.toByteArray();
		if (bytes != null && bytes.length == 16)
			this.classId = bytes;
	}

	public CompoundStorage(byte[] classId)
	{
		// Cloned, so later changes to the caller's array do not alter the stored id.
		if (classId != null && classId.length == 16)
			this.classId = classId.clone();
	}

	/** The class id of this storage. */
	public final w nyu()
	{
		return new w(classId);
	}

	/** The names of the children, in order. */
	public final List<String> rNU()
	{
		// A copy, so changing the returned list does not change the children.
		return new ArrayList<String>(children.keySet());
	}

	/** Adds a child: a storage, a memory stream or a byte array. */
	public final void addItem(String name, Object content)
	{
		// Anything other than a storage, a d or a byte array, null included, throws
		// IllegalArgumentException. Byte arrays are stored as given, not copied.
		children.put(name, normalize(content));
	}

	public final void addStorage(String name, CompoundStorage storage)
	{
		children.put(name, storage);
	}

	public final void addStream(String name, d stream)
	{
		children.put(name, stream.toArray());
	}

	/** Sets a stream, replacing any child of that name. */
	public final void putStream(String name, d stream)
	{
		children.put(name, stream.toArray());
	}

	/** The child storage, or the child stream as a memory stream, or null. */
	public final Object getChild(String name)
	{
		Object value = children.get(name);
		// Each call wraps the stored bytes in a new d.
		if (value instanceof byte[])
			return new d((byte[]) value);
		return value;
	}

	/** The bytes of a child stream, or null when there is no such stream. */
	final byte[] getStreamData(String name)
	{
		Object value = children.get(name);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	public final void removeItemByKey(String name)
	{
		children.remove(name);
	}

	private static Object normalize(Object content)
	{
		if (content instanceof d)
			return ((d) content).toArray();
		if (content instanceof CompoundStorage || content instanceof byte[])
			return content;
		throw new IllegalArgumentException("Unsupported compound file item: " + content);
	}
}
