/*
 * Builds a cloud outline from eleven elliptical arcs whose boxes and angles are fixed fractions of
 * the given bounds, and narrows the text area to an inner rectangle. render sets the rendering
 * field around the base rendering, so a path built during that call joins its arcs into one
 * figure. A path built at any other time starts a new figure before each arc after the first.
 * adjustRect uses tryAdjustRect's answer when that reports success and applies its own fractions
 * otherwise.
 */
package com.belvovio.border;

import com.belvovio.border.internal.system.drawing.RectangleF;
import com.belvovio.border.internal.system.drawing.drawing2d.GraphicsPath;

class CloudShape
  extends BorderBase
{
  /**
   * True only between the two assignments in render; createPath reads it to choose between one
   * joined figure and separate arc figures.
   */
  private boolean rendering = false;
  
  CloudShape(ChartGraphics graphics, float x, float y, ShapeFormat format)
    throws Exception
  {
    super(graphics, x, y, format);
  }
  
  // The cloud outline is a chain of elliptical arcs scaled to the bounds.
  @Override
  GraphicsPath createPath(RectangleF bounds)
  {
    float left = bounds.getX();
    float top = bounds.getY();
    float width = bounds.getWidth();
    float height = bounds.getHeight();
    GraphicsPath path = new GraphicsPath();
    // Each arc box scales with the bounds: with width 200 and height 100 this one starts at left +
    // 17.6, top + 9.7 and is 63.6 by 44.5.
    path.addArc(left + 0.088F * width, top + 0.097F * height, 0.318F * width, 0.445F * height, 160.0F, 140.0F);
    // Outside render the next arc opens a new figure, so no segment connects one arc's end to the
    // next arc's start.
    if (!rendering) path.startFigure();
    path.addArc(left + 0.307F * width, top + 0.034F * height, 0.25F * width, 0.371F * height, 222.0F, 81.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.503F * width, top + 0.008F * height, 0.212F * width, 0.329F * height, 210.0F, 93.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.65F * width, top + 0.005F * height, 0.245F * width, 0.4F * height, 230.0F, 110.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.736F * width, top + 0.132F * height, 0.243F * width, 0.329F * height, 280.0F, 140.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.7F * width, top + 0.281F * height, 0.3F * width, 0.426F * height, 310.0F, 135.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.597F * width, top + 0.511F * height, 0.271F * width, 0.374F * height, 290.0F, 182.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.356F * width, top + 0.61F * height, 0.313F * width, 0.396F * height, 0.0F, 155.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.127F * width, top + 0.555F * height, 0.32F * width, 0.392F * height, 62.0F, 91.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.021F * width, top + 0.563F * height, 0.192F * width, 0.264F * height, 72.0F, 167.0F);
    if (!rendering) path.startFigure();
    path.addArc(left + 0.003F * width, top + 0.34F * height, 0.21F * width, 0.275F * height, 90.0F, 172.0F);
    path.setFillMode(1);
    return path;
  }
  
  @Override
  RectangleF adjustRect(RectangleF bounds)
  {
    // The one-element array lets tryAdjustRect hand back a replacement rectangle.
    RectangleF[] holder = { bounds };
    boolean adjusted = tryAdjustRect(holder);
    RectangleF result = holder[0];
    if (adjusted) {
      return result;
    }
    // Only the size of the settings bounds is used, so the fractions are taken of the shape size
    // and not of the rectangle passed in.
    RectangleF shapeBounds = new RectangleF(originX, originY, settings.getBounds().getWidth(), settings.getBounds().getHeight());
    // result may be the caller's own object, which is then changed in place; for a 100-wide shape
    // x moves right by about 15.4 and the width becomes about 57.2.
    result.setX(result.getX() + shapeBounds.getWidth() * 0.154047F);
    result.setY(result.getY() + shapeBounds.getHeight() * 0.16949153F);
    result.setWidth(shapeBounds.getWidth() * 0.57180154F);
    result.setHeight(shapeBounds.getHeight() * 0.56497175F);
    return result;
  }
  
  @Override
  void render(ChartGraphics graphics, float x, float y, float width, float height)
    throws Exception
  {
    // Set before super.render so any createPath call made inside it sees true, and cleared after
    // it returns.
    rendering = true;
    super.render(graphics, x, y, width, height);
    rendering = false;
  }
}
