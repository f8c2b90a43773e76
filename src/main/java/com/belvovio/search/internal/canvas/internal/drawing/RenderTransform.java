/*
 * Pairs a size with an affine matrix; the size is copied in on construction and copied again on
 * every read, so callers cannot change the stored bounds, while the matrix is kept and returned as
 * the same object.
 */
package com.belvovio.search.internal.canvas.internal.drawing;

import com.belvovio.search.internal.vendor.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;

public class RenderTransform
{
    private final SizeF bounds = new SizeF( );
    private final AffineMatrix transform;
    
    public RenderTransform( SizeF size, AffineMatrix transform )
    {
        if ( transform == null )
            throw new ArgumentNullException( "transform" );
        
        // No null check for size, so a null size fails here with a NullPointerException.
        size.copyTo( bounds );
        this.transform = transform;
    }
    
    public final SizeF getBounds( )
    {
        return bounds.copy( );
    }
    
    public final AffineMatrix getTransform( )
    {
        return transform;
    }
}
