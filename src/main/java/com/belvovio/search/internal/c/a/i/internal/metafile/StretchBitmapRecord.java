/*
 * Reads, writes and draws a metafile record whose type code is 77 and which carries a bitmap, a
 * destination rectangle, a source rectangle and a raster operation code. readFrom parses 100 bytes
 * of fixed fields, with the source rectangle's location and size stored far apart. It then checks
 * the two embedded ranges and decodes the bitmap. writeTo repeats that layout and appends the
 * bitmap at offset 108, and render passes rasterOp, the image and both rectangles to the context.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

import com.belvovio.search.internal.core.graphics.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.core.graphics.imaging.internal.binary.LittleEndian;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.core.graphics.imaging.internal.records.EmfRecord;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;

public final class StretchBitmapRecord extends EmfRecord
{
    Rectangle bounds;

    Rectangle destRect;

    int rasterOp;

    /**
     * Assembled in readFrom from a location read after rasterOp and a size read as the last fixed
     * field.
     */
    Rectangle srcRect;

    AffineTransform transform;

    Color backColor;

    int colorUsage;

    BmpImage bitmap;

    @Override
    public void readFrom(byte[] data, int index, int recSize) throws ExecutionException2, IOException
    {
        // offsets stored in the record are relative to this position
        int recDataStartIndex = index - 8;
        // Layout: bounds 16, destination point and size 16, rasterOp 4, source point 8, transform
        // 24, backColor 4, colorUsage 4, four range ints 16, source size 8, 100 bytes in all.
        bounds = LittleEndian.readRectangle(data, index);
        index += 16;
        Point bitmapXformSrc = LittleEndian.readPoint(data, index);
        index += 8;
        Dimension bitmapXformSize = LittleEndian.readDimension(data, index);
        index += 8;
        destRect = new Rectangle(bitmapXformSrc, bitmapXformSize);
        rasterOp = LittleEndian.readInt(data, index);
        index += 4;
        // Only the location is known here; srcRect is built once its size is read at the end.
        Point srcRectLocation = LittleEndian.readPoint(data, index);
        index += 8;
        transform = LittleEndian.readTransform(data, index);
        index += 24;
        backColor = LittleEndian.readColor(data, index);
        index += 4;
        colorUsage = LittleEndian.readInt(data, index);
        index += 4;
        int bitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int bitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        int maskImportBitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int maskImportBitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        Dimension srcRectSize = LittleEndian.readDimension(data, index);
        index += 8;
        srcRect = new Rectangle(srcRectLocation, srcRectSize);
        // Both ranges are checked before decodeFrom runs, so an offset past the buffer throws
        // IOException instead of reaching the decoder.
        checkRange(data, recDataStartIndex, bitmapOffset, bitmapLength);
        checkRange(data, recDataStartIndex, maskImportBitmapOffset, maskImportBitmapLength);
        // Example: with the record read at index 108, recDataStartIndex is 100, and a stored
        // offset of 108 points at byte 208, right after the 100 fixed bytes.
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
     * Throws for negative inputs or a span ending past the buffer; the long sum keeps large
     * offsets from wrapping round to small ones.
     */
    private static void checkRange(byte[] data, int start, int offset, int length) throws IOException
    {
        if (offset < 0 || length < 0 || start < 0 || (long) start + offset + length > data.length)
            throw new IOException("Bitmap data lies outside the record buffer");
    }

    @Override
    public int getType()
    {
        return 77;
    }

    @Override
    public int getSize()
    {
        // 100 fixed bytes plus the whole bitmap, header and bits together.
        return 100 + (bitmap != null ? bitmap.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] data, int index)
    {
        int recDataStartIndex = index - 8;
        LittleEndian.writeRectangle(data, index, bounds);
        index += 16;
        LittleEndian.writePoint(data, index, destRect.getLocation());
        index += 8;
        LittleEndian.writeDimension(data, index, destRect.getSize());
        index += 8;
        LittleEndian.writeInt(data, index, rasterOp);
        index += 4;
        LittleEndian.writePoint(data, index, srcRect.getLocation());
        index += 8;
        LittleEndian.writeTransform(data, index, transform);
        index += 24;
        LittleEndian.writeColor(data, index, backColor);
        index += 4;
        LittleEndian.writeInt(data, index, colorUsage);
        index += 4;

        int bitmapOffset = 0;
        int bitmapHeaderSize = 0;
        int bitsOffset = 0;
        int pixelDataLength = 0;
        if (bitmap != null)
        {
            // 8 bytes of lead plus 100 fixed bytes; a 40-byte header then puts the bits at 148.
            bitmapOffset = 100 + 8;
            bitmapHeaderSize = bitmap.getDibHeaderSize();
            bitsOffset = bitmapOffset + bitmapHeaderSize;
            pixelDataLength = bitmap.getPixelDataLength();
        }

        LittleEndian.writeInt(data, index, bitmapOffset);
        index += 4;
        // As in PatternBitmapRecord, the second int is the header size from getDibHeaderSize.
        LittleEndian.writeInt(data, index, bitmapHeaderSize);
        index += 4;
        LittleEndian.writeInt(data, index, bitsOffset);
        index += 4;
        LittleEndian.writeInt(data, index, pixelDataLength);
        index += 4;
        // Source size closes the fixed fields, matching where readFrom reads it.
        LittleEndian.writeDimension(data, index, srcRect.getSize());
        index += 8;
        // Returns the index that bitmap.writeTo reports.
        return bitmap.writeTo(data, index);
    }

    @Override
    protected void render(ExecutionContext context, ExecutionOptions options, int recordNumber)
            throws ExecutionException2
    {
        context.drawImage(rasterOp, bitmap.getImage(), destRect, srcRect);
    }
}
