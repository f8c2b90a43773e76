/*
 * Turns a fill record's stored points and per-point type codes into a clip path for the
 * ShapeRenderer base; restore does nothing.
 */
package com.belvovio.search.internal.thirdparty.graphics.imaging.internal.renderers;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrFill;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.fileformats.cdr.types.CdrPoint;
import com.belvovio.search.internal.cdr.geometry.ShapeGeometry;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.rendering.RenderContext;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.textmodel.PathBuilder;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;

public class FillRenderer
  extends ShapeRenderer
{
  @Override
  public void restore(RenderContext context, CdrRecord record) {}
  
  @Override
  protected ClipElement createShape(CdrRecord drawable, RenderContext context)
  {
    CdrFill fill = (CdrFill)TypeUtils.cast(drawable, CdrFill.class);
    if (fill == null) {
      return null;
    }
    // A missing or empty point array yields null, so no path is built.
    CdrPoint[] contour = fill.getPoints();
    if (contour == null) {
      return null;
    }
    if (contour.length == 0) {
      return null;
    }
    // BitmapRenderer uses the same PathBuilder and ShapeGeometry pair to build its contour clip.
    return ShapeGeometry.buildPath(PathBuilder.build(contour, fill.getPointTypes()));
  }
}
