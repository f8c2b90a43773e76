package com.belvovio.search.internal.c.a.i.internal.pixelcodec;

import com.belvovio.search.internal.imaging.ColorSpace2;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.context.ContextGuard;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

/**
 * Base class for wide pixel formats.
 */
public abstract class AbstractWideEncoder implements ImageSink
{
    /**
     * Sink that accepts both 32-bit and 64-bit ARGB pixels, encodes them through the subclass and
     * hands the bytes to target. Both setPixels overloads are final; subclasses only supply the
     * encoding.
     */
    private final ColorSpace2 target;
    private final ContextGuard interceptor;

    /**
     * Initializes a new instance of the <see cref="AbstractWideEncoder" /> class.
     *
     * @param target Color space for storage or transmission.
     */
    protected AbstractWideEncoder( ColorSpace2 target )
    {
        this.target = target;
        // When safeCast yields null, both setPixels overloads call setData directly, with no
        // capture or restore.
        interceptor = TypeUtils.safeCast( target, ContextGuard.class );
    }

    /**
     * Sets array of pixels (32-bit ARGB). This value may be treated as signed or unsigned.
     *
     * @param rectangle   A rectangle that specifies the region of the bitmap to set.
     * @param pixelsARGB  An array of 32-bit values containing color information
     *                    for the pixels in the specified region of the bitmap.
     * @param srcStride   The number of array elements from one row of pixels
     *                    in the data to the next row of pixels in the data.
     * @param dstStride   The number of array elements from one row of pixels
     *                    in the target bitmap data to the next row of pixels in the target bitmap.
     */
    @Override
    public final void setPixels( Rectangle2 rectangle, int[] pixelsARGB, Point2 srcStride, Point2 dstStride )
    {
        if( interceptor != null )
        {
            // State is captured before encoding, so a failure in encodeInts, as well as in
            // setData, rolls it back. On success the captured state is dropped.
            Object result = interceptor.capture();
            try
            {
                target.setData( rectangle.toRectangle(), encodeInts( pixelsARGB ), srcStride.toPoint(), dstStride.toPoint() );
            }
            catch( RuntimeException ex )
            {
                // Only a RuntimeException triggers the restore. An Error passes through without
                // it, unlike AbstractEncoder, which restores from a finally block.
                interceptor.restore( result );
                throw ex;
            }
        }
        else
        {
            target.setData( rectangle.toRectangle(), encodeInts( pixelsARGB ), srcStride.toPoint(), dstStride.toPoint() );
        }
    }

    /**
     * Sets array of pixels (16-bit per channel ARGB). This value may be treated as signed or unsigned.
     *
     * @param rectangle   A rectangle that specifies the region of the bitmap to set.
     * @param pixelsARGB  An array of 64-bit values containing color information
     *                    for the pixels in the specified region of the bitmap.
     * @param srcStride   The number of array elements from one row of pixels
     *                    in the data to the next row of pixels in the data.
     * @param dstStride   The number of array elements from one row of pixels
     *                    in the target bitmap data to the next row of pixels in the target bitmap.
     */
    @Override
    public final void setPixels( Rectangle2 rectangle, long[] pixelsARGB, Point2 srcStride, Point2 dstStride )
    {
        if( interceptor != null )
        {
            // Same guard as the int overload; here the 64-bit values go through encodeLongs.
            Object result = interceptor.capture();
            try
            {
                target.setData( rectangle.toRectangle(), encodeLongs( pixelsARGB ), srcStride.toPoint(), dstStride.toPoint() );
            }
            catch( RuntimeException ex )
            {
                interceptor.restore( result );
                throw ex;
            }
        }
        else
        {
            target.setData( rectangle.toRectangle(), encodeLongs( pixelsARGB ), srcStride.toPoint(), dstStride.toPoint() );
        }
    }

    /**
     * Converts int array to byte array.
     *
     * @param data Array of data to encode
     * @return Encoded array of bytes
     */
    abstract protected byte[] encodeInts( int[] data );

    /**
     * Encodes long array to byte array.
     *
     * @param data Array of data to encode
     * @return Encoded array of bytes
     */
    abstract protected byte[] encodeLongs( long[] data );
}
