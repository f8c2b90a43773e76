/*
 * Reads and writes a bitmap block-transfer record. Its layout is a bounds rectangle, fourteen
 * 32-bit fields and a bitmap placed at offsets inside the record. Reading notes where the record
 * starts, reads the fixed fields in stored order, and then hands the stored offsets and byte
 * counts to WmfBitmapCodec to load the bitmap. Writing keeps the same order, but first gets new
 * offsets and sizes from WmfBitmapCodec.computeSizes so they can be written ahead of the bitmap.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.DibBitBltRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfBitmapCodec;

public class DibBitBltCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        // Start of the record, before its 8-byte header
        long num = (long) (reader.getStream().getPosition() - 8);
        DibBitBltRecord dibBitBltRecord = new DibBitBltRecord(record[0]);
        dibBitBltRecord.setBounds(ColorReader.readRect(reader));
        dibBitBltRecord.setXDest(reader.readInt32());
        dibBitBltRecord.setYDest(reader.readInt32());
        dibBitBltRecord.setXSrc(reader.readInt32());
        dibBitBltRecord.setYSrc(reader.readInt32());
        dibBitBltRecord.setDestWidth(reader.readInt32());
        dibBitBltRecord.setDestHeight(reader.readInt32());
        // The four bitmap offsets and byte counts stay local and are not stored on the record,
        // because writeRecord recomputes them from the bitmap.
        int iOffPbmi = reader.readInt32();
        int cbPbmi = reader.readInt32();
        int iOffPbits = reader.readInt32();
        int cbPbits = reader.readInt32();
        dibBitBltRecord.setColorUsage(reader.readInt32());
        dibBitBltRecord.setRop(reader.readInt32());
        dibBitBltRecord.setCxSrc(reader.readInt32());
        dibBitBltRecord.setCySrc(reader.readInt32());
        // The bitmap is read last, after every fixed field, from the record start, the record
        // size, the four locators and the color usage.
        WmfBitmapCodec bitmapCodec = new WmfBitmapCodec(num, dibBitBltRecord.getSize(), iOffPbmi, cbPbmi, iOffPbits,
                cbPbits, dibBitBltRecord.getColorUsage());
        dibBitBltRecord.setBitmap(bitmapCodec.readBitmap(reader));
        record[0] = dibBitBltRecord;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        DibBitBltRecord c = TypeUtils.cast(record, DibBitBltRecord.class);
        ColorReader.writeRect(writer, c.getBounds());
        writer.writeInt(c.getXDest());
        writer.writeInt(c.getYDest());
        writer.writeInt(c.getXSrc());
        writer.writeInt(c.getYSrc());
        writer.writeInt(c.getDestWidth());
        writer.writeInt(c.getDestHeight());
        int iOffPbmi = 0;
        int cbPbmi = 0;
        int iOffPbits = 0;
        int cbPbits = 0;
        // Record header plus the fixed fields still to be written
        int headerOffset = 8 + (int) writer.getBaseStream().getPosition() + 32;
        // These one-element arrays are out parameters: computeSizes fills slot 0 of each, and the
        // values are copied back into the locals below.
        int[] temp_iOffPbmi = new int[]{iOffPbmi};
        int[] temp_cbPbmi = new int[]{cbPbmi};
        int[] temp_iOffPbits = new int[]{iOffPbits};
        int[] temp_cbPbits = new int[]{cbPbits};
        // The 32 is the eight ints written after this point and before the bitmap: the four
        // locators, color usage, rop, cxSrc and cySrc. With the stream at 40, headerOffset is 8 +
        // 40 + 32 = 80.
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
        writer.writeInt(c.getColorUsage());
        writer.writeInt(c.getRop());
        writer.writeInt(c.getCxSrc());
        writer.writeInt(c.getCySrc());
        // The bitmap comes after all fixed fields, at the offsets just written, which matches the
        // layout readRecord expects.
        WmfBitmapCodec.writeBitmap(writer, c.getBitmap(), iOffPbmi, iOffPbits);
    }
}
