/*
 * Rewrites key-colored and zero pixels to a replacement color in place, then hands the same array
 * on to the next TiffLoader, so later stages see only the replaced values. scale reports the next
 * stage's ScaleHint value, or 0 when the next stage has none.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.core.graphics.imaging.private_.interop.TypeUtils;
import com.belvovio.search.internal.c.a.t.private_.paint.DrawParams;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.ScaleHint;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.TiffLoader;

public class ColorKeyReplacer implements ScaleHint, TiffLoader
{
    private final int replacement;
    /**
     * Compared against whole 32-bit ARGB values, so a pixel with the key's color but a different
     * alpha is not replaced.
     */
    private final int key;
    private final TiffLoader nextInChain;

    public ColorKeyReplacer( int key, int replacement, TiffLoader next )
    {
        this.key = key;
        this.replacement = replacement;
        nextInChain = next;
    }

    // Pixels matching the key color, or equal to zero, get the replacement before being passed on.
    @Override
    public final void process( IntRect e, int[] source, DrawParams p,
            DrawParams outParams )
    {
        for ( int i = 0; i < source.length; i++ )
        {
            if ( source[ i ] == key || source[ i ] == 0 )
            {
                source[ i ] = replacement;
            }
        }

        nextInChain.process( e.copy(), source, p.copy(), outParams.copy() );
    }

    @Override
    public final long scale( long e )
    {
        long length = 0;
        ScaleHint scaleHint = TypeUtils.as( nextInChain, ScaleHint.class );
        // When no ScaleHint is found for the next stage, nothing is added and the result stays 0.
        if ( scaleHint != null )
        {
            length += scaleHint.scale( e );
        }

        return length;
    }
}
