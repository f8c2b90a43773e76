/*
 * Reads and writes a metafile record that repeats BitBltRecord's leading fields and adds a mask
 * origin, a brush style value and a second bitmap used as a mask. read walks a fixed 120-byte
 * layout and always decodes the main bitmap. It decodes the mask only when the mask header size is
 * non-zero. All stored offsets are measured from 8 bytes before the offset passed in. write
 * recomputes the offsets so that the main bitmap directly follows the fixed part and the mask
 * follows the main bitmap, and getSize adds both bitmap lengths so a buffer can be sized first.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

import com.belvovio.search.internal.shaded.lib.imaging.internal.binary.LittleEndian;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;
import com.belvovio.search.internal.shaded.lib.imaging.internal.errors.ExecutionException2;
import com.belvovio.search.internal.shaded.lib.imaging.internal.records.EmfRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class MaskBltRecord extends EmfRecord
{
    public MaskBltRecord()
    {
    }

    Rectangle bounds;
    Rectangle destRect;
    int rasterOp;
    Point origin;
    AffineTransform transform;
    Color bkColor;
    int usage;

    /**
     * These two fields sit between the main bitmap ints and the mask ints in both read and write.
     */
    Point maskOrigin;
    int brushStyle;

    /**@inheritDoc*/
    @Override
    public void read(byte[] data, int offset, int size) throws ExecutionException2, IOException
    {
        // For example, a stored imageOffset of 128 resolves to 8 bytes before offset plus 128,
        // just past the 120 fixed bytes.
        int start = offset - 8;
        bounds = LittleEndian.readRectangle(data, offset);
        offset += 16;
        Point p = LittleEndian.readPoint(data, offset);
        offset += 8;
        Dimension d = LittleEndian.readDimension(data, offset);
        offset += 8;
        destRect = new Rectangle(p, d);
        rasterOp = LittleEndian.readInt(data, offset);
        offset += 4;
        origin = LittleEndian.readPoint(data, offset);
        offset += 8;
        transform = LittleEndian.readAffine(data, offset);
        offset += 24;
        bkColor = LittleEndian.readColor(data, offset);
        offset += 4;
        usage = LittleEndian.readInt(data, offset);
        offset += 4;
        int imageOffset = LittleEndian.readInt(data, offset);
        offset += 4;
        int imageBitRecordSize = LittleEndian.readInt(data, offset);
        offset += 4;
        int pixelOffset = LittleEndian.readInt(data, offset);
        offset += 4;
        int pixelDataSize = LittleEndian.readInt(data, offset);
        offset += 4;
        maskOrigin = LittleEndian.readPoint(data, offset);
        offset += 8;
        brushStyle = LittleEndian.readInt(data, offset);
        offset += 4;
        int maskOffset = LittleEndian.readInt(data, offset);
        offset += 4;
        int maskBitRecordSize = LittleEndian.readInt(data, offset);
        offset += 4;
        int maskPixelOffset = LittleEndian.readInt(data, offset);
        offset += 4;
        int maskPixelDataSize = LittleEndian.readInt(data, offset);
        offset += 4;
        int imagePtr = start + imageOffset;
        // The image is always decoded here, the mask only when present. Each offset pair is
        // range-checked before its decodeFrom call.
        checkRange(data, imagePtr, imageBitRecordSize);
        checkRange(data, start + pixelOffset, pixelDataSize);

        image = new BmpImage();
        image.decodeFrom(data, imagePtr, imageBitRecordSize, start + pixelOffset, pixelDataSize);

        // A zero mask header size leaves mask as it was, null on a new record, and the other three
        // mask ints are ignored.
        if (maskBitRecordSize != 0)
        {
            int maskPtr = start + maskOffset;
            checkRange(data, maskPtr, maskBitRecordSize);
            checkRange(data, start + maskPixelOffset, maskPixelDataSize);
            mask = new BmpImage();
            mask.decodeFrom(data, maskPtr, maskBitRecordSize, start + maskPixelOffset, maskPixelDataSize);
        }
    }

    /**
     * This uses the same overflow-proof test as the other records: pos must be non-negative and
     * pos + length must not exceed data.length.
     */
    private static void checkRange(byte[] data, int pos, int length) throws IOException
    {
        if (pos < 0 || length < 0 || pos > data.length - length)
        {
            throw new IOException("Bitmap data lies outside the record");
        }
    }

    /**@inheritDoc*/
    @Override
    public int getRecordType()
    {
        return 78;
    }

    /**@inheritDoc*/
    @Override
    public int getSize()
    {
        // The 120 fixed bytes are 16+8+8+4+8+24+4+4, four bitmap ints, 8+4 for mask origin and
        // brush style, and four mask ints.
        return 120 + (image != null ? image.getLength() : 0) + (mask != null ? mask.getLength() : 0);
    }

    /**@inheritDoc*/
    @Override
    public int write(byte[] data, int offset)
    {
        int start = offset - 8;
        LittleEndian.writeRectangle(data, offset, bounds);
        offset += 16;
        LittleEndian.writePoint(data, offset, destRect.getLocation());
        offset += 8;
        LittleEndian.writeDimension(data, offset, destRect.getSize());
        offset += 8;
        LittleEndian.writeInt(data, offset, rasterOp);
        offset += 4;
        LittleEndian.writePoint(data, offset, origin);
        offset += 8;
        LittleEndian.writeAffine(data, offset, transform);
        offset += 24;
        LittleEndian.writeColor(data, offset, bkColor);
        offset += 4;
        LittleEndian.writeInt(data, offset, usage);
        offset += 4;

        // Zeros stand for an absent bitmap; all eight ints are written either way, so the fixed
        // part stays 120 bytes.
        int imageOffset = 0, imageBitRecordSize = 0, pixelOffset = 0, pixelDataSize = 0;
        if (image != null)
        {
            // 128 is the 8 bytes before offset plus the 120 fixed bytes. The header size is
            // derived as the total length minus the pixel length, so pixelOffset falls right after
            // the header.
            imageOffset = 128;
            pixelDataSize = image.getPixelDataLength();
            imageBitRecordSize = image.getLength() - pixelDataSize;
            pixelOffset = imageOffset + imageBitRecordSize;
        }

        int maskOffset = 0, maskBitRecordSize = 0, maskPixelOffset = 0, maskPixelDataSize = 0;
        if (mask != null)
        {
            // The mask starts after the whole main bitmap. For example, a 40-byte header and 400
            // pixel bytes give imageOffset 128, pixelOffset 168 and maskOffset 568; with no main
            // bitmap, maskOffset is 128.
            maskOffset = 128 + imageBitRecordSize + pixelDataSize;
            maskPixelDataSize = mask.getPixelDataLength();
            maskBitRecordSize = mask.getLength() - maskPixelDataSize;
            maskPixelOffset = maskOffset + maskBitRecordSize;
        }

        LittleEndian.writeInt(data, offset, imageOffset);
        offset += 4;
        LittleEndian.writeInt(data, offset, imageBitRecordSize);
        offset += 4;
        LittleEndian.writeInt(data, offset, pixelOffset);
        offset += 4;
        LittleEndian.writeInt(data, offset, pixelDataSize);
        offset += 4;
        LittleEndian.writePoint(data, offset, maskOrigin);
        offset += 8;
        LittleEndian.writeInt(data, offset, brushStyle);
        offset += 4;
        LittleEndian.writeInt(data, offset, maskOffset);
        offset += 4;
        LittleEndian.writeInt(data, offset, maskBitRecordSize);
        offset += 4;
        LittleEndian.writeInt(data, offset, maskPixelOffset);
        offset += 4;
        LittleEndian.writeInt(data, offset, maskPixelDataSize);
        offset += 4;
        // The main bitmap is copied before the mask, matching the offsets computed above, and the
        // returned offset lies past whichever bitmap was written last.
        if (image != null)
        {
            offset = image.copyTo(data, offset);
        }
        if (mask != null)
        {
            offset = mask.copyTo(data, offset);
        }
        return offset;
    }

    BmpImage image;
    BmpImage mask;
}
