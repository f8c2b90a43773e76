package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "ARGB"
 */
public class Argb32Encoder extends AbstractEncoder
{
    /**
     * Initializes a new instance of the <see cref="Argb32Encoder"/> class.
     *
     * @param target Color space for storage or transmission of color information
     */
    public Argb32Encoder( ColorSpace2 target )
    {
        super( target );
    }

    /**
     * Encodes int array to byte array.
     *
     * @param data
     *            Array of data to encode
     * @return Encoded array of bytes
     */
    @Override
    protected byte[] encodeInts( int[] data )
    {
        // Four bytes per pixel in R, G, B, A order, with alpha last at idx + 3.
        // Argb64Decoder.decodeInts reads this order back.
        byte[] result = new byte[data.length * 4];
        int idx = 0;

        for( int i : data )
        {
            result[idx + 3] = (byte) ((i >> 24) & 255);
            result[idx] = (byte) ((i >> 16) & 255);
            result[idx + 1] = (byte) ((i >> 8) & 255);
            result[idx + 2] = (byte) (i & 255);

            idx += 4;
        }

        return result;
    }
}
