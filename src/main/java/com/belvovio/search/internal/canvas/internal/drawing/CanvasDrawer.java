/*
 * Turns drawing records into calls on one shared CanvasContext. drawPolyline and drawCurve extend
 * the current path, fillPath and applyPen fill or stroke it, drawImage and drawImageStream decode
 * images and draw them through the script source, and drawText fills and then strokes a text run.
 * The constructor chains the helpers so they all write into the same context: BrushStyleProvider
 * feeds PenStyler, and ClipMaskPainter gets the PenStyler plus this drawer, whose drawImage it
 * calls back. Styles, font and transform set by one call stay on the context for later calls, so
 * beginFrame, which saves, must be paired with endFrame, which restores.
 */
package com.belvovio.search.internal.canvas.internal.drawing;

import com.belvovio.search.internal.vendor.dotnet.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.brush.BrushStyleProvider;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.canvas.Canvas;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.canvas.CanvasContext;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.delegates.Delegates;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.FontConverter;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.RecordHelper;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.StyleConverter;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.helpers.TextHelper;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.FontDescriptor;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.paint.Pen;
import com.belvovio.search.internal.geometry.matrix.Transformable;
import com.belvovio.search.internal.canvas.internal.pen.PenStyler;
import com.belvovio.search.internal.c.a.i.internal.render.CurvePoints;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.script.IBaseScriptSource;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.script.JavaScriptBody;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.streams.StreamHelper;
import com.belvovio.search.internal.vendor.dotnet.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.vendor.dotnet.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.vendor.dotnet.imaging.system.io.Stream;

public class CanvasDrawer
{
    /**
     * Taken from the JavaScriptBody and used only to turn raw image bytes into image objects that
     * the canvas drawImage call accepts.
     */
    private final IBaseScriptSource scriptSource;
    private final CanvasContext canvasContext;
    private final BrushStyleProvider brushStyleProvider;
    private final PenStyler penStyler;
    private final ClipMaskPainter clipMaskPainter;
    
    public CanvasDrawer( JavaScriptBody javaScriptBody, Canvas canvas, CanvasContext canvasContext )
    {
        if ( javaScriptBody == null )
            throw new ArgumentNullException( "javaScriptBody" );
        
        if ( canvas == null )
            throw new ArgumentNullException( "canvas" );
        
        if ( canvasContext == null )
            throw new ArgumentNullException( "canvasContext" );
        
        // Only the script source is kept from javaScriptBody, and the canvas is only handed on to
        // ClipMaskPainter.
        scriptSource = javaScriptBody.getScriptSource( );
        this.canvasContext = canvasContext;
        
        // Built in dependency order: PenStyler needs the brush provider, and ClipMaskPainter needs
        // the PenStyler.
        brushStyleProvider = new BrushStyleProvider( this.scriptSource, canvasContext );
        penStyler = new PenStyler( brushStyleProvider, canvasContext );
        // Passes this drawer while the constructor is still running; every field except
        // clipMaskPainter is already assigned at this point.
        clipMaskPainter = new ClipMaskPainter( canvas, canvasContext, this, penStyler );
    }
    
    // geometry
    
    public final void drawPolyline( ObjectList<PointF> points, int startMode )
    {
        // An empty list returns before any path call, so not even a moveTo is issued.
        if ( points.size( ) == 0 )
            return;
        
        PointF first = points.get_Item( 0 );
        
        // Mode 0 starts a new subpath at the first point; any other value joins it to the current
        // point, e.g. points (0,0),(10,0),(10,5) with mode 1 give three lineTo calls.
        if ( startMode == 0 )
            canvasContext.moveTo( first.getX( ), first.getY( ) );
        else
            canvasContext.lineTo( first.getX( ), first.getY( ) );
        
        for ( int i = 1; i < points.size( ); i++ )
        {
            PointF point = points.get_Item( i );
            canvasContext.lineTo( point.getX( ), point.getY( ) );
        }
    }
    
    public final void drawCurve( CurvePoints curve, int startMode )
    {
        // With any mode other than 0 the curve continues from the current point, and the curve's
        // own start point is ignored.
        if ( startMode == 0 )
            canvasContext.moveTo( curve.getStart( ).getX( ), curve.getStart( ).getY( ) );
        
        canvasContext.bezierCurveTo( curve.getControlPoint1( ).getX( ), curve.getControlPoint1( ).getY( ), curve.getControlPoint2( ).getX( ), curve.getControlPoint2( ).getY( ), curve.getEnd( ).getX( ), curve.getEnd( ).getY( ) );
    }
    
    // images
    
    public final void drawImage( PointF location, SizeF size, byte[] data )
    {
        // The image is decoded only to learn its pixel size; the untouched bytes are what get
        // drawn.
        ImageBase image = RecordHelper.readImage( data );
        boolean flip = needsFlip( size );
        drawBitmap( data, location, IntSize.toSizeF( image.getSize( ) ), size, flip );
    }
    
    public final void drawImageStream( PointF location, SizeF size, Stream stream )
    {
        // The stream is decoded here for the size, and StreamHelper.readAllBytes then supplies the
        // bytes handed to drawBitmap.
        ImageBase image = RecordHelper.readImageFromStream( stream );
        boolean flip = needsFlip( size );
        drawBitmap( StreamHelper.readAllBytes( stream ), location, IntSize.toSizeF( image.getSize( ) ), size, flip );
    }
    
    // text
    
    public final void drawText( TextRun run )
    {
        String text = TextHelper.getText( run );
        
        // Empty text returns before the font or any style is changed on the context.
        if ( StringHelper.areEqual( text, StringHelper.EMPTY ) )
            return;
        
        // The font is set once and serves both passes; the fill runs before the stroke, so the
        // outline is drawn over the fill.
        setFont( run.getFont( ) );
        drawTextFill( text, run );
        drawTextStroke( text, run );
    }
    
    // clip mask
    
    public final void paintClip( )
    {
        clipMaskPainter.paint( );
    }
    
    // shapes
    
    public final void fillPath( Brush brush, int rule )
    {
        int mode = StyleConverter.toFillRule( rule );
        // The matrix is built before setBrush and may be null or a new default AffineMatrix,
        // depending on the brush; the fill itself runs inside withTransform with it.
        AffineMatrix transform = buildTransform( brush );
        setBrush( brush );
        
        canvasContext.withTransform( transform, new Delegates.Action( )
        {
            @Override
            public void invoke( )
            {
                CanvasDrawer.this.canvasContext.fill( mode );
            }
        } );
    }
    
    public final void applyPen( Pen pen )
    {
        // Strokes whatever path has been built up so far, using the pen state that PenStyler has
        // just written.
        penStyler.apply( pen );
        canvasContext.stroke( );
    }
    
    // transform
    
    public final void setTransform( AffineMatrix transform )
    {
        canvasContext.setTransform( transform );
    }
    
    // frame
    
    public final void beginFrame( )
    {
        // Saves first and then clears the path, so each frame starts with an empty path and
        // endFrame can undo any state the frame changes.
        canvasContext.save( );
        canvasContext.clearPath( );
    }
    
    public final void endFrame( )
    {
        canvasContext.restore( );
    }
    
    private void setFont( FontDescriptor font )
    {
        canvasContext.setFont( FontConverter.toCss( font ) );
    }
    
    private void setBrush( Brush brush )
    {
        canvasContext.setFillStyle( brushStyleProvider.getStyle( brush ) );
    }
    
    private AffineMatrix buildTransform( Brush brush )
    {
        // Brushes of type 1 get a new default matrix instead of one derived from the current
        // transform.
        if ( brush.getType( ) == 1 )
            return new AffineMatrix( );
        
        Transformable transformable = TypeUtils.as( brush, Transformable.class );
        
        // Null is returned when the context has no transform, the brush is not seen as
        // Transformable, or the brush carries no transform.
        if ( canvasContext.getTransform( ) == null || transformable == null || transformable.getTransform( ) == null )
            return null;
        
        // Copied so that the prepend does not change the matrix the context still holds.
        AffineMatrix transform = canvasContext.getTransform( ).copy( );
        transform.prepend( transformable.getTransform( ) );
        return transform;
    }
    
    private void drawTextFill( String text, TextRun run )
    {
        if ( TextHelper.hasFill( run ) )
        {
            setBrush( run.getBrush( ) );
            canvasContext.fillText( text, run.getLocation( ).getX( ), run.getLocation( ).getY( ) );
        }
    }
    
    private void drawTextStroke( String text, TextRun run )
    {
        if ( TextHelper.hasStroke( run ) )
        {
            penStyler.apply( run.getPen( ) );
            canvasContext.strokeText( text, run.getLocation( ).getX( ), run.getLocation( ).getY( ) );
        }
    }
    
    // a negative target height under a vertically flipped transform is drawn mirrored
    private boolean needsFlip( SizeF size )
    {
        // All three conditions must hold, e.g. a transform with scaleY -1 and a target height of
        // -50 give true; a positive height gives false.
        return canvasContext.getTransform( ) != null && canvasContext.getTransform( ).getScaleY( ) < 0 && size.getHeight( ) < 0;
    }
    
    private void drawBitmap( byte[] data, PointF location, SizeF sourceSize, SizeF targetSize, boolean flip )
    {
        if ( flip )
        {
            // This changes the caller's SizeF: a height of -50 becomes 50, while the y axis is
            // mirrored for this one draw.
            targetSize.setHeight( targetSize.getHeight( ) * -1 );
            canvasContext.scale( 1, -1 );
        }
        
        // The source rectangle is the whole image at its natural size from (0,0), scaled into the
        // target rectangle at location.
        canvasContext.drawImage(
            scriptSource.createImage( data ),
            0,
            0,
            sourceSize.getWidth( ),
            sourceSize.getHeight( ),
            location.getX( ),
            location.getY( ),
            targetSize.getWidth( ),
            targetSize.getHeight( ) );
        
        // A second scale(1,-1) cancels the first, so later drawing is not mirrored.
        if ( flip )
            canvasContext.scale( 1, -1 );
    }
}
