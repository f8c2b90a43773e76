/*
 * Masks another paint context to a path: getRaster asks the wrapped context for one pixel at a
 * time, and only for device pixels the path contains, leaving every other pixel zero. The tile and
 * mask rasters are kept between calls and recreated only when a request is wider or taller than
 * the cached size.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/// <summary> 
/// Paint context that only paints the pixels inside the given region.
/// </summary>
class TexturePaintContext implements PaintContext
{
    private final GraphicsPath region;
    private final PaintContext paintContext;
    private Object pixelBuffer;
    private WritableRaster tileRaster;
    private WritableRaster maskRaster;

    TexturePaintContext(GraphicsPath region, PaintContext paintContext) {
        this.region = region;
        this.paintContext = paintContext;
    }

    @Override
    public void dispose() {
        paintContext.dispose();
        pixelBuffer = null;
        tileRaster = null;
        maskRaster = null;
    }

    @Override
    public ColorModel getColorModel() {
        return paintContext.getColorModel();
    }

    @Override
    public Raster getRaster(int x, int y, int w, int h) {
        if (tileRaster == null || tileRaster.getWidth() < w || tileRaster.getHeight() < h) {
            tileRaster = getColorModel().createCompatibleWritableRaster(w, h);
            maskRaster = getColorModel().createCompatibleWritableRaster(w, h);
        } else {
            // The mask raster is never written after it is created, so copying it over the tile
            // clears pixels left from the previous request.
            tileRaster.setRect(maskRaster);
        }
        for (int i = y; i < y + h; i++)
        {
            for (int j = x; j < x + w; j++)
            {
                if (region.contains(j, i))
                {
                    // Passing pixelBuffer back in lets getDataElements reuse that array once its
                    // first call has allocated it.
                    pixelBuffer = paintContext.getRaster(j, i, 1, 1).getDataElements(0, 0, 1, 1, pixelBuffer);
                    tileRaster.setDataElements(j - x, i - y, 1, 1, pixelBuffer); 
                }
            }
        }
        return tileRaster;
    }
}
