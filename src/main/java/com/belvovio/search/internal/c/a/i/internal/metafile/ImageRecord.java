/*
 * Parses, serialises and draws a metafile record that pairs a destination rectangle with a source
 * rectangle, a source transform, four flag bytes, colour values and an embedded bitmap. read walks
 * a fixed 100-byte layout, range-checks and decodes the bitmap, then copies it into an ARGB image
 * when transparencyMode is 1 and the decoded image has no alpha. On its first call, draw builds a
 * transform that maps the transformed source bounds onto destRect, then draws the bitmap through
 * that transform on every call. write emits the same layout with the bitmap placed right after the
 * fixed part.
 */
package com.belvovio.search.internal.c.a.i.internal.metafile;

import com.belvovio.search.internal.shaded.lib.imaging.internal.binary.LittleEndian;
import com.belvovio.search.internal.imaging.internal.bmp.BmpImage;
import com.belvovio.search.internal.shaded.lib.imaging.internal.errors.ExecutionException2;
import com.belvovio.search.internal.shaded.lib.imaging.internal.handlers.ImageRecordHandler;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.shaded.lib.imaging.internal.records.EmfRecord;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

/**
 * EMR_ALPHABLEND record
 */
public final class ImageRecord extends EmfRecord
{
    public ImageRecord()
    {
    }

    @Override
    public int getRecordType()
    {
        return 114;
    }

    @Override
    public int getSize()
    {
        // The 100 fixed bytes are 16+16, four flag bytes, 8+24+4+4, the four 4-byte bitmap ints
        // and the trailing 8-byte source size.
        return 100 + (image != null ? image.getLength() : 0);
    }

    // rclBounds
    Rectangle clipBounds;
    Rectangle destRect;
    byte headerFlagX;
    byte headerFlagY;
    byte bitDepth;
    byte transparencyMode;
    Rectangle srcBounds;
    AffineTransform srcTransform;
    Color bkColor;
    int bkColorIndex;

    /**@inheritDoc*/
    @Override
    public void read(byte[] data, int offset, int size) throws ExecutionException2, IOException
    {
        // Here start is the offset itself and 8 is subtracted from each stored offset instead,
        // which lands on the same absolute position. For example, a stored imageOffset of 108
        // resolves to 100 bytes in, just past the fixed fields.
        int start = offset;
        clipBounds = LittleEndian.readRectangle(data, offset);
        offset += 16;
        destRect = new Rectangle(LittleEndian.readPoint(data, offset), LittleEndian.readDimension(data, offset + 8));
        offset += 16;
        headerFlagX = data[offset++];
        headerFlagY = data[offset++];
        bitDepth = data[offset++];
        transparencyMode = data[offset++];
        // Only the source origin is read here; its size comes after the bitmap ints, so srcBounds
        // is assembled at the end of the fixed part.
        Point p = LittleEndian.readPoint(data, offset);
        offset += 8;
        srcTransform = LittleEndian.readAffine(data, offset);
        offset += 24;
        bkColor = LittleEndian.readColor(data, offset);
        offset += 4;
        bkColorIndex = LittleEndian.readInt(data, offset);
        offset += 4;
        int imageOffset = LittleEndian.readInt(data, offset) - 8;
        offset += 4;
        int imageBitRecordSize = LittleEndian.readInt(data, offset);
        offset += 4;
        int pixelOffset = LittleEndian.readInt(data, offset) - 8;
        offset += 4;
        int pixelDataSize = LittleEndian.readInt(data, offset);
        offset += 4;
        Dimension d = LittleEndian.readDimension(data, offset);
        offset += 8;
        srcBounds = new Rectangle(p, d);
        int imagePtr = start + imageOffset;
        // Unlike the zero-offset test in the bitmap block records, there is no test here: the
        // bitmap is always range-checked and decoded, and IOException is thrown if either span
        // falls outside data.
        checkRange(data, imagePtr, imageBitRecordSize);
        checkRange(data, start + pixelOffset, pixelDataSize);

        image = new BmpImage();
        image.decodeFrom(data, imagePtr, imageBitRecordSize, start + pixelOffset, pixelDataSize);
        // This call must follow decodeFrom because it inspects the decoded image.
        stripUnusedAlpha();
    }

    private static void checkRange(byte[] data, int pos, int length) throws IOException
    {
        if (pos < 0 || length < 0 || pos > data.length - length)
        {
            throw new IOException("Bitmap data lies outside the record");
        }
    }

    /**
     * This transform is computed on the first draw and reused afterwards, so changes made later to
     * srcBounds, srcTransform or destRect do not alter it.
     */
    private AffineTransform imageTransform;

    /**@inheritDoc*/
    @Override
    public void draw(ExecutionContext g, ExecutionOptions options, int pass) throws ExecutionException2
    {
        if (imageTransform == null)
        {
            Rectangle b = new Rectangle(srcBounds);
            Shape transformedBounds = srcTransform.createTransformedShape(b);

            Rectangle tb = transformedBounds.getBounds();
            // The transform scales the source bounds to the size of destRect and shifts them onto
            // its corner. For example, srcBounds (0,0,10,10) with an identity srcTransform and
            // destRect (20,30,40,20) give scales 4 and 2 and translation (20,30), mapping (10,10)
            // to (60,50).
            imageTransform = new AffineTransform(destRect.getWidth() / tb.width, 0, 0, destRect.getHeight() / tb.height,
                    destRect.x - tb.x * destRect.getWidth() / tb.width, destRect.y - tb.y * destRect.getHeight() / tb.height);
        }
        // On each draw, the handler is added first, the image is drawn next and restoreState(-1)
        // runs last.
        g.addObject(new ImageRecordHandler(this));
        g.drawImage(image.getImage(), imageTransform);
        g.restoreState(-1);
    }

    // If the decoded image has no alpha channel but the record asks for per-pixel alpha,
    // copy its pixels into an ARGB image so the high byte is used as alpha.
    private void stripUnusedAlpha()
    {
        if (!image.getImage().getColorModel().hasAlpha() && transparencyMode == 1)
        {
            image.setImage(copyPixels(image.getImage()));
        }
    }

    /**
     * Both images must be backed by DataBufferInt, or the casts throw ClassCastException. The
     * source's ints are copied unchanged, so each int's top byte becomes alpha, and the source
     * buffer must hold no more than width*height ints.
     */
    private BufferedImage copyPixels(BufferedImage image)
    {
        BufferedImage dst = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        DataBufferInt dstDB = (DataBufferInt) dst.getRaster().getDataBuffer();
        DataBufferInt srcDB = (DataBufferInt) image.getRaster().getDataBuffer();

        int[] dstBuf = dstDB.getData();
        int[] srcBuf = srcDB.getData();

        System.arraycopy(srcBuf, 0, dstBuf, 0, srcBuf.length);

        return dst;
    }

    /**@inheritDoc*/
    @Override
    public int write(byte[] data, int offset)
    {
        int start = offset - 8;
        LittleEndian.writeRectangle(data, offset, clipBounds);
        offset += 16;
        LittleEndian.writePoint(data, offset, destRect.getLocation());
        offset += 8;
        LittleEndian.writeDimension(data, offset, destRect.getSize());
        offset += 8;
        data[offset++] = headerFlagX;
        data[offset++] = headerFlagY;
        data[offset++] = bitDepth;
        data[offset++] = transparencyMode;
        LittleEndian.writePoint(data, offset, srcBounds.getLocation());
        offset += 8;
        LittleEndian.writeAffine(data, offset, srcTransform);
        offset += 24;
        LittleEndian.writeColor(data, offset, bkColor);
        offset += 4;
        LittleEndian.writeInt(data, offset, bkColorIndex);
        offset += 4;

        // Zeros stand for no bitmap. The four ints and the source size are written either way, so
        // the fixed part stays 100 bytes.
        int imageOffset = 0, imageBitRecordSize = 0, pixelOffset = 0, pixelDataSize = 0;
        if (image != null)
        {
            // 108 is the 8 bytes before offset plus the 100 fixed bytes, matching the minus 8 that
            // read applies.
            imageOffset = 108;
            imageBitRecordSize = image.getDibHeaderSize();
            pixelOffset = imageOffset + imageBitRecordSize;
            pixelDataSize = image.getPixelDataLength();
        }

        LittleEndian.writeInt(data, offset, imageOffset);
        offset += 4;
        LittleEndian.writeInt(data, offset, imageBitRecordSize);
        offset += 4;
        LittleEndian.writeInt(data, offset, pixelOffset);
        offset += 4;
        LittleEndian.writeInt(data, offset, pixelDataSize);
        offset += 4;
        LittleEndian.writeDimension(data, offset, srcBounds.getSize());
        offset += 8;
        if (image != null)
        {
            // The returned offset is just past the bitmap bytes, or just past the fixed part when
            // there is no bitmap.
            offset = image.copyTo(data, offset);
        }
        return offset;
    }

    /**
     * @return Returns the bitDepth.
     */
    public byte getBitDepth()
    {
        return bitDepth;
    }

    /**
     * @return Returns the transparencyMode.
     */
    public byte getTransparencyMode()
    {
        return transparencyMode;
    }

    BmpImage image;
}
