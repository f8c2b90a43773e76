/*
 * Walks an element tree as a visitor and draws it onto a Canvas. renderNode stores the canvas,
 * creates a TempCanvas for font creation and lets the node dispatch to the visit and leave
 * overloads. Text runs are drawn at once, while figures, polygons and Bézier segments go to a
 * PathRecorder; when a ClipElement is left, its recorded path is filled and stroked with the fill
 * and stroke inherited through a SavedState chain. Pictures are drawn through the canvas or, for
 * three blend-mode values, combined pixel by pixel into the bitmap given to setTarget.
 * applyEffects and restoreEffects push and pop on two stacks, so each apply needs a restore for
 * the same element.
 */
package com.belvovio.search.internal.rendering;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.conversion.UnitConverter;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.factories.FontFactory;
import com.belvovio.search.internal.c.a.i.internal.factories.PaintFactory;
import com.belvovio.search.internal.imaging.internal.raster.TransformFactory;
import com.belvovio.search.internal.c.a.i.internal.factories.PenFactory;
import com.belvovio.search.internal.c.a.i.internal.factories.TempCanvas;
import com.belvovio.search.internal.c.a.i.internal.render.CanvasNode;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.ElementVisitor;
import com.belvovio.search.internal.c.a.i.internal.render.Polygon;
import com.belvovio.search.internal.c.a.i.internal.render.TextRun;
import com.belvovio.search.internal.c.a.i.internal.render.RenderFlags;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.c.a.i.internal.render.Element2;
import com.belvovio.search.internal.c.a.i.internal.render.RenderElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.c.a.i.internal.render.BezierSegment;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.collections.Stack2;
import com.belvovio.search.internal.c.a.i.internal.graphics.ArgbColor;
import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.c.a.i.internal.graphics.ImageBase;
import com.belvovio.search.internal.c.a.i.internal.graphics.Pen;
import com.belvovio.search.internal.c.a.i.internal.graphics.SizeF;
import com.belvovio.search.internal.c.a.i.internal.graphics.StringFormat;
import com.belvovio.search.internal.c.a.i.internal.graphics.Font2;
import com.belvovio.search.internal.c.a.i.internal.graphics.Canvas;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.TransformablePaint;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.c.a.i.internal.attributes.Effect;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.imaging.codec.CropMargins;
import com.belvovio.search.internal.c.a.i.internal.loading.ImageLoader;
import com.belvovio.search.internal.c.a.i.internal.context.ContextHelper;
import com.belvovio.search.internal.fonts.internal.scripts.FontHelper;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class NodeRenderer extends ElementVisitor {
  /**
   * Shared format for every text run; the static block at the end ORs 0x800 into its flags once.
   * Underlined runs work on a deep clone, so this instance is never changed, and only clones are
   * disposed.
   */
  private static final StringFormat defaultStroke = new StringFormat(StringFormat.createGenericDefault());

  /**
   * Bitmap that blendRegion writes into; while it is null, pictures using the three blend modes
   * are skipped without drawing anything.
   */
  public void setTarget(Bitmap value) {
    this.target = value;
  }

  /**
   * Keeps the linear part elements[0..3] of the canvas matrix, rescales its offset with
   * scaleForUnit, then appends a translation by the rescaled (x, y), so offset and point end up in
   * the same pixel space.
   */
  private static Matrix buildTransform(Canvas canvas, float x, float y) {
    Matrix font = canvas.getFont();
    PointF offset = NodeRenderer.scaleForUnit(new PointF(font.getOffsetX(), font.getOffsetY()), canvas);
    float[] elements = font.getElements();
    Matrix result = new Matrix(elements[0], elements[1], elements[2], elements[3], offset.getX(), offset.getY());
    PointF point = scaleForUnit(new PointF(x, y), canvas);
    result.translate(point.getX(), point.getY(), 0);

    return result;
  }

  /**
   * Converts a point to pixels according to getLineCap, with getLineWidth and getMiterLimit as the
   * horizontal and vertical resolutions, then multiplies both coordinates by getDashPhase. Values
   * 0 and 3 skip the conversion but still get the multiply; unknown values throw. For values 1, 2,
   * 4, 5 and 6 the passed point is also changed in place.
   */
  private static PointF scaleForUnit(PointF point, Canvas canvas) {
    switch (canvas.getLineCap()) {
      case 0:
      case 3: {
        break;
      }
      case 1: {
        // high resolutions are treated as 100 dpi
        if (canvas.getLineWidth() < 300.0f || canvas.getMiterLimit() < 300.0f) {
          // The fixed 100 applies only when both resolutions are at least 300; with 96 and 600 the
          // first test passes, so each axis uses its own value, 96 and 600.
          float scaleX = point.getX();
          float scaleY = point.getY();
          float scale = canvas.getLineWidth();
          point.setX((float) UnitConverter.scaleToDpi(scaleX, scale));
          point.setY((float) UnitConverter.scaleToDpi(scaleY, canvas.getMiterLimit()));
        } else {
          point.setX((float) UnitConverter.scaleToDpi(point.getX(), 100.0));
          point.setY((float) UnitConverter.scaleToDpi(point.getY(), 100.0));
        }

        break;
      }
      case 2: {
        point.setX((float) UnitConverter.scaleToDpi(point.getX(), canvas.getLineWidth()));
        point.setY((float) UnitConverter.scaleToDpi(point.getY(), canvas.getMiterLimit()));
        break;
      }
      case 4: {
        point.setX((float) UnitConverter.inchesToPixels(point.getX()));
        point.setY((float) UnitConverter.inchesToPixels(point.getY()));
        break;
      }
      case 5: {
        point.setX((float) UnitConverter.scaleToDpi(point.getX(), 300.0));
        point.setY((float) UnitConverter.scaleToDpi(point.getY(), 300.0));
        break;
      }
      case 6: {
        point.setX((float) UnitConverter.millimetersToPixels(point.getX()));
        point.setY((float) UnitConverter.millimetersToPixels(point.getY()));
        break;
      }
      default:
        throw new FontFormatException("Unknown graphics unit.");
    }
    // The getDashPhase factor is applied after every case, including 0 and 3.
    return new PointF(point.getX() * canvas.getDashPhase(),
            point.getY() * canvas.getDashPhase());
  }

  public void renderNode(Element2 node, Canvas graphics) {
    if (node == null) {
      throw new ArgumentNullException("node");
    }

    if (graphics == null) {
      throw new ArgumentNullException("graphics");
    }
    // Value 3 makes scaleForUnit skip unit conversion while this tree renders; the previous value
    // is put back afterwards.
    int previousLineCap = graphics.getLineCap();
    graphics.setLineCap(3);

    float previousDashPhase = graphics.getDashPhase();
    graphics.setLineWidth(1.0f);

    this.graphics = graphics;
    // A new TempCanvas for each call, used by FontFactory in visit(TextRun); it is disposed in the
    // finally block even when a visit throws.
    this.tempCanvas = new TempCanvas();
    try {
      node.accept(this);
    } finally {
      tempCanvas.dispose();
    }
    // These two restores run only when accept returns normally; if it throws, the canvas keeps
    // line cap 3.
    graphics.setLineWidth(previousDashPhase);
    graphics.setLineCap(previousLineCap);
  }

  /**
   * Renders scaled.
   *
   * @param aps      Node to render.
   * @param bbox     Bounding box of the node.
   * @param graphics Graphics.
   * @param llx      Lower left x coordinate.
   * @param lly      Lower left y coordinate.
   * @param width    Visual width.
   * @param height   Visual height.
   * @return Scale factor.
   */
  public float renderScaled(Element2 aps, SizeF bbox, Canvas graphics, float llx, float lly, float width, float height) {
    if (aps == null) {
      throw new ArgumentNullException("aps");
    }

    if (graphics == null) {
      throw new ArgumentNullException("graphics");
    }

    if (width <= 0) {
      throw new ArgumentException2("width");
    }

    if (height <= 0) {
      throw new ArgumentException2("height");
    }

    // Moves the origin to (llx, lly) converted to pixels, starting from the canvas's current
    // matrix.
    Matrix contextMatrix = NodeRenderer.buildTransform(graphics, llx, lly);

    PointF size = scaleForUnit(new PointF(width, height), graphics);
    // Takes the smaller of the two ratios so the node fits the box with its aspect ratio kept: a
    // 200×100 area and a 50×50 bbox give min(4, 2) = 2.
    float scale = MathUtil.min(size.getX() / bbox.getWidth(), size.getY() / bbox.getHeight());
    contextMatrix.scale(scale, scale, 0);

    // The matrix read here is installed again after rendering, so the scaled transform affects
    // only this node.
    Matrix savedMatrix = graphics.getFont();
    graphics.setClip2(contextMatrix);
    this.renderNode(aps, graphics);
    graphics.setClip2(savedMatrix);
    return scale;
  }

  @Override
  public void visit(TextRun node) {
    String text = node.getText();
    // Tiny or empty runs return before applyEffects, so nothing is pushed that would need popping.
    if (node.getFontDescriptor().getSize() < 0.1f || text.isEmpty()) {
      return;
    }

    Brush textFill = node.getFill();
    BrushShader textStroke = node.getOutline();

    // A fill counts as visible when its alpha is nonzero or its color equals Color2.defaultColor;
    // the outline test below applies the same rule to the outline's brush.
    boolean visibleFill = textFill != null && (textFill.getAlpha() != 0 || Color2.isEqualColor(((SolidBrush) textFill).getColor(),
            Color2.defaultColor));
    boolean visibleOutline = textStroke != null && textStroke.getBrush() != null && (textStroke.getBrush().getAlpha() != 0 || Color2.isEqualColor(((SolidBrush) textStroke.getBrush()).getColor(), Color2.defaultColor));
    // Effects are applied before the visibility test, so the early return must restore them to
    // keep both stacks balanced.
    applyEffects(node);
    if (!visibleFill && !visibleOutline) {
      this.restoreEffects(node);
      return;
    }

    ContextHelper.applyDefaults(graphics);

    StringFormat stringFormat = NodeRenderer.defaultStroke;
    // Underlined runs get a private clone with flag bit 1 set, and their alignment is mapped
    // through |a − 2|: 0 becomes 2, 1 stays 1, 2 becomes 0.
    if (node.isUnderlined()) {
      StringFormat deep = (StringFormat) stringFormat.deepClone();
      stringFormat = deep;
      deep.setFormatFlags(deep.getFormatFlags() | 1);
      stringFormat.setAlignment(Math.abs(stringFormat.getAlignment() - 2));
    }

    Font2 font = FontFactory.createFont(node.getFontDescriptor(), tempCanvas);
    try {
      // The origin is the node's y minus the font's cell ascent, converted from unit 2 into the
      // canvas's current unit, so text placed from its top edge lines up with the run's baseline.
      float size = FontHelper.getCellAscent(font, font.getSize()) * FontHelper.convertUnit(graphics, 1.0f, 2, graphics.getLineCap());
      PointF offset = new PointF(node.getX(), node.getLocation().getY() - size);
      // Fill is drawn before the outline, so the outline lies on top of it.
      if (visibleFill) {
        TransformablePaint transformablePaint = PaintFactory.createPaint(textFill);
        try {
          graphics.drawText(text, font, transformablePaint, offset, stringFormat);
        } finally {
          transformablePaint.dispose();
        }
      }
      if (visibleOutline) {
        // The outline is a glyph path built from the same family, size, origin and format as the
        // filled text, so the two coincide.
        GraphicsPath path = new GraphicsPath();
        path.appendText(text, font.getFontFamily(), font.getSize(), node.getFontDescriptor().getSize(), offset,
                stringFormat);
        Pen pen = PenFactory.createPen(textStroke, graphics.getFont());
        try {
          graphics.drawPath(pen, path);
        } finally {
          pen.dispose();
        }
      }

    } finally {
      // The font is always disposed; the format only when it is a clone, since the shared one is
      // reused by later runs.
      font.dispose();
      if (stringFormat != NodeRenderer.defaultStroke) {
        stringFormat.dispose();
      }
    }

    restoreEffects(node);
  }

  @Override
  public void visit(CanvasNode node) {
    // Effects of a group are applied on entry and undone in leave, so they cover all of its
    // children.
    applyEffects(node);
  }

  @Override
  public void leave(CanvasNode node) {
    restoreEffects(node);
  }

  @Override
  public void visit(ClipElement node) {
    // Starts a path recording and pushes a SavedState; a null stroke or fill on the node is
    // inherited from the enclosing state, and the root state takes the node's values as they are.
    recorder.beginClip(node);
    applyEffects(node);
    if (currentState != null) {
      SavedState state = new SavedState();
      state.setStroke(node.getStroke() == null ? currentState.getStroke() : node.getStroke());
      state.setFill(node.getFill() == null ? currentState.getFill() : node.getFill());
      state.setParent(currentState);
      currentState = state;
    } else {
      currentState = new SavedState();
      currentState.setParent(null);
      currentState.setFill(node.getFill());
      currentState.setStroke(node.getStroke());
    }
  }

  @Override
  public void leave(ClipElement node) {
    // Ends the recording, then fills and strokes the whole recorded path with the current state's
    // fill and stroke; either step is skipped when its value is null.
    recorder.endClip(node);
    BrushShader currentStroke = currentState.getStroke();
    Brush currentFill = currentState.getFill();
    if (currentFill != null) {
      TransformablePaint paint = PaintFactory.createPaint(currentFill);
      try {
        graphics.fillPaint(paint, recorder.getCanvas());
      } finally {
        paint.dispose();
      }
    }

    if (currentStroke != null) {
      Pen pen = PenFactory.createPen(currentStroke, graphics.getFont());
      try {
        graphics.drawPath(pen, recorder.getCanvas());
      } catch (OutOfMemoryError ignored) {

      } finally {
        pen.dispose();
      }
    }

    restoreEffects(node);
    // Pops back to the enclosing state; this depends on each visit being paired with its leave.
    currentState = currentState.getParent();
  }

  @Override
  public void visit(Figure node) {
    // Geometry is only recorded here; nothing is drawn until the enclosing ClipElement is left.
    recorder.recordFigure(node);
  }

  @Override
  public void leave(Figure node) {
    recorder.endFigure(node);
  }

  @Override
  public void visit(Polygon node) {
    recorder.recordPolygon(node);
  }

  @Override
  public void visit(BezierSegment node) {
    recorder.recordBezier(node);
  }

  @Override
  public void visit(BufferWriter node) {
    // OutOfMemoryError is rethrown as is; any other failure triggers one retry with
    // BufferWriter.fallback(node), and a failure in that retry propagates.
    try {
      this.renderPicture(node);
    } catch (OutOfMemoryError e) {
      throw e;
    } catch (Throwable ex) {
      this.renderPicture(BufferWriter.fallback(node));
    }
  }

  private void renderPicture(BufferWriter image) {
    CropMargins crop = image.getCropMargins();
    RectangleF bounds = image.getBounds();
    Stream data = image.getStream();
    // The stream is rewound before decoding, so earlier reads of it do not cut off the data.
    data.setPosition(0);
    ImageBase bmp;
    try {
      bmp = ImageBase.load(data);
    } catch (Exception ignored) {
      // rewind before trying the fallback loaders
      data.setPosition(0);
      if (CropMargins.isNullOrZero(crop)) {
        // Without crop margins the fallback loader gets the picture's device-space bounds; with
        // margins it loads at default size and cropping happens later.
        bmp = ImageLoader.loadWithBounds(data, toDeviceBounds(bounds));
      } else {
        bmp = ImageLoader.loadDefault(data);
      }
    }
    try {
      // One-element array through which getBounds reports the unit of the source rectangle;
      // drawImage receives that same unit.
      int[] outUnit = new int[]{2};
      RectangleF sourceRect = bmp.getBounds(outUnit);

      // these raster operations are blended pixel by pixel into the target bitmap
      if (image.getBlendMode() == 15597702 || image.getBlendMode() == 8913094 || image.getBlendMode() == 6684742) {
        blendRegion(bmp, crop, toDeviceBounds(bounds), image.getBlendMode());
      } else {
        Effect effect = new Effect();
        try {
          // Effect colors are set only when the picture carries effect info; otherwise the Effect
          // keeps its defaults.
          if (image.getEffectInfo() != null) {
            effect.setColors(image.getEffectInfo().getStartColor().getColor(),
                    image.getEffectInfo().getEndColor().getColor());
          }
          // Top-left, top-right and bottom-left corners of the bounds; these three points define
          // the destination rectangle for drawImage.
          PointF[] destPoints = new PointF[]{bounds.getLocation(), new PointF(bounds.getX() + bounds.getWidth(), bounds.getY()), new PointF(bounds.getX(), bounds.getY() + bounds.getHeight())};
          if (!CropMargins.isNullOrZero(crop)) {
            // Crop margins shrink the source rectangle, so only the uncropped part is stretched
            // over the destination.
            sourceRect = crop.applyToRectF(sourceRect);
          }
          graphics.drawImage(bmp, destPoints, sourceRect, outUnit[0], effect);
        } finally {
          effect.dispose();
        }
      }
    } finally {
      bmp.dispose();
    }
  }

  private void blendRegion(ImageBase img, CropMargins crop, RectangleF bounds, int blendMode) {

    if (target == null) {
      return;
    }

    // Negative extents are normalized, because device bounds flip when the matrix mirrors an axis:
    // x = 10, width = −4 becomes x = 6, width = 4.
    if (bounds.getWidth() < 0) {
      bounds.setX(bounds.getX() + bounds.getWidth());
      bounds.setWidth(-bounds.getWidth());
    }
    if (bounds.getHeight() < 0) {
      bounds.setY(bounds.getY() + bounds.getHeight());
      bounds.setHeight(-bounds.getHeight());
    }

    // Regions lying wholly outside the target return without changing any pixel.
    if (bounds.getX() > target.getWidth() || bounds.getY() > target.getHeight() || bounds.getRight() < 0
            || bounds.getBottom() < 0) {
      return;
    }

    ImageBase nimg = img;
    // The picture is redrawn through createLayer unless it is already a Bitmap whose size equals
    // the rounded bounds, so image and target pixels match one to one.
    if (nimg.getWidth() != TypeUtils.toInt(bounds.getWidth()) || nimg.getHeight() != TypeUtils.toInt(bounds.getHeight()) || !TypeUtils.isInstance(nimg, Bitmap.class)) {
      nimg = createLayer(nimg, crop, TypeUtils.toInt(bounds.getWidth()), TypeUtils.toInt(bounds.getHeight()));
    }

    Bitmap imgBmp = (Bitmap) nimg;
    Bitmap bmp = target;

    // only the part of the image lying on the target bitmap is blended
    RectangleF visible = RectangleF.intersect(bmp.getBounds(new int[]{2}), bounds);
    // Loop counts come from the visible intersection; when bounds.x is −5, target columns start at
    // 0 and image columns at 5, and y works the same way.
    int yTo = TypeUtils.toInt(visible.getHeight());
    int xTo = TypeUtils.toInt(visible.getWidth());
    int xbStart = TypeUtils.toInt(bounds.getX() >= 0 ? bounds.getX() : 0);
    int yb = TypeUtils.toInt(bounds.getY() >= 0 ? bounds.getY() : 0);
    int xStart = TypeUtils.toInt(bounds.getX() >= 0 ? 0 : MathUtil.abs(bounds.getX()));
    int y = TypeUtils.toInt(bounds.getY() >= 0 ? 0 : MathUtil.abs(bounds.getY()));

    boolean appliedSrcCopy = false;
    for (int i = 0; i < yTo; i++, y++, yb++) {
      int x = xStart;
      int xb = xbStart;
      for (int j = 0; j < xTo; j++, x++, xb++) {
        ArgbColor pixelImage = imgBmp.getPixel(x, y);
        ArgbColor pixelSrc = bmp.getPixel(xb, yb);
        ArgbColor resultColor;
        if ((pixelSrc.getAlpha() & 0xff) == 0) {
          // transparent target pixels take the opaque image color
          resultColor = ArgbColor.fromArgb(255, (pixelImage.getRed() & 0xff), (pixelImage.getGreen() & 0xff), (pixelImage.getBlue() & 0xff));
          // The flag only controls the debug trace written after the loop.
          appliedSrcCopy = true;
        } else {
          resultColor = pixelImage;
          switch (blendMode) {
            case 8913094:
              // Bitwise AND of the two ARGB values, alpha included.
              resultColor = ArgbColor.fromValue(pixelImage.getValue() & pixelSrc.getValue());
              break;
            case 15597702:
              // Bitwise OR of the two ARGB values, alpha included.
              resultColor = ArgbColor.fromValue(pixelImage.getValue() | pixelSrc.getValue());
              break;
            case 6684742:
              // XOR of the two values, with the image's alpha bits ORed back in; with both alphas
              // at 0xFF the XOR gives 0x00 and the result is 0xFF again.
              int diff = pixelImage.getValue() ^ pixelSrc.getValue();
              resultColor = ArgbColor.fromValue(diff | (pixelImage.getValue() & 0xff000000));
              break;
          }
        }
        bmp.setPixel(xb, yb, resultColor);
      }
    }
    if (appliedSrcCopy) {
      DebugTrace.writeDebug("In places where there is a transparent background. srcCopy method was used.");
    }
  }

  /**
   * Draws the picture, cropped when margins are given, scaled into a new w×h bitmap, copying its
   * resolution when both DPI values are positive; the temporary canvas is disposed and the bitmap
   * is returned to the caller.
   */
  private static Bitmap createLayer(ImageBase img, CropMargins crop, int w, int h) {
    Bounds rect = new Bounds(0, 0, w, h);
    Bitmap bmp = new Bitmap(w, h);
    if (img.getDpiX() > 0 && img.getDpiY() > 0) {
      bmp.setResolution(img.getDpiX(), img.getDpiY());
    }

    Canvas target = Canvas.create(bmp);
    try {
      target.setCompositeRule(1);
      target.setFillRule(2);
      target.setTextMode(7);
      target.setRenderHint(2);
      target.setLineJoin(2);
      Effect effect = new Effect();
      try {
        effect.setInterpolation(3);
        RectangleF sourceRect = new RectangleF(0, 0, img.getWidth(), img.getHeight());
        if (!CropMargins.isNullOrZero(crop)) {
          sourceRect = crop.applyToRectF(sourceRect);
        }
        target.drawImage(img, rect, sourceRect.getX(), sourceRect.getY(), sourceRect.getWidth(), sourceRect.getHeight(), 2, effect);

      } finally {
        effect.dispose();
      }
    } finally {
      target.dispose();
    }

    return bmp;
  }

  /**
   * Maps the top-left and bottom-right corners through the current canvas matrix and truncates
   * each coordinate; width or height come out negative when the matrix flips an axis.
   */
  private RectangleF toDeviceBounds(RectangleF bounds) {
    PointF[] points = new PointF[]{bounds.getLocation(), new PointF(bounds.getRight(), bounds.getBottom())};
    graphics.getFont().transformPoints(points);
    float left = (float) UnitConverter.truncate(points[0].getX());
    float top = (float) UnitConverter.truncate(points[0].getY());
    float right = (float) UnitConverter.truncate(points[1].getX());
    float bottom = (float) UnitConverter.truncate(points[1].getY());

    return new RectangleF(left, top, right - left, bottom - top);
  }

  /**
   * With a clip flag, saves the clip matrix and concatenates a matrix built from the element's
   * clip path; with a brush flag, saves a copy of the render context and narrows the canvas by the
   * region a StrokeTracker collects from the element's stroke info.
   */
  private void applyEffects(RenderElement element) {
    Matrix matrix = graphics.getFont();
    if (RenderFlags.hasClip(element)) {
      clipStack.push(matrix.getClipMatrix());
      Matrix clip = TransformFactory.createMatrix(element.getClipPath());
      try {
        graphics.concatenate(clip, 0);
      } finally {
        clip.dispose();
      }
    }
    if (RenderFlags.hasBrush(element)) {
      brushStack.push(graphics.getRenderContext().copy());
      StrokeTracker strokeTracker = new StrokeTracker();
      element.getStrokeInfo().accept(strokeTracker);
      graphics.concatenateRegion(strokeTracker.getRegion(), 1);
    }
  }

  private void restoreEffects(RenderElement element) {
    if (RenderFlags.hasBrush(element)) {
      // Pops in the reverse order of applyEffects: brush state first, then the clip matrix.
      graphics.setClipPath((ClipPath) brushStack.pop());
    }
    if (RenderFlags.hasClip(element)) {
      graphics.setClip2((Matrix) clipStack.pop());
    }
  }

  /**
   * Linked stack of inherited stroke and fill, one entry per open ClipElement, with parent
   * pointing to the enclosing one.
   */
  private static class SavedState {
    private BrushShader stroke;
    private Brush fill;
    private SavedState parent;

    public final BrushShader getStroke() {
      return stroke;
    }

    public final void setStroke(BrushShader stroke) {
      this.stroke = stroke;
    }

    public final Brush getFill() {
      return fill;
    }

    public final void setFill(Brush fill) {
      this.fill = fill;
    }

    public final SavedState getParent() {
      return parent;
    }

    public final void setParent(SavedState parent) {
      this.parent = parent;
    }
  }

  /**
   * Collects the geometry of nested figures, polygons and Bézier segments between a ClipElement's
   * visit and leave.
   */
  private final PathRecorder recorder = new PathRecorder();

  /**
   * Clip matrices saved by applyEffects; brushStack holds the saved render contexts.
   */
  private final Stack2 clipStack = new Stack2();
  private final Stack2 brushStack = new Stack2();

  private SavedState currentState;
  private Canvas graphics;
  private TempCanvas tempCanvas;
  private Bitmap target;

  static {
    // Runs after the field initializer above, so the extra flag is part of the shared format
    // before any run uses it.
    defaultStroke.setFormatFlags(defaultStroke.getFormatFlags() | 0x800);
  }
}
