package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.format.PixelFormat;

/**
 * Converts bytes to 32-bit ints (ARGB) from format "RGB"
 */
public class RgbDecoder extends AbstractDecoder
{
    /**
     * Initializes a new instance of the <see cref="RgbDecoder"/> class.
     *
     * @param target Pixels destination
     * @param format Pixel format
     */
    public RgbDecoder( PixelSink target, PixelFormat format )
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
        // Three bytes per pixel. The loop reads i2 + 2, so the length is taken to be a multiple of
        // three.
        int[] result = new int[data.length / 3];
        int length = data.length;
        int i = 0;
        for( int i2 = 0; i2 < length; i2 += 3 )
        {
            // Alpha is forced opaque: bytes 0x10, 0x20, 0x30 give 0xFF102030.
            result[i] = 0xFF000000 | ((data[i2] & 255) << 16) | ((data[i2 + 1] & 255) << 8) | (data[i2 + 2] & 255);
            i++;
        }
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
        int length = data.length;
        long[] result = new long[length / 6];
        int i = 0;
        for( int i2 = 0; i2 < length; i2 += 6 )
        {
            // Each channel is big-endian 16-bit: bytes 0x12, 0x34 give 0x1234. Alpha is fixed at
            // 0xFFFF.
            long j = ((data[i2] & 255) << 8) | (data[i2 + 1] & 255);
            long j2 = ((data[i2 + 2] & 255) << 8) | (data[i2 + 3] & 255);
            long j3 = ((data[i2 + 4] & 255) << 8) | (data[i2 + 5] & 255);
            result[i++] = (0xFFFFL << 48) | (j << 32) | (j2 << 16) | j3;
        }
        return result;
    }
}
