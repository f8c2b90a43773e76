package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "RGB"
 */
public class Rgb48Encoder extends AbstractWideEncoder
{
    /**
     * Initializes a new instance of the <see cref="Rgb48Encoder"/> class.
     *
     * @param target Color space for storage or transmission of color information
     */
    public Rgb48Encoder( ColorSpace2 target )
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
        // The 32-bit path writes 3 bytes per pixel, 8 bits per channel, and drops alpha.
        byte[] result = new byte[data.length * 3];
        int i = data.length;
        int i2 = 0;
        for( int i3 = 0; i3 < data.length; i3++ )
        {
            int i4 = data[i3];
            result[i2] = (byte) ((i4 >> 16) & 255); // R
            result[i2 + 1] = (byte) ((i4 >> 8) & 255); // G
            result[i2 + 2] = (byte) (i4 & 255); // B
            i2 += 3;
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
        // Six bytes per pixel: R, G and B as big-endian 16-bit values taken from bits 32-47, 16-31
        // and 0-15. Alpha in bits 48-63 is dropped, and RgbDecoder.decodeLongs reads this layout
        // back with alpha 0xFFFF.
        byte[] result = new byte[data.length * 3 * 2];
        int length = data.length;
        int i = 0;
        for( int i2 = 0; i2 < data.length; i2++ )
        {
            long j = data[i2];
            result[i] = (byte) ((j >> 40) & 255); // R
            result[i + 1] = (byte) ((j >> 32) & 255); // R
            result[i + 2] = (byte) ((j >> 24) & 255); // G
            result[i + 3] = (byte) ((j >> 16) & 255); // G
            result[i + 4] = (byte) ((j >> 8) & 255); // B
            result[i + 5] = (byte) (j & 255); // B
            i += 6;
        }
        return result;
    }
}
