package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.format.PixelFormat;

/**
 * Converts bytes to 32-bit ints (ARGB) from format "ARGB"
 */
public class Argb64Decoder extends AbstractDecoder
{
    /**
     * Initializes a new instance of the <see cref="Argb64Decoder"/> class.
     *
     * @param target Pixels destination
     * @param format Pixel format
     */
    public Argb64Decoder( PixelSink target, PixelFormat format )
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
        int[] result = new int[data.length / 4];
        int i = 0;
        for( int i2 = 0; i2 < data.length; i2 += 4 )
        {
            // Matches the R, G, B, A byte order of the 32-bit encoders: bytes 0x10, 0x20, 0x30,
            // 0x80 give 0x80102030.
            result[i] = ((data[i2 + 3] & 255) << 24) | ((data[i2] & 255) << 16) | ((data[i2 + 1] & 255) << 8) | (data[i2 + 2] & 255);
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
        long[] result = new long[length / 8];
        int i = 0;
        for( int i2 = 0; i2 < length; i2 += 8 )
        {
            // Samples are big-endian 16-bit. Bytes 6 and 7 hold alpha, which moves to bits 48-63,
            // so 0x00, 0x01 there gives alpha 0x0001. The other three pairs become R, G and B.
            long j = ((data[i2] & 255L) << 8) | ((data[i2 + 1]) & 255L);
            long j2 = ((data[i2 + 2] & 255L) << 8) | ((data[i2 + 3]) & 255L);
            long j3 = ((data[i2 + 4] & 255L) << 8) | ((data[i2 + 5]) & 255L);
            long j4 = (((data[i2 + 6] & 255L) << 8) | ((data[i2 + 7]) & 255L));
            result[i++] = (j4 << 48) | (j << 32) | (j2 << 16) | j3;
        }
        return result;
    }
}
