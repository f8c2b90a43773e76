/*
 * Paints a mask over the whole canvas in one of two ways. paint first walks the sizes offered by
 * PlaceholderImage; the first one that fits inside the canvas is drawn into a Bitmap, turned into
 * bytes by RecordHelper, and handed to CanvasDrawer.drawImage at the origin. When no size fits,
 * both diagonals of the canvas are stroked with a white pen under the "difference" composite
 * operation. It shares the CanvasContext and PenStyler of the CanvasDrawer that creates it.
 */
package com.belvovio.search.internal.canvas.internal.drawing;

import com.belvovio.search.internal.vendor.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.canvas.Canvas;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.canvas.CanvasContext;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.RecordHelper;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.paint.Color;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.paint.Pen;
import com.belvovio.search.internal.canvas.internal.pen.PenStyler;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.placeholder.ImageSize;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.placeholder.PlaceholderImage;

public class ClipMaskPainter
{
    private final Canvas canvas;
    private final CanvasContext canvasContext;
    private final CanvasDrawer canvasDrawer;
    private final PenStyler penChanger;
    /**
     * Supplies the candidate mask sizes and also draws the mask content into a bitmap.
     */
    private final PlaceholderImage maskSizes;
    
    public ClipMaskPainter(
        Canvas canvas,
        CanvasContext canvasContext,
        CanvasDrawer canvasDrawer,
        PenStyler penChanger )
    {
        if ( canvas == null )
            throw new ArgumentNullException( "canvas" );
        
        if ( canvasContext == null )
            throw new ArgumentNullException( "canvasContext" );
        
        if ( canvasDrawer == null )
            throw new ArgumentNullException( "canvasDrawer" );
        
        if ( penChanger == null )
            throw new ArgumentNullException( "penChanger" );
        
        this.canvas = canvas;
        this.canvasContext = canvasContext;
        this.canvasDrawer = canvasDrawer;
        this.penChanger = penChanger;
        
        maskSizes = new PlaceholderImage( );
    }
    
    public final void paint( )
    {
        if ( !tryDrawCached( ) )
            drawDifferenceMask( );
    }
    
    private static Pen createWhitePen( )
    {
        // White, one unit wide; join code 2 is converted by StyleConverter when PenStyler applies
        // it.
        Pen pen = new Pen( new Color( 255, 255, 255 ), 1 );
        pen.setLineJoin( 2 );
        return pen;
    }
    
    // uses the first predefined size that fits on the canvas
    private boolean tryDrawCached( )
    {
        // The order of getSizes decides the pick, e.g. a canvas of 800x600 with sizes 1024x768
        // then 640x480 skips the first and uses 640x480.
        for ( ImageSize size : maskSizes.getSizes( ) )
        {
            if ( canvas.getWidth( ) >= size.getWidth( ) && canvas.getHeight( ) >= size.getHeight( ) )
            {
                renderMask( size );
                return true;
            }
        }
        
        return false;
    }
    
    private void renderMask( ImageSize size )
    {
        Bitmap bitmap = createMaskBitmap( size );
        byte[] data = RecordHelper.toBytes( bitmap );
        // Drawn at the origin at the bitmap's own pixel size, so source and target sizes match.
        canvasDrawer.drawImage( new PointF( 0, 0 ), IntSize.toSizeF( bitmap.getSize( ) ), data );
    }
    
    private Bitmap createMaskBitmap( ImageSize size )
    {
        Bitmap bitmap = new Bitmap( size.getWidth( ), size.getHeight( ) );
        maskSizes.draw( bitmap, null, null );
        return bitmap;
    }
    
    // strokes both diagonals of the canvas with the "difference" composite operation
    private void drawDifferenceMask( )
    {
        // beginPath drops any path built earlier, so only the two diagonals are stroked.
        canvasContext.beginPath( );
        canvasContext.moveTo( 0, 0 );
        canvasContext.lineTo( canvas.getWidth( ), canvas.getHeight( ) );
        canvasContext.moveTo( 0, canvas.getHeight( ) );
        canvasContext.lineTo( canvas.getWidth( ), 0 );
        canvasContext.closePath( );
        penChanger.apply( createWhitePen( ) );
        // The composite operation is not reset here, so it stays on the context for later drawing
        // unless a restore undoes it.
        canvasContext.setCompositeOperation( "difference" );
        canvasContext.stroke( );
    }
}
