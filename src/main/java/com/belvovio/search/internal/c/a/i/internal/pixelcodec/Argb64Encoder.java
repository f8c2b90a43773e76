package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "ARGB"
 */
public class Argb64Encoder extends AbstractWideEncoder
{
    /**
     * Initializes a new instance of the <see cref="Argb64Encoder"/> class.
     *
     * @param target Color space for storage or transmission of color information
     */
    public Argb64Encoder( ColorSpace2 target )
    {
        super( target );
    }

    /**
     * Converts int array to byte array.
     *
     * @param data Array of data to encode
     * @return Encoded array of bytes
     */
    @Override
    protected byte[] encodeInts( int[] data )
    {
        // The byte order per pixel is R, G, B, A, with alpha last at offset 3 rather than first.
        // Argb64Decoder.decodeInts reads the same order.
        byte[] result = new byte[data.length * 4];
        int i = 0;
        for( int i2 = 0; i2 < data.length; i2++ )
        {
            int i3 = data[i2];
            result[i + 3] = (byte) ((i3 >> 24) & 255);
            result[i] = (byte) ((i3 >> 16) & 255);
            result[i + 1] = (byte) ((i3 >> 8) & 255);

            result[i + 2] = (byte) (i3 & 255);

            i += 4;
        }
        return result;
    }

    /**
     * Encodes long array to byte array.
     *
     * @param data Array of data to encode
     * @return Encoded array of bytes
     */
    @Override
    protected byte[] encodeLongs( long[] data )
    {
        // Eight bytes per pixel: big-endian 16-bit R, G and B at offsets 0, 2 and 4, then alpha at
        // offset 6. The writes are out of order but fill every slot. Argb64Decoder.decodeLongs
        // expects this layout.
        byte[] result = new byte[data.length * 4 * 2];
        int i = 0;
        for( int i2 = 0; i2 < data.length; i2++ )
        {
            long j = data[i2];
            result[i + 6] = (byte) ((j >> 56) & 255);
            result[i + 7] = (byte) ((j >> 48) & 255);
            result[i + 0] = (byte) ((j >> 40) & 255);
            result[i + 1] = (byte) ((j >> 32) & 255);
            result[i + 2] = (byte) ((j >> 24) & 255);
            result[i + 3] = (byte) ((j >> 16) & 255);
            result[i + 4] = (byte) ((j >> 8) & 255);
            result[i + 5] = (byte) (j & 255);
            i += 8;
        }
        return result;
    }
}
