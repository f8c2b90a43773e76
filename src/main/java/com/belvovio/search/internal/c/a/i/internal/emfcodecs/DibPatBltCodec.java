/*
 * Reads and writes a pattern block-transfer record that carries a bitmap. The fixed part holds
 * bounds, destination and source positions, brush, background and text colors, color usage, the
 * bitmap locators and the destination size, in that order. Reading takes these fields in stored
 * order and then passes the locators to WmfBitmapCodec to load the bitmap. Writing gets new
 * locators from WmfBitmapCodec.computeSizes, writes them, and then writes the bitmap. This field
 * order differs from the other bitmap codecs, so readRecord and writeRecord here must change
 * together.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.DibPatBltRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.emfobjects.ColorRefCodec;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorIO;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfBitmapCodec;

public class DibPatBltCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        // Start of the record, before its 8-byte header
        long num = (long) (reader.getStream().getPosition() - 8);
        DibPatBltRecord dibPatBltRecord = new DibPatBltRecord(record[0]);
        dibPatBltRecord.setBounds(ColorReader.readRect(reader));
        dibPatBltRecord.setXDest(reader.readInt32());
        dibPatBltRecord.setYDest(reader.readInt32());
        dibPatBltRecord.setXSrc(reader.readInt32());
        dibPatBltRecord.setYSrc(reader.readInt32());
        // The brush and text colors are read with ColorIO.readColorRef. The background color in
        // between is read with ColorRefCodec.readColor.
        dibPatBltRecord.setBrushColor(ColorIO.readColorRef(reader));
        dibPatBltRecord.setCxSrc(reader.readInt32());
        dibPatBltRecord.setCySrc(reader.readInt32());
        dibPatBltRecord.setBkColor(ColorRefCodec.readColor(reader));
        dibPatBltRecord.setTextColor(ColorIO.readColorRef(reader));
        dibPatBltRecord.setColorUsage(reader.readInt32());
        // The offsets and byte counts are layout data only, so they stay local. On write they are
        // rebuilt from the bitmap.
        int iOffPbmi = reader.readInt32();
        int cbPbmi = reader.readInt32();
        int iOffPbits = reader.readInt32();
        int cbPbits = reader.readInt32();
        dibPatBltRecord.setDestWidth(reader.readInt32());
        dibPatBltRecord.setDestHeight(reader.readInt32());
        // The bitmap is read only after the destination size, the last fixed field. It uses the
        // record start and size, the four locators and the color usage.
        WmfBitmapCodec bitmapCodec = new WmfBitmapCodec(num, dibPatBltRecord.getSize(), iOffPbmi, cbPbmi, iOffPbits,
                cbPbits, dibPatBltRecord.getColorUsage());
        dibPatBltRecord.setBitmap(bitmapCodec.readBitmap(reader));
        record[0] = dibPatBltRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        DibPatBltRecord c = TypeUtils.cast(record, DibPatBltRecord.class);
        ColorReader.writeRect(writer, c.getBounds());
        writer.writeInt(c.getXDest());
        writer.writeInt(c.getYDest());
        writer.writeInt(c.getXSrc());
        writer.writeInt(c.getYSrc());
        writer.writeInt(c.getBrushColor());
        writer.writeInt(c.getCxSrc());
        writer.writeInt(c.getCySrc());
        ColorRefCodec.writeColor(writer, c.getBkColor());
        ColorIO.writeColorRef(writer, c.getTextColor());
        writer.writeInt(c.getColorUsage());
        int iOffPbmi = 0;
        int cbPbmi = 0;
        int iOffPbits = 0;
        int cbPbits = 0;
        // Record header plus the fixed fields still to be written
        int headerOffset = 8 + (int) writer.getBaseStream().getPosition() + 24;
        // These one-element arrays act as out parameters for computeSizes. Their slot 0 values are
        // copied back into the locals after the call.
        int[] temp_iOffPbmi = new int[]{iOffPbmi};
        int[] temp_cbPbmi = new int[]{cbPbmi};
        int[] temp_iOffPbits = new int[]{iOffPbits};
        int[] temp_cbPbits = new int[]{cbPbits};
        // The 24 is the six ints still to come: the four locators, destWidth and destHeight. With
        // the stream at 60, headerOffset is 8 + 60 + 24 = 92.
        WmfBitmapCodec.computeSizes(headerOffset, c.getBitmap(), temp_iOffPbmi, temp_cbPbmi, temp_iOffPbits,
                temp_cbPbits);
        iOffPbmi = temp_iOffPbmi[0];
        cbPbmi = temp_cbPbmi[0];
        iOffPbits = temp_iOffPbits[0];
        cbPbits = temp_cbPbits[0];
        writer.writeInt(iOffPbmi);
        writer.writeInt(cbPbmi);
        writer.writeInt(iOffPbits);
        writer.writeInt(cbPbits);
        writer.writeInt(c.getDestWidth());
        writer.writeInt(c.getDestHeight());
        // The bitmap is written last, at the offsets just emitted, which mirrors readRecord.
        WmfBitmapCodec.writeBitmap(writer, c.getBitmap(), iOffPbmi, iOffPbits);
    }
}
