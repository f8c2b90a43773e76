/*
 * Reads, writes and draws a metafile record whose type code is 79 and which carries three points,
 * a transform, a main bitmap and a mask bitmap. readFrom parses 132 bytes of fixed fields and
 * checks all four embedded ranges. It then decodes both bitmaps and precomputes three corners of
 * destRect mapped through transform. writeTo emits the same fields, then the main bitmap, then the
 * mask, with offsets worked out so they sit back to back. render draws the main image from the
 * stored points and the mapped corners.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

import com.belvovio.search.internal.core.graphics.imaging.internal.exceptions.ExecutionException2;
import com.belvovio.search.internal.core.graphics.imaging.internal.binary.LittleEndian;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.core.graphics.imaging.internal.records.EmfRecord;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;

public final class TransformedBitmapRecord extends EmfRecord
{
    Rectangle bounds;

    /**
     * Always three entries, read and written in order right after bounds.
     */
    Point[] points = new Point[3];

    Rectangle destRect;

    /**
     * Top-left, top-right and bottom-left corners of destRect after transform; filled at the end
     * of readFrom, so render needs readFrom to have run first.
     */
    Point2D[] transformedPoints;

    AffineTransform transform;

    Color backColor;

    int colorUsage;

    BmpImage bitmap;

    Point origin;

    int srcUsage;

    /**
     * Decoded from its own pair of header and bits ranges and written after the main bitmap.
     */
    BmpImage maskBitmap;

    @Override
    public void readFrom(byte[] data, int index, int recSize) throws ExecutionException2, IOException
    {
        // offsets stored in the record are relative to this position
        int recDataStartIndex = index - 8;
        // Layout: bounds 16, three points 24, destination point and size 16, transform 24,
        // backColor 4, colorUsage 4, main ranges 16, origin 8, srcUsage 4, mask ranges 16, 132
        // bytes in all.
        bounds = LittleEndian.readRectangle(data, index);
        index += 16;
        for (int i = 0; i < 3; ++i)
        {
            points[i] = LittleEndian.readPoint(data, index);
            index += 8;
        }
        Point bitmapXformSrc = LittleEndian.readPoint(data, index);
        index += 8;
        Dimension bitmapXformSize = LittleEndian.readDimension(data, index);
        index += 8;
        destRect = new Rectangle(bitmapXformSrc, bitmapXformSize);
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
        // This second pair goes to decodeFrom as its second region, the same role the mask-import
        // pair plays in the sibling records.
        int bitsOffset = LittleEndian.readInt(data, index);
        index += 4;
        int bitsLength = LittleEndian.readInt(data, index);
        index += 4;
        origin = LittleEndian.readPoint(data, index);
        index += 8;
        srcUsage = LittleEndian.readInt(data, index);
        index += 4;
        int maskBitmapOffset = LittleEndian.readInt(data, index);
        index += 4;
        int maskBitmapLength = LittleEndian.readInt(data, index);
        index += 4;
        int maskBitsOffset = LittleEndian.readInt(data, index);
        index += 4;
        int maskBitsLength = LittleEndian.readInt(data, index);
        index += 4;
        // All four ranges are checked before either bitmap is decoded, so a bad mask range throws
        // before the main bitmap is touched.
        checkRange(data, recDataStartIndex, bitmapOffset, bitmapLength);
        checkRange(data, recDataStartIndex, bitsOffset, bitsLength);
        checkRange(data, recDataStartIndex, maskBitmapOffset, maskBitmapLength);
        checkRange(data, recDataStartIndex, maskBitsOffset, maskBitsLength);
        int bitmapDataStartIndex = recDataStartIndex + bitmapOffset;
        bitmap = new BmpImage();
        bitmap.decodeFrom(
            data,
            bitmapDataStartIndex,
            bitmapLength,
            recDataStartIndex + bitsOffset,
            bitsLength);
        // The mask is decoded the same way from its own header and bits ranges, counted from the
        // same recDataStartIndex.
        int maskBitmapDataStartIndex = recDataStartIndex + maskBitmapOffset;
        maskBitmap = new BmpImage();
        maskBitmap.decodeFrom(
            data,
            maskBitmapDataStartIndex,
            maskBitmapLength,
            recDataStartIndex + maskBitsOffset,
            maskBitsLength);
        // Example: destRect at (10, 20) with size 30 by 40 gives the corners (10, 20), (40, 20)
        // and (10, 60) before the transform.
        transformedPoints = new Point2D[]
        {
            new Point2D.Float(destRect.x, destRect.y),
            new Point2D.Float(destRect.x + destRect.width, destRect.y),
            new Point2D.Float(destRect.x, destRect.y + destRect.height)
        };
        // Maps the three corners in place; a transform that only scales by 2 turns the corners
        // above into (20, 40), (80, 40) and (20, 120).
        transform.transform(transformedPoints, 0, transformedPoints, 0, 3);
    }

    /**
     * Rejects negative values and any span past the buffer; the sum is widened to long so a huge
     * offset cannot wrap to a small one.
     */
    private static void checkRange(byte[] data, int start, int offset, int length) throws IOException
    {
        if (offset < 0 || length < 0 || start < 0 || (long) start + offset + length > data.length)
            throw new IOException("Bitmap data lies outside the record buffer");
    }

    @Override
    public int getType()
    {
        return 79;
    }

    @Override
    public int getSize()
    {
        // 132 fixed bytes plus each bitmap that is present, header and bits together.
        return 132
            + (bitmap != null ? bitmap.getLength() : 0)
            + (maskBitmap != null ? maskBitmap.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] data, int index)
    {
        int recDataStartIndex = index - 8;
        LittleEndian.writeRectangle(data, index, bounds);
        index += 16;
        for (int i = 0; i < 3; ++i)
        {
            LittleEndian.writePoint(data, index, points[i]);
            index += 8;
        }
        LittleEndian.writePoint(data, index, destRect.getLocation());
        index += 8;
        LittleEndian.writeDimension(data, index, destRect.getSize());
        index += 8;
        LittleEndian.writeTransform(data, index, transform);
        index += 24;
        LittleEndian.writeColor(data, index, backColor);
        index += 4;
        LittleEndian.writeInt(data, index, colorUsage);
        index += 4;

        int bitmapOffset = 0;
        int bitmapLength = 0;
        int bitsOffset = 0;
        int pixelDataLength = 0;
        if (bitmap != null)
        {
            // Bitmap data starts 140 bytes from the record start, and its bits follow right after
            // it. A 40-byte bitmap header puts bitsOffset at 180.
            bitmapOffset = 92 + 48;
            bitmapLength = bitmap.getLength() - bitmap.getPixelDataLength();
            bitsOffset = bitmapOffset + bitmapLength;
            pixelDataLength = bitmap.getPixelDataLength();
        }

        int maskOffset = 0;
        int maskLength = 0;
        int maskBitsOffset = 0;
        int maskPixelDataLength = 0;
        if (maskBitmap != null)
        {
            // The mask follows the main bitmap's header and bits: a 40-byte header and 1000 bytes
            // of bits put it at 140 + 40 + 1000 = 1180, with its own bits after its header.
            maskOffset = 92 + 48 + bitmapLength + pixelDataLength;
            maskLength = maskBitmap.getLength() - maskBitmap.getPixelDataLength();
            maskBitsOffset = maskOffset + maskLength;
            maskPixelDataLength = maskBitmap.getPixelDataLength();
        }
        // Written in the order readFrom reads them: the main pair, then origin and srcUsage, then
        // the mask pair.
        LittleEndian.writeInt(data, index, bitmapOffset);
        index += 4;
        LittleEndian.writeInt(data, index, bitmapLength);
        index += 4;
        LittleEndian.writeInt(data, index, bitsOffset);
        index += 4;
        LittleEndian.writeInt(data, index, pixelDataLength);
        index += 4;
        LittleEndian.writePoint(data, index, origin);
        index += 8;
        LittleEndian.writeInt(data, index, srcUsage);
        index += 4;
        LittleEndian.writeInt(data, index, maskOffset);
        index += 4;
        LittleEndian.writeInt(data, index, maskLength);
        index += 4;
        LittleEndian.writeInt(data, index, maskBitsOffset);
        index += 4;
        LittleEndian.writeInt(data, index, maskPixelDataLength);
        index += 4;

        // Main bitmap first, then the mask, matching the offsets computed above; the returned
        // index lies past the mask.
        index = bitmap.writeTo(data, index);
        return maskBitmap.writeTo(data, index);
    }

    @Override
    protected void render(ExecutionContext context, ExecutionOptions options, int recordNumber)
            throws ExecutionException2
    {
        // Passes the decoded main image with the three stored points and the three mapped corners.
        context.drawImage(bitmap.getImage(), points, transformedPoints);
    }
}
