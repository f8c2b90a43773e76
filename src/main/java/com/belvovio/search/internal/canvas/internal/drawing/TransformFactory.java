/*
 * create passes the size through SizeHelper.fit and builds a scale matrix that maps the original
 * size onto the fitted one, then bundles both in a RenderTransform; e.g. if fit gave 1000x500 for
 * 2000x1000, the matrix scales by 0.5 on both axes.
 */
package com.belvovio.search.internal.canvas.internal.drawing;

import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.SizeHelper;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;

public final class TransformFactory
{
    public static RenderTransform create( SizeF size )
    {
        SizeF fitted = SizeHelper.fit( size );
        AffineMatrix scale = computeScale( fitted, size );
        return new RenderTransform( fitted, scale );
    }
    
    private static AffineMatrix computeScale( SizeF first, SizeF second )
    {
        // Float division: a zero width or height in the original size yields infinity or NaN
        // instead of an exception.
        float scaleX = first.getWidth( ) / second.getWidth( );
        float scaleY = first.getHeight( ) / second.getHeight( );
        
        AffineMatrix matrix = new AffineMatrix( );
        matrix.scale( scaleX, scaleY );
        
        return matrix;
    }
}
