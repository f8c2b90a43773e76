package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "8-bit Grayscale"
 */
public class GrayEncoder extends AbstractEncoder
{
    /**
     * Initializes a new instance of the <see cref="GrayEncoder"/> class.
     *
     * @param target Color space for storage or transmission of color information
     */
    public GrayEncoder( ColorSpace2 target )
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
        // One output byte per pixel; alpha is dropped.
        byte[] result = new byte[data.length];
        for( int i = 0; i < data.length; i++ )
        {
            int i2 = data[i];
            long j = (i2 >> 16) & 255; // R
            long j2 = (i2 >> 8) & 255; // G
            long j3 = i2 & 255; // B
            // weighted luminance
            double d = j * 0.21 + j2 * 0.71 + j3 * 0.07;
            // The weights sum to 0.99, so white gives d = 252.45 and black gives 0. The value
            // before TypeUtils.toByte never reaches 255.
            result[i] = TypeUtils.toByte( d );
        }
        return result;
    }
}
