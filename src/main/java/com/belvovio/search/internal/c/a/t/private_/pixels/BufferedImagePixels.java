/*
 * Converts pixels between a BufferedImage and a packed int array with one ARGB value per pixel,
 * alpha in the top byte, in row order from the top left. getPixels, getPixelRow and setPixels each
 * switch on the image type. Five layouts go straight to the raster's backing array, and on write
 * INT_RGB shares the plain ARGB copy. Every other standard type goes through the ColorModel one
 * pixel at a time, using a scratch array from createPixelArray. The fast paths index the backing
 * array as y times width, so they rely on rows packed from offset zero with no padding between
 * them.
 */
package com.belvovio.search.internal.c.a.t.private_.pixels;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public abstract class BufferedImagePixels
{
    // Gets the pixels from BufferedImage
    public static int[] getPixels(BufferedImage image)
    {
        WritableRaster raster = image.getRaster();

        // Create array to contain pixels
        int[] pixels = new int[image.getWidth() * image.getHeight()];

        switch (image.getType())
        {
            // INT_RGB has no alpha bits, so each value is rebuilt with an opaque alpha.
            case BufferedImage.TYPE_INT_RGB:
                readIntRasterPixels(raster, pixels);
                break;
            // INT_ARGB already matches the output layout, so a bulk copy is enough.
            case BufferedImage.TYPE_INT_ARGB:
                copyIntRasterPixels(raster, pixels);
                break;
            case BufferedImage.TYPE_INT_BGR:
                readBgrIntPixels(raster, pixels);
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                readBgrByte3Pixels(raster, pixels);
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:
                readArgbBytePixels(raster, pixels);
                break;
            // Premultiplied, 16-bit, gray, binary, indexed and custom types all go through the
            // slower per-pixel ColorModel path.
            case BufferedImage.TYPE_CUSTOM:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                readPixelsGeneric(image, pixels);
                break;
            // All fourteen standard BufferedImage type constants are listed above, so this is
            // reached only for a type value outside them.
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s",
                        Integer.valueOf(image.getType())));
        }

        return pixels;
    }

    // Gets the row of image pixels
    public static int[] getPixelRow(BufferedImage image, int y, int[] pixels)
    {
        WritableRaster raster = image.getRaster();

        // Allocate row array
        int w = image.getWidth();
        // A caller can pass the previous row array back in to avoid allocating a new one. It is
        // replaced only when null or shorter than the width, so the caller must use the returned
        // array. Entries past the width are left as they were.
        if (pixels == null || pixels.length < w)
            pixels = new int[w];

        // y is not range-checked here; a row outside the image fails with an index exception
        // inside the reader that is chosen.
        switch (image.getType())
        {
            case BufferedImage.TYPE_INT_RGB:
                readIntRasterRow(raster, y, pixels);
                break;
            case BufferedImage.TYPE_INT_ARGB:
                copyIntRasterRow(raster, y, pixels);
                break;
            case BufferedImage.TYPE_INT_BGR:
                readBgrIntRow(raster, y, pixels);
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                readBgrByte3Row(raster, y, pixels);
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:
                readArgbByteRow(raster, y, pixels);
                break;
            case BufferedImage.TYPE_CUSTOM:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                readPixelRowGeneric(image, y, pixels);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s",
                        Integer.valueOf(image.getType())));
        }

        return pixels;
    }

    private static void readPixelsGeneric(BufferedImage image, int[] pixels)
    {
        ColorModel colorModel = image.getColorModel();
        Raster raster = image.getRaster();

        // One scratch element is reused for every pixel. getDataElements fills the array it is
        // given and returns it, so no array is allocated inside the loop.
        Object rasterElement = createPixelArray(raster);
        int index = 0;
        int width = raster.getWidth();
        int height = raster.getHeight();
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                rasterElement = raster.getDataElements(x, y, rasterElement);
                // getRGB turns the raw elements into non-premultiplied ARGB in the default sRGB
                // model, which matches the fast paths' output.
                int pixel = colorModel.getRGB(rasterElement);
                pixels[index++] = pixel;
            }
        }
    }

    private static void readPixelRowGeneric(BufferedImage image, int y, int[] pixels)
    {
        ColorModel colorModel = image.getColorModel();
        Raster raster = image.getRaster();

        // The same reuse of one scratch element as the full-image read, limited to row y.
        Object rasterElement = createPixelArray(raster);
        int width = raster.getWidth();
        for (int x = 0; x < width; x++)
        {
            rasterElement = raster.getDataElements(x, y, rasterElement);
            int pixel = colorModel.getRGB(rasterElement);
            pixels[x] = pixel;
        }
    }

    private static void readIntRasterPixels(Raster raster, int[] pixels)
    {
        // The cast holds because this is reached only for int-packed image types; the loop then
        // reads the backing array directly.
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();

        for (int i = 0; i < cache.length; i++)
        {
            // Source is RGB
            int rgb = cache[i];
            // For example, the stored value 0x00336699 becomes 0xFF336699, with red, green and
            // blue unchanged.
            int a = 0xFF;
            int r = (rgb >> 16) & 0xFF;
            int g = (rgb >> 8) & 0xFF;
            int b = rgb & 0xFF;

            // Destination is ARGB
            pixels[i] = a << 24 | r << 16 | g << 8 | b;
        }
    }

    private static void readIntRasterRow(Raster raster, int y, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();

        int w = raster.getWidth();
        // sp starts at the first element of row y. With width 100 and y = 2 it starts at 200.
        int sp = y * w;
        for (int dp = 0; dp < w; sp++, dp++)
        {
            // Source is RGB
            int rgb = cache[sp];
            int a = 0xFF;
            int r = (rgb >> 16) & 0xFF;
            int g = (rgb >> 8) & 0xFF;
            int b = rgb & 0xFF;

            // Destination is ARGB
            pixels[dp] = a << 24 | r << 16 | g << 8 | b;
        }
    }

    private static void copyIntRasterPixels(Raster raster, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();
        // Copies exactly width * height ints, the length of the output array.
        System.arraycopy(cache, 0, pixels, 0, pixels.length);
    }

    private static void copyIntRasterRow(Raster raster, int y, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();
        int w = raster.getWidth();
        // With width 100 and y = 2 the copy starts at element 200 and takes 100 ints.
        int offset = y * w;
        System.arraycopy(cache, offset, pixels, 0, w);
    }

    private static void readBgrIntPixels(Raster raster, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();
        for (int i = 0; i < cache.length; i++)
        {
            // Source is BGR
            int bgr = cache[i];
            int a = 0xFF;
            // INT_BGR keeps red in the low byte. For example, 0x00112233 gives r = 0x33, g = 0x22,
            // b = 0x11, which becomes 0xFF332211.
            int r = bgr & 0xFF;
            int g = (bgr >> 8) & 0xFF;
            int b = (bgr >> 16) & 0xFF;

            // Destination is ARGB
            int argb = a << 24 | r << 16 | g << 8 | b;
            pixels[i] = argb;
        }
    }

    private static void readBgrIntRow(Raster raster, int y, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();

        int w = raster.getWidth();
        // Row start in elements, computed the same way as in the INT_RGB row reader.
        int sp = y * w;
        for (int dp = 0; dp < w; sp++, dp++)
        {
            // Source is BGR
            int bgr = cache[sp];
            int a = 0xFF;
            int r = bgr & 0xFF;
            int g = (bgr >> 8) & 0xFF;
            int b = (bgr >> 16) & 0xFF;

            // Destination is ARGB
            pixels[dp] = a << 24 | r << 16 | g << 8 | b;
        }
    }

    private static void readBgrByte3Pixels(Raster raster, int[] pixels)
    {
        // Three bytes per pixel in blue, green, red order. di advances by 3 for each pixel while p
        // advances by 1.
        byte[] cache = ((DataBufferByte) raster.getDataBuffer()).getData();
        int width = raster.getWidth();
        int height = raster.getHeight();

        int di = 0;
        int p = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++, p++)
            {
                // Source is BGR
                int b = cache[di++] & 0xFF;
                int g = cache[di++] & 0xFF;
                int r = cache[di++] & 0xFF;
                int a = 0xFF;

                // Destination is ARGB
                int argb = a << 24 | r << 16 | g << 8 | b;
                pixels[p] = argb;
            }
        }
    }

    private static void readBgrByte3Row(Raster raster, int y, int[] pixels)
    {
        byte[] cache = ((DataBufferByte) raster.getDataBuffer()).getData();

        int w = raster.getWidth();
        // Three bytes per pixel, so with width 10 and y = 2 reading starts at byte 60.
        int di = y * w * 3;
        for (int x = 0; x < w; x++)
        {
            // Source is BGR
            int b = cache[di++] & 0xFF;
            int g = cache[di++] & 0xFF;
            int r = cache[di++] & 0xFF;
            int a = 0xFF;

            // Destination is ARGB
            int argb = a << 24 | r << 16 | g << 8 | b;
            pixels[x] = argb;
        }
    }

    private static void readArgbBytePixels(Raster raster, int[] pixels)
    {
        byte[] cache = ((DataBufferByte) raster.getDataBuffer()).getData();
        int width = raster.getWidth();
        int height = raster.getHeight();

        int di = 0;
        int p = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++, p++)
            {
                // Source is ABGR
                int a = cache[di++] & 0xFF;
                int b = cache[di++] & 0xFF;
                int g = cache[di++] & 0xFF;
                int r = cache[di++] & 0xFF;

                // Destination is ARGB
                int argb = a << 24 | r << 16 | g << 8 | b;
                pixels[p] = argb;
            }
        }
    }

    private static void readArgbByteRow(Raster raster, int y, int[] pixels)
    {
        byte[] cache = ((DataBufferByte) raster.getDataBuffer()).getData();

        int w = raster.getWidth();
        // Four bytes per pixel, so with width 10 and y = 2 reading starts at byte 80.
        int di = y * w * 4;
        for (int x = 0; x < w; x++)
        {
            // Source is ABGR
            int a = cache[di++] & 0xFF;
            int b = cache[di++] & 0xFF;
            int g = cache[di++] & 0xFF;
            int r = cache[di++] & 0xFF;

            // Destination is ARGB
            int argb = a << 24 | r << 16 | g << 8 | b;
            pixels[x] = argb;
        }
    }

    // Sets the pixels to BufferedImage
    public static void setPixels(int[] pixels, BufferedImage image)
    {
        // pixels must hold width * height ARGB values in row order, the same layout getPixels
        // returns.
        WritableRaster raster = image.getRaster();

        int height = image.getHeight();
        int width = image.getWidth();

        switch (image.getType())
        {
            // INT_RGB shares the plain copy: the top byte is stored as it is, and the INT_RGB
            // color model has no alpha mask to read it.
            case BufferedImage.TYPE_INT_ARGB:
            case BufferedImage.TYPE_INT_RGB:
                writeIntRasterPixels(raster, pixels);
                break;
            case BufferedImage.TYPE_INT_BGR:
                writeBgrIntPixels(raster, pixels);
                break;
            case BufferedImage.TYPE_3BYTE_BGR:
                writeBgrByte3Pixels(raster, width, height, pixels);
                break;
            case BufferedImage.TYPE_4BYTE_ABGR:
                writeArgbBytePixels(raster, width, height, pixels);
                break;
            case BufferedImage.TYPE_CUSTOM:
            case BufferedImage.TYPE_INT_ARGB_PRE:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
            case BufferedImage.TYPE_USHORT_565_RGB:
            case BufferedImage.TYPE_USHORT_555_RGB:
            case BufferedImage.TYPE_BYTE_GRAY:
            case BufferedImage.TYPE_USHORT_GRAY:
            case BufferedImage.TYPE_BYTE_BINARY:
            case BufferedImage.TYPE_BYTE_INDEXED:
                // Every remaining standard type is written through the ColorModel, one pixel at a
                // time.
                writeGenericPixels(image, width, height, pixels);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s",
                        Integer.valueOf(image.getType())));
        }
    }

    /**
     * colorModel.getDataElements converts each ARGB value into the model's own element form, and
     * the same scratch array is reused for each pixel before it is stored in the raster.
     */
    private static void writeGenericPixels(BufferedImage image, int width, int height, int[] pixels)
    {
        ColorModel colorModel = image.getColorModel();
        WritableRaster raster = image.getRaster();

        Object rasterElement = createPixelArray(raster);
        int index = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                int argb = pixels[index++];
                rasterElement = colorModel.getDataElements(argb, rasterElement);
                raster.setDataElements(x, y, rasterElement);
            }
        }
    }

    private static void writeIntRasterPixels(Raster raster, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();
        // Copies pixels.length ints, so the array must not be longer than the backing array.
        System.arraycopy(pixels, 0, cache, 0, pixels.length);
    }

    private static void writeBgrIntPixels(Raster raster, int[] pixels)
    {
        int[] cache = ((DataBufferInt) raster.getDataBuffer()).getData();
        for (int i = 0; i < cache.length; i++)
        {
            // Source is ARGB
            int argb = pixels[i];
            // Alpha is fixed at 0xFF and red goes to the low byte. For example, 0x80112233 is
            // stored as 0xFF332211, which the INT_BGR reader turns back into 0xFF112233.
            int a = 0xFF;
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int b = argb & 0xFF;

            // Destination is BGR
            int bgr = a << 24 | b << 16 | g << 8 | r;
            cache[i] = bgr;
        }
    }

    private static void writeBgrByte3Pixels(Raster raster, int width, int height, int[] pixels)
    {
        byte[] cache = ((DataBufferByte) raster.getDataBuffer()).getData();

        int p = 0;
        int si = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++, p++)
            {
                int argb = pixels[p];
                // Alpha is dropped because 3BYTE_BGR stores only three bytes per pixel, written in
                // blue, green, red order.
                byte r = (byte) ((argb >> 16) & 0xFF);
                byte g = (byte) ((argb >> 8) & 0xFF);
                byte b = (byte) (argb & 0xFF);
                cache[si++] = b;
                cache[si++] = g;
                cache[si++] = r;
            }
        }
    }

    private static void writeArgbBytePixels(Raster raster, int width, int height, int[] pixels)
    {
        byte[] cache = ((DataBufferByte) raster.getDataBuffer()).getData();
        int p = 0;
        int si = 0;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++, p++)
            {
                int argb = pixels[p];
                // Written in alpha, blue, green, red order, the same order the 4BYTE_ABGR reader
                // expects, so a write followed by a read gives back the same ARGB value.
                byte a = (byte) ((argb >> 24) & 0xFF);
                byte r = (byte) ((argb >> 16) & 0xFF);
                byte g = (byte) ((argb >> 8) & 0xFF);
                byte b = (byte) (argb & 0xFF);
                cache[si++] = a;
                cache[si++] = b;
                cache[si++] = g;
                cache[si++] = r;
            }
        }
    }

    /**
     * Returns a scratch array whose element type matches the raster's data buffer type, with one
     * slot per band. The generic read and write paths hand it to getDataElements and
     * setDataElements.
     */
    public static Object createPixelArray(Raster raster)
    {
        Object rasterElement;
        int bufferType = raster.getDataBuffer().getDataType();
        switch (bufferType)
        {
            case DataBuffer.TYPE_BYTE:
                byte[] row8 = new byte[raster.getNumBands()];
                rasterElement = row8;
                break;

            case DataBuffer.TYPE_USHORT:
                short[] row16 = new short[raster.getNumBands()];
                rasterElement = row16;
                break;

            case DataBuffer.TYPE_INT:
                int[] row32 = new int[raster.getNumBands()];
                rasterElement = row32;
                break;

            case DataBuffer.TYPE_FLOAT:
                float[] row32f = new float[raster.getNumBands()];
                rasterElement = row32f;
                break;

            case DataBuffer.TYPE_DOUBLE:
                double[] row64f = new double[raster.getNumBands()];
                rasterElement = row64f;
                break;

            default:
                // Any other buffer type, such as the signed DataBuffer.TYPE_SHORT, throws
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unknown data buffer type: " + bufferType);
        }

        return rasterElement;
    }
}
