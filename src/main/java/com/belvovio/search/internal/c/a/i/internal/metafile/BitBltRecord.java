/*
 * Reads, writes and draws a metafile record made of a fixed 92-byte part followed by an optional
 * bitmap. The fixed part holds bounds, a destination rectangle, a raster operation value, a source
 * origin, a transform, a background colour, a usage value and four ints that locate the bitmap.
 * read fills the package-visible fields and decodes the bitmap into a BmpImage only when its
 * offset is non-zero. write lays the fields out again in the same order and appends the bitmap
 * bytes, and getSize reports the total so a buffer can be sized before write. draw either passes
 * the bitmap and raster operation to the context or, with no bitmap, fills the destination for a
 * few raster operation values.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

import com.belvovio.search.internal.shaded.lib.imaging.internal.binary.LittleEndian;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;
import com.belvovio.search.internal.shaded.lib.imaging.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.shaded.lib.imaging.internal.records.EmfRecord;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.GraphicsRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

public final class BitBltRecord extends EmfRecord
{
    public BitBltRecord()
    {
    }

    /**@inheritDoc*/
    @Override
    public int getRecordType()
    {
        return 76;
    }

    /**@inheritDoc*/
    @Override
    public int getSize()
    {
        // The 92 fixed bytes are 16+8+8+4+8+24+4+4 for the fields plus four 4-byte bitmap ints, so
        // a record without a bitmap is exactly 92 bytes.
        return 92 + (image != null ? image.getLength() : 0);
    }

    Rectangle bounds;
    Rectangle destRect;
    int rasterOp;
    Point origin;
    AffineTransform transform;
    Color bkColor;
    int usage;

    /**@inheritDoc*/
    @Override
    public void read(byte[] data, int offset, int size) throws ExecutionException2, IOException
    {
        // Offsets stored in the record are measured from 8 bytes before the offset passed in, so a
        // stored imageOffset of 100 points just past the 92 fixed bytes.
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
        int imagePtr = start + imageOffset;
        // A zero imageOffset means no bitmap: the pixel fields are ignored and image keeps its
        // current value, which is null on a new record.
        if (imageOffset != 0)
        {
            // Both spans are checked before decodeFrom runs, so decoding is never given a position
            // or length outside data.
            checkRange(data, imagePtr, imageBitRecordSize);
            checkRange(data, start + pixelOffset, pixelDataSize);
            image = new BmpImage();
            image.decodeFrom(data, imagePtr, imageBitRecordSize, start + pixelOffset, pixelDataSize);
        }
    }

    BmpImage image;

    /**
     * Testing pos against data.length - length instead of pos + length keeps the sum from
     * overflowing int. For example, pos 10 and length 20 in a 25-byte array fail because 10 > 5,
     * while length 0 at pos == data.length passes.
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
        // With no bitmap, the four offset and size ints are all written as zero, which read takes
        // to mean no bitmap.
        if (image == null)
        {
            // 16 zero bytes
            Arrays.fill(data, offset, offset + 16, (byte) 0);
            offset += 16;
        }
        else
        {
            // 100 is the 8 bytes before offset plus the 92 fixed bytes. The pixel data is placed
            // right after the header, so a 40-byte header gives pixelOffset 140, which requires
            // copyTo to write the header and pixels back to back.
            int imageOffset = 100;
            int imageBitRecordSize = image.getDibHeaderSize();
            int pixelOffset = imageOffset + imageBitRecordSize;
            int pixelDataSize = image.getPixelDataLength();

            // offsets are relative to the start of the record
            LittleEndian.writeInt(data, offset, imageOffset);
            offset += 4;
            LittleEndian.writeInt(data, offset, imageBitRecordSize);
            offset += 4;
            LittleEndian.writeInt(data, offset, pixelOffset);
            offset += 4;
            LittleEndian.writeInt(data, offset, pixelDataSize);
            offset += 4;
            offset = image.copyTo(data, offset);
        }
        // The returned offset is just past the last byte written, including any bitmap bytes.
        return offset;
    }

    /**@inheritDoc*/
    @Override
    public void draw(ExecutionContext g, ExecutionOptions options, int pass) throws ExecutionException2
    {
        Object tempObj = null;
        if (image != null)
        {
            BufferedImage src = image.getImage();
            // Only the bitmap path normalizes the rectangle; the fill paths below use destRect as
            // read.
            Rectangle d = normalize(destRect);
            g.drawRasterOp(rasterOp, src, d, null);
        }
        else
        {
            // Without a bitmap, only these four raster operation values draw anything; any other
            // value leaves the context untouched.
            if (rasterOp == 15728673)
            {
                g.fillShape(destRect);
            }
            else if (rasterOp == 5898313)
            {
                g.fillWithComposite(GraphicsRenderer.compositeXor, destRect);
            }
            else if (rasterOp == 10485961)
            {
                g.fillWithComposite(GraphicsRenderer.compositeScreen, destRect);
            }
            else if (rasterOp == 11141161)
            {
                g.fillWithComposite(GraphicsRenderer.compositeColorDodge, destRect);
            }
        }
    }

    /**
     * Returns an equivalent rectangle with non-negative width and height.
     */
    private Rectangle normalize(Rectangle r)
    {
        int height = r.height;
        int width = r.width;
        // The same instance is returned when both extents are already non-negative. Otherwise, for
        // example, (10, 20, -5, -8) becomes height 8 with y 12 and width 5 with x 5, giving (5,
        // 12, 5, 8).
        if (height >= 0 && width >= 0)
        {
            return r;
        }

        int x = r.x;
        int y = r.y;

        if (height < 0)
        {
            height = -height;
            y -= height;
        }
        if (width < 0)
        {
            width = -width;
            x -= width;
        }
        return new Rectangle(x, y, width, height);
    }

}
