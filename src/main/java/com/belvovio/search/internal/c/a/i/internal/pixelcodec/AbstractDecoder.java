package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.format.PixelFormat;

/**
 * Base class for pixel decoders.
 */
public abstract class AbstractDecoder implements ColorSpace2
{
    /**
     * Turns raw bytes into pixels: setData decodes through the subclass and forwards the pixels to
     * target. Encoders are PixelSinks and decoders are ColorSpace2, so each can be the other's
     * target.
     */
    private final PixelSink target;
    private final PixelFormat format;

    /**
     * Initializes a new instance of the <see cref="AbstractDecoder"/> class.
     *
     * @param target Pixels destination.
     * @param format The pixel format.
     */
    public AbstractDecoder( PixelSink target, PixelFormat format )
    {
        this.target = target;
        this.format = format;
    }

    /**
     * Sets array of pixels. This value may be treated as signed or unsigned.
     *
     * @param rectangle     A rectangle that specifies the region of the bitmap to set.
     * @param dataPixels    An array of arrays containing color information
     *                      for the pixels in the specified region of the bitmap.
     * @param srcStride     The number of array elements from one row of pixels
     *                      in the data to the next row of pixels in the data.
     * @param dstStride     The number of array elements from one row of pixels
     *                      in the target bitmap data to the next row of pixels in the target bitmap.
     */
    @Override
    public void setData( Rectangle2 rectangle, byte[] dataPixels, Point2 srcStride, Point2 dstStride )
    {
        // We support ImageSinks for wide pixel formats
        if( target instanceof ImageSink && format.getBitsPerSample() == 16 )
        {
            // The 64-bit path needs both conditions. A 16-bit format with a plain PixelSink is
            // decoded to 32-bit ints, and so is an ImageSink with 8-bit samples.
            long[] decodedPixels = decodeLongs( dataPixels );
            ((ImageSink) target).setPixels( rectangle, decodedPixels, srcStride, dstStride );
        }
        else
        {
            int[] decodedPixels = decodeInts( dataPixels );
            target.setPixels( rectangle, decodedPixels, srcStride, dstStride );
        }
    }

    /**
     * Sets array of pixels. This value may be treated as signed or unsigned.
     *
     * @param rectangle     A rectangle that specifies the region of the bitmap to set.
     * @param dataPixels    An array of arrays containing color information
     *                      for the pixels in the specified region of the bitmap.
     * @param srcStride     The number of array elements from one row of pixels
     *                      in the data to the next row of pixels in the data.
     * @param dstStride     The number of array elements from one row of pixels
     *                      in the target bitmap data to the next row of pixels in the target bitmap.
     * @param options       Load options, may be null
     */
    @Override
    public void setData( Rectangle2 rectangle, byte[] dataPixels, Point2 srcStride, Point2 dstStride, LoadOptions options )
    {
        // Same routing as the four-argument setData; options only select the WithOptions variants.
        long[] longData;
        int[] intData;

        // We support ImageSinks for wide pixel formats
        if( target instanceof ImageSink && format.getBitsPerSample() == 16 )
        {
            // Null options fall back to the plain decoders, so overrides of the WithOptions
            // methods never receive null.
            if( options == null )
                longData = decodeLongs( dataPixels );
            else
                longData = decodeLongsWithOptions( dataPixels, options );

            ((ImageSink) target).setPixels( rectangle, longData, srcStride, dstStride );
        }
        else
        {
            if( options == null )
                intData = decodeInts( dataPixels );
            else
                intData = decodeIntsWithOptions( dataPixels, options );

            target.setPixels( rectangle, intData, srcStride, dstStride );
        }
    }

    /**
     * Decodes byte array to int array.
     *
     * @param data Array of data to decode
     * @return Decoded array of ARGB pixels
     */
    abstract protected int[] decodeInts( byte[] data );


    /**
     * Decodes byte array to int array.
     *
     * @param data    Array of data to decode
     * @param options Load options
     * @return Decoded array of ARGB pixels
     */
    protected int[] decodeIntsWithOptions( byte[] data, LoadOptions options )
    {
        // The default ignores options. IndexedDecoder overrides this to apply its data recovery
        // modes.
        return decodeInts( data );
    }

    /**
     * Decodes byte array to int64 array.
     *
     * @param data Array of data to decode
     * @return Decoded array of ARGB pixels
     */
    abstract protected long[] decodeLongs( byte[] data );

    /**
     * Decodes byte array to int64 array.
     *
     * @param data    Array of data to decode
     * @param options Load options
     * @return Decoded array of ARGB pixels
     */
    protected long[] decodeLongsWithOptions( byte[] data, LoadOptions options )
    {
        // The default ignores options and decodes exactly as decodeLongs does.
        return decodeLongs( data );
    }
}
