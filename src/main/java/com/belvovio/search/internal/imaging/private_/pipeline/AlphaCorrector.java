/*
 * Premultiplies ARGB pixels as one stage in a chain of TiffLoader stages. process first lets the
 * next stage handle the request, then scales the red, green and blue of each pixel in the shared
 * array whose alpha is below 0xFF. fixArgb unpacks one pixel and scaleChannel does the per-channel
 * rounding.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.TiffLoader;

class AlphaCorrector implements TiffLoader
{
    private final TiffLoader next;

    AlphaCorrector( TiffLoader next )
    {
        this.next = next;
    }

    // Fetches the pixels from the next stage, then multiplies the color channels of non-opaque pixels by their alpha.
    @Override
    public final void process( IntRect e, int[] source, DrawParams p,
            DrawParams outParams )
    {
        long opaqueAlpha = 0xFF000000L;
        next.process( e.copy(), source, p.copy(), outParams.copy() ); 
        for ( int i = 0; i < source.length; ++i )
        {
            // Opaque pixels are skipped because scaling by 255 leaves their channels unchanged.
            if ( ( source[ i ] & 0xFF000000L & 0xFFFFFFFFL ) != opaqueAlpha )
            {
                source[ i ] = fixArgb( source[ i ] );
            }
        }
    }

    public static int fixArgb( int v )
    {
        int a = ( int ) ( ( v & 0xFFFFFFFFL ) >> 24 );
        int r = ( int ) ( ( v & 0xFFFFFFFFL ) >> 16 & 0xFFFFFFFFL & 0xFFL );
        int g = ( int ) ( ( v & 0xFFFFFFFFL ) >> 8 & 0xFFFFFFFFL & 0xFFL );
        int b = v & 0xFF;

        if ( a != 0xFF )
        {
            r = scaleChannel( r, a );
            g = scaleChannel( g, a );
            b = scaleChannel( b, a );
        }

        return ( int ) ( ( a & 0xFFFFFFFFL ) << 24 | ( r & 0xFFFFFFFFL ) << 16 | ( g & 0xFFFFFFFFL ) << 8 | b & 0xFFFFFFFFL );
    }

    // Rounded value * factor / 255 without a division.
    public static int scaleChannel( int value, int factor )
    {
        // For value 255 and factor 128, tmp is 32768 and (32768 + 128) >> 8 gives 128; for factor
        // 0 the result is 0.
        int tmp = value * factor + 128;
        return ( ( tmp + ( tmp >> 8 ) )  >> 8 );
    }
}
