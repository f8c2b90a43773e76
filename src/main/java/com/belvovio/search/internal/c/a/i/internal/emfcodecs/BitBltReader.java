/*
 * Decodes a BitBlt record from the stream into a BitBltRecord. It reads the fixed fields in stream
 * order, then passes the stored offsets and byte counts to WmfBitmapCodec, which reads the source
 * bitmap and the mask bitmap. The records array works in both directions: element 0 holds the base
 * record on entry and the typed record on return. Every read advances the stream, so the field
 * reads must keep exactly this order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.BitBltRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.RasterOperation;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.objectio.ColorRefCodec;
import com.belvovio.search.internal.wmf.io.ColorIO;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfBitmapCodec;

/**
 * BitBlt record reader
 */
public class BitBltReader extends RecordCodec {
    /**
     * Reads a record
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context ReadContext
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        // Steps back over the 8 bytes consumed before this call, so startPosition is the record's
        // first byte; the bitmap offsets read below are measured from it.
        long startPosition = reader.getStream().getPosition() - 8;

        // The typed record is built from the base one, which supplies getSize and
        // getBitmapBaseOffset for the bitmap codecs below.
        BitBltRecord rec = new BitBltRecord(records[0]);
        rec.setColorSpace(ColorReader.readColor(reader));
        rec.setDestX(reader.readInt32());
        rec.setDestY(reader.readInt32());
        rec.setDestWidth(reader.readInt32());
        rec.setDestHeight(reader.readInt32());
        rec.setRasterOperation(new RasterOperation(reader.readInt32()));
        rec.setSourceX(reader.readInt32());
        rec.setSourceY(reader.readInt32());
        rec.setTransparentColor(ColorRefCodec.readColorRef(reader));
        rec.setBackgroundColor(ColorIO.readColorRef(reader));
        rec.setColorUsage(reader.readInt32());
        // Offset and size pairs for the source bitmap's info block and bits; they are only handed
        // to the codec and are not stored on the record.
        int offBmi = reader.readInt32();
        int cbBmi = reader.readInt32();
        int offBits = reader.readInt32();
        int cbBits = reader.readInt32();

        rec.setMaskX(reader.readInt32());
        rec.setMaskY(reader.readInt32());
        int maskColorUsage = reader.readInt32();
        int maskOffBmi = reader.readInt32();
        int maskCbBmi = reader.readInt32();
        int maskOffBits = reader.readInt32();
        int maskCbBits = reader.readInt32();

        // The source bitmap is read first, then the mask, each from its own offset and size set;
        // both codecs share startPosition, the record size and the base offset.
        rec.setSourceBitmap(new WmfBitmapCodec(startPosition, rec.getSize(), offBmi, cbBmi, offBits, cbBits, rec.getBitmapBaseOffset()).readBitmap(reader));
        rec.setMaskBitmap(new WmfBitmapCodec(startPosition, rec.getSize(), maskOffBmi, maskCbBmi, maskOffBits, maskCbBits, rec.getBitmapBaseOffset()).readBitmap(reader));

        records[0] = rec;

        return true;
    }
}
