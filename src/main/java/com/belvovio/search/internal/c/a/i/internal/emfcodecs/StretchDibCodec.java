/*
 * Reads and writes a stretched bitmap record. Its layout is bounds, destination and source
 * positions, source size, a usage value, two colors, color usage, the bitmap locators, the
 * destination size, and then the bitmap at offsets inside the record. Reading takes the fixed
 * fields in stored order and passes the locators to WmfBitmapCodec. Writing gets new locators from
 * WmfBitmapCodec.computeSizes before emitting them and the bitmap. Both methods must keep the same
 * field order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.StretchDibRecord;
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

public class StretchDibCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        // Start of the record, before its 8-byte header
        long  num = (long) (reader.getStream().getPosition() - 8);
        StretchDibRecord stRecord = new StretchDibRecord(record[0]);
        stRecord.setBounds(ColorReader.readRect(reader));
        stRecord.setXDest(reader.readInt32());
        stRecord.setYDest(reader.readInt32());
        stRecord.setXSrc(reader.readInt32());
        stRecord.setYSrc(reader.readInt32());
        stRecord.setCxSrc(reader.readInt32());
        stRecord.setCySrc(reader.readInt32());
        // Usage and color usage are separate fields. Only color usage is passed to WmfBitmapCodec.
        stRecord.setUsage(reader.readInt32());
        // The background color is read with ColorRefCodec and the following color with ColorIO.
        // writeRecord uses the matching writer for each, in the same order.
        stRecord.setBkColor(ColorRefCodec.readColor(reader));
        stRecord.setColorRef(ColorIO.readColorRef(reader));
        stRecord.setColorUsage(reader.readInt32());
        // The offsets and byte counts only describe layout, so they stay local and are rebuilt on
        // write.
        int iOffPbmi = reader.readInt32();
        int cbPbmi = reader.readInt32();
        int iOffPbits = reader.readInt32();
        int cbPbits = reader.readInt32();
        stRecord.setDestWidth(reader.readInt32());
        stRecord.setDestHeight(reader.readInt32());
        // The bitmap is read last, from the record start and size, the four locators and the color
        // usage.
        WmfBitmapCodec bitmapCodec = new WmfBitmapCodec(num, stRecord.getSize(), iOffPbmi, cbPbmi, iOffPbits,
                cbPbits, stRecord.getColorUsage());
        stRecord.setBitmap(bitmapCodec.readBitmap(reader));
        record[0] = stRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        StretchDibRecord c = TypeUtils.cast(record, StretchDibRecord.class);
        ColorReader.writeRect(writer, c.getBounds());
        writer.writeInt(c.getXDest());
        writer.writeInt(c.getYDest());
        writer.writeInt(c.getXSrc());
        writer.writeInt(c.getYSrc());
        writer.writeInt(c.getCxSrc());
        writer.writeInt(c.getCySrc());
        writer.writeInt(c.getUsage());
        ColorRefCodec.writeColor(writer, c.getBkColor());
        ColorIO.writeColorRef(writer, c.getColorRef());
        writer.writeInt(c.getColorUsage());
        int iOffPbmi = 0;
        int cbPbmi = 0;
        int iOffPbits = 0;
        int cbPbits = 0;
        // Record header plus the fixed fields still to be written
        int headerOffset = 8 + (int) writer.getBaseStream().getPosition() + 24;
        // These one-element arrays are out parameters: computeSizes fills slot 0 of each, and the
        // results are copied back below.
        int[] temp_iOffPbmi = new int[]{iOffPbmi};
        int[] temp_cbPbmi = new int[]{cbPbmi};
        int[] temp_iOffPbits = new int[]{iOffPbits};
        int[] temp_cbPbits = new int[]{cbPbits};
        // The 24 is the six ints that follow: the four locators, destWidth and destHeight. With
        // the stream at 52, headerOffset is 8 + 52 + 24 = 84.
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
        // The bitmap goes last, at the offsets just written, which matches what readRecord
        // expects.
        WmfBitmapCodec.writeBitmap(writer, c.getBitmap(), iOffPbmi, iOffPbits);
    }
}
