/*
 * Reads and writes a palette record as PaletteRecord. After the base codec's part come a 16-bit
 * start marker, an unsigned entry count and that many 32-bit palette entries. Writing emits the
 * marker, count and entries back in the same order.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.PaletteRecord;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

/**
 * Reads and writes a palette record that starts with the 0x0300 tag.
 */
public class PaletteHandler2 extends ExtendedRecordCodec {


	@Override
	public void readRecord( WmfRecord record, WmfBinaryReader reader, RecordHeader header )
	{
		final PaletteRecord rec = TypeUtils.tryCast( record, PaletteRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't read object ", TypeHelper.getType( record ).getName() } ) );
		super.readRecord( record, reader, header );
		// Any other marker aborts with ImageException, not InvalidArgumentException, before the
		// count is read.
		if (reader.readUInt16() != 0x300)
			throw new ImageException("Palette start mast be 0x0300");
		// The count is unsigned, from 0 to 65535, and a count of zero yields an empty entry array.
		final int count = reader.readUInt16();
		rec.getPalette().setEntries( reader.readInt32Array( count ) );
	}

	@Override
	public void writeRecord( WmfRecord record, WmfWriter writer )
	{
		final PaletteRecord rec = TypeUtils.tryCast( record, PaletteRecord.class );
		if( rec == null )
			throw new InvalidArgumentException( StringHelper.concat( new String[] { TypeHelper.getType( this ).getName(), " don't write object ", TypeHelper.getType( record ).getName() } ) );
		writer.writeShort((short)0x300);
		// The count is taken from the array length, so it always matches the entries written after
		// it.
		writer.writeWord( rec.getPalette().getEntries().length);
		writer.writeInts( rec.getPalette().getEntries() );	
	}

}
