/*
 * Writes a Pen's stroke settings into the shared CanvasContext. apply first works out a line
 * width, then sets miter limit, width, cap, join and stroke style, and finally either sets a dash
 * pattern scaled by that width or clears dashes. It never strokes; callers such as CanvasDrawer
 * and ClipMaskPainter call stroke afterwards.
 */
package com.belvovio.search.internal.canvas.internal.pen;

import com.belvovio.search.internal.vendor.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.arrays.EmptyArrays;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.brush.BrushStyleProvider;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.canvas.CanvasContext;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.MatrixHelper;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.StyleConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.paint.Pen;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

public class PenStyler
{
    private final BrushStyleProvider brushStyleProvider;
    private final CanvasContext canvasContext;
    
    public PenStyler( BrushStyleProvider brushStyleProvider, CanvasContext canvasContext )
    {
        if ( brushStyleProvider == null )
            throw new ArgumentNullException( "brushStyleProvider" );
        
        if ( canvasContext == null )
            throw new ArgumentNullException( "canvasContext" );
        
        this.brushStyleProvider = brushStyleProvider;
        this.canvasContext = canvasContext;
    }
    
    public final void apply( Pen pen )
    {
        if ( pen == null )
            throw new ArgumentNullException( "pen" );
        
        float lineWidth = computeLineWidth( pen );
        applyLineStyle( pen, lineWidth );
        applyDashStyle( pen, lineWidth );
    }
    
    private static boolean hasValidTransform( AffineMatrix transform )
    {
        return transform != null && MatrixHelper.isValid( transform );
    }
    
    private static float[] scaleDashes( Pen pen, float lineWidth )
    {
        return scaleDashes( DashPatterns.getDashArray( pen ), lineWidth );
    }
    
    private static float[] scaleDashes( float[] dashes, float scale )
    {
        float[] scaled = new float[ dashes.length ];
        
        // Each entry is multiplied by the line width and rounded, e.g. {3, 2} with width 4 gives
        // {12, 8}.
        for ( int i = 0; i < scaled.length; i++ )
            scaled[ i ] = MathUtil.round( dashes[ i ] * scale );
        
        return scaled;
    }
    
    // keeps the stroke at least one unit wide after the current transform
    private float computeLineWidth( Pen pen )
    {
        // Without a usable transform the width is only clamped to at least 1, e.g. 0.3 becomes 1.
        if ( !hasValidTransform( canvasContext.getTransform( ) ) )
            return MathUtil.max( pen.getWidth( ), 1 );
        
        AffineMatrix transform = MatrixHelper.normalize( canvasContext.getTransform( ) );
        
        // A pen width that still measures at least one unit after the normalized transform is used
        // unchanged.
        if ( MatrixHelper.transformLength( transform, pen.getWidth( ) ) >= 1 )
            return pen.getWidth( );
        
        // Otherwise the width becomes what the inverse transform gives for one unit, so a thin pen
        // under a shrinking transform still draws at least one unit wide.
        return MatrixHelper.transformLength( transform.invert( ), 1 );
    }
    
    private void applyLineStyle( Pen pen, float lineWidth )
    {
        canvasContext.setMiterLimit( pen.getMiterLimit( ) );
        canvasContext.setLineWidth( lineWidth );
        canvasContext.setLineCap( StyleConverter.toLineCap( pen.getLineCap( ) ) );
        canvasContext.setLineJoin( StyleConverter.toLineJoin( pen.getLineJoin( ) ) );
        canvasContext.setStrokeStyle( brushStyleProvider.getStyle( pen.getBrush( ) ) );
    }
    
    private void applyDashStyle( Pen pen, float lineWidth )
    {
        // Style 0 means a solid line.
        if ( pen.getDashStyle( ) == 0 )
            clearDash( );
        else
            setDashPattern( pen, lineWidth );
    }
    
    private void setDashPattern( Pen pen, float lineWidth )
    {
        // The offset is in line width units as well, so it is scaled the same way as the dashes.
        canvasContext.setLineDashOffset( pen.getDashOffset( ) * lineWidth );
        
        if ( pen.getDashStyle( ) != 0 )
            canvasContext.setLineDash( scaleDashes( pen, lineWidth ) );
    }
    
    private void clearDash( )
    {
        canvasContext.setLineDashOffset( 0 );
        // Resetting both the offset and the pattern removes dashes left on the shared context by
        // an earlier pen.
        canvasContext.setLineDash( EmptyArrays.floats );
    }
}
