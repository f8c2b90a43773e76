/*
 * Keeps named-property mappings as binary streams in its property map. Tag 0x20102 holds 16-byte
 * markers, 0x30102 holds 8-byte records and 0x40102 holds length-prefixed names, while further
 * tags hold buckets of 8-byte lookup entries. writeLong and writeString append a record, any new
 * marker or name, and a bucket entry. readEntry decodes the record addressed by a named item back
 * into a RecordEntry. writeValue numbers the two static markers 1 and 2 and numbers stored markers
 * from 3.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.api.impl.engine.runtime.BitConverter;
import com.belvovio.shaded.core.api.impl.engine.runtime.IndexConverter;
import com.belvovio.shaded.core.api.impl.engine.runtime.collections.generic.Enumerable;
import com.belvovio.shaded.core.api.impl.engine.runtime.collections.generic.GenericList;
import com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream;
import com.belvovio.shaded.core.api.impl.engine.system.base.Buffer;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.shaded.core.api.impl.engine.system.base.Guid;
import com.belvovio.shaded.core.api.impl.engine.system.base.NumberText;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.api.impl.engine.system.diagnostics.Trace;
import com.belvovio.shaded.core.api.impl.engine.system.interop.NumberFormatter;
import com.belvovio.shaded.core.api.impl.engine.system.text.Encoding;

import java.util.Iterator;

public final class TableStore extends PropertySet
{
	/**
	 * writeValue maps this marker to index 1 and streamMarker to index 2, and stores neither of
	 * them in 0x20102.
	 */
	private static final Guid folderMarker = new Guid(StringDecoder.decode(new byte[] {}));
	static final Guid streamMarker = new Guid(StringDecoder.decode(new byte[] {}));

	public TableStore()
	{
	}

	TableStore(PropertyMap root, GenericList<Guid> map, byte[] items, byte[] names)
	{
		// Markers are laid end to end in 16-byte slots. Three markers give 48 bytes with the
		// second at offset 16, which matches the slot numbers findIndex returns.
		byte[] mapValue = new byte[map.size() * 16];

		for (int i = 0; i < map.size(); i++)
		{
			Buffer.blockCopy(IndexConverter.asArray(map.get_Item(i).toByteArray()), 0, IndexConverter.asArray(mapValue), i * 16, 16);
		}

		this.getPropertyMap().put(0x20102, new PropertyValue(0x20102, mapValue));
		this.getPropertyMap().put(0x30102, new PropertyValue(0x30102, items));
		// A null names array is stored as an empty stream, so the name property always exists.
		this.getPropertyMap().put(0x40102, (names == null ? new PropertyValue(0x40102, new byte[] {}) : new PropertyValue(0x40102, names)));

		Iterator iterator = root.getValues().iterator();
		while (iterator.hasNext())
		{
			RecordEntry record = (RecordEntry)iterator.next();
			if (this.getPropertyMap().hasProperty(record.computeKey()))
			{
				byte[] entry = this.getPropertyMap().getProperty(record.computeKey()).getData();
				this.getPropertyMap().getProperty(record.computeKey()).setData(ConditionEvaluator.concatTwo(entry, record.toBytesEncoded()));
			}
			else
			{
				this.getPropertyMap().put(record.computeKey(), new PropertyValue(record.computeKey(), record.toBytesEncoded()));
			}
		}
	}

	public final String getTypeName()
	{
		return StringDecoder.decode(new byte[] {});
	}

	public final Object getStorage()
	{
		// Each call builds a new ContextMap that names every entry by formatting its tag and wraps
		// the entry's bytes in a MemoryStream.
		return buildStorage();
	}

	private ContextMap buildStorage()
	{
		ContextMap storage = new ContextMap();

		for (PropertyValue entry : (Enumerable<PropertyValue>)getPropertyMap().getValues())
		{
			storage.addValue(StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] {NumberFormatter.format(entry.getTag())}), new MemoryStream(entry.getData()));
		}
		return storage;
	}

	@Override
	boolean readEntry(PropertyValue item, RecordEntry[] data)
	{
		Preconditions.checkNotNull(item, StringDecoder.decode(new byte[] {}));
		// Only named items address a record; any other item returns false with a null result.
		if (!item.isNamed())
		{
			data[0] = null;
			return false;
		}

		try
		{
			// The upper half of the tag minus 0x8000 is the record number, so tag 0x80020000 gives
			// record 2 at offset 16. An offset at or past the end returns false.
			int offset = (int)((item.getTag() >> 16) - 0x8000) * 8;
			byte[] array = this.getPropertyMap().getProperty(0x30102).getData();

			if (offset >= array.length)
			{
				data[0] = null;
				return false;
			}

			data[0] = new RecordEntry();
			data[0].readHeader(array, offset);

			Guid markerValue = new Guid();
			// Index 0 leaves an empty Guid. Index 3 reads slot 0 of 0x20102, index 4 reads slot 1,
			// and so on.
			if (data[0].index == 1)
			{
				markerValue = new Guid(StringDecoder.decode(new byte[] {}));
			}
			else if (data[0].index == 2)
			{
				markerValue = new Guid(StringDecoder.decode(new byte[] {}));
			}
			else if (data[0].index >= 3)
			{
				byte[] markerData = new byte[16];
				IndexConverter.copyRange(IndexConverter.asArray(this.getPropertyMap().getProperty(0x20102).getData()), (data[0].index - 3) * 16, IndexConverter.asArray(markerData), 0, markerData.length);
				markerValue = new Guid(markerData);
			}

			String name;
			// In mode 1, checksum is the offset of a name written by appendName: a 4-byte length
			// followed by that many bytes. In any other mode the number itself, as text, is the
			// name.
			if (data[0].getMode() == 1)
			{
				byte[] nameData = this.getPropertyMap().getProperty(0x40102).getData();
				int nameLength = (int)BitConverter.toUInt32(nameData, (int)data[0].checksum);
				name = Encoding.getInstance().getString(nameData, (int)data[0].checksum + 4, nameLength);
			}
			else
			{
				name = NumberText.format(data[0].checksum, "");
			}

			data[0].assign(markerValue.copy(), name, item);
			return true;
		}
		catch (RuntimeException e)
		{
			Trace.write(e.getMessage());
			data[0] = null;
			return false;
		}
	}

	public final long getKeyForIndex(int recordIndex)
	{
		// The upper half is 0x8000 ORed with the current record count, and the lower half is
		// recordIndex. With 40 bytes of records and recordIndex 3 the key is 0x80050003, which
		// readEntry maps to offset 40, where the next writeValue appends.
		return (long)((0x8000L | (this.getPropertyMap().size() == 0 ? 0 : this.getPropertyMap().getProperty(0x30102).getData().length / 8)) << 16 | recordIndex & 0xffffffffL) & 0xffffffffL;
	}

	void writeLong(PropertyValue item, long value, Guid marker)
	{
		writeValue(item, value, marker.copy());
	}

	void writeString(PropertyValue item, String value, Guid marker)
	{
		if (value == null)
		{
			throw new com.belvovio.shaded.core.api.impl.engine.runtime.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		writeValue(item, value, marker.copy());
	}

	private void writeValue(PropertyValue item, Object value, Guid marker)
	{
		if (item == null)
		{
			throw new com.belvovio.shaded.core.api.impl.engine.runtime.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		if (!item.isNamed())
		{
			throw new com.belvovio.shaded.core.api.impl.engine.runtime.exceptions.ArgumentException(StringDecoder.decode(new byte[] {}));
		}

		// Any value that is not a String is written as a number; writeLong passes it boxed as a
		// Long.
		boolean isLong = NumberFormatter.tryCast(value, String.class) == null;
		long rowIndex = item.getId() - 0x8000;

		byte[] data = new byte[8];
		int markerIndex;
		// When findIndex misses, the marker is appended. A first custom marker lands in slot 0 and
		// is stored as 3, which readEntry maps back to slot 0.
		if (marker.compareTo(folderMarker.copy()) == 0)
		{
			markerIndex = 1;
		}
		else if (marker.compareTo(streamMarker.copy()) == 0)
		{
			markerIndex = 2;
		}
		else
		{
			markerIndex = findIndex(marker.copy());
			if (markerIndex == -1)
			{
				markerIndex = appendData(marker.copy());
			}
			markerIndex += 3;
		}

		if (isLong)
		{
			// Bytes 0..3 hold the number or, for a string, the offset in 0x40102 where appendName
			// stored it.
			IndexConverter.copyRange(IndexConverter.asArray(BitConverter.getInt64Bytes((Long)value)), 0, IndexConverter.asArray(data), 0, 4);
		}
		else
		{
			IndexConverter.copyRange(IndexConverter.asArray(BitConverter.getInt64Bytes(appendName((String)value))), 0, IndexConverter.asArray(data), 0, 4);
		}

		int dataOffset = this.getPropertyMap().getProperty(0x30102).getData() == null ? 0 : this.getPropertyMap().getProperty(0x30102).getData().length;

		// Bytes 4..5 hold the marker index shifted left with the low bit set for strings, so
		// marker 3 with a string gives 7. Bytes 6..7 hold the row index, which is the item id
		// minus 0x8000.
		IndexConverter.copyRange(IndexConverter.asArray(BitConverter.getInt32Bytes(((int)markerIndex << 1) | (isLong ? 0 : 1))), 0, IndexConverter.asArray(data), 4, 2);
		IndexConverter.copyRange(IndexConverter.asArray(BitConverter.getInt64Bytes(rowIndex)), 0, IndexConverter.asArray(data), 6, 2);

		// The record stream is rebuilt one record longer with the new record at the old end, so
		// existing record positions never move.
		byte[] dataBuffer = new byte[dataOffset + 8];

		if (this.getPropertyMap().getProperty(0x30102).getData() != null)
		{
			IndexConverter.copyRange(IndexConverter.asArray(this.getPropertyMap().getProperty(0x30102).getData()), 0, IndexConverter.asArray(dataBuffer), 0, dataOffset);
		}

		IndexConverter.copyRange(IndexConverter.asArray(data), 0, IndexConverter.asArray(dataBuffer), dataOffset, 8);

		this.getPropertyMap().getProperty(0x30102).setData(dataBuffer);

		long key;
		byte[] keyBuffer = new byte[8];

		if (isLong)
		{
			// The bucket tag is 4096 plus the xor taken modulo 31, shifted up, with 0x102 below.
			// Value 10 with marker 3 gives 10 xor 6 = 12 and tag 0x100C0102. For numbers the
			// bucket entry is the record itself.
			key = (long)(((Converter.toUInt16(4096 + (((Long)value) ^ ((int)markerIndex << 1)) % 31) & 0xffff) << 16) | 0x102);

			keyBuffer = data;
		}
		else
		{
			// Strings hash their encoded bytes instead, and the xor includes the string bit. The
			// bucket entry holds the hash in bytes 0..3, followed by record bytes 4..7.
			long nameHash = ConditionEvaluator.computeHash(Encoding.getInstance().getBytes((String) value));
			key = (long)(((Converter.toUInt16(4096 + (((nameHash & 0xffffffffL) ^ ((int)markerIndex << 1 | 1)) % 31)) & 0xffff) << 16) | 0x102);
			IndexConverter.copyRange(IndexConverter.asArray(BitConverter.getUInt32Bytes(nameHash)), 0, IndexConverter.asArray(keyBuffer), 0, 4);
			IndexConverter.copyRange(IndexConverter.asArray(data), 4, IndexConverter.asArray(keyBuffer), 4, 4);
		}

		// Entries that land in the same bucket are concatenated, so a bucket holds a run of 8-byte
		// entries.
		if (getPropertyMap().hasProperty(key))
		{
			byte[] entry = getPropertyMap().getProperty(key).getData();
			getPropertyMap().getProperty(key).setData(ConditionEvaluator.concatTwo(entry, keyBuffer));
		}
		else
		{
			getPropertyMap().put(key, new PropertyValue(key, keyBuffer));
		}
	}

	private int appendData(Guid marker)
	{
		byte[] markerData = marker.toByteArray();
		int offset = this.getPropertyMap().getProperty(0x20102).getData() == null ? 0 : this.getPropertyMap().getProperty(0x20102).getData().length;
		byte[] buffer = new byte[offset + markerData.length];

		if (this.getPropertyMap().getProperty(0x20102).getData() != null)
		{
			IndexConverter.copy(IndexConverter.asArray(this.getPropertyMap().getProperty(0x20102).getData()), IndexConverter.asArray(buffer), this.getPropertyMap().getProperty(0x20102).getData().length);
		}
		IndexConverter.copyRange(IndexConverter.asArray(markerData), 0, IndexConverter.asArray(buffer), offset, markerData.length);

		this.getPropertyMap().getProperty(0x20102).setData(buffer);

		// The returned slot is the old length divided by 16. With 32 bytes already stored the new
		// marker is slot 2, which writeValue records as index 5.
		return offset >> 4;
	}

	private long appendName(String name)
	{
		byte[] nameData = Encoding.getInstance().getBytes(name);
		// Padding is 4 minus the length modulo 4, so a 5-byte name gets 3 bytes and an 8-byte name
		// gets a full 4. Each name block therefore stays a multiple of four bytes.
		int n = 4 - (nameData.length % 4);

		byte[] padding = new byte[n];

		int offset = this.getPropertyMap().getProperty(0x40102).getData() == null ? 0 : this.getPropertyMap().getProperty(0x40102).getData().length;

		byte[] buffer = new byte[4 + nameData.length + padding.length + offset];

		if (this.getPropertyMap().getProperty(0x40102).getData() != null)
		{
			IndexConverter.copy(IndexConverter.asArray(this.getPropertyMap().getProperty(0x40102).getData()), IndexConverter.asArray(buffer), this.getPropertyMap().getProperty(0x40102).getData().length);
		}

		IndexConverter.copyRange(IndexConverter.asArray(BitConverter.getInt32Bytes(nameData.length)), 0, IndexConverter.asArray(buffer), offset, 4);
		IndexConverter.copyRange(IndexConverter.asArray(nameData), 0, IndexConverter.asArray(buffer), offset + 4, nameData.length);

		if (padding.length != 0)
		{
			IndexConverter.copyRange(IndexConverter.asArray(padding), 0, IndexConverter.asArray(buffer), offset + 4 + nameData.length, padding.length);
		}

		this.getPropertyMap().getProperty(0x40102).setData(buffer);

		// The returned offset points at the length prefix, which is where readEntry starts reading
		// in mode 1.
		return (long)offset;
	}

	private int findIndex(Guid marker)
	{
		PropertyValue data = this.getPropertyMap().getProperty(0x20102);
		if (data.getData() == null || data.getData().length == 0)
		{
			return -1;
		}

		int markerHeight = 16;
		Logger2.assertTrue(data.getData().length % markerHeight == 0, StringDecoder.decode(new byte[] {}));

		byte[] markerData = marker.toByteArray();

		// Markers are compared byte by byte in 16-byte steps. The first full match gives its slot
		// number, and no match or no data gives -1.
		for (int offset = 0; offset < data.getData().length; offset += markerHeight)
		{
			int index = 0;
			while (index < markerHeight)
			{
				if (data.getData()[offset + index] != markerData[index])
				{
					break;
				}
				index++;
			}

			if (index == markerHeight)
			{
				return offset / markerHeight;
			}
		}

		return -1;
	}

	final TableStore copy()
	{
		TableStore copy = new TableStore();
		// Only the property map and codePage carry over to the copy.
		getPropertyMap().copyTo(copy.getPropertyMap());
		copy.codePage = this.codePage;
		return copy;
	}
}
