package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.thirdparty.graphics.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.bytes.ColorPaletteIndex;

/**
 * Converts 32-bit ints (ARGB) to bytes in format "8-bit Индексированное изображение"
 */
public class IndexedEncoder extends AbstractEncoder
{
    /**
     * Maps ARGB colors to palette positions. It is built once, in the constructor, from the given
     * palette.
     */
    private final ColorPaletteIndex mapper;

    /**
     * Initializes a new instance of the <see cref="IndexedEncoder"/> class.
     *
     * @param target  Color space for storage or transmission of color information
     * @param palette The palette for pixels mapping
     */
    public IndexedEncoder( ColorSpace2 target, ColorPalette palette )
    {
        super( target );
        mapper = new ColorPaletteIndex( palette );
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
        byte[] result = new byte[data.length];
        ColorPaletteIndex mapper = this.mapper;
        for( int i = 0; i < data.length; i++ )
        {
            int i2 = data[i];
            // Each pixel becomes the index of the nearest palette color. The (byte) cast keeps the
            // low 8 bits, so indices 128 to 255 are stored as negative bytes, and the decoders
            // read them back with & 255.
            result[i] = (byte) mapper.getNearestColorIndex( i2 );
        }
        return result;
    }
}
