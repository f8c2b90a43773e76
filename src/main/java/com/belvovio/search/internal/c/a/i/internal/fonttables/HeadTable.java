/*
 * Holds the font header fields. A font read from a file fills them through readTable in their
 * fixed layout order, while a newly built font starts from the defaults in the second constructor.
 * save writes the fields back in the same order, but only for an owned table with version 1.0; any
 * other table goes to the base-class save. The setters are package-private, so only code in this
 * package changes the bounding box, style, direction hint and location format.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.imaging.system.io.ByteStream;

public class HeadTable extends FontTable
{
	private float version;
	private int flags;
	private float fontRevision;
	private long checkSumAdjustment;
	private long magicNumber;
	private long unitsPerEm;
	private DateTime created;
	private DateTime modified;
	private short xMin;
	private short yMin;
	private short xMax;
	private short yMax;
	private int macStyle;
	private int lowestRecPpem;
	private short fontDirectionHint;
	private short indexToLocFormat;
	private short glyphDataFormat;
	/**
	 * Byte position of checkSumAdjustment inside the table, set by save. Two 4-byte Fixed values,
	 * version and fontRevision, come before it, which gives 8.
	 */
	long checksumOffset;
	
	public static String getTag()
	{
		return "head";
	}
	
	public int getFlags()
	{
		return flags;
	}
	
	void setFlags(int value)
	{
		flags = value;
	}
	
	public long getUnitsPerEm()
	{
		return unitsPerEm;
	}
	
	public short getXMin()
	{
		return xMin;
	}
	
	void setXMin(short value)
	{
		xMin = value;
	}
	
	public short getYMin()
	{
		return yMin;
	}
	
	void setYMin(short value)
	{
		yMin = value;
	}
	
	public short getXMax()
	{
		return xMax;
	}
	
	void setXMax(short value)
	{
		xMax = value;
	}
	
	public short getYMax()
	{
		return yMax;
	}
	
	void setYMax(short value)
	{
		yMax = value;
	}
	
	public int getMacStyle()
	{
		return macStyle;
	}
	
	void setMacStyle(int value)
	{
		macStyle = value;
	}
	
	public short getFontDirectionHint()
	{
		return fontDirectionHint;
	}
	
	void setFontDirectionHint(short value)
	{
		fontDirectionHint = value;
	}
	
	public short getIndexToLocFormat()
	{
		return indexToLocFormat;
	}
	
	void setIndexToLocFormat(short value)
	{
		indexToLocFormat = value;
	}
	
	HeadTable(FontFile fontFile, long offset, long length, long checksum)
	{
		super(fontFile, offset, length, checksum);
	}

	/**
	 * Defaults for a newly built table: the OpenType magic number, 2048 units per em, and both
	 * timestamps set to now. The bounding box runs from 0,0 to 2048,2048, taken from unitsPerEm
	 * cast to short.
	 */
	HeadTable(FontTables fontTables, FontDirectory fontDirectory)
	{
		super(fontTables, fontDirectory);
		version = 1.0f;
		flags = 0;
		fontRevision = 0;
		checkSumAdjustment = 0;
		magicNumber = 0x5F0F3CF5L;
		unitsPerEm = 2048;
		created = DateTime.getNow().copy();
		modified = DateTime.getNow().copy();
		xMin = 0;
		yMin = 0;
		xMax = (short) (unitsPerEm & 0xFFFFFFFFL);
		yMax = (short) (unitsPerEm & 0xFFFFFFFFL);
		macStyle = 0;
		lowestRecPpem = 6;
		fontDirectionHint = 0;
		indexToLocFormat = 1;
		glyphDataFormat = 0;
	}

	@Override
	void readTable(TableReader reader)
	{
		// The offset is masked to its unsigned 32-bit value before seeking. Fields are then read
		// strictly in layout order, because each read advances the position.
		reader.setPosition(getOffset() & 0xFFFFFFFFL);

		version = reader.readFixed();
		fontRevision = reader.readFixed();
		checkSumAdjustment = reader.readUInt32();
		magicNumber = reader.readUInt32();
		// Masking with 0xFFFF keeps only the low 16 bits, so flags, unitsPerEm and macStyle stay
		// within 0..65535.
		flags = reader.readUInt16() & 0xFFFF;
		unitsPerEm = reader.readUInt16() & 0xFFFF;
		created = reader.readDateTime(true).copy();
		modified = reader.readDateTime(true).copy();
		xMin = reader.readFWord();
		yMin = reader.readFWord();
		xMax = reader.readFWord();
		yMax = reader.readFWord();
		macStyle = reader.readUInt16() & 0xFFFF;
		lowestRecPpem = reader.readUInt16();
		fontDirectionHint = reader.readInt16();
		indexToLocFormat = reader.readInt16();
		glyphDataFormat = reader.readInt16();
		// The base-class read runs last, after every header field is filled.
		super.readTable(reader);
	}

	@Override
	void save(byte[][] tableData, long[] recordOffsets, long[] recordLengths)
	{
		// checksumOffset is set before the early return, so it holds 8 on both paths.
		checksumOffset = 8;
		// Only an owned table with version 1.0 is rebuilt from its fields; every other case is
		// handled by the base-class save.
		if (!isOwned() || version != 1.0f)
		{
			super.save(tableData, recordOffsets, recordLengths);
			return;
		}

		ByteStream stream = new ByteStream();
		try
		{
			TableWriter writer = new TableWriter(stream, true);
			try
			{
				// The write order must match readTable exactly. checkSumAdjustment is written as
				// it is stored here.
				writer.writeFixed(version);
				writer.writeFixed(fontRevision);
				writer.writeUInt32(checkSumAdjustment);
				writer.writeUInt32(magicNumber);
				writer.writeUInt16(flags);
				writer.writeUInt16((int) (unitsPerEm & 0xFFFFFFFFL));
				writer.writeDateTime(created.copy());
				writer.writeDateTime(modified.copy());
				writer.writeFWord(xMin);
				writer.writeFWord(yMin);
				writer.writeFWord(xMax);
				writer.writeFWord(yMax);
				writer.writeUInt16(macStyle);
				writer.writeUInt16(lowestRecPpem);
				writer.writeInt16(fontDirectionHint);
				writer.writeInt16(indexToLocFormat);
				writer.writeInt16(glyphDataFormat);
				finishWrite(writer, stream, tableData, recordOffsets, recordLengths);
			}
			finally
			{
				// The writer is disposed before the stream it wraps, because this inner finally
				// runs first.
				if (writer != null)
				{
					writer.dispose();
				}
			}
		}
		finally
		{
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}

	
}
