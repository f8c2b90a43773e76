package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "RGB"
 */
public class RgbEncoder extends AbstractEncoder
{
    /**
     * Initializes a new instance of the <see cref="RgbEncoder"/> class.
     *
     * @param target Color space for storage or transmission of color information
     */
    public RgbEncoder( ColorSpace2 target )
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
        // Three bytes per pixel in R, G, B order. Alpha is dropped, and RgbDecoder restores it as
        // 0xFF. An empty input gives an empty array.
        byte[] result = new byte[data.length * 3];
        int i = 0;
        for( int i2 = 0; i2 < data.length; i2++ )
        {
            int i3 = data[i2];
            result[i] = (byte) ((i3 >> 16) & 255); // R
            result[i + 1] = (byte) ((i3 >> 8) & 255); // G
            result[i + 2] = (byte) (i3 & 255); // B
            i += 3;
        }
        return result;
    }
}
