/*
 * Reads, writes and draws a metafile record whose type code is 81 and which holds a bitmap, a
 * destination rectangle, a source rectangle and a raster operation code. readFrom parses 72 bytes
 * of fixed fields, in which the destination's location and size sit at opposite ends. It then
 * checks the two embedded ranges and decodes a BmpImage without an empty case. writeTo emits the
 * same layout followed by the bitmap, and render hands rasterOp, the image and both rectangles to
 * the context.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import com.belvovio.search.internal.core.graphics.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.core.graphics.imaging.internal.binary.LittleEndian;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.core.graphics.imaging.internal.records.EmfRecord;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;

public final class PatternBitmapRecord extends EmfRecord
{
    Rectangle bounds;

    /**
     * Built from two places in the record: its location follows bounds and its size is the last
     * fixed field.
     */
    Rectangle destRect;

    Rectangle srcRect;

    int colorUsage;

    int rasterOp;

    BmpImage bitmap;

    @Override
    public void readFrom(byte[] data, int index, int recSize) throws ExecutionException2, IOException
    {
        // offsets stored in the record are relative to this position
        int recDataStartIndex = index - 8;
        // Layout: bounds 16, destination point 8, source point and size 16, four range ints 16,
        // colorUsage 4, rasterOp 4, destination size 8, 72 bytes in all.
        bounds = LittleEndian.readRectangle(data, index);
        index += 16;
        Point bitmapXformSrc = LittleEndian.readPoint(data, index);
        index += 8;
        Point srcRectLocation = LittleEndian.readPoint(data, index);
        // The size is read 8 bytes ahead, and index then moves 16 at once to cover both the point
        // and the size.
        Dimension srcRectSize = LittleEndian.readDimension(data, index + 8);
        index += 16;
        srcRect = new Rectangle(srcRectLocation, srcRectSize);
        int bitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int bitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        int maskImportBitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int maskImportBitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        colorUsage = LittleEndian.readInt(data, index);
        index += 4;
        rasterOp = LittleEndian.readInt(data, index);
        index += 4;
        Dimension bitmapXformSize = LittleEndian.readDimension(data, index);
        index += 8;
        destRect = new Rectangle(bitmapXformSrc, bitmapXformSize);
        // Ranges are checked before decoding; there is no empty case here, so decodeFrom runs even
        // when the stored offset and length are zero.
        checkRange(data, recDataStartIndex, bitmapOffset, bitmapLength);
        checkRange(data, recDataStartIndex, maskImportBitmapOffset, maskImportBitmapLength);
        int bitmapDataStartIndex = recDataStartIndex + bitmapOffset;
        bitmap = new BmpImage();
        bitmap.decodeFrom(
            data,
            bitmapDataStartIndex,
            bitmapLength,
            recDataStartIndex + maskImportBitmapOffset,
            maskImportBitmapLength);
    }

    /**
     * Same bounds test as in the sibling records: a negative input or a span past data.length
     * throws, and the sum is taken in long so it cannot wrap.
     */
    private static void checkRange(byte[] data, int start, int offset, int length) throws IOException
    {
        if (offset < 0 || length < 0 || start < 0 || (long) start + offset + length > data.length)
            throw new IOException("Bitmap data lies outside the record buffer");
    }

    @Override
    public int getType()
    {
        return 81;
    }

    @Override
    public int getSize()
    {
        // 72 fixed bytes plus the full bitmap length, header and bits together.
        return 72 + (bitmap != null ? bitmap.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] data, int index)
    {
        int recDataStartIndex = index - 8;
        LittleEndian.writeRectangle(data, index, bounds);
        index += 16;
        LittleEndian.writePoint(data, index, destRect.getLocation());
        index += 8;
        LittleEndian.writePoint(data, index, srcRect.getLocation());
        index += 8;
        LittleEndian.writeDimension(data, index, srcRect.getSize());
        index += 8;

        int bitmapOffset = 0;
        int bitmapHeaderSize = 0;
        int bitsOffset = 0;
        int pixelDataLength = 0;
        if (bitmap != null)
        {
            // The bitmap starts after the 8-byte lead and 72 fixed bytes, at 80; a 40-byte header
            // then puts the bits at 120.
            bitmapOffset = 72 + 8;
            bitmapHeaderSize = bitmap.getDibHeaderSize();
            bitsOffset = bitmapOffset + bitmapHeaderSize;
            pixelDataLength = bitmap.getPixelDataLength();
        }

        LittleEndian.writeInt(data, index, bitmapOffset);
        index += 4;
        // The second int is the header size from getDibHeaderSize, where BitmapRecord writes total
        // length minus pixel data.
        LittleEndian.writeInt(data, index, bitmapHeaderSize);
        index += 4;
        LittleEndian.writeInt(data, index, bitsOffset);
        index += 4;
        LittleEndian.writeInt(data, index, pixelDataLength);
        index += 4;
        LittleEndian.writeInt(data, index, colorUsage);
        index += 4;
        LittleEndian.writeInt(data, index, rasterOp);
        index += 4;
        // Destination size goes last, matching where readFrom finds it.
        LittleEndian.writeDimension(data, index, destRect.getSize());
        index += 8;
        // Returns the index that bitmap.writeTo reports after writing the bitmap behind the fixed
        // fields.
        return bitmap.writeTo(data, index);
    }

    @Override
    protected void render(ExecutionContext context, ExecutionOptions options, int recordNumber)
            throws ExecutionException2
    {
        context.drawImage(rasterOp, bitmap.getImage(), destRect, srcRect);
    }
}
