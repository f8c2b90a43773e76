/*
 * Limits another PaintContext's output to a fixed clip rectangle. Each getRaster call returns a
 * raster holding the base paint's samples only where the requested area meets the clip, and blank
 * samples elsewhere.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class ClipPaintContext implements PaintContext {
  private final Bounds clipArea;
  private final PaintContext baseContext;
  /**
   * The same raster object is returned on every call, so its contents change on the next call.
   * tempRaster is never written and serves as the blank source for clearing it.
   */
  private WritableRaster cachedRaster;
  private WritableRaster tempRaster;
  
  ClipPaintContext(Bounds clipArea, PaintContext baseContext) { this.clipArea = clipArea;
    this.baseContext = baseContext;
  }
  
  @Override
  public void dispose() {
    this.baseContext.dispose();
    this.cachedRaster = null;
    this.tempRaster = null;
  }
  
  @Override
  public ColorModel getColorModel() {
    return this.baseContext.getColorModel();
  }
  
  @Override
  public Raster getRaster(int renderedAreaX, int renderedAreaY, int renderedAreaWidth, int renderedAreaHeight) {
    // reuse the cached raster when large enough, clearing it from the blank one
    if ((this.cachedRaster == null) || (this.cachedRaster.getWidth() < renderedAreaWidth) || 
      (this.cachedRaster.getHeight() < renderedAreaHeight)) {
      this.cachedRaster = getColorModel().createCompatibleWritableRaster(renderedAreaWidth, renderedAreaHeight);
      this.tempRaster = getColorModel().createCompatibleWritableRaster(renderedAreaWidth, renderedAreaHeight);
    } else {
      // Reusing the cached raster means the result can be larger than the requested size.
      this.cachedRaster.setRect(this.tempRaster);
    }
    
    Bounds renderedAreaBounds = new Bounds(renderedAreaX, renderedAreaY, renderedAreaWidth, renderedAreaHeight);
    Bounds intersection = Bounds.intersect(renderedAreaBounds, this.clipArea);
    int width = intersection.getWidth();
    int height = intersection.getHeight();
    if ((width > 0) && (height > 0)) {
      int x = intersection.getX();int y = intersection.getY();
      // Example: a requested area (0,0,100,100) with clip (50,50,100,100) intersects at
      // (50,50,50,50), so the base samples land at offset (50,50).
      Raster raster = this.baseContext.getRaster(x, y, width, height);
      Object data = raster.getDataElements(0, 0, width, height, null);
      this.cachedRaster.setDataElements(x - renderedAreaX, y - renderedAreaY, width, height, data);
    }
    return this.cachedRaster;
  }
}
