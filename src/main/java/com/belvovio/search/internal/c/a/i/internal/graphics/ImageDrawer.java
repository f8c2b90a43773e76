/*
 * Draws raster and vector images onto an ImageGraphics target by mapping a source rectangle onto a
 * parallelogram given by three destination corners: upper-left, upper-right and lower-left. The
 * public drawImage, drawRegion and drawScaled entry points reduce their arguments to those corners
 * plus a source rectangle. drawWarped or drawScaled then converts units, optionally runs effect
 * processing on a Bitmap, and shifts the corners toward whole device pixels. drawQuad turns the
 * result into a clip area and a layout matrix, and drawClipped composes that matrix with the
 * target's transforms before renderImage paints. The state shared by these steps is the target's
 * Graphics2D transform and clip, which createClipArea and drawClipped switch to the device
 * transform and then restore.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.core.lib.imaging.internal.arrays.NativeHandle;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.Matrix;
import com.belvovio.search.internal.core.lib.imaging.internal.color.ColorTransform;
import com.belvovio.search.internal.core.lib.imaging.internal.filters.AffineFilter;
import com.belvovio.search.internal.c.a.i.internal.metafile2.FontResolver;
import com.belvovio.search.internal.core.lib.imaging.internal.imaging.CmykColor;
import com.belvovio.search.internal.core.lib.imaging.internal.imaging.CmykConverter;
import com.belvovio.search.internal.c.a.i.internal.imaging.SrgbProfileSource;
import com.belvovio.search.internal.core.lib.imaging.internal.interop.BufferPinner;
import com.belvovio.search.internal.path.MarkedPath;
import com.belvovio.search.internal.path.PathGeometry;
import com.belvovio.search.internal.core.lib.imaging.internal.rendering.ColorMatrix;
import com.belvovio.search.internal.core.lib.imaging.internal.rendering.Effect;
import com.belvovio.search.internal.core.lib.imaging.internal.rendering.HitContext;
import com.belvovio.search.internal.core.lib.imaging.internal.rendering.PixelRegion;
import com.belvovio.search.internal.core.lib.imaging.internal.rendering.VectorImage;
import com.belvovio.search.internal.core.lib.imaging.internal.units.ColorConverter;
import com.belvovio.search.internal.core.lib.imaging.internal.util.Ref;
import com.belvovio.search.internal.core.lib.imaging.system.io.FileStream;
import com.belvovio.search.internal.core.lib.imaging.system.io.Stream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Keeps no drawing state of its own beyond the target graphics; every transform and clip change is
 * made on that object's Graphics2D and undone before the method returns.
 */
class ImageDrawer
{
  /**
   * Supplies the Graphics2D, transform matrix, page unit and scale, resolutions, clip, and
   * interpolation, smoothing and draw modes that every path below reads.
   */
  private final ImageGraphics graphics;

  ImageDrawer(ImageGraphics graphics)
  {
    this.graphics = graphics;
  }

  /**
   * Draws at the image's natural size; the float overload reached here hands the work to
   * drawScaled.
   */
  public void drawImage(ImageBase image, Point2 position)
  {
    drawImage(image, position.getX(), position.getY());
  }

  public void drawImage(ImageBase image, PointF position)
  {
    drawImage(image, position.getX(), position.getY());
  }

  public void drawImage(ImageBase image, Point2[] destPoints)
  {
    drawImage(image, PointF.fromPoints(destPoints));
  }

  /**
   * Antialiasing defaults to on; the three-point overload below forwards this flag to drawQuad.
   */
  public void drawImage(ImageBase image, PointF[] destPoints)
  {
    drawImage(image, destPoints, true);
  }

  /**
   * Only three corners are drawable: a four-point array passes the length check but is then
   * rejected with NotSupportedException. The implied fourth corner is destPoints[1] +
   * destPoints[2] - destPoints[0].
   */
  public void drawImage(ImageBase image, PointF[] destPoints, boolean applyAntialias)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");
    if (destPoints == null)
      throw new ArgumentNullException("Value of 'destPoints' cannot be null");
    int destPointCount = destPoints.length;
    if (destPointCount != 3 && destPointCount != 4)
      throw new InvalidArgumentException("Value of 'destPoints' is invalid");

    if (destPointCount > 3)
      throw new NotSupportedException();

    // Calculate source rectangle and its points.
    RectangleF bounds = image.getBounds(new int[]{2});
    // These four values are the whole image bounds, requested with unit code 2, so the full image
    // is the source.
    float srcLeft = bounds.getX();
    float srcTop = bounds.getY();
    float srcWidth = bounds.getWidth();
    float srcHeight = bounds.getHeight();

    // Add workaround to avoid unpaired pixels drawing.
    Matrix scaleDestMatrix = createLayout(destPoints, bounds, false);
    Matrix scaleSrcMatrix = createLayout(destPoints, bounds, true);

    // Increase left/top position of the bounds rectangle and
    // destination points, so that the drawing starts at integer device pixel.
    float[] leftTopOffset = roundOffset(destPoints[0].getX(), destPoints[0].getY(), scaleDestMatrix.copy());
    float offsetLeft = leftTopOffset[0];
    float offsetTop = leftTopOffset[1];
    // roundOffset maps back through the inverse matrix, so this shift is expressed in source units
    // even though the rounding happens in device pixels.
    float[] srcLeftTopOffset = roundOffset(srcLeft, srcTop, scaleSrcMatrix.copy());
    float srcOffsetLeft = srcLeftTopOffset[0];
    float srcOffsetTop = srcLeftTopOffset[1];

    // Each destination corner is snapped on its own, so the three corners can move by different
    // amounts.
    float[] rightTopDOffset = roundOffset(destPoints[1].getX(), destPoints[1].getY(), scaleDestMatrix.copy());
    float rightTopDOffsetX = rightTopDOffset[0];
    float rightTopDOffsetY = rightTopDOffset[1];
    float[] leftBottomDOffset = roundOffset(destPoints[2].getX(), destPoints[2].getY(), scaleDestMatrix.copy());
    float leftBottomDOffsetX = leftBottomDOffset[0];
    float leftBottomDOffsetY = leftBottomDOffset[1];
    // Only the right edge's x shift and the bottom edge's y shift are used; they widen and
    // heighten the source rectangle.
    float srcRightOffsetX = roundOffset(srcLeft + srcWidth, srcTop, scaleSrcMatrix.copy())[0];
    float srcBottomOffsetY = roundOffset(srcLeft, srcTop + srcHeight, scaleSrcMatrix.copy())[1];
    // Worked case: srcLeft 0, srcWidth 10, left shift 0.3 and right shift 0.4 give a rectangle
    // starting at 0.3 with width 10 - 0.3 + 0.4 = 10.1.
    RectangleF srcRectangle = new RectangleF(srcLeft + srcOffsetLeft, srcTop + srcOffsetTop,
      srcWidth - srcOffsetLeft + srcRightOffsetX, srcHeight - srcOffsetTop + srcBottomOffsetY);

    PointF[] newDestPoints = new PointF[]{
      new PointF(destPoints[0].getX() + offsetLeft, destPoints[0].getY() + offsetTop),
      new PointF(destPoints[1].getX() + rightTopDOffsetX, destPoints[1].getY() + rightTopDOffsetY),
      new PointF(destPoints[2].getX() + leftBottomDOffsetX, destPoints[2].getY() + leftBottomDOffsetY),
    };

    // Depending on the interpolation mode, toBitmap may copy the raster into a new bitmap before
    // drawing.
    ImageBase bmp = toBitmap(image);

    // Antialiasing is always requested here, and the caller's flag fills the
    // applyAntialiasTextWorkaround slot. When it is false, drawQuad computes a scale and
    // drawClipped may downscale the bitmap.
    drawQuad(
      bmp,
      newDestPoints,
      srcRectangle,
      2,
      true,
      applyAntialias
    );
  }

  /**
   * Width extends the rectangle to the right and height extends it downward; the three corners
   * then follow the Point2 path.
   */
  public void drawImage(ImageBase image, Bounds destRect)
  {
    Point2[] destPoints = new Point2[]
    {
      new Point2(destRect.getX(), destRect.getY()),
      new Point2(destRect.getX() + destRect.getWidth(), destRect.getY()),
      new Point2(destRect.getX(), destRect.getY() + destRect.getHeight()),
    };
    drawImage(image, destPoints);
  }

  public void drawImage(ImageBase image, int x, int y)
  {
    drawImage(image, (float) x, (float) y);
  }

  /**
   * The whole bounds in unit code 2 go to drawScaled, which derives the target size from the image
   * and graphics resolutions.
   */
  public void drawImage(ImageBase image, float x, float y)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");

    drawScaled(image, x, y, image.getBounds(new int[]{2}).copy(), 2);
  }

  public void drawImage(ImageBase image, Bounds destRect, Bounds srcRect, int srcUnit)
  {
    RectangleF destRectF = RectangleF.fromBounds(destRect);
    RectangleF srcRectF = RectangleF.fromBounds(srcRect);
    drawImage(image, destRectF, srcRectF, srcUnit);
  }

  /**
   * This rectangle path sets applyAntialiasTextWorkaround to true, so drawQuad skips computeScale
   * and drawClipped never calls adjustForScale.
   */
  public void drawImage(ImageBase image, RectangleF destRect, RectangleF srcRect, int srcUnit)
  {
    float destX = destRect.getX();
    float destY = destRect.getY();
    float destWidth = destRect.getWidth();
    float destHeight = destRect.getHeight();
    PointF[] destPoints = new PointF[]
    {
      new PointF(destX, destY),
      new PointF(destX + destWidth, destY),
      new PointF(destX, destY + destHeight),
    };
    drawWarped(image, destPoints, srcRect, srcUnit, null, true, true);
  }

  public void drawImage(ImageBase image, PointF[] destPoints, RectangleF srcRect, int srcUnit)
  {
    drawImage(image, destPoints, srcRect, srcUnit, null);
  }

  public void drawImage(ImageBase image, int x, int y, int width, int height)
  {
    drawImage(image, (float) x, (float) y, (float) width, (float) height);
  }

  /**
   * The image is resampled toward width × height first. The three-point overload then uses the
   * resampled image's own bounds as the source, so the layout stretches it exactly onto the target
   * box.
   */
  public void drawImage(ImageBase image, float x, float y, float width, float height)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");
    ImageBase modified = resampleImage(image, new SizeF(width, height));
    PointF[] destPoints = new PointF[]
    {
      new PointF(x, y),
      new PointF(x + width, y),
      new PointF(x, y + height),
    };
    drawImage(modified, destPoints, true);
  }

  /**
   * Effect variant: antialiasing is on, and the six-argument drawWarped overload sets the text
   * workaround flag to false.
   */
  public void drawImage(ImageBase image, PointF[] destPoints, RectangleF srcRect, int srcUnit, Effect effect)
  {
    drawWarped(image, destPoints, srcRect, srcUnit, effect, true);
  }

  /**
   * Validates the input, then sends vector images straight to drawOnCanvas. For raster images it
   * converts the source rectangle to unit code 2, applies the optional effect, snaps the corners
   * as the three-point drawImage does, and ends in drawQuad. Source unit code 1 is rejected.
   */
  private void drawWarped(ImageBase image, PointF[] destPoints, RectangleF srcRect, int srcUnit, Effect effect, boolean applyAntialias, boolean applyAntialiasTextWorkaround)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");
    if (destPoints == null)
      throw new ArgumentNullException("Value of 'destPoints' cannot be null");
    int destPointCount = destPoints.length;
    if (destPointCount != 3 && destPointCount != 4)
      throw new InvalidArgumentException("Value of 'destPoints' is invalid");

    if (destPointCount > 3)
      throw new NotSupportedException();
    if (srcUnit == 1)
      throw new InvalidArgumentException("Invalid parameter", "srcUnit");
    // Vector images skip unit conversion, effects and pixel snapping; the hit tester passed here
    // draws the glyphs and always reports a hit.
    if (image instanceof VectorImage)
    {
      graphics.drawOnCanvas((VectorImage) image, destPoints, srcRect, srcUnit, new Canvas.HitTester()
      {

        @Override
        public boolean hitTest(VectorImage vectorImage, FontResolver font, Canvas canvas, HitContext hit)
        {
          vectorImage.drawGlyphs(font.getFont(), font, canvas);
          return true;
        }
      });
      return;
    }

    // For a non-pixel unit, the converted rectangle is scaled by the image resolution divided by
    // ColorConverter's resolution. For example, an image at 192 dpi against a reference of 96
    // doubles x, y, width and height.
    RectangleF srcRectFCopy = ColorConverter.convertRectangle(srcUnit, 2, srcRect);
    if (!ColorConverter.isPixelUnit(srcUnit))
    {
      Rectangle2D bounds = AffineTransform.getScaleInstance(
        image.getDpiX() / ColorConverter.getDpiX(),
        image.getDpiY() / ColorConverter.getDpiY()
      ).createTransformedShape(srcRectFCopy.toShape()).getBounds2D();
      srcRectFCopy = new RectangleF(bounds);
    }

    // splitOverflow and applyEffects both cast to Bitmap, so any other raster type is wrapped in a
    // new Bitmap first.
    if (effect != null)
    {
      if (!(image instanceof Bitmap))
      {
        image = new Bitmap(image);
      }
      // The one-element array lets splitOverflow hand back a replacement source rectangle along
      // with the replacement image.
      if (effect.isWrapEnabled())
      {
        RectangleF[] srcRects = new RectangleF[] {srcRectFCopy};
        image = splitOverflow((Bitmap) image, destPoints, srcRects, effect);
        srcRectFCopy = srcRects[0];
      }
      if (hasEffects(effect))
      {
        // The handle starts at zero, and applyEffects replaces it only when one of its effect
        // conditions holds, so the zero check below tells whether a processed buffer exists.
        Ref<NativeHandle> handleOut = new Ref<>(new NativeHandle(0L));
        applyEffects((Bitmap) image, handleOut, effect);
        if (handleOut.value != null && !handleOut.value.isZero())
        {
          // Copy the processed pixels into a new bitmap of the same size and resolution.
          Bitmap processed = new Bitmap(image.getWidth(), image.getHeight());
          processed.setResolution(image.getDpiX(), image.getDpiY());
          // The region is locked with the same mode code 3 and format code 2498570 that
          // applyEffects used, so the 4-byte pixel layout of the buffer matches.
          PixelRegion region = processed.lockRegion(new Bounds(0, 0, processed.getWidth(), processed.getHeight()), 3, 2498570,
            true);
          region.setHandle(handleOut.value);
          processed.releaseRegion(region);
          image = processed;
        }
      }
    }

    // These values come from the rectangle after any splitOverflow replacement, so snapping works
    // on the final source area.
    float srcX = srcRectFCopy.getX();
    float srcY = srcRectFCopy.getY();
    float srcRectWidth = srcRectFCopy.getWidth();
    float srcRectHeight = srcRectFCopy.getHeight();

    // Add workaround to avoid unpaired pixels drawing.
    Matrix scaleDestMatrix = createLayout(destPoints, srcRectFCopy, false);
    Matrix scaleSrcMatrix = createLayout(destPoints, srcRectFCopy, true);

    // Increase left/top position of the bounds rectangle and
    // destination points, so that the drawing starts at integer device pixel.
    float[] leftTopOffset = roundOffset(destPoints[0].getX(), destPoints[0].getY(), scaleDestMatrix.copy());
    float offsetLeft = leftTopOffset[0];
    float offsetTop = leftTopOffset[1];
    float[] srcLeftTopOffset = roundOffset(srcX, srcY, scaleSrcMatrix.copy());
    float srcOffsetLeft = srcLeftTopOffset[0];
    float srcOffsetTop = srcLeftTopOffset[1];
    float[] rightTopDOffset = roundOffset(destPoints[1].getX(), destPoints[1].getY(), scaleDestMatrix.copy());
    float rightTopDOffsetX = rightTopDOffset[0];
    float rightTopDOffsetY = rightTopDOffset[1];
    // Despite its name, rightBottomDOffsetX is the x shift of the source's top-right corner, and
    // leftBottomDRelativeOffsetY below is the y shift of the source's bottom-left corner.
    float rightBottomDOffsetX = roundOffset(srcX + srcRectWidth, srcY, scaleSrcMatrix.copy())[0];
    float[] leftBottomDOffset = roundOffset(destPoints[2].getX(), destPoints[2].getY(), scaleDestMatrix.copy());
    float leftBottomDOffsetX = leftBottomDOffset[0];
    float leftBottomDOffsetY = leftBottomDOffset[1];
    float leftBottomDRelativeOffsetY = roundOffset(srcX, srcY + srcRectHeight, scaleSrcMatrix.copy())[1];
    srcRectFCopy = new RectangleF(srcX + srcOffsetLeft, srcY + srcOffsetTop,
      srcRectWidth - srcOffsetLeft + rightBottomDOffsetX, srcRectHeight - srcOffsetTop + leftBottomDRelativeOffsetY);
    PointF[] newDestPoints = new PointF[]
    {
      new PointF(destPoints[0].getX() + offsetLeft, destPoints[0].getY() + offsetTop),
      new PointF(destPoints[1].getX() + rightTopDOffsetX, destPoints[1].getY() + rightTopDOffsetY),
      new PointF(destPoints[2].getX() + leftBottomDOffsetX, destPoints[2].getY() + leftBottomDOffsetY),
    };

    ImageBase bmp = toBitmap(image);

    // Both caller flags pass through unchanged; the source is already in unit code 2.
    drawQuad(
      bmp,
      newDestPoints,
      srcRectFCopy,
      2,
      applyAntialias,
      applyAntialiasTextWorkaround
    );
  }

  /**
   * Fixes the text workaround flag to false, so drawQuad always computes a scale for
   * adjustForScale on this path.
   */
  private void drawWarped(ImageBase image, PointF[] destPoints, RectangleF srcRect, int srcUnit, Effect effect, boolean applyAntialias)
  {
    drawWarped(image, destPoints, srcRect, srcUnit, effect, applyAntialias, false);
  }

  /**
   * Repeats the checks because it is reachable from outside this class. For rasters it clips to
   * the destination parallelogram intersected with the current clip, and builds a layout matrix
   * from the source rectangle and the corners.
   */
  void drawQuad(ImageBase image, PointF[] destPoints, RectangleF srcRect, int srcUnit, boolean applyAntialias, boolean applyAntialiasTextWorkaround)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");
    if (destPoints == null)
      throw new ArgumentNullException("Value of 'destPoints' cannot be null");
    int destPointCount = destPoints.length;
    if (destPointCount != 3 && destPointCount != 4)
      throw new InvalidArgumentException("Value of 'destPoints' is invalid");
    if (destPointCount > 3)
      throw new NotSupportedException();
    if (srcUnit == 1)
      throw new InvalidArgumentException("Invalid parameter", "srcUnit");
    if (image instanceof VectorImage)
    {
      graphics.drawOnCanvas((VectorImage) image, destPoints, srcRect, srcUnit, new Canvas.HitTester()
      {

        @Override
        public boolean hitTest(VectorImage vectorImage, FontResolver font, Canvas canvas, HitContext hit)
        {
          vectorImage.drawGlyphs(font.getFont(), font, canvas);
          return true;
        }
      });
    }
    else
    {
      // createClipArea returns the parallelogram in device space, already intersected with any
      // existing clip.
      Area area = createClipArea(destPoints);
      Matrix layout = new Matrix(srcRect, destPoints);

      float[] scale = null;
      if (!applyAntialiasTextWorkaround)
      {
        // boundsOf measures edge lengths rather than axis extents, so for a rotated target the
        // width is the length of the top edge.
        RectangleF bounds = boundsOf(destPoints);
        // The scale is computed only when the workaround flag is false, because that is the only
        // case in which drawClipped reads it.
        scale = computeScale(destPoints, bounds.getWidth(), bounds.getHeight(), srcRect);
      }
      drawClipped(image, area, layout, applyAntialias, applyAntialiasTextWorkaround, scale);
    }
  }

  /**
   * The caller supplies the full layout directly: no clip is added, and passing true for the
   * workaround flag skips adjustForScale, so the null scale is never read.
   */
  void drawLayout(ImageBase image, Matrix layout, boolean applyAntialias)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");
    drawClipped(image, null, layout, applyAntialias, true, null);
  }

  /**
   * Saves the transform and clip, composes the layout with the graphics transform matrix and the
   * device transform, optionally shifts by half a pixel and downscales, then renders. The finally
   * block restores both the transform and the clip even when rendering throws.
   */
  private void drawClipped(ImageBase image, Area clip, Matrix layout, boolean applyAntialias,
                           boolean applyAntialiasTextWorkaround, float[] scale)
  {
    AffineTransform prevTransform = graphics.getGraphics2().getTransform();
    AffineTransform deviceTransform = ColorConverter.getDeviceTransform(graphics);

    Shape originalClip = graphics.getGraphics2().getClip();
    graphics.getGraphics2().setTransform(deviceTransform);
    // A matrix that cannot be inverted is replaced with the identity, so the image is drawn
    // unmapped rather than collapsed.
    if (!layout.isInvertible())
      layout = Matrix.identity.copy();

    try
    {
      // AffineTransform.concatenate makes points pass through the layout first and then the device
      // transform.
      layout.applyTo(graphics.getTransformMatrix(), 1);
      AffineTransform transform = ColorConverter.getDeviceTransform(graphics);
      transform.concatenate(layout.getTransform());
      layout = Matrix.fromTransform(transform);
      // The half-pixel adjustment is applied only when antialiasing is requested and the graphics
      // transform is axis-aligned.
      if (applyAntialias && graphics.isAxisAligned())
        layout = adjustLayout(image, layout, true, true);
      if (!applyAntialiasTextWorkaround)
        image = adjustForScale(image, scale, layout);

      // Graphics2D reads a clip in the current user space. Setting it while the device transform
      // is active keeps it in device coordinates, which is how createClipArea built it.
      if (clip != null)
        graphics.getGraphics2().setClip(clip);
      // The saved transform is back in place before painting, so renderImage's own layout is drawn
      // under the original transform.
      graphics.getGraphics2().setTransform(prevTransform);

      renderImage(image, layout);
    }
    finally
    {
      graphics.getGraphics2().setTransform(prevTransform);
      graphics.getGraphics2().setClip(originalClip);
    }
  }

  /**
   * Snaps every outline point up to a whole unit, after first rounding to three decimals so that
   * float noise such as 4.0000002 becomes 4 rather than 5. Point types are kept, so lines and
   * curves stay the same kind of segment. An empty area is returned unchanged.
   */
  public Area transformArea(Area area)
  {
    GraphicsPath gp = GraphicsPath.fromShape(area);
    if (area.isEmpty())
      return area;

    PointF[] pointFs = gp.getPoints();
    byte[] pointTypes = gp.getPointTypes();
    PointF[] newPointFs = new PointF[pointFs.length];

    for (int i = 0; i < pointFs.length; i++)
    {
      float x = pointFs[i].getX();
      float y = pointFs[i].getY();

      float roundedX = Math.round(x * 1000f) / 1000f;
      float roundedY = Math.round(y * 1000f) / 1000f;

      float newX = (float) Math.ceil(roundedX);
      float newY = (float) Math.ceil(roundedY);

      newPointFs[i] = new PointF(newX, newY);
    }
    MarkedPath nativePath = new GraphicsPath(newPointFs, pointTypes).getNativePath();
    return new Area(nativePath);
  }

  private Matrix createLayout(PointF[] destPoints, RectangleF srcRect)
  {
    return createLayout(destPoints, srcRect, true);
  }

  /**
   * In source mode the layout maps the source rectangle onto the corners; otherwise it is the
   * identity, leaving only the page-to-device mapping. A matrix that cannot be inverted becomes
   * the identity, because roundOffset inverts the result.
   */
  private Matrix createLayout(PointF[] destPoints, RectangleF srcRect, boolean isSource)
  {
    Matrix layout = isSource ? new Matrix(srcRect, destPoints) : Matrix.identity.copy();
    if (!layout.isInvertible())
      layout = Matrix.identity.copy();
    layout.applyTo(graphics.getTransformMatrix(), 1);
    AffineTransform transform = ColorConverter.getDeviceTransform(graphics);
    transform.concatenate(layout.getTransform());
    return Matrix.fromTransform(transform);
  }

  /**
   * The origin is the first corner, the width is the distance to the second and the height is the
   * distance to the third. For example, (0,0), (3,4) and (0,5) give width 5 and height 5.
   */
  private RectangleF boundsOf(PointF[] destPoints)
  {
    RectangleF rect = new RectangleF();
    rect.setX(destPoints[0].getX());
    rect.setY(destPoints[0].getY());
    rect.setWidth(PathGeometry.distance(destPoints[1], destPoints[0]));
    rect.setHeight(PathGeometry.distance(destPoints[2], destPoints[0]));
    return rect;
  }

  /**
   * scale is read before the other tests, so it must not be null; drawClipped calls this only when
   * drawQuad has filled it. A Bitmap is reduced by the layout's scale factors when either scale is
   * below 1 and the draw mode is 2, 7 or 6.
   */
  private ImageBase adjustForScale(ImageBase image, float[] scale, Matrix layout)
  {
    if (0 != 0 || (scale[0] < 1 || scale[1] < 1) && image instanceof Bitmap &&
      (graphics.getDrawMode() == 2 || graphics.getDrawMode() == 7 || graphics.getDrawMode() == 6))
    {
      image = ImageGraphics.scaleBitmap((Bitmap) image, (float) layout.getTransform().getScaleX(), (float) layout.getTransform().getScaleY());
    }
    return image;
  }

  /**
   * Shrinks the image to width × height with smooth scaling, then stretches it back into a bitmap
   * of the original size. The size stays the same but the detail drops; for example, 100×100 goes
   * to 50×50 and back to 100×100. Images with alpha shrunk on either axis are additionally passed
   * through copyBitmap.
   */
  private static Bitmap scaleImage(ImageBase image, int width, int height)
  {
    Image img = image.getCurrentFrame().getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
    Bitmap bmp = new Bitmap(image.getWidth(), image.getHeight(), 2498570);

    Graphics2D g = bmp.getBufferedImage().createGraphics();
    g.drawImage(img, 0, 0, image.getWidth(), image.getHeight(), null);
    g.dispose();

    double scaleX = (double) width / image.getWidth();
    double scaleY = (double) height / image.getHeight();

    if (ImageBase.hasAlpha(image.getPixelFormat()) && (scaleX < 1 || scaleY < 1))
    {
      bmp = ColorConverter.copyBitmap(bmp);
    }
    return bmp;
  }

  /**
   * Heron's formula gives the area of the triangle formed by the top edge, the left edge and the
   * diagonal between corners 1 and 2. Doubling it and dividing by dw gives the parallelogram's
   * height perpendicular to the top edge. For example, sides 3, 4 and 5 give s = 6 and area 6, so
   * the height is 4; with a 6×8 source the scale is 0.5 × 0.5.
   */
  private float[] computeScale(PointF[] destPoints, float dw, float dh, RectangleF srcRect)
  {
    float[] scale = new float[] {1f, 1f};

    float diagonal = PathGeometry.distance(destPoints[1], destPoints[2]);
    float semiperimeter = (dw + dh + diagonal) / 2;
    float triangleS =
      (float) Math.pow(semiperimeter * (semiperimeter - dw) * (semiperimeter - dh) * (semiperimeter - diagonal), 0.5) * 2 / dw;

    scale[0] = dw / srcRect.getWidth();
    scale[1] = triangleS / srcRect.getHeight();
    return scale;
  }

  /**
   * Draws the source at its natural physical size, then snaps the corners through the destination
   * layout only, converting the device shifts back to source units with scaleOffset. Unit code 1
   * is rejected.
   */
  public void drawScaled(ImageBase image, float x, float y, RectangleF srcRect, int srcUnit)
  {
    if (image == null)
      throw new ArgumentNullException("Value of 'image' cannot be null");
    if (srcUnit == 1)
      throw new InvalidArgumentException("Invalid parameter", "srcUnit");

    srcRect = ColorConverter.convertRectangle(srcUnit, 2, srcRect);
    // Width and height are taken before the resolution scaling below, so the target size comes
    // from the converted size and not from the image-pixel size.
    float srcWidth = srcRect.getWidth();
    float srcHeight = srcRect.getHeight();
    if (!ColorConverter.isPixelUnit(srcUnit))
    {
      AffineTransform transform = AffineTransform.getScaleInstance(
        image.getDpiX() / ColorConverter.getDpiX(),
        image.getDpiY() / ColorConverter.getDpiY()
      );
      Rectangle2D bounds = transform.createTransformedShape(srcRect.toShape()).getBounds2D();
      srcRect = new RectangleF(bounds);
    }
    float srcLeft = srcRect.getX();
    float srcTop = srcRect.getY();
    float scaledSrcWidth = srcRect.getWidth();
    float scaledSrcHeight = srcRect.getHeight();

    float destWidth;
    float destHeight;

    // When both units are pixel units, the size scales by the resolution ratio. For example, 100
    // pixels at 72 dpi on a 144 dpi graphics object become 200.
    if (ColorConverter.isPixelUnit(graphics.getPageUnit()) && ColorConverter.isPixelUnit(srcUnit))
    {
      destWidth = srcWidth * (graphics.getDpiX() / image.getDpiX());
      destHeight = srcHeight * (graphics.getDpiY() / image.getDpiY());
    }
    else
    {
      if (ColorConverter.isPixelUnit(srcUnit))
      {
        destWidth = (float) ColorConverter.convertLength(2, graphics.getPageUnit(), srcWidth, image.getDpiX(), graphics.getDpiX());
        destHeight = (float) ColorConverter.convertLength(2, graphics.getPageUnit(), srcHeight, image.getDpiY(), graphics.getDpiY());
      }
      else
      {
        destWidth = (float) ColorConverter.convertLength(2, graphics.getPageUnit(), srcWidth, ColorConverter.getDpiX(), graphics.getDpiX());
        destHeight = (float) ColorConverter.convertLength(2, graphics.getPageUnit(), srcHeight, ColorConverter.getDpiY(), graphics.getDpiY());
      }
    }

    // Every page unit except code 1 divides by the page scale, so a scale of 2 halves the target
    // size in page units.
    if (graphics.getPageUnit() != 1)
    {
      destWidth /= graphics.getPageScale();
      destHeight /= graphics.getPageScale();
    }

    PointF[] destPoints = new PointF[]
    {
      new PointF(x, y),
      new PointF(x + destWidth, y),
      new PointF(x, y + destHeight),
    };

    // Add workaround to avoid unpaired pixels drawing.
    Matrix layout = createLayout(destPoints, srcRect, false);

    // Mask 0x18 combines AffineTransform's quadrant and general rotation bits, so any rotated
    // layout skips the snapping below and draws the unadjusted corners.
    boolean shouldFlip = (layout.getTransform().getType() & 0x18) != 0;

    float[] dxyUpdate = roundOffset(destPoints[0].getX(), destPoints[0].getY(), layout.copy());
    float dx = dxyUpdate[0];
    float dy = dxyUpdate[1];

    float[] dxScaledUpdate = scaleOffset(dx, dy, image);
    float dxScaled = dxScaledUpdate[0];
    float dyScaled = dxScaledUpdate[1];

    float[] dxyU = roundOffset(destPoints[1].getX(), destPoints[1].getY(), layout.copy());
    // dxu and dyu are measured relative to the top-left shift. For example, a top-left shift of
    // 0.3 and a top-right shift of 0.7 give dxu = 0.4, widening the target by 0.4 after moving it
    // 0.3.
    float dxu = dxyU[0] - dx;
    float dyu = dxyU[1] - dy;
    float[] dxyV = roundOffset(destPoints[2].getX(), destPoints[2].getY(), layout.copy());
    float dxv = dxyV[0] - dx;
    float dyv = dxyV[1] - dy;

    // Only the top-right x shift and the bottom-left y shift resize the source, which mirrors the
    // widths and heights used for the target.
    float dxuScaled = scaleOffset(dxu, dyu, image)[0];
    float dyvScaled = scaleOffset(dxv, dyv, image)[1];

    if (!shouldFlip)
    {
      srcRect = new RectangleF(srcLeft + dxScaled, srcTop + dyScaled, scaledSrcWidth + dxuScaled, scaledSrcHeight + dyvScaled);
      destPoints = new PointF[]
      {
        new PointF(x + dx, y + dy),
        new PointF(x + dx + destWidth + dxu, y + dy),
        new PointF(x + dx, y + dy + destHeight + dyv),
      };
    }
    ImageBase bmp = toBitmap(image);
    // The workaround flag is false, so drawQuad computes a scale and drawClipped may downscale.
    drawQuad(bmp, destPoints, srcRect, 2, true, false);
  }

  /**
   * Integer source region in any unit; the destination bounds are copied before being passed on.
   */
  public void drawRegion(ImageBase image, Bounds destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit)
  {
    drawImage(image, destRect.copy(), new Bounds(srcX, srcY, srcWidth, srcHeight), srcUnit);
  }

  /**
   * Builds the three corners from the bounds, then goes through drawWarped with antialiasing on
   * and the text workaround off.
   */
  public void drawRegion(ImageBase image, Bounds destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, Effect effect)
  {
    Point2[] destPoints = new Point2[]
    {
      new Point2(destRect.getX(), destRect.getY()),
      new Point2(destRect.getX() + destRect.getWidth(), destRect.getY()),
      new Point2(destRect.getX(), destRect.getY() + destRect.getHeight()),
    };
    RectangleF srcRectF = new RectangleF(srcX, srcY, srcWidth, srcHeight);

    drawWarped(image, PointF.fromPoints(destPoints), srcRectF, srcUnit, effect, true);
  }

  /**
   * Float source region; goes through the effect-aware drawImage overload.
   */
  public void drawRegion(ImageBase image, Bounds destRect, float srcX, float srcY, float srcWidth, float srcHeight, int srcUnit, Effect effect)
  {
    PointF[] destPoints = new PointF[]
    {
      new PointF(destRect.getX(), destRect.getY()),
      new PointF(destRect.getX() + destRect.getWidth(), destRect.getY()),
      new PointF(destRect.getX(), destRect.getY() + destRect.getHeight()),
    };
    RectangleF srcRectF = new RectangleF(srcX, srcY, srcWidth, srcHeight);

    drawImage(image, destPoints, srcRectF, srcUnit, effect);
  }

  /**
   * Snaps the current clip outward to whole units before painting. Non-vector images must be
   * Bitmap instances when the target has no palette, because of the cast below.
   */
  private void renderImage(ImageBase image, Matrix layout)
  {
    Shape originalClip = graphics.getGraphics2().getClip();
    if (originalClip != null)
    {
      originalClip = transformArea(new Area(originalClip));
    }
    graphics.getGraphics2().setClip(originalClip);

    if (image instanceof VectorImage)
    {
      ((VectorImage) image).drawTo(graphics, layout.getTransform());
    }
    else
    {
      // A NaN determinant means the layout cannot map points, so a fresh Matrix is used instead.
      if (Double.isNaN(layout.getTransform().getDeterminant()))
      {
        layout = new Matrix();
      }

      // Palette targets receive the frame image with the transform applied by Graphics2D. Other
      // targets get a bicubic AffineFilter result drawn at the origin.
      if (ImageBase.hasPalette(graphics.targetImage.getPixelFormat()))
      {
        graphics.getGraphics2().drawImage(image.getFrames().getActiveFrame().getImage(), layout.getTransform(), null);
      }
      else
      {
        AffineFilter op = new AffineFilter(layout.getTransform(), AffineTransformOp.TYPE_BICUBIC);
        BufferedImage dst = op.apply(((Bitmap) image).getBufferedImage(), null);

        graphics.getGraphics2().drawImage(dst, null, 0, 0);
      }
    }
  }

  /**
   * For each setting, layer 1 is used when it defines that setting and layer 0 otherwise, so layer
   * 0 must exist whenever layer 1 leaves something unset. Returns true when any color map, nonzero
   * gamma, threshold, color profile, both color-key bounds or color matrix is present; a missing
   * layer 1 returns false.
   */
  private boolean hasEffects(Effect effect)
  {
    if (effect == null)
    {
      return false;
    }

    Effect.Layer dl = effect.getLayer(1);
    if (dl == null)
    {
      return false;
    }
    Effect.Layer pl = effect.getLayer(0);

    Effect.Layer cmLayer = (dl.colorMap != null && dl.colorMap.length > 0)
      ? dl
      : pl;

    Effect.Layer gLayer = dl.gamma != 0
      ? dl
      : pl;

    Effect.Layer boundsLayer = (!dl.upperBound.isEmpty() && !dl.lowerBound.isEmpty())
      ? dl
      : pl;

    Effect.Layer cmtxLayer = dl.colorMatrix != null
      ? dl
      : pl;

    if ((cmLayer.colorMap != null && cmLayer.colorMap.length > 0) ||
      gLayer.gamma != 0 ||
      dl.thresholdEnabled ||
      dl.colorProfileEnabled ||
      (!dl.upperBound.isEmpty() && !dl.lowerBound.isEmpty()) ||
      cmtxLayer.colorMatrix != null)
    {
      return true;
    }
    if (!boundsLayer.lowerBound.isEmpty() && !boundsLayer.upperBound.isEmpty())
    {
      return true;
    }
    if (cmtxLayer.colorMatrix != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Copies the bitmap's pixels into a byte buffer, then edits that buffer in place in a fixed
   * order: color map, gamma, threshold, color profile, color key and color matrix. Byte offsets 0
   * to 3 of each pixel hold blue, green, red and alpha. The chosen layers follow the same fallback
   * as hasEffects.
   */
  private void applyEffects(Bitmap bmp, Ref<NativeHandle> handleOut, Effect effect)
  {
    PixelRegion pr = null;
    ArgbColor.empty.copy();

    if (bmp == null || handleOut == null || effect == null)
      return;
    Effect.Layer dl = effect.getLayer(1);
    if (dl == null)
    {
      return;
    }
    Effect.Layer pl = effect.getLayer(0);

    Effect.Layer cmLayer = (dl.colorMap != null && dl.colorMap.length > 0)
      ? dl
      : pl;

    Effect.Layer gLayer = dl.gamma != 0
      ? dl
      : pl;

    Effect.Layer boundsLayer = (!dl.upperBound.isEmpty() && !dl.lowerBound.isEmpty())
      ? dl
      : pl;

    Effect.Layer cmtxLayer = dl.colorMatrix != null
      ? dl
      : pl;

    if ((cmLayer.colorMap != null && cmLayer.colorMap.length > 0) ||
      gLayer.gamma != 0 ||
      dl.thresholdEnabled ||
      dl.colorProfileEnabled ||
      (!dl.upperBound.isEmpty() && !dl.lowerBound.isEmpty()) ||
      cmtxLayer.colorMatrix != null)
    {
      Bounds rect = new Bounds(0, 0, bmp.getWidth(), bmp.getHeight());

      // handleOut first receives the original bitmap's handle; it is replaced at the end only when
      // some step changed the buffer.
      PixelRegion pixelRegion = bmp.lock(rect, 3, 2498570);
      handleOut.value = pixelRegion.getHandle();

      // Work on a copy of the pixel data.
      Bitmap sourceBmp = new Bitmap(ImageBase.copyImage(bmp.getCurrentFrame().getImage(), bmp.getPalette(), bmp.getPixelFormat()));
      pr = sourceBmp.lock(rect, 3, 2498570);

      pixelRegion.syncWith(pr);

      sourceBmp.releaseRegion(pr);
      bmp.releaseRegion(pixelRegion);
    }

    boolean isNewHandle = false;
    byte[] dst = pr != null
      ? (byte[]) pr.getHandle().getStorage().getArray()
      : null;

    // The comparison uses the pixel's original color held in dstColor, so entries A→B and B→C turn
    // an A pixel into B, not C. When two entries share a source color, the later one wins.
    // isNewHandle is set only when something matched.
    if (cmLayer.colorMap != null)
    {
      int[] dstColor = new int[4];
      int doff = 0;
      for (int row = 0; row < pr.getHeight(); row++)
      {
        int dptr = doff;
        for (int col = 0; col < pr.getWidth(); col++)
        {
          dstColor[0] = dst[dptr];
          dstColor[1] = dst[dptr + 1];
          dstColor[2] = dst[dptr + 2];
          dstColor[3] = dst[dptr + 3];
          for (int i = 0; i < cmLayer.colorMap.length; i++)
          {
            ArgbColor srcColor = cmLayer.colorMap[i].getSource();
            ArgbColor newColor = cmLayer.colorMap[i].getTarget();
            if (((dstColor[0] & 0xff) == (srcColor.getBlue() & 0xff)) &&
              ((dstColor[1] & 0xff) == (srcColor.getGreen() & 0xff)) &&
              ((dstColor[2] & 0xff) == (srcColor.getRed() & 0xff)) &&
              ((dstColor[3] & 0xff) == (srcColor.getAlpha() & 0xff)))
            {
              dst[dptr] = newColor.getBlue();
              dst[dptr + 1] = newColor.getGreen();
              dst[dptr + 2] = newColor.getRed();
              dst[dptr + 3] = newColor.getAlpha();
              isNewHandle = true;
            }
          }
          dptr += 4;
        }
        doff += pr.getStride();
      }
    }

    // Gamma is applied to all four bytes, alpha included, and only for values above 0 other than
    // 1. Zero, negative and unit gamma leave the buffer alone.
    if (gLayer != null && gLayer.gamma > 0 && gLayer.gamma != 1)
    {
      double gamma = gLayer.gamma;
      isNewHandle = true;
      int anchor = 0;
      for (int row = 0; row < pr.getHeight(); row++)
      {
        int dptr = anchor;
        for (int col = 0; col < pr.getWidth(); col++)
        {
          dst[dptr] = (byte) ColorConverter.applyGamma(dst[dptr], gamma);
          dst[dptr + 1] = (byte) ColorConverter.applyGamma(dst[dptr + 1], gamma);
          dst[dptr + 2] = (byte) ColorConverter.applyGamma(dst[dptr + 2], gamma);
          dst[dptr + 3] = (byte) ColorConverter.applyGamma(dst[dptr + 3], gamma);
          dptr += 4;
        }
        anchor += pr.getStride();
      }
    }

    if (dl.thresholdEnabled)
    {
      // Only the fractional part is used, scaled to 0–255, and negative fractions wrap: −0.25
      // gives 0.75 × 255 = 191.25. A positive whole value such as 1 gives 255, so no byte exceeds
      // it and every color byte becomes 0. Alpha is never changed.
      float fraction = dl.threshold - (int) dl.threshold;
      float threshold = (fraction < 0 ? 1 + fraction : fraction) * 255;
      if (fraction == 0 && dl.threshold > 0)
        threshold = 255f;

      isNewHandle = true;
      int anchor = 0;
      for (int row = 0; row < pr.getHeight(); row++)
      {
        int dptr = anchor;
        for (int col = 0; col < pr.getWidth(); col++)
        {
          dst[dptr] = (byte) ((dst[dptr] & 0xff) > threshold ? 255 : 0);
          dst[dptr + 1] = (byte) ((dst[dptr + 1] & 0xff) > threshold ? 255 : 0);
          dst[dptr + 2] = (byte) ((dst[dptr + 2] & 0xff) > threshold ? 255 : 0);
          dptr += 4;
        }
        anchor += pr.getStride();
      }
    }

    // Converts each pixel from the sRGB profile to the chosen output profile and writes one ink
    // channel back as gray: gray = (1 − ink) × 255. For example, ink 0.2 gives 204, and full ink
    // gives black. A channel code outside 0–3 leaves the value at 0, which gives white. Alpha is
    // kept.
    if (dl.colorProfileEnabled)
    {
      isNewHandle = true;
      Stream inputStream = SrgbProfileSource.getSrgb().openStream();
      Stream outputStream;

      if (dl.colorProfilePath != null)
      {
        File file = new File(dl.colorProfilePath);

        // The profile path must be an absolute path to an existing regular file; anything else
        // throws before the stream opens.
        if (!file.isFile() || !file.isAbsolute() || !file.exists())
        {
          throw new NotSupportedException("File path is not exist or is not absolute. Color-profile's filepath must be absolute.");
        }
        outputStream = new FileStream(dl.colorProfilePath, 3);
      }
      else
      {
        outputStream = SrgbProfileSource.getCmyk().openStream();
      }
      ColorTransform ct = new ColorTransform(inputStream, outputStream);

      int anchor = 0;
      int height = pr.getHeight(), width = pr.getWidth();
      for (int row = 0; row < height; row++)
      {
        int dptr = anchor;
        for (int col = 0; col < width; col++)
        {
          // The pixel bytes are passed from offset 3 down to 0, that is alpha, red, green and
          // blue, together with the transform.
          CmykColor cmyk = CmykConverter.convert((dst[dptr + 3] & 0xff), (dst[dptr + 2] & 0xff), (dst[dptr + 1] & 0xff), (dst[dptr] & 0xff), ct);
          float value = 0;
          if (dl.channel == 0)
          {
            value = (cmyk.getCyan() & 0xff) / 255f;
          }
          else if (dl.channel == 1)
          {
            value = (cmyk.getMagenta() & 0xff) / 255f;
          }
          else if (dl.channel == 2)
          {
            value = (cmyk.getYellow() & 0xff) / 255f;
          }
          else if (dl.channel == 3)
          {
            value = (cmyk.getBlack() & 0xff) / 255f;
          }

          byte gray = (byte) (int) ((1f - value) * 255);
          dst[dptr] = gray;
          dst[dptr + 1] = gray;
          dst[dptr + 2] = gray;
          dptr += 4;
        }
        anchor += pr.getStride();
      }
    }

    // A pixel whose blue, green and red each fall inside the inclusive lower–upper range gets
    // alpha 0. Colors are read from the region while alpha is written to the buffer.
    int[] srcColor = new int[4];
    if (!boundsLayer.lowerBound.isEmpty() && !boundsLayer.upperBound.isEmpty())
    {
      int blueLow = boundsLayer.lowerBound.getBlue() & 0xff, blueHigh = boundsLayer.upperBound.getBlue() & 0xff,
        greenLow = boundsLayer.lowerBound.getGreen() & 0xff, greenHigh = boundsLayer.upperBound.getGreen() & 0xff,
        redLow = boundsLayer.lowerBound.getRed() & 0xff, redHigh = boundsLayer.upperBound.getRed() & 0xff;

      int imageHeight = pr.getHeight(),
        imageWidth = pr.getWidth();

      // Pixels whose color lies within the bounds become fully transparent.
      for (int y = 0; y < imageHeight; y++)
      {
        for (int x = 0; x < imageWidth; x++)
        {
          pr.readPixel(x, y, srcColor);
          int blueValue = srcColor[0] & 0xff,
            greenValue = srcColor[1] & 0xff,
            redValue = srcColor[2] & 0xff;

          if (blueValue >= blueLow && blueValue <= blueHigh && greenValue >= greenLow &&
            greenValue <= greenHigh && redValue >= redLow && redValue <= redHigh)
          {
            dst[(y * imageWidth + x) * 4 + 3] = 0;
          }
        }
      }
      isNewHandle = true;
    }

    // Row-vector mapping: each output channel = r·m0c + g·m1c + b·m2c + a·m3c + 255·m4c, truncated
    // and then clamped to 0–255. With a nonzero matrixFlag, gray pixels (b == g == r) are skipped
    // when the flag is 1 and use the alternate matrix otherwise.
    if (cmtxLayer.colorMatrix != null)
    {
      int anchor = 0;
      int matrixFlag = cmtxLayer.matrixFlag;
      int height = pr.getHeight(), width = pr.getWidth();
      for (int row = 0; row < height; row++)
      {
        int dptr = anchor;
        for (int col = 0; col < width; col++)
        {
          int b = dst[dptr] & 0xff;
          int g = dst[dptr + 1] & 0xff;
          int r = dst[dptr + 2] & 0xff;
          int a = dst[dptr + 3] & 0xff;
          ColorMatrix matrix;
          if (matrixFlag != 0 && b == g && b == r)
          {
            // Gray pixels are either skipped or use the alternate matrix.
            if (matrixFlag == 1)
            {
              dptr += 4;
              continue;
            }
            matrix = cmtxLayer.alternateColorMatrix;
          }
          else
          {
            matrix = cmtxLayer.colorMatrix;
          }

          int alpha = (int) (r * matrix.m03() + g * matrix.m13() +
            b * matrix.m23() + a * matrix.m33() +
            255f * matrix.m43());

          // Alpha is tested before clamping, so only a result that truncates to exactly 0, such as
          // 0.7, clears the whole pixel. A negative alpha such as −3 keeps its computed colors and
          // is clamped to alpha 0.
          if (alpha == 0)
          {
            dst[dptr] = 0;
            dst[dptr + 1] = 0;
            dst[dptr + 2] = 0;
            dst[dptr + 3] = 0;
            dptr += 4;
          }
          else
          {
            int red = (int) (r * matrix.m00() + g * matrix.m10() +
              b * matrix.m20() + a * matrix.m30() +
              255f * matrix.m40());
            int green = (int) (r * matrix.m01() + g * matrix.m11() +
              b * matrix.m21() + a * matrix.m31() +
              255f * matrix.m41());
            int blue = (int) (r * matrix.m02() + g * matrix.m12() +
              b * matrix.m22() + a * matrix.m32() +
              255f * matrix.m42());

            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            alpha = alpha > 255 ? 255 : alpha;

            red = red < 0 ? 0 : red;
            green = green < 0 ? 0 : green;
            blue = blue < 0 ? 0 : blue;
            alpha = alpha < 0 ? 0 : alpha;

            dst[dptr] = (byte) blue;
            dst[dptr + 1] = (byte) green;
            dst[dptr + 2] = (byte) red;
            dst[dptr + 3] = (byte) alpha;
            dptr += 4;
          }
        }
        anchor += pr.getStride();
      }
      isNewHandle = true;
    }

    // The edited buffer is pinned and becomes the handle drawWarped copies into a new bitmap.
    if (isNewHandle)
      handleOut.value = new NativeHandle(BufferPinner.pin(dst));
  }

  /**
   * Acts only when the source rectangle reaches past the right or bottom edge of the image. For
   * example, a 100×80 image with source (20,10,120,50) is tiled from row 10 into a 140×50 bitmap,
   * cropped at x 20 to 120×50, and the source becomes (0,0,120,50). Effect mode 4 instead fills a
   * solid color on the target and keeps the image.
   */
  private Bitmap splitOverflow(Bitmap image, PointF[] destPoints, RectangleF[] srcRect, Effect effect)
  {
    if (effect == null)
    {
      return image;
    }

    Bitmap resized;
    RectangleF srcRectF = srcRect[0];
    Rectangle2D bounds = srcRectF.toShape().getBounds2D();
    if (bounds.getX() + bounds.getWidth() > image.getWidth() ||
      bounds.getY() + bounds.getHeight() > image.getHeight())
    {
      if (effect.mode != 4)
      {
        // When srcX exceeds the width, width % srcX is simply the width; for example, 100 % 150
        // gives 100.
        float srcTileLeft = (srcRectF.getX() > image.getWidth() ? image.getWidth() % srcRectF.getX() : srcRectF.getX());
        float srcTileY = (srcRectF.getY() > image.getHeight() ? image.getHeight() % srcRectF.getY() : srcRectF.getY());
        float tileHeight = image.getHeight() - srcTileY;

        RectangleF tileRect = new RectangleF(0, srcTileY, image.getWidth(), tileHeight);

        TextureBrush tileBrush = new TextureBrush(image, effect.mode, tileRect);

        float outW = srcRect[0].getWidth() + srcTileLeft;
        float outH = srcRect[0].getHeight();

        resized = new Bitmap(Math.round(outW), Math.round(outH));
        Canvas tile = Canvas.create(resized);

        tile.drawBrush(tileBrush, 0, 0, outW, outH);
        image = resized.crop(new Bounds(Math.round(srcTileLeft), 0, Math.round(srcRect[0].getWidth()), Math.round(srcRect[0].getHeight())));
        srcRect[0] = new RectangleF(0, 0, image.getWidth(), image.getHeight());
      }
      else if (effect.solidColor != null)
      {
        // The fill is positioned with the source-mode layout so that it lines up with where the
        // image would land.
        Matrix matrix = createLayout(destPoints, srcRectF);
        ClipPath path = new ClipPath(srcRectF.copy());
        path.setBounds(new Bounds(0, 0, image.getWidth(), image.getHeight()));
        path.setMatrix(matrix);
        graphics.fillWithBrush(new SolidBrush(effect.solidColor), path);
      }
    }

    return image;
  }

  /**
   * Builds the destination parallelogram, maps it through the graphics transform matrix and, when
   * a clip exists, through the previous transform too, then intersects it with the clip read under
   * the device transform. The previous transform is restored before returning.
   */
  private Area createClipArea(PointF[] destPoints)
  {
    AffineTransform prevTransform = graphics.getGraphics2().getTransform();
    graphics.getGraphics2().setTransform(ColorConverter.getDeviceTransform(graphics));

    Shape clip = graphics.getGraphics2().getClip();
    GraphicsPath gp = buildBounds(destPoints);
    Area area = new Area(gp.getNativePath().getPath()).
      createTransformedArea(graphics.getTransformMatrix().getTransform());
    if (clip != null)
    {
      area = area.createTransformedArea(prevTransform);
      area.intersect(new Area(clip));
    }

    graphics.getGraphics2().setTransform(prevTransform);

    return area;
  }

  /**
   * The fourth corner is p1 + p2 − p0; for example, (0,0), (10,0) and (0,5) give (10,5). Listing
   * the corners in order 0, 1, 4, 2 walks the perimeter, so the closed path does not cross itself.
   */
  private GraphicsPath buildBounds(PointF[] destPoints)
  {
    PointF fourthPoint = new PointF(destPoints[1].getX() + destPoints[2].getX() - destPoints[0].getX(),
      destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY());
    GraphicsPath gp = new GraphicsPath();
    gp.appendPolylinePoints(new PointF[]
    {
      destPoints[0],
      destPoints[1],
      fourthPoint,
      destPoints[2],
    });
    gp.close();
    return gp;
  }

  /**
   * Returns an identity layout unchanged. Otherwise it translates by minus half of each axis's
   * scale plus shear, maps the image's three corners, moves each by half a unit, and rebuilds a
   * matrix from the image bounds to those points. The translate modifies the passed matrix in
   * place.
   */
  private static Matrix adjustLayout(ImageBase image, Matrix layout, boolean xAdjust, boolean yAdjust)
  {
    if (layout.isIdentity())
    {
      return layout;
    }
    if (xAdjust || yAdjust)
    {
      layout.translate(xAdjust ? -(float) (layout.getTransform().getScaleX() + layout.getTransform().getShearX()) / 2 : 0,
        yAdjust ? -(float) (layout.getTransform().getScaleY() + layout.getTransform().getShearY()) / 2 : 0,
        1);
    }
    PointF[] points = new PointF[]
    {
      new PointF(0, 0),
      new PointF(image.getWidth(), 0),
      new PointF(0, image.getHeight()),
    };
    layout.transformPoints(points);
    for (int i = 0; i < points.length; i++)
    {
      points[i].setX(points[i].getX() + 0.5f);
      points[i].setY(points[i].getY() + 0.5f);
    }
    return new Matrix(
      RectangleF.fromBounds(new Bounds(0, 0, image.getWidth(), image.getHeight())),
      points
    );
  }

  /**
   * Maps the point to device space, rounds both coordinates up to whole pixels and maps back
   * through the inverse, returning the shift in input space. For example, with scale 2, x = 1.3
   * becomes 2.6, then 3, then 1.5, so the offset is 0.2. It works on a copy so that invert leaves
   * the caller's matrix untouched.
   */
  private float[] roundOffset(float x, float y, Matrix layout)
  {
    Matrix testLayout = layout.copy();

    PointF[] points = new PointF[] { new PointF(x, y) };

    testLayout.transformPoints(points);
    float integerPixelX = points[0].getX();
    float integerPixelY = points[0].getY();
    integerPixelX = (float) Math.ceil(integerPixelX);
    integerPixelY = (float) Math.ceil(integerPixelY);

    points = new PointF[] { new PointF(integerPixelX, integerPixelY) };
    testLayout.invert();
    testLayout.transformPoints(points);
    integerPixelX = points[0].getX();
    integerPixelY = points[0].getY();

    return new float[] {(integerPixelX - x), (integerPixelY - y)};
  }

  /**
   * Converts a page-unit shift to unit code 2 using the graphics and reference resolutions,
   * multiplies by the page scale except for page unit 1, and shrinks further when the image
   * resolution is below the reference. For example, 48 dpi against 96 halves it.
   */
  private float[] scaleOffset(float x, float y, ImageBase image)
  {
    float dxScaled = (float) ColorConverter.convertLength(graphics.getPageUnit(), 2, x, graphics.getDpiX(),
      ColorConverter.getDpiX());
    float dyScaled = (float) ColorConverter.convertLength(graphics.getPageUnit(), 2, y, graphics.getDpiY(),
      ColorConverter.getDpiY());
    if (graphics.getPageUnit() != 1)
    {
      dxScaled *= graphics.getPageScale();
      dyScaled *= graphics.getPageScale();
    }
    if (image.getDpiX() < ColorConverter.getDpiX())
    {
      dxScaled *= image.getDpiX() / ColorConverter.getDpiX();
    }
    if (image.getDpiY() < ColorConverter.getDpiX())
    {
      dyScaled *= image.getDpiY() / ColorConverter.getDpiX();
    }

    return new float[] {dxScaled, dyScaled};
  }

  /**
   * Vector images are returned unchanged. Unless the interpolation mode is 2, 7 or 6, the raster
   * is redrawn at the origin with the identity transform into a bitmap one pixel wider and taller.
   * Otherwise the same object comes back.
   */
  private ImageBase toBitmap(ImageBase image)
  {
    if (image instanceof VectorImage)
    {
      return image;
    }
    if (graphics.lastInterpolationMode.intValue() != 2 &&
      graphics.lastInterpolationMode.intValue() != 7 &&
      graphics.lastInterpolationMode.intValue() != 6)
    {
      Bitmap bitmap = new Bitmap(image.getWidth() + 1, image.getHeight() + 1);
      Canvas canvas = Canvas.create(bitmap);

      canvas.getGraphics2().drawImage(image.getCurrentFrame().getImage(), new AffineTransform(), null);
      canvas.dispose();

      return bitmap;
    }

    return image;
  }

  /**
   * Decides whether to shrink a Bitmap before it is stretched onto width × height. Only axes whose
   * absolute factor is below 1 shrink, and scaleImage keeps the original dimensions. For example,
   * 200×100 aimed at 50×100 gives factors 0.25 and 1 and calls scaleImage with 50 and 100.
   */
  private ImageBase resampleImage(ImageBase image, SizeF size)
  {
    int srcWidth = image.getCurrentFrame().getImage().getWidth(null);
    int srcHeight = image.getCurrentFrame().getImage().getHeight(null);
    double scaleX = (double) size.getWidth() / srcWidth;
    double scaleY = (double) size.getHeight() / srcHeight;
    int usableScaleX = ColorConverter.scaleToInt(scaleX, 1.0);
    int usableScaleY = ColorConverter.scaleToInt(scaleY, 1.0);

    // A missing interpolation hint reads as null, which differs from nearest neighbor, so it
    // counts as smooth.
    boolean isSmooth = graphics.getGraphics2().getRenderingHints().
        get(RenderingHints.KEY_INTERPOLATION) != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
    double[] offsets = new double[]
    {
      Math.abs(scaleX),
      Math.abs(scaleY)
    };
    boolean keepImage =
      graphics.lastInterpolationMode.intValue() == 1 && graphics.getSmoothing() == 3 && graphics.getTextSmoothingMode() == 0
        || !(image instanceof Bitmap)
        || usableScaleX != -1 && usableScaleY != -1
        || (!isSmooth || graphics.getSmoothing() == 3 || graphics.getSmoothing() == -1 || graphics.getTextSmoothingMode() == -1)
          && (!isSmooth || graphics.getTextSmoothingMode() == 0 || graphics.getTextSmoothingMode() == -1)
          && (graphics.getDrawMode() != 3 || graphics.getSmoothing() != 3 || graphics.getTextSmoothingMode() != 0);
    boolean linearInterpolation = !keepImage;

    // Interpolation mode 3 with render quality 3 or 0 and text smoothing 0 always returns the
    // original image, whatever keepImage is.
    if (graphics.lastInterpolationMode.intValue() == 3
      && (graphics.getRenderQuality() == 3 || graphics.getRenderQuality() == 0)
      && graphics.getTextSmoothingMode() == 0)
    {
      return image;
    }

    if (linearInterpolation
      || (usableScaleX == -1 || usableScaleY == -1)
        && image instanceof Bitmap
        && (offsets[0] < 1 || offsets[1] < 1)
        && graphics.getDrawMode() != 5
        && (graphics.getDrawMode() == 2 || graphics.getDrawMode() == 7 || graphics.getDrawMode() == 6))
    {
      // Absolute factors make mirrored sizes shrink by their magnitude. The zero guard below skips
      // cases where truncation gives 0, such as 200 × 0.004 = 0.8.
      int scaledWidth = (int) (srcWidth * offsets[0]);
      int scaledHeight = (int) (srcHeight * offsets[1]);
      if (scaledWidth > 0 && scaledHeight > 0)
      {
        image = scaleImage(image, offsets[0] < 1 ? scaledWidth : srcWidth, offsets[1] < 1 ? scaledHeight : srcHeight);
      }
    }
    return image;
  }
}
