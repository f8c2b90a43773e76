/*
 * Reads, writes and draws a metafile record whose type code is 80 and which places a bitmap at a
 * point. readFrom parses 92 bytes of fixed fields and checks the two embedded offset and length
 * pairs against the buffer. It then decodes a BmpImage, or leaves bitmap null when the first pair
 * is all zero. getSize and writeTo lay the same fields out again with the bitmap right behind
 * them, and render draws the decoded image.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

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

public final class BitmapRecord extends EmfRecord
{
    Rectangle bounds;

    Point origin;

    Rectangle destRect;

    AffineTransform transform;

    int srcX;

    int srcY;

    int colorUsage;

    /**
     * Stays null when readFrom finds a zero offset and a zero length; getSize, writeTo and render
     * each test for that before touching it.
     */
    BmpImage bitmap;

    @Override
    public void readFrom(byte[] data, int index, int recSize) throws ExecutionException2, IOException
    {
        // offsets stored in the record are relative to this position
        int recDataStartIndex = index - 8;
        // Fixed fields come in this order and width: bounds 16, origin 8, destination point 8,
        // destination size 8, transform 24, then seven 4-byte ints, 92 bytes in all.
        bounds = LittleEndian.readRectangle(data, index);
        index += 16;
        origin = LittleEndian.readPoint(data, index);
        index += 8;
        Point bitmapXformSrc = LittleEndian.readPoint(data, index);
        index += 8;
        Dimension bitmapXformSize = LittleEndian.readDimension(data, index);
        index += 8;
        destRect = new Rectangle(bitmapXformSrc, bitmapXformSize);
        transform = LittleEndian.readTransform(data, index);
        index += 24;
        // The next four ints are two offset and length pairs, each offset counted from
        // recDataStartIndex.
        int bitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int bitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        int maskImportBitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int maskImportBitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        srcX = LittleEndian.readInt(data, index);
        index += 4;
        srcY = LittleEndian.readInt(data, index);
        index += 4;
        colorUsage = LittleEndian.readInt(data, index);
        index += 4;
        // Both ranges are checked before the empty-bitmap test, so an out-of-range second pair
        // throws even when the first pair is empty.
        checkRange(data, recDataStartIndex, bitmapOffset, bitmapLength);
        checkRange(data, recDataStartIndex, maskImportBitmapOffset, maskImportBitmapLength);
        // Only a zero offset together with a zero length means no bitmap; a zero length at a
        // nonzero offset still goes to decodeFrom.
        if (bitmapOffset == 0 && bitmapLength == 0)
        {
            bitmap = null;
            return;
        }
        // Example: a record read at index 108 has recDataStartIndex 100, so a stored offset of 100
        // points at byte 200, just past the fixed fields.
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
     * Rejects negative inputs and any span ending past the buffer. The sum is taken in long, so
     * start 8 with offset and length of 2,000,000,000 each gives 4,000,000,008 and throws instead
     * of wrapping negative and passing. Zero offset and length pass.
     */
    private static void checkRange(byte[] data, int start, int offset, int length) throws IOException
    {
        if (offset < 0 || length < 0 || start < 0 || (long) start + offset + length > data.length)
            throw new IOException("Bitmap data lies outside the record buffer");
    }

    @Override
    public int getType()
    {
        return 80;
    }

    @Override
    public int getSize()
    {
        // The 92 bytes here match the fixed fields writeTo emits before handing the rest to
        // bitmap.writeTo; with no bitmap only those 92 count.
        return 92 + (bitmap != null ? bitmap.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] data, int index)
    {
        int recDataStartIndex = index - 8;
        // Writes the fixed fields in the same order and widths readFrom reads them.
        LittleEndian.writeRectangle(data, index, bounds);
        index += 16;
        LittleEndian.writePoint(data, index, origin);
        index += 8;
        LittleEndian.writePoint(data, index, destRect.getLocation());
        index += 8;
        LittleEndian.writeDimension(data, index, destRect.getSize());
        index += 8;
        LittleEndian.writeTransform(data, index, transform);
        index += 24;

        // All four stay zero when bitmap is null, which readFrom turns back into a null bitmap
        // because offset and length are both zero.
        int bitmapOffset = 0;
        int bitmapLength = 0;
        int bitsOffset = 0;
        int pixelDataLength = 0;
        if (bitmap != null)
        {
            // Bitmap data sits 100 bytes from the record start, and the bits follow it. A 40-byte
            // bitmap header gives bitsOffset 140.
            bitmapOffset = 8 + 92;
            bitmapLength = bitmap.getLength() - bitmap.getPixelDataLength();
            bitsOffset = bitmapOffset + bitmapLength;
            pixelDataLength = bitmap.getPixelDataLength();
        }

        // The third and fourth ints are the pair readFrom passes to decodeFrom as its second
        // region; here they hold the bits offset and pixel-data length.
        LittleEndian.writeInt(data, index, bitmapOffset);
        index += 4;
        LittleEndian.writeInt(data, index, bitmapLength);
        index += 4;
        LittleEndian.writeInt(data, index, bitsOffset);
        index += 4;
        LittleEndian.writeInt(data, index, pixelDataLength);
        index += 4;
        LittleEndian.writeInt(data, index, srcX);
        index += 4;
        LittleEndian.writeInt(data, index, srcY);
        index += 4;
        LittleEndian.writeInt(data, index, colorUsage);
        index += 4;
        if (bitmap != null)
            index = bitmap.writeTo(data, index);
        // Returns the index just past the record: after the 92 fixed bytes, or wherever
        // bitmap.writeTo ends.
        return index;
    }

    @Override
    protected void render(ExecutionContext context, ExecutionOptions options, int recordNumber)
            throws ExecutionException2
    {
        // The destination takes its position from origin and its size from destRect; destRect's
        // own location is not used here. A record without a bitmap draws nothing.
        if (bitmap == null)
            return;
        context.drawImage(13369376, bitmap.getImage(), new Rectangle(origin, destRect.getSize()), null);
    }
}
