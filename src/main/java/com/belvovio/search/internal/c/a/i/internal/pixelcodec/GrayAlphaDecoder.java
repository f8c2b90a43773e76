package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.format.PixelFormat;

/**
 * Converts bytes to 32-bit ints (ARGB) from format "8-bit Grayscale + 8-bit Опциональный альфа-канал"
 */
public class GrayAlphaDecoder extends AbstractDecoder
{
    /**
     * Initializes a new instance of the <see cref="GrayAlphaDecoder"/> class.
     *
     * @param target Pixels destination
     * @param format Pixel format
     */
    public GrayAlphaDecoder( PixelSink target, PixelFormat format )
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
        // Two input bytes per pixel. The loop reads data[i2 + 1], so the length is taken to be
        // even.
        int[] result = new int[data.length >> 1];
        int i = 0;
        for( int i2 = 0; i2 < data.length; i2 += 2 )
        {
            byte b = data[i2];
            // The gray byte fills R, G and B, and the second byte becomes alpha: bytes 0x80, 0xFF
            // give 0xFF808080.
            result[i] = ((b & 255) << 16) | ((b & 255) << 8) | ((data[i2 + 1] & 255) << 24) | (data[i2] & 255);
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
        int i = data.length;
        long[] result = new long[i / 4];
        int i2 = 0;
        for( int i3 = 0; i3 < i; i3 += 4 )
        {
            // Each sample is big-endian 16-bit: bytes 0x12, 0x34 give 0x1234. Gray is repeated in
            // all three color fields.
            long j = ((data[i3] & 255) << 8) | (data[i3 + 1] & 255);
            long j2 = ((data[i3 + 2] & 255) << 8) | (data[i3 + 3] & 255);
            // gray comes first, alpha second
            result[i2++] = (j2 << 48) | (j << 32) | (j << 16) | j;
        }
        return result;
    }
}
