package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.format.PixelFormat;

/**
 * Converts bytes to 32-bit ints (ARGB) from format "8-bit Grayscale"
 */
public class GrayDecoder extends AbstractDecoder
{
    /**
     * Initializes a new instance of the <see cref="GrayDecoder"/> class.
     *
     * @param target Pixels destination
     * @param format Pixel format
     */
    public GrayDecoder( PixelSink target, PixelFormat format )
    {
        super( target, format );
    }

    /**
     * Decodes byte array to int array.
     *
     * @param data Array of data to decode
     * @return Decoded array of ARGB pixels
     */
    @Override
    protected int[] decodeInts( byte[] data )
    {
        int[] result = new int[data.length];
        // Each gray byte becomes an opaque pixel with R = G = B: 0x40 gives 0xFF404040.
        for( int i = 0; i < data.length; i++ )
            result[i] = 255 << 24 | (data[i] & 255) << 16 | (data[i] & 255) << 8 | (data[i] & 255);
        return result;
    }

    /**
     * Decodes byte array to int64 array.
     *
     * @param data Array of data to decode
     * @return Decoded array of ARGB pixels
     */
    @Override
    protected long[] decodeLongs( byte[] data )
    {
        int i = data.length;
        long[] result = new long[i / 2];
        int i2 = 0;
        for( int i3 = 0; i3 < i; i3 += 2 )
        {
            // Two bytes per pixel hold a big-endian 16-bit gray. Alpha is fixed at 0xFFFF
            // (opaque), and gray repeats in R, G and B.
            long j = ((data[i3] & 255) << 8) | (data[i3 + 1] & 255);
            result[i2++] = (0xFFFFL << 48) | (j << 32) | (j << 16) | j;
        }
        return result;
    }
}
