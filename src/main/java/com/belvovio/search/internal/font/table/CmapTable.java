/*
 * Parses a cmap table into lists of subtables grouped by platform and encoding ID, picks a
 * preferred Unicode subtable, and writes a cmap holding only that subtable. The constructor seeks
 * to each record's subtable, reads it with the same reader and then restores the record position.
 * findPreferredSubtable serves toStream, addDefaultSubtable and writeTo. CmapEntry pairs a
 * subtable with its IDs and, after serialize, with its encoded bytes.
 */
package com.belvovio.search.internal.font.table;

import java.util.Iterator;

import com.belvovio.search.internal.external.shaded.core.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables.CmapSubtable;
import com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables.HighByteMappingSubtable;
import com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables.SegmentMappingSubtable;
import com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables.TrimmedTableSubtable;
import com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables.TrimmedWideSubtable;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.BigEndianReader;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.ByteWriter;
import com.belvovio.search.internal.external.shaded.core.internal.fontio.DataWriter;
import com.belvovio.search.internal.imaging.internal.collections.AttributeEntry;
import com.belvovio.search.internal.imaging.internal.collections.AttributeMap;
import com.belvovio.search.internal.imaging.internal.collections.KeyCollection;
import com.belvovio.search.internal.external.shaded.core.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.shaded.core.system.Disposable;
import com.belvovio.search.internal.external.shaded.core.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.external.shaded.core.system.io.ByteStream;
import com.belvovio.search.internal.external.shaded.core.system.io.Stream;

public class CmapTable extends FontContext
{
	/**
	 * Keys are "platform_encoding" strings from makeKey, and each value is an ObjectList of
	 * CmapEntry, so records that repeat the same pair are all kept, in read order.
	 */
	private final AttributeMap cmapSubtables = new AttributeMap();
	public CmapTable(BigEndianReader reader)
	{
		Stream input = reader.getStream();
		// Record offsets count from the table start, so the position before the version field is
		// kept.
		long tableOffset = input.getPosition();
		int version = reader.readUInt16();
		if (version != 0l)
		{
			throw new FontFormatException("Unexpected cmap table version.");
		}
		int entries = reader.readUInt16();
		for (int ii = 0; ii < entries; ii++)
		{
			int platformId = reader.readUInt16();
			int encodingId = reader.readUInt16();
			long offset = reader.readUInt32();
			int position = (int)input.getPosition();
			input.setPosition(tableOffset + offset);
			int format = reader.readUInt16();
			// Format 10, the only format above 6 handled here, has a reserved 16-bit field after
			// the format field; it is skipped before the subtable reads its own fields.
			if (format > 6)
			{
				reader.readUInt16();
			}
			CmapSubtable subtable = null;
			// Only formats 2, 4, 6 and 10 are kept. Any other format leaves subtable null, and
			// that record is skipped.
			switch (format)
			{
				case 2:
				{
					subtable = new HighByteMappingSubtable(platformId, encodingId, this);
					break;
				}
				case 4:
				{
					// Format 4 is kept for platform 0, for platform 3 with encoding 1, or for
					// encoding 0 on any platform, so 3/10 in format 4 is dropped.
					if (platformId == 0 || (platformId == 3 && encodingId == 1) || (encodingId == 0))
					{
						subtable = new SegmentMappingSubtable(platformId, encodingId, this);
					}
					break;
				}
				case 6:
				{
					subtable = new TrimmedTableSubtable(platformId, encodingId, this);
					break;
				}
				case 10:
				{
					subtable = new TrimmedWideSubtable(platformId, encodingId, this);
					break;
				}
			}
			if (subtable != null)
			{
				// The reader sits just past the format field (and, for format 10, past the
				// reserved field) when read is called.
				subtable.read(reader);
				CmapTable.CmapEntry entry = new CmapTable.CmapEntry(platformId, encodingId, this);
				entry.subtable = subtable;
				String key = CmapTable.makeKey(platformId, encodingId);
				if (!this.cmapSubtables.containsKey(key))
				{
					this.cmapSubtables.put(key, new ObjectList<CmapTable.CmapEntry>());
				}
				((ObjectList<CmapTable.CmapEntry>) this.cmapSubtables.get(key)).addItem(entry);
			}
			// The position must be restored even when the subtable was skipped; otherwise the next
			// record would be read from subtable data.
			input.setPosition(position);
		}
		// A table with no supported subtable is rejected, so a constructed CmapTable always holds
		// at least one entry.
		if (this.cmapSubtables.isEmpty())
		{
			throw new FontFormatException("Cannot find a required cmap table.");
		}
	}

	public CmapSubtable[] getSubtables(int platformId, int encodingId)
	{
		String key = CmapTable.makeKey(platformId, encodingId);
		if (!this.cmapSubtables.containsKey(key))
		{
			return new CmapSubtable[0];
		}
		CmapEntry[] entries = (CmapEntry[]) ((ObjectList<CmapTable.CmapEntry>) this.cmapSubtables.get(key)).toArray(new CmapTable.CmapEntry[0]);
		ObjectList<CmapSubtable> list = new ObjectList<CmapSubtable>();
		for (CmapTable.CmapEntry entry : entries) {
			{
				list.addItem(entry.subtable);
			}
		}
		return (CmapSubtable[]) list.toArray(new CmapSubtable[0]);
	}

	/**
	 * Falls back in order: first the preferred Unicode subtable, then the first subtable
	 * findAnySubtable finds, then an empty CharMap flagged by hasUnicodeCmap.
	 */
	CharMap toStream(MetricsSource metrics)
	{
		CmapSubtable subtable = this.findPreferredSubtable();
		if (subtable != null)
		{
			return subtable.buildCharMap(metrics);
		}
		CmapSubtable anySubtable = this.findAnySubtable();
		if (anySubtable != null)
		{
			return anySubtable.buildCharMap(metrics);
		}
		return new CharMap(this.hasUnicodeCmap());
	}

	/**
	 * When a preferred subtable exists it must be a SegmentMappingSubtable, or the cast throws
	 * ClassCastException. Without one, a new 3/1 format 4 subtable is filled from dataOutput and
	 * stored under "3_1".
	 */
	void addDefaultSubtable(ByteWriter dataOutput)
	{
		CmapSubtable subtable = this.findPreferredSubtable();
		if (subtable != null)
		{
			((SegmentMappingSubtable)subtable).loadFromCharMap(dataOutput);
		}
		else
		{
			SegmentMappingSubtable newSubtable = new SegmentMappingSubtable(3, 1, this);
			newSubtable.loadFromCharMap(dataOutput);
			CmapTable.CmapEntry entry = new CmapTable.CmapEntry(3, 1, this);
			entry.subtable = newSubtable;
			String key = CmapTable.makeKey(3, 1);
			if (!this.cmapSubtables.containsKey(key))
			{
				this.cmapSubtables.put(key, new ObjectList<CmapTable.CmapEntry>());
			}
			((ObjectList<CmapTable.CmapEntry>) this.cmapSubtables.get(key)).addItem(entry);
		}
	}

	public CmapSubtable findPreferredSubtable()
	{
		// Platform 3 with encoding 0 or 1 goes first and ends the search.
		ObjectList<CmapSubtable> unicodeTables = new ObjectList<CmapSubtable>();
		// Set once a 3/0 or 3/1 subtable is found; it breaks the inner loop and then the key loop.
		boolean forced = false;
		for (String key : (KeyCollection<String>) this.cmapSubtables.keys())
		{
			Iterator iterator = ((ObjectList<CmapTable.CmapEntry>) this.cmapSubtables.get(key)).getIterator();
			try
			{
				while (iterator.hasNext())
				{
					CmapSubtable subtable = ((CmapTable.CmapEntry) iterator.next()).subtable;
					switch (subtable.getPlatformId())
					{
						case 3:
						{
							int encodingId = subtable.getEncodingId() & 65535;
							if (encodingId == 0)
							{
								// 3/0 and 3/1 both go to the front. If "0_3" is visited before
								// "3_1", the 0/3 subtable is appended first, then 3/1 is inserted
								// at index 0 and returned.
								unicodeTables.insertItem(0, subtable);
								forced = true;
							}
							else if (encodingId == 1)
							{
								unicodeTables.insertItem(0, subtable);
								forced = true;
							}
							else if (encodingId == 10)
							{
								// 3/10 and 3/4 are appended, so they win only when no 3/0 or 3/1
								// exists and nothing was appended before them.
								unicodeTables.addItem(subtable);
							}
							else if (encodingId == 4)
							{
								unicodeTables.addItem(subtable);
							}
							break;
						}
						case 0:
						case 2:
						{
							// Platforms 0 and 2 rank like 3/10 and 3/4, by visiting order; other
							// platforms are never chosen here.
							unicodeTables.addItem(subtable);
							break;
						}
					}
					if (forced)
					{
						break;
					}
				}
			}
			finally
			{
				if (TypeUtils.isInstance(iterator, Disposable.class))
				{
					((Disposable)iterator).dispose();
				}
			}
			if (forced)
			{
				break;
			}
		}
		// Returns null when no entry has platform 0 or 2, or platform 3 with encoding 0, 1, 4 or
		// 10.
		if (!unicodeTables.isEmpty())
		{
			return (CmapSubtable) unicodeTables.get_Item(0);
		}
		return null;
	}

	public CmapSubtable findAnySubtable()
	{
		// Takes the first entry of the first non-empty list in the map's entry order, whatever its
		// platform.
		Iterator iterator = this.cmapSubtables.entryIterator();
		try
		{
			while (iterator.hasNext())
			{
				AttributeEntry sortedListEntry = (AttributeEntry) iterator.next();
				ObjectList<CmapTable.CmapEntry> entries = (ObjectList<CmapTable.CmapEntry>) sortedListEntry.getValue();
				if (!entries.isEmpty())
				{
					return ((CmapTable.CmapEntry) entries.get_Item(0)).subtable;
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable)iterator).dispose();
			}
		}
		return null;
	}

	@Override
	void writeTo(DataWriter writer)
	{
		// Only the preferred subtable is written; with none, nothing at all is written for this
		// table.
		CmapSubtable subtableToWrite = this.findPreferredSubtable();
		if (subtableToWrite == null)
		{
			return;
		}
		CmapTable.CmapEntry[] entriesToWrite = new CmapTable.CmapEntry[] {this.findRecordFor(subtableToWrite)};
		writer.writeUInt16(0);
		writer.writeUInt16(entriesToWrite.length);
		// dataOffset tracks where each entry's bytes land after the records. With the single entry
		// here the offset written is 4 + 8 + 0 = 12.
		int dataOffset = 0;
		for (CmapTable.CmapEntry entry : entriesToWrite)
		{
			if (entry == null)
			{
				continue;
			}
			entry.serialize();
			writer.writeUInt16(entry.platformId);
			writer.writeUInt16(entry.encodingId);
			// Offset counted from the start of the table: header plus 8-byte records.
			writer.writeUInt32(4 + entriesToWrite.length * 8 + dataOffset);
			dataOffset += (int) entry.dataLength;
		}
		for (CmapTable.CmapEntry entry : entriesToWrite)
		{
			if (entry == null)
			{
				continue;
			}
			writer.writeBytes(entry.data, 0, entry.data.length);
		}
	}

	/**
	 * Searches every list for the entry whose subtable matches by TypeHelper.areEqual, and returns
	 * null if none does.
	 */
	private CmapTable.CmapEntry findRecordFor(CmapSubtable subtable)
	{
		for (String key : (KeyCollection<String>) this.cmapSubtables.keys())
		{
			Iterator iterator = ((ObjectList<CmapTable.CmapEntry>) this.cmapSubtables.get(key)).getIterator();
			try
			{
				while (iterator.hasNext())
				{
					CmapTable.CmapEntry entry = (CmapTable.CmapEntry) iterator.next();
					if (TypeHelper.areEqual(entry.subtable, subtable))
					{
						return entry;
					}
				}
			}
			finally
			{
				if (TypeUtils.isInstance(iterator, Disposable.class))
				{
					((Disposable)iterator).dispose();
				}
			}
		}
		return null;
	}

	public boolean hasUnicodeCmap()
	{
		// Only platform 3 with encoding 0 counts here, so a font that has only 3/1 reports false.
		return this.getSubtables(3, 0).length > 0;
	}

	private static String makeKey(int platformId, int encodingId)
	{
		return StringHelper.format("{0}_{1}", new Object[] {Integer.valueOf(platformId), Integer.valueOf(encodingId)});
	}

	private static class CmapEntry 
	{
		private final int platformId;
		private final int encodingId;
		private byte[] data;
		private long dataLength;
		private CmapSubtable subtable;
		public CmapEntry(int platformId, int encodingId, FontContext context)
		{
			this.platformId = platformId;
			this.encodingId = encodingId;
			// A placeholder format 4 subtable; both places in this class that create an entry
			// replace it right away.
			this.subtable = new SegmentMappingSubtable(platformId, encodingId, context);
		}

		public void serialize()
		{
			// The subtable is encoded into a memory buffer and copied out; the buffer is disposed
			// even if write throws.
			ByteStream buffer = new ByteStream();
			try
			{
				DataWriter writer = new DataWriter(buffer);
				this.subtable.write(writer);
				buffer.flush();
				buffer.setPosition(0L);
				this.data = buffer.toArray();
				this.dataLength = this.data.length;
			}
			finally
			{
				buffer.dispose();
			}
		}

	}


}
