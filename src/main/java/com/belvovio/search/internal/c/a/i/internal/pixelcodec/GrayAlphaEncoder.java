package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "8-bit Grayscale + 8-bit Опциональный альфа-канал"
 */
public class GrayAlphaEncoder extends AbstractEncoder
{
    /**
     * Initializes a new instance of the <see cref="GrayAlphaEncoder"/> class.
     *
     * @param target Color space for storage or transmission of color information
     */
    public GrayAlphaEncoder( ColorSpace2 target )
    {
        super( target );
    }

    /**
     * Encodes int array to byte array.
     *
     * @param data Array of data to encode
     * @return Encoded array of bytes
     */
    @Override
    protected byte[] encodeInts( int[] data )
    {
        int i = data.length;
        // Two output bytes per pixel, gray then alpha. An empty input gives an empty array.
        byte[] result = new byte[i << 1];
        int i2 = 0;
        for( int i3 = 0; i3 < i; i3++ )
        {
            int i4 = data[i3];
            long j = (i4 >> 24) & 255; // A
            long j2 = (i4 >> 16) & 255; // R
            long j3 = (i4 >> 8) & 255; // G
            long j4 = i4 & 255; // B
            // weighted luminance
            double d = j2 * 0.21 + j3 * 0.71 + j4 * 0.07;
            // The weights sum to 0.99, so opaque white (255, 255, 255) gives d = 252.45 before
            // TypeUtils.toByte.
            result[i2] = TypeUtils.toByte( d );
            // Alpha is copied unchanged and plays no part in the gray value.
            result[i2 + 1] = (byte) j;
            i2 += 2;
        }
        return result;
    }
}
