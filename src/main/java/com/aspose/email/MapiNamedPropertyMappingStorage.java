/*
 * Keeps the table that ties named property tags (ids 0x8000 and up) to a numeric id or string name
 * in a property set. The table is a map from index (id − 0x8000) to Mapping. load parses the GUID,
 * entry and string streams of a stored mapping into it. allocateTag and the add and register
 * methods grow it, resolveNamedProperty and tryMapProperty look up tags and names, and getContent
 * writes it all back as streams, including the hash buckets. nextIndex is kept past every mapped
 * index, so a new tag never reuses an id already in the table.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * The named-property mapping of an MSG file (the "__nameid_version1.0" storage): which property
 * ids from 0x8000 up stand for which numeric id or string name in which property set, kept in a
 * GUID stream, an entry stream, a string stream and the hash-bucket streams.
 */
public class MapiNamedPropertyMappingStorage
{
	static final String STORAGE_NAME = "__nameid_version1.0";
	/**
	 * These two sets are never written to the GUID stream; their GUID indexes are fixed at 1 and
	 * 2.
	 */
	private static final byte[] PS_MAPI = guid("00020328-0000-0000-c000-000000000046");
	private static final byte[] PS_PUBLIC_STRINGS = guid("00020329-0000-0000-c000-000000000046");

	/** One mapping: property index (id - 0x8000), kind, id or name, property set. */
	private static final class Mapping
	{
		int index;
		long lid;
		/**
		 * Null for a numeric-id mapping; isString relies on this to tell the kinds apart.
		 */
		String name;
		byte[] guid;

		boolean isString()
		{
			return name != null;
		}
	}

	/**
	 * After load it holds the raw GUID, entry and string streams under their stream tags.
	 */
	private final MapiPropertyCollection properties = new MapiPropertyCollection();
	/**
	 * Sorted by index, so getContent and resolvePropertySet both walk the mappings in the same
	 * order.
	 */
	private final TreeMap<Integer, Mapping> mappings = new TreeMap<Integer, Mapping>();
	private int nextIndex;

	public final MapiPropertyCollection getProperties()
	{
		return properties;
	}

	/** The storage name the mapping is kept under. */
	public final String getName()
	{
		return STORAGE_NAME;
	}

	/** A new tag (id 0x8000 and up) with this type in its low half. */
	public final long allocateTag(int type)
	{
		// The index is taken and advanced even if no mapping is ever added for it. With nextIndex
		// 0 and type 0x1F the tag is 0x8000001F, and the next call yields 0x8001xxxx.
		int index = nextIndex++;
		return ((0x8000L + index) << 16) | (type & 0xffffL);
	}

	public final long getNextAvailablePropertyId(int type)
	{
		return allocateTag(type);
	}

	public final void addMappingById(MapiProperty property, long lid, w propertySet)
	{
		add(property.getTag(), lid, null, propertySet.toByteArray());
	}

	public final void addNamedPropertyMapping(MapiProperty property, String name, w propertySet)
	{
		addMappingByName(property, name, propertySet);
	}

	public final void addMappingByName(MapiProperty property, String name, w propertySet)
	{
		add(property.getTag(), 0, name, propertySet.toByteArray());
	}

	/** Maps a property's tag to a numeric id in a property set given as a GUID object. */
	public final void registerLongId(MapiNamedProperty property, long lid, Object propertySet)
	{
		add(property.getTag(), lid, null, guidBytes(propertySet));
	}

	/** Maps a property's tag to a string name in a property set given as a GUID object. */
	public final void registerName(MapiNamedProperty property, String name, Object propertySet)
	{
		add(property.getTag(), 0, name, guidBytes(propertySet));
	}

	private static byte[] guidBytes(Object propertySet)
	{
		if (propertySet instanceof w)
			return ((w) propertySet).toByteArray();
		if (propertySet instanceof byte[])
			return (byte[]) propertySet;
		// Any other object is parsed from its text as a GUID; text that is not a GUID makes
		// UUID.fromString throw.
		return guid(propertySet.toString());
	}

	/** The property set at a GUID index: 1 PS_MAPI, 2 PS_PUBLIC_STRINGS, 3 and up the sets mapped so far. */
	public final w resolvePropertySet(int index)
	{
		if (index == 1)
			return new w(PS_MAPI.clone());
		if (index == 2)
			return new w(PS_PUBLIC_STRINGS.clone());
		// The index list is rebuilt in mapping order, the same way getContent numbers GUIDs, so
		// index 3 is the first set met that is neither of the two fixed ones.
		List<byte[]> guids = new ArrayList<byte[]>();
		for (Mapping mapping : mappings.values())
			guidIndex(mapping.guid, guids);
		// Index 0, negative indexes and indexes past the sets in use throw.
		if (index < 3 || index - 3 >= guids.size())
			throw new IllegalArgumentException("No property set at index " + index);
		return new w(guids.get(index - 3).clone());
	}

	private Mapping add(long tag, long lid, String name, byte[] guid)
	{
		// The id is the upper 16 bits of the tag: tag 0x8005001F gives index 5. A tag below 0x8000
		// is rejected.
		int index = (int) ((tag >>> 16) & 0xffff) - 0x8000;
		if (index < 0)
			throw new IllegalArgumentException("Not a named property tag: " + Long.toHexString(tag));
		Mapping mapping = new Mapping();
		mapping.index = index;
		mapping.lid = lid & 0xffffffffL;
		mapping.name = name;
		mapping.guid = guid;
		// A second mapping for the same index replaces the first.
		mappings.put(index, mapping);
		// Adding index 5 raises nextIndex to at least 6, so later allocations skip it.
		nextIndex = Math.max(nextIndex, index + 1);
		return mapping;
	}

	private Mapping find(long lid, String name, byte[] guid)
	{
		for (Mapping mapping : mappings.values())
		{
			// The property set must match byte for byte. String names compare ignoring case, while
			// a numeric id only matches a mapping that has no name and has the same id.
			if (Arrays.equals(mapping.guid, guid) && (name == null ? !mapping.isString() && mapping.lid == lid : name.equalsIgnoreCase(mapping.name)))
				return mapping;
		}
		return null;
	}

	/** Finds what a named tag stands for; false when the tag is not mapped. */
	public final boolean resolveNamedProperty(MapiProperty property, MapiNamedProperty[] namedProperty)
	{
		// The out slot is cleared first, so it is null whenever false is returned. Tags below
		// 0x8000 give a negative index, which is never mapped.
		namedProperty[0] = null;
		Mapping mapping = mappings.get((int) ((property.getTag() >>> 16) & 0xffff) - 0x8000);
		if (mapping == null)
			return false;
		// A numeric id is passed as lowercase hex, which the MapiNamedProperty constructor parses
		// back into the same id.
		String nameId = mapping.isString() ? mapping.name : Long.toHexString(mapping.lid);
		namedProperty[0] = new MapiNamedProperty(nameId, new w(mapping.guid), property);
		return true;
	}

	public final boolean resolveMapping(MapiProperty property, MapiNamedProperty[] namedProperty)
	{
		return resolveNamedProperty(property, namedProperty);
	}

	/** Maps a named property of another item into this mapping, reusing the tag of the same name; a plain named tag (loaded or copied) is resolved here. */
	public final boolean tryMapProperty(MapiProperty property, MapiNamedProperty[] renamedProperty)
	{
		renamedProperty[0] = null;
		if (!(property instanceof MapiNamedProperty))
			return resolveNamedProperty(property, renamedProperty);
		MapiNamedProperty named = (MapiNamedProperty) property;
		byte[] guid = named.getPropertySet().toByteArray();
		String name = named.getKind() == 1 ? named.getNameString() : null;
		Mapping mapping = find(named.propertyId, name, guid);
		int type = (int) (property.getTag() & 0xffff);
		long tag;
		if (mapping != null)
		{
			// An existing mapping keeps its index but takes the incoming type. A mapping at index
			// 3 with type 0x101F gives tag 0x8003101F.
			tag = ((0x8000L + mapping.index) << 16) | type;
		}
		else
		{
			// An unknown name or id gets a fresh tag and becomes a mapping, so later calls with
			// the same name reuse it. For a named property the method always returns true.
			tag = allocateTag(type);
			add(tag, named.propertyId, name, guid);
		}
		renamedProperty[0] = new MapiNamedProperty(named.getNameId(), named.getPropertySet(), MapiProperty.createBytes(tag, property.getData()));
		return true;
	}

	/** The storage with its streams, to be added to a compound file. */
	public final Object getContent()
	{
		List<byte[]> guids = new ArrayList<byte[]>();
		ByteBuffer entries = ByteBuffer.allocate(mappings.size() * 8).order(ByteOrder.LITTLE_ENDIAN);
		java.io.ByteArrayOutputStream strings = new java.io.ByteArrayOutputStream();
		TreeMap<Integer, java.io.ByteArrayOutputStream> buckets = new TreeMap<Integer, java.io.ByteArrayOutputStream>();
		for (Mapping mapping : mappings.values())
		{
			// GUIDs are numbered in order of first use, so the entry, bucket and GUID streams all
			// agree on the indexes.
			int guidIndex = guidIndex(mapping.guid, guids);
			long id;
			long hashBase;
			if (mapping.isString())
			{
				// For a string, the entry id is the byte offset of its length prefix in the string
				// stream.
				id = strings.size();
				byte[] text = mapping.name.getBytes(StandardCharsets.UTF_16LE);
				ByteBuffer length = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length);
				strings.write(length.array(), 0, 4);
				strings.write(text, 0, text.length);
				// Each string is padded to a 4-byte boundary: "Abc" is 6 bytes, gets 2 zeros, and
				// the next string starts at offset 12.
				int pad = (4 - text.length % 4) % 4;
				strings.write(new byte[pad], 0, pad);
				CRC32 crc = new CRC32();
				crc.update(text);
				// The hash of a string is the CRC-32 of its UTF-16LE text; a numeric id hashes as
				// itself.
				hashBase = crc.getValue();
			}
			else
			{
				id = mapping.lid;
				hashBase = mapping.lid;
			}
			// The GUID index is shifted left and the low bit marks a string: a string in the
			// public-strings set (index 2) gives 5.
			int kindAndGuid = (guidIndex << 1) | (mapping.isString() ? 1 : 0);
			entries.putInt((int) id).putShort((short) kindAndGuid).putShort((short) mapping.index);
			// Each mapping goes to one of 31 buckets. Numeric id 0x8005 in PS_MAPI gives (0x8005 ^
			// 2) % 31 = 32775 % 31 = 8, stream __substg1.0_10080102.
			long hash = (hashBase ^ ((guidIndex << 1) | (mapping.isString() ? 1 : 0))) % 0x1F;
			ByteBuffer entry = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
			// A bucket entry carries the hash base where the main entry carries the id or string
			// offset.
			entry.putInt((int) hashBase).putShort((short) kindAndGuid).putShort((short) mapping.index);
			buckets.computeIfAbsent((int) hash, k -> new java.io.ByteArrayOutputStream()).write(entry.array(), 0, 8);
		}
		// Only GUIDs from index 3 up are written, 16 bytes each, in index order.
		ByteBuffer guidStream = ByteBuffer.allocate(guids.size() * 16);
		for (byte[] g : guids)
			guidStream.put(g);
		StorageItemCollection storage = new StorageItemCollection();
		storage.addItem("__substg1.0_00020102", guidStream.array());
		storage.addItem("__substg1.0_00030102", entries.array());
		storage.addItem("__substg1.0_00040102", strings.toByteArray());
		// Only buckets that received at least one entry get a stream.
		for (java.util.Map.Entry<Integer, java.io.ByteArrayOutputStream> bucket : buckets.entrySet())
			storage.addItem(String.format("__substg1.0_%04X0102", 0x1000 + bucket.getKey()), bucket.getValue().toByteArray());
		return storage;
	}

	private static int guidIndex(byte[] guid, List<byte[]> guids)
	{
		// Returns 1 or 2 for the fixed sets; any other GUID is looked up, and an unseen one is
		// appended and numbered from 3. The first new GUID gives list size 1 and index 3.
		if (Arrays.equals(guid, PS_MAPI))
			return 1;
		if (Arrays.equals(guid, PS_PUBLIC_STRINGS))
			return 2;
		for (int n = 0; n < guids.size(); n++)
		{
			if (Arrays.equals(guids.get(n), guid))
				return n + 3;
		}
		guids.add(guid);
		return guids.size() + 2;
	}

	/** Reads the mapping from the "__nameid_version1.0" storage of an MSG file. */
	static MapiNamedPropertyMappingStorage load(CompoundStorage storage)
	{
		MapiNamedPropertyMappingStorage result = new MapiNamedPropertyMappingStorage();
		// Missing streams read as empty, so a storage without streams loads as an empty mapping.
		byte[] guidBytes = orEmpty(storage.getStreamData("__substg1.0_00020102"));
		byte[] entryBytes = orEmpty(storage.getStreamData("__substg1.0_00030102"));
		byte[] stringBytes = orEmpty(storage.getStreamData("__substg1.0_00040102"));
		// The raw streams are also kept as properties under their own stream tags.
		result.properties.putProperty(0x00020102L, new MapiProperty(0x00020102L, guidBytes));
		result.properties.putProperty(0x00030102L, new MapiProperty(0x00030102L, entryBytes));
		result.properties.putProperty(0x00040102L, new MapiProperty(0x00040102L, stringBytes));
		ByteBuffer entries = ByteBuffer.wrap(entryBytes).order(ByteOrder.LITTLE_ENDIAN);
		ByteBuffer strings = ByteBuffer.wrap(stringBytes).order(ByteOrder.LITTLE_ENDIAN);
		// Each 8-byte entry is the id or string offset, then the kind bit with the GUID index,
		// then the property index. Trailing bytes short of a full entry are ignored.
		for (int pos = 0; pos + 8 <= entryBytes.length; pos += 8)
		{
			long id = entries.getInt(pos) & 0xffffffffL;
			int kindAndGuid = entries.getShort(pos + 4) & 0xffff;
			int index = entries.getShort(pos + 6) & 0xffff;
			int guidIndex = kindAndGuid >>> 1;
			byte[] guid;
			if (guidIndex == 1)
				guid = PS_MAPI.clone();
			else if (guidIndex == 2)
				guid = PS_PUBLIC_STRINGS.clone();
			else if (guidIndex >= 3 && (guidIndex - 2) * 16 <= guidBytes.length)
				guid = Arrays.copyOfRange(guidBytes, (guidIndex - 3) * 16, (guidIndex - 2) * 16);
			else
				throw new FileCorruptedException("Named property entry has an invalid GUID index");
			String name = null;
			if ((kindAndGuid & 1) != 0)
			{
				// Both the 4-byte length and the text it announces must lie inside the string
				// stream.
				if (id + 4 > stringBytes.length)
					throw new FileCorruptedException("Named property string is out of range");
				int length = strings.getInt((int) id);
				if (length < 0 || id + 4 + length > stringBytes.length)
					throw new FileCorruptedException("Named property string is out of range");
				name = new String(stringBytes, (int) id + 4, length, StandardCharsets.UTF_16LE);
			}
			// The tag is rebuilt from the index alone with type 0; add only uses its id half. The
			// hash-bucket streams are not read, as getContent recomputes them from the mappings.
			result.add((0x8000L + index) << 16, id, name, guid);
		}
		return result;
	}

	private static byte[] orEmpty(byte[] data)
	{
		return data == null ? new byte[0] : data;
	}

	/** The 16 bytes of a GUID in its usual mixed-endian layout. */
	static byte[] guid(String text)
	{
		// The first three groups are stored little-endian and the last 8 bytes as written.
		// "00020328-0000-0000-c000-000000000046" gives 28 03 02 00, 00 00, 00 00, then c0 00 00 00
		// 00 00 00 46.
		java.util.UUID uuid = java.util.UUID.fromString(text);
		ByteBuffer buffer = ByteBuffer.allocate(16);
		long high = uuid.getMostSignificantBits();
		buffer.order(ByteOrder.LITTLE_ENDIAN).putInt((int) (high >>> 32)).putShort((short) (high >>> 16)).putShort((short) high);
		buffer.order(ByteOrder.BIG_ENDIAN).putLong(uuid.getLeastSignificantBits());
		return buffer.array();
	}

	/** Maps a property's tag to a numeric id in a property set given as its 16 bytes (the same as registerLongId). */
	public final void registerNamedProperty(MapiProperty property, long lid, byte[] propertySet)
	{
		add(property.getTag(), lid, null, propertySet);
	}

	/** A copy with the same mappings and storage properties. */
	final MapiNamedPropertyMappingStorage copy()
	{
		MapiNamedPropertyMappingStorage result = new MapiNamedPropertyMappingStorage();
		properties.copyPropertiesTo(result.properties);
		for (Mapping mapping : mappings.values())
			result.add(((0x8000L + mapping.index) << 16), mapping.lid, mapping.name, mapping.guid == null ? null : mapping.guid.clone());
		// Set after the adds, so indexes allocated earlier but never mapped stay reserved in the
		// copy.
		result.nextIndex = nextIndex;
		return result;
	}
}
