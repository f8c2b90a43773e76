package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.context.ContextGuard;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

/**
 * Base class for pixel encoders.
 */
public abstract class AbstractEncoder implements PixelSink
{
    /**
     * The 32-bit-only counterpart of AbstractWideEncoder: encodes ARGB ints and writes the bytes
     * to target, which may be a decoder, since AbstractDecoder is a ColorSpace2.
     */
    private final ColorSpace2 target;
    private final ContextGuard interceptor;

    /**
     * Initializes a new instance of the <see cref="AbstractEncoder " /> class.
     *
     * @param target Color space for storage or transmission.
     */
    protected AbstractEncoder( ColorSpace2 target )
    {
        this.target = target;
        // A null result means setPixels calls setData directly, with no state capture.
        interceptor = TypeUtils.safeCast( target, ContextGuard.class );
    }

    /**
     * Sets array of pixels. This value may be treated as signed or unsigned.
     *
     * @param rectangle   A rectangle that specifies the region of the bitmap to set.
     * @param pixelsARGB  An array of 32-bit arrays containing color information
     *                    for the pixels in the specified region of the bitmap.
     * @param srcStride   The number of array elements from one row of pixels
     *                    in the data to the next row of pixels in the data.
     * @param dstStride   The number of array elements from one row of pixels
     *                    in the target bitmap data to the next row of pixels in the target bitmap.
     */
    @Override
    public void setPixels( Rectangle2 rectangle, int[] pixelsARGB, Point2 srcStride, Point2 dstStride )
    {
        if( interceptor != null )
        {
            Object result = interceptor.capture();
            // The flag with finally restores on any Throwable, Errors included, not just
            // RuntimeException. The original exception still propagates.
            boolean succeeded = false;
            try
            {
                target.setData( rectangle, encodeInts( pixelsARGB ), srcStride, dstStride );
                succeeded = true;
            }
            finally
            {
                if( !succeeded ) interceptor.restore( result );
            }
        }
        else
        {
            target.setData( rectangle, encodeInts( pixelsARGB ), srcStride, dstStride );
        }
    }

    /**
     * Converts int array to byte array.
     *
     * @param data Array of data to encode
     * @return Encoded array of bytes
     */
    abstract protected byte[] encodeInts( int[] data );
}
