package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.thirdparty.graphics.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.format.PixelFormat;

/**
 * Converts bytes to 32-bit ints (ARGB) from format "8-bit Индексированное изображение"
 */
public class IndexedDecoder extends AbstractDecoder
{
    /**
     * Indexed bytes are looked up here. Its entry count bounds the valid indices in
     * decodeIntsWithOptions.
     */
    private final ColorPalette palette;

    /**
     * Initializes a new instance of the <see cref="IndexedDecoder"/> class.
     *
     * @param target  Pixels destination
     * @param palette The palette for pixels mapping
     * @param format  Pixel format
     */
    public IndexedDecoder( PixelSink target, ColorPalette palette, PixelFormat format )
    {
        super( target, format );
        this.palette = palette;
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
        int i = data.length;
        int[] result = new int[i];
        // & 255 turns the signed byte into an index from 0 to 255. Only decodeIntsWithOptions
        // compares indices with the entry count.
        for( int i2 = 0; i2 < i; i2++ )
            result[i2] = palette.getArgb32Color( data[i2] & 255 );
        return result;
    }

    @Override
    protected int[] decodeIntsWithOptions( byte[] data, LoadOptions options )
    {
        int[] result = new int[data.length];
        // Options are non-null here, because AbstractDecoder sends null options to decodeInts
        // instead. With an empty replacement color, palette entry 0 stands in for out-of-range
        // indices.
        int replacementArgb = !options.getReplacementColor().isEmpty()
                ? options.getReplacementColor().toArgb()
                : palette.getArgb32Color( 0 );
        int count = palette.getEntriesCount();
        switch( options.getDataRecoveryMode() )
        {
            // Pixels after the first out-of-range index stay 0, which is fully transparent black
            // in ARGB.
            case 1:
                // stop at the first index outside the palette
                for( int byteData = 0; byteData < data.length; byteData++ )
                {
                    if( (data[byteData] & 255) < count )
                        result[byteData] = palette.getArgb32Color( data[byteData] & 255 );
                    else
                        break;
                }
                break;
            case 2:
                // indices outside the palette get the replacement color
                for( int byteData = 0; byteData < data.length; byteData++ )
                {
                    if( (data[byteData] & 255) < count )
                        result[byteData] = palette.getArgb32Color( data[byteData] & 255 );
                    else
                        result[byteData] = replacementArgb;
                }
                break;
            // Any other recovery mode skips the range check entirely.
            default:
                result = decodeInts( data );
                break;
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
        // There is no 16-bit path. If the target is an ImageSink and the format has 16 bits per
        // sample, AbstractDecoder reaches this throw.
        throw new NotSupportedException();
    }
}
