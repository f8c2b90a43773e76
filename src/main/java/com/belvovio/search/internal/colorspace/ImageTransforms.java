/*
 * Converts between raw image records and bitmaps, and scales images. loadImage picks a color
 * record and an optional mask, and decodeRaw checks the data length with fitsData. It then
 * converts each row through ColorConverter.convertPixels into a locked region and overwrites each
 * pixel's fourth byte from the mask. fromBilevel expands one bit per pixel into two colors via
 * pickBit, while toRawImage packs a bitmap back into 24-bit rows padded to four bytes. Each pixel
 * loop locks a region, writes by stride, then releases it.
 */
package com.belvovio.search.internal.colorspace;

import com.belvovio.search.internal.core.adapter.imaging.fileformats.cmx.objectmodel.specs.RawImageSpec;
import com.belvovio.search.internal.core.adapter.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.core.adapter.imaging.internal.arrays.PixelBuffer;
import com.belvovio.search.internal.core.adapter.imaging.internal.drawing.BitmapData;
import com.belvovio.search.internal.core.adapter.imaging.internal.drawing.Effect;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.core.adapter.imaging.internal.memory.BufferAccess;
import com.belvovio.search.internal.core.adapter.imaging.internal.runtime.TypeUtils;

public final class ImageTransforms {
    /**
     * Uses algorithm value 5 when none is given.
     */
    public static ImageBase resize(ImageBase image, IntSize newSize) {
        return resize(image, newSize, 5);
    }

    public static ImageBase resize(ImageBase image, IntSize newSize, int algorithm) {
        // Destination rectangle covering the whole new bitmap; the full source image is passed
        // separately as 0, 0, width, height.
        Bounds source = new Bounds(0, 0, newSize.getWidth(), newSize.getHeight());
        Bitmap resized = new Bitmap(newSize.getWidth(), newSize.getHeight());
        // A source resolution of 0 is replaced by 300.
        float dpiX = image.getDpiX() != 0 ? image.getDpiX() : 300;
        float dpiY = image.getDpiY() != 0 ? image.getDpiY() : 300;
        resized.setResolution(dpiX, dpiY);
        Canvas g = Canvas.create(resized);
        try {
            g.setAlpha(1);
            g.setCompositeRule(2);
            g.setFillRule(algorithm);
            g.setTextMode(2);
            g.setLineJoin(2);

            // The effect is disposed before the canvas, and both are disposed in finally blocks,
            // so they are released even if drawing throws.
            Effect ca = new Effect();
            try {
                ca.setWrapMode(3);
                g.drawImage(
                        image,
                        source.toRectangle(),
                        0,
                        0,
                        image.getWidth(),
                        image.getHeight(),
                        2,
                        ca
                );
            }
            finally {
                ca.dispose();
            }
        }
        finally {
            g.dispose();
        }
        return resized;
    }

    /**
     * Returns null for a null or empty array. The second record is used as alpha only when it
     * reports itself as a mask; otherwise only the first is decoded and any others are ignored.
     */
    public static ImageBase loadImage(RawImageSpec[] rawImages) {
        if (rawImages == null || rawImages.length == 0) {
            return null;
        }
        RawImageSpec alpha;
        RawImageSpec raw;
        if (rawImages.length > 1 && rawImages[1].isMask()) {
            alpha = rawImages[1];
            raw = rawImages[0];
        }
        else {
            alpha = null;
            raw = rawImages[0];
        }
        return decodeRaw(raw, alpha);
    }

    public static ImageBase fromBilevel(RawImageSpec sourceImage, ArgbColor color0, ArgbColor color1) {
        if (sourceImage == null || sourceImage.getData() == null) {
            return null;
        }
        // The check only runs for positive sizes. It rejects sizes beyond int and data with fewer
        // bits than width times height: a 10 by 10 image needs 100 bits, so 13 bytes.
        long bilevelWidth = sourceImage.getWidth();
        long bilevelHeight = sourceImage.getHeight();
        if (bilevelWidth > 0 && bilevelHeight > 0
                && (bilevelWidth > Integer.MAX_VALUE || bilevelHeight > Integer.MAX_VALUE
                || bilevelWidth * bilevelHeight > (long)sourceImage.getData().length * 8)) {
            throw new IllegalArgumentException("Image data is shorter than the image dimensions require.");
        }
        Bitmap bitmap = new Bitmap((int)sourceImage.getWidth(), (int)sourceImage.getHeight());
        int sourceBitOffset = 0;
        BitmapData bitmapData = bitmap.lockRegion(new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3,
                bitmap.getPixelFormat());
        // b is the byte step between output pixels, derived from the pixel format. Each step
        // writes four bytes: blue, green, red and opaque alpha.
        int b = ImageBase.getGreen(bitmap.getPixelFormat()) / 8;
        int h = bitmapData.getHeight();
        int width = bitmapData.getWidth();
        int strideLength = width * b;
        int stride = bitmapData.getStride();
        // Bits run on from one row to the next with no row padding, so with 10-pixel rows the
        // second row starts at bit 10, inside the second byte.
        for (int y = 0; y < h; y++) {
            int row = y * stride;
            for (int i = 0; i < strideLength; i += b) {
                // pickBit advances the offset through a one-element array, and the new offset is
                // copied back after each call.
                int[] st = { sourceBitOffset };
                ArgbColor color = pickBit(sourceImage, color0, color1, st);
                sourceBitOffset = st[0];
                BufferAccess.setByte(bitmapData.getBuffer(), row + i, color.getB());
                BufferAccess.setByte(bitmapData.getBuffer(), row + i + 1, color.getG());
                BufferAccess.setByte(bitmapData.getBuffer(), row + i + 2, color.getR());
                BufferAccess.setByte(bitmapData.getBuffer(), row + i + 3, (byte)0xff);
            }
        }
        bitmap.releaseRegion(bitmapData);
        return bitmap;
    }

    /**
     * Builds a 24-bit raw record of type 1, first copying any image that is not a Bitmap into a
     * new Bitmap. Width and height are stored as unsigned 32-bit values.
     */
    public static RawImageSpec toRawImage(ImageBase sourceImage) {
        RawImageSpec raw = new RawImageSpec();
        raw.setType(1);
        raw.setWidth((long)sourceImage.getWidth() & 0xffffffffL);
        raw.setHeight((long)sourceImage.getHeight() & 0xffffffffL);
        Bitmap bitmap;
        if (TypeUtils.isInstance(sourceImage, Bitmap.class)) {
            bitmap = (Bitmap)sourceImage;
        }
        else {
            bitmap = new Bitmap(sourceImage);
        }
        BitmapData bitmapData = bitmap.lockRegion(new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3,
                bitmap.getPixelFormat());
        int b = ImageBase.getGreen(bitmap.getPixelFormat()) / 8;
        int h = bitmapData.getHeight();
        int width = bitmapData.getWidth();
        int strideLength = width * b;
        raw.setBitsPerPixel(24L);
        // Rows are rounded up to four bytes: width 5 gives 15 bytes and (15 + 3) / 4 * 4 = 16.
        raw.setBytesPerLine((((long)width * 3 + 3) / 4 * 4) & 0xffffffffL);
        raw.setData(new byte[h * strideLength]);
        int destIndex = 0;
        int stride = bitmapData.getStride();
        byte[] rawData = raw.getData();
        PixelBuffer bd = bitmapData.getBuffer();
        for (int y = 0; y < h; y++) {
            int row = y * stride;
            for (int i = 0; i < strideLength; i += b) {
                // Only the first three bytes of each pixel are copied; the fourth is dropped.
                rawData[destIndex++] = BufferAccess.getByte(bd, row + i);
                rawData[destIndex++] = BufferAccess.getByte(bd, row + i + 1);
                rawData[destIndex++] = BufferAccess.getByte(bd, row + i + 2);
            }
            // Each row is padded to a multiple of four bytes.
            int incr = (destIndex % 4);
            // destIndex is absolute, but each row starts on a multiple of four, so rounding it up
            // pads just the current row; a row of 15 bytes gets one padding byte.
            if (incr > 0) {
                destIndex += 4 - incr;
            }
        }
        bitmap.releaseRegion(bitmapData);
        return raw;
    }

    /**
     * Returns null for a null record or null data. Only images without a palette are decoded; with
     * a palette the bitmap is created and then NotSupportedException2 is thrown.
     */
    private static ImageBase decodeRaw(RawImageSpec raw, RawImageSpec alpha) {
        if (raw == null || raw.getData() == null) {
            return null;
        }
        if (raw.getPalette() == null
                && !fitsData(raw.getData(), raw.getWidth(), raw.getHeight(), raw.getBitsPerPixel(), raw.getBytesPerLine())) {
            throw new IllegalArgumentException("Image data is shorter than the image dimensions require.");
        }
        Bitmap bitmap = new Bitmap((int)raw.getWidth(), (int)raw.getHeight());
        if (raw.getPalette() == null) {
            BitmapData bitmapData = bitmap.lockRegion(new Bounds(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    3, bitmap.getPixelFormat());
            int h = bitmapData.getHeight();
            int b = ImageBase.getGreen(bitmap.getPixelFormat()) / 8;
            int width = bitmapData.getWidth();
            int strideLength = width * b;
            int sourceIndex = 0;
            int stride = bitmapData.getStride();
            PixelBuffer destBuffer = bitmapData.getBuffer();
            for (int y = 0; y < h; y++) {
                // Each source row starts bytesPerLine after the previous one and each output row
                // at y times the locked stride, so padding on either side is skipped.
                ColorConverter.convertPixels(raw.getData(), sourceIndex, (int)raw.getWidth(),
                        (int)raw.getBitsPerPixel(), (int)raw.getColorModel(), destBuffer, y * stride);
                sourceIndex += (int)raw.getBytesPerLine();
            }
            // An 8-bit alpha image of model 5 or 99 supplies the alpha channel.
            if (alpha != null
                && ((alpha.getColorModel() & 0xffffffffL) == 5 || (alpha.getColorModel() & 0xffffffffL) == 99)
                && (alpha.getBitsPerPixel() & 0xffffffffL) == 8) {
                // The mask is checked against the color image's width and height at one byte per
                // pixel before any of its bytes is read.
                if (alpha.getData() == null || !fitsData(alpha.getData(), width, h, 8, alpha.getBytesPerLine())) {
                    throw new IllegalArgumentException("Alpha image data is shorter than the image dimensions require.");
                }
                int sourceAlphaIndex = 0;
                for (int y = 0; y < h; y++) {
                    // Alpha bytes are read one per pixel from the start of each mask row and
                    // written to the fourth byte of the matching output pixel.
                    int sourceAlphaBase = sourceAlphaIndex;
                    int row = y * stride;
                    for (int i = 0; i < strideLength; i += b) {
                        BufferAccess.setByte(destBuffer, row + i + 3, alpha.getData()[sourceAlphaBase++]);
                    }
                    sourceAlphaIndex += (int)alpha.getBytesPerLine();
                }
            }
            bitmap.releaseRegion(bitmapData);
            return bitmap;
        }
        throw new NotSupportedException2("Image with color palette is not supported.");
    }

    /**
     * Tells whether the buffer holds height rows of bitsPerPixel pixels spaced bytesPerLine apart;
     * sizes of zero or less need no data and pass.
     */
    private static boolean fitsData(byte[] data, long width, long height, long bitsPerPixel, long bytesPerLine) {
        if (width <= 0 || height <= 0) {
            return true;
        }
        if (width > Integer.MAX_VALUE || height > Integer.MAX_VALUE) {
            return false;
        }
        // Bytes in one row round up: width 10 at 24 bits gives (240 + 7) / 8 = 30.
        long rowBytes = (width * (bitsPerPixel & 0xffffffffL) + 7) / 8;
        if (rowBytes > data.length) {
            return false;
        }
        // The last row starts at (height - 1) * bytesPerLine and must still hold rowBytes. With
        // height 4 and 32 bytes per line that is 96 <= length - 30, so at least 126 bytes.
        return (height - 1) * (bytesPerLine & 0xffffffffL) <= data.length - rowBytes;
    }

    // Reads the next bit of the bilevel data, least significant bit first.
    private static ArgbColor pickBit(RawImageSpec raw, ArgbColor c0, ArgbColor c1, int[] sourceBitOffset) {
        // Offset 11 reads byte 1 and tests mask 1 << 3. A set bit selects c1 and a clear bit c0,
        // and the offset then moves to 12.
        byte source = raw.getData()[sourceBitOffset[0] / 8];
        int bit = ((source & 0xff) & (1 << (sourceBitOffset[0] % 8))) > 0 ? 1 : 0;
        sourceBitOffset[0]++;
        return bit != 0 ? c1 : c0;
    }
}
