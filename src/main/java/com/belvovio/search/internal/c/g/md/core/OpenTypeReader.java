/*
 * Reads the font header to tell a single font from a collection, then walks each table directory.
 * The first 32-bit value is compared with the three known sfnt versions, and anything else must be
 * the collection tag, whose header supplies the directory offsets. hasHeadTable only scans the
 * first directory for a head record. loadFonts builds one OpenTypeFont per directory and hands
 * each table that has a registered parser to that parser, reporting progress to the listener. Both
 * public methods seek back to offset 0 first, so they can be called in either order on the one
 * shared reader.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.a_2;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.core.g.f.b;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.N;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ab;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.l_2;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.k;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.g.p;

import java.util.Iterator;

class OpenTypeReader
{
	/**
	 * Holds the header fields in the order they are read; only the version and the table count are
	 * read back later.
	 */
	private static class TableDirectoryHeader
	{
		private OpenTypeVersion sfntVersion;
		public final OpenTypeVersion getSfntVersion()
		{
			return sfntVersion;
		}
		public final void setSfntVersion(OpenTypeVersion value)
		{
			sfntVersion = value;
		}

		private int tableCount;
		public final int getTableCount()
		{
			return tableCount;
		}
		public final void setTableCount(int value)
		{
			tableCount = value;
		}

		private int searchRange;
		public final void setSearchRange(int value)
		{
			searchRange = value;
		}

		private int entrySelector;
		public final void setEntrySelector(int value)
		{
			entrySelector = value;
		}

		private int rangeShift;
		public final void setRangeShift(int value)
		{
			rangeShift = value;
		}
	}

	private final BigEndianStreamReader reader;

	public OpenTypeReader(p stream)
	{
		reader = new BigEndianStreamReader(stream);
	}

	/**
	 * Returns false rather than throwing when the leading tag is neither a known version nor the
	 * collection tag; for a collection only the directory at the first offset is checked.
	 */
	public final boolean hasHeadTable()
	{
		reader.seek(0L);
		long fileType = reader.readUInt32();
		long tableDirectoryOffset;

		if (c.B(Long.valueOf(fileType), 10) != OpenTypeVersion.TrueType.getRawValue() &&
			c.B(Long.valueOf(fileType), 10) != OpenTypeVersion.Cff.getRawValue() &&
			c.B(Long.valueOf(fileType), 10) != OpenTypeVersion.TrueTypeOsX.getRawValue())
		{
			if (c.B(Long.valueOf(fileType), 10) != c.B(Long.valueOf(CollectionHeaderReader.collectionTag), 10))
			{
				return false;
			}

			CollectionHeaderReader collectionReader = new CollectionHeaderReader();
			collectionReader.read(reader);
			tableDirectoryOffset = collectionReader.getOffsets()[0];
		}
		else
		{
			tableDirectoryOffset = 0L;
		}

		reader.seek(c.C(tableDirectoryOffset, 10));
		TableDirectoryHeader header = readTableDirectoryHeader();
		boolean result;

		for (int i = 0; i < c.z(header.getTableCount(), 8); i++)
		{
			// Stops at the first head record, so the remaining records are never read.
			if (("head").equals(readTableRecord().getTag()))
			{
				result = true;
				return result;
			}
		}

		result = false;
		return result;
	}

	/**
	 * Unlike hasHeadTable, an unrecognized leading tag throws here. A single font is treated as a
	 * one-entry list at offset 0 so both cases share the loop below, and the result holds one font
	 * per offset, in offset order.
	 */
	public final OpenTypeFont[] loadFonts(FontLoadListener listener)
	{
		reader.seek(0L);
		long fileType = reader.readUInt32();
		long[] fontOffsets;
		FontCollectionInfo fontCollectionInfo;

		if (c.B(Long.valueOf(fileType), 10) != OpenTypeVersion.TrueType.getRawValue() &&
			c.B(Long.valueOf(fileType), 10) != OpenTypeVersion.Cff.getRawValue() &&
			c.B(Long.valueOf(fileType), 10) != OpenTypeVersion.TrueTypeOsX.getRawValue())
		{
			if (c.B(Long.valueOf(fileType), 10) != c.B(Long.valueOf(CollectionHeaderReader.collectionTag), 10))
			{
				throw new InvalidFormatException("Invalid file header");
			}

			CollectionHeaderReader collectionReader = new CollectionHeaderReader();
			collectionReader.read(reader);
			fontOffsets = collectionReader.getOffsets();
			fontCollectionInfo = collectionReader.getFontCollectionInfo();
		}
		else
		{
			fontOffsets = new long[] { 0L };
			fontCollectionInfo = null;
		}

		OpenTypeFont[] fonts = new OpenTypeFont[fontOffsets.length];

		for (int i = 0; i < fontOffsets.length; i++)
		{
			fonts[i] = loadFont(fontOffsets[i], listener);
		}

		// For a collection only, once every font has been loaded, the first font is passed to
		// onFontLoaded once more and then the collection details are reported.
		if (fontCollectionInfo != null)
		{
			listener.onFontLoaded(fonts[0]);
			listener.onCollectionInfo(fontCollectionInfo);
		}

		return fonts;
	}

	/**
	 * Rejects the directory unless its version is one of the three known values; an unknown raw
	 * value maps to null and fails this check. All records are read before any parser gets the
	 * shared reader, and the listener sees the new font, then each parsed table in record order,
	 * then complete().
	 */
	private OpenTypeFont loadFont(long offset, FontLoadListener listener)
	{
		reader.seek(c.C(offset, 10));
		TableDirectoryHeader header = readTableDirectoryHeader();

		if (header.getSfntVersion() != OpenTypeVersion.TrueType &&
			header.getSfntVersion() != OpenTypeVersion.Cff &&
			header.getSfntVersion() != OpenTypeVersion.TrueTypeOsX)
		{
			throw new InvalidFormatException();
		}

		OpenTypeFont font = new OpenTypeFont();
		font.setSfntVersion(header.getSfntVersion());

		n<k<TableRecord, TableParser>> tables = new n<k<TableRecord, TableParser>>();

		for (int i = 0; i < c.z(header.getTableCount(), 8); i++)
		{
			TableRecord tableRecord = readTableRecord();
			// Tags without a registered parser are skipped.
			TableParser parser = TableParserRegistry.getParser(tableRecord.getTag());
			if (parser != null)
			{
				tables.addItem(new k<TableRecord, TableParser>(tableRecord, parser));
			}
		}

		listener.onFontLoaded(font);

		Iterator iterator = tables.dCn();
		try
		{
			while (iterator.hasNext())
			{
				k record = (k)iterator.next();
				((TableParser)record.getValue()).parse((TableRecord)record.getKey(), reader);
				listener.onTableLoaded((TableParser)record.getValue());
			}
		}
		finally
		{
			if (c.l(iterator, R.class))
			{
				((R)iterator).dispose();
			}
		}

		listener.complete();
		return font;
	}

	private TableDirectoryHeader readTableDirectoryHeader()
	{
		TableDirectoryHeader header = new TableDirectoryHeader();
		// The version is narrowed to int for lookup; all three known tags fit in a positive int.
		header.setSfntVersion(OpenTypeVersion.getByRawValue((int)reader.readUInt32()));
		header.setTableCount(reader.readUInt16());
		header.setSearchRange(reader.readUInt16());
		header.setEntrySelector(reader.readUInt16());
		header.setRangeShift(reader.readUInt16());
		return header;
	}

	/**
	 * Reads four 32-bit fields per record; only the tag is read as signed.
	 */
	private TableRecord readTableRecord()
	{
		TableRecord record = new TableRecord();
		record.setTagCode(reader.readInt32());
		record.setChecksum(reader.readUInt32());
		record.setOffset(reader.readUInt32());
		record.setLength(reader.readUInt32());
		return record;
	}

	/**
	 * Wraps the synchronous invoke into a begin/end pair: beginInvoke runs invoke with the given
	 * callback and state, and endInvoke takes the handle beginInvoke returned.
	 */
	public static abstract class InfoExtractor extends ab
	{
		/** 
		 Extracts metadata information from the font.
		 
		 @param meta The font.
		 @param table The table.
		*/
		public abstract void invoke(OpenTypeFont meta, TableParser table);

		public final N beginInvoke(final OpenTypeFont meta, final TableParser table, l_2 callback, Object state)
		{
			return a_2.a(new b(this, callback, state) {
				@Override
				public void rW() {
					InfoExtractor.this.invoke(meta, table);
				}
			});
		}

		public final void endInvoke(N result)
		{
			a_2.a(this, result);
		}
	}
}
