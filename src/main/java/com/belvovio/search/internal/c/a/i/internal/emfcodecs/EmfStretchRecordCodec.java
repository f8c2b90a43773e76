/*
 * Reads a stretch-blit record; the class overrides only readRecord and has no writer. After the
 * bounds and three points come the destination and source origins, a background color through
 * ColorRefCodec, a foreground color through ColorIO and a raster op. Then come two sets of offset
 * and size fields, one for a bitmap and one for a source bitmap, with the source width, height and
 * usage between them. Each set configures its own WmfBitmapCodec, which also gets the record base
 * position, the record size and the color table.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfStretchRecord;
import com.belvovio.search.internal.components.graphics.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.wmf.io.ColorIO;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.WmfBitmapCodec;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.objectcodecs.ColorRefCodec;

/**
 * EMF StretchBlt codec
 */
public class EmfStretchRecordCodec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        // This is taken before the body is read, so it points eight bytes before the body start;
        // with the body at 208, it is 200.
        long recordPos = reader.getStream().getPosition() - 8;

        EmfStretchRecord result = new EmfStretchRecord(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        result.setPoints(new Point2[]
        {
            WmfPointCodec.readPoint(reader), WmfPointCodec.readPoint(reader), WmfPointCodec.readPoint(reader)
        });
        result.setXDest(reader.readInt32());
        result.setYDest(reader.readInt32());
        result.setXSrc(reader.readInt32());
        result.setYSrc(reader.readInt32());
        result.setBkColor(ColorRefCodec.read(reader));
        result.setForeColor(ColorIO.readColorRef(reader));
        result.setRasterOp(reader.readInt32());

        // These four values are held in locals only to configure the first bitmap codec, because
        // the fields between them and the second set must still be read in stream order.
        int bitmapHeaderOffset = reader.readInt32();
        int bitmapHeaderSize = reader.readInt32();
        int bitmapBitsOffset = reader.readInt32();
        int bitmapBitsSize = reader.readInt32();

        result.setSrcWidth(reader.readInt32());
        result.setSrcHeight(reader.readInt32());
        result.setUsage(reader.readInt32());

        int sourceHeaderOffset = reader.readInt32();
        int sourceHeaderSize = reader.readInt32();
        int sourceBitsOffset = reader.readInt32();
        int sourceBitsSize = reader.readInt32();

        WmfBitmapCodec codec1 = new WmfBitmapCodec(recordPos, result.getSize(), bitmapHeaderOffset,
            bitmapHeaderSize, bitmapBitsOffset, bitmapBitsSize, result.getColorTable());
        result.setBitmap(codec1.readBitmap(reader));

        WmfBitmapCodec codec2 = new WmfBitmapCodec(recordPos, result.getSize(), sourceHeaderOffset,
            sourceHeaderSize, sourceBitsOffset, sourceBitsSize, result.getColorTable());
        result.setSourceBitmap(codec2.readBitmap(reader));

        container[0] = result;

        return true;
    }
}
