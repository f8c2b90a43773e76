/*
 * Mutable holder for render settings: a surface, canvas, width, height, pixel source and target,
 * and depth, each set through its own setter.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.core.graphics.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.Canvas;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.PixelSource;
import com.belvovio.search.internal.core.graphics.imaging.private_.raster.PixelTarget;

public class RenderState
{
   
    public final ColorModel2 getSurface()
    {
        return surface;
    }

    
    public final void setSurface( ColorModel2 value )
    {
        // Only surface rejects null; before the first set, getSurface still returns null since the
        // field starts unset.
        if ( value == null )
        {
            throw new ArgumentNullException( "value" );
        }

        surface = value;
    }

    
    public final Canvas getCanvas()
    {
        return canvas;
    }

    
    public final void setCanvas( Canvas value )
    {
        // Null is accepted here, unlike setSurface.
        canvas = value;
    }

    
    public final void setWidth( int value )
    {
        width = value;
    }

    
    public final void setSource( PixelSource value )
    {
        source = value;
    }

    
    public final void setTarget( PixelTarget value )
    {
        target = value;
    }

    
    public final void setHeight( int value )
    {
        height = value;
    }

    
    public final int getDepth()
    {
        return depth;
    }

    
    public final void setDepth( int value )
    {
        // No range check: any int, including zero or negative, is stored.
        depth = value;
    }

    private ColorModel2 surface;
    private Canvas canvas;
    private int width;
    private PixelSource source;
    private PixelTarget target;
    private int height;
    /**
     * Until set, object fields are null and int fields are 0.
     */
    private int depth;
}
