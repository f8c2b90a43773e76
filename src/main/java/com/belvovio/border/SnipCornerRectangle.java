/*
 * Draws a rectangle whose corners are cut off by straight diagonal lines, and insets the content
 * bounds to sit inside those cuts. buildPath turns the rectangle it receives into a closed
 * GraphicsPath. That path has six or eight line segments, or is a plain rectangle, depending on
 * the adjustment values and the corner selector in the inherited settings. updateGeometry runs the
 * settings bounds through shrinkBounds and hands the inset rectangle to the base class. Both
 * buildPath and shrinkBounds scale the first and second adjustment strings by the smaller side of
 * their rectangle with the same formula, so cut size and inset follow the same settings.
 */
package com.belvovio.border;

import com.belvovio.border.internal.system.FloatParser;
import com.belvovio.border.internal.system.drawing.PointF;
import com.belvovio.border.internal.system.drawing.RectangleF;
import com.belvovio.border.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * SnipCornerRectangle border class.
 *
 */
class SnipCornerRectangle extends BorderBase {
  /**
   * Initializes a new instance of the SnipCornerRectangle class with the specified renderTarget.
   *
   * @param renderTarget The renderTarget  instance to render border on.
   * @param side         The border side.
   * @param width        The width of the border.
   * @param shapeFormat  The shape format.
   * @throws Exception If the base initialization fails.
   */
  SnipCornerRectangle(RenderTarget renderTarget, float side, float width, ShapeFormat shapeFormat) throws Exception {
    // All state lives in the base class; the arguments are passed through unchanged.
    super(renderTarget, side, width, shapeFormat);
  }

  /**
   * Method that build GraphicsPath for current border.
   *
   * @param rect The base rect.
   * @return The created GraphicsPath object.
   */
  @Override
  GraphicsPath buildPath(RectangleF rect) {
    // p holds the six vertices used when two opposite corners are snipped, and p3 holds the eight
    // used when all four are snipped. Both arrays are allocated on every call, although at most
    // one of them is filled.
    GraphicsPath path = null;
    float width = 0;
    float height = 0;
    path = new GraphicsPath();
    PointF[] p = new PointF[6];
    PointF[] p3 = new PointF[8];
    if (settings.getAdjustments() != null) {
      // Adjustment values are given in 1/100000 of the smaller rectangle side.
      if (settings.getAdjustments().adjustments.size() > 0) {
        // Example: for a 200 by 100 rectangle and a first adjustment of "20000", width = 100 *
        // 20000 / 100000 = 20 units, cut from each affected corner along both adjoining edges. A
        // missing second value leaves height at 0. An empty list leaves both sizes at 0, which
        // leads to the plain rectangle branch below.
        width = Math.min(rect.getWidth(), rect.getHeight()) * FloatParser.parse(settings.getAdjustments().adjustments.get(0)) / 100000;
        height = settings.getAdjustments().adjustments.size() > 1 ? Math.min(rect.getWidth(), rect.getHeight()) * FloatParser.parse(settings.getAdjustments().adjustments.get(1)) / 100000 : 0;
      }
      // Only the first size is set. Corners 1 and 3 cut the top-left and bottom-right corners, and
      // corners 2 and 4 cut the top-right and bottom-left ones, each cut running width along both
      // edges that meet there.
      if ((width != 0) && (height == 0)) {
        switch (settings.corner) {
          case 1:
            p[0] = new PointF(rect.getLeft() + width, rect.getTop());
            p[1] = new PointF(rect.getRight(), rect.getTop());
            p[2] = new PointF(rect.getRight(), rect.getBottom() - width);
            p[3] = new PointF(rect.getRight() - width, rect.getBottom());
            p[4] = new PointF(rect.getLeft(), rect.getBottom());
            p[5] = new PointF(rect.getLeft(), rect.getTop() + width);
            break;
          case 2:
            p[0] = new PointF(rect.getLeft(), rect.getTop());
            p[1] = new PointF(rect.getRight() - width, rect.getTop());
            p[2] = new PointF(rect.getRight(), rect.getTop() + width);
            p[3] = new PointF(rect.getRight(), rect.getBottom());
            p[4] = new PointF(rect.getLeft() + width, rect.getBottom());
            p[5] = new PointF(rect.getLeft(), rect.getBottom() - width);
            break;
          case 3:
            p[0] = new PointF(rect.getLeft() + width, rect.getTop());
            p[1] = new PointF(rect.getRight(), rect.getTop());
            p[2] = new PointF(rect.getRight(), rect.getBottom() - width);
            p[3] = new PointF(rect.getRight() - width, rect.getBottom());
            p[4] = new PointF(rect.getLeft(), rect.getBottom());
            p[5] = new PointF(rect.getLeft(), rect.getTop() + width);
            break;
          case 4:
            p[0] = new PointF(rect.getLeft(), rect.getTop());
            p[1] = new PointF(rect.getRight() - width, rect.getTop());
            p[2] = new PointF(rect.getRight(), rect.getTop() + width);
            p[3] = new PointF(rect.getRight(), rect.getBottom());
            p[4] = new PointF(rect.getLeft() + width, rect.getBottom());
            p[5] = new PointF(rect.getLeft(), rect.getBottom() - width);
            break;
          default:
            break;
        }
        // The six segments chain end to start: along the top, down the right side, back along the
        // bottom and up the left. The points must stay in this order for the outline to form one
        // connected figure.
        path.addLine(p[0], p[1]);
        path.addLine(p[1], p[2]);
        path.addLine(p[2], p[3]);
        path.addLine(p[3], p[4]);
        path.addLine(p[4], p[5]);
        path.addLine(p[5], p[0]);
      } else {
        // Only the second size is set. The pairing is the reverse of the branch above: corners 1
        // and 3 cut top-right and bottom-left, and corners 2 and 4 cut top-left and bottom-right.
        if ((width == 0) && (height != 0)) {
          switch (settings.corner) {
            case 1:
              p[0] = new PointF(rect.getLeft(), rect.getTop());
              p[1] = new PointF(rect.getRight() - height, rect.getTop());
              p[2] = new PointF(rect.getRight(), rect.getTop() + height);
              p[3] = new PointF(rect.getRight(), rect.getBottom());
              p[4] = new PointF(rect.getLeft() + height, rect.getBottom());
              p[5] = new PointF(rect.getLeft(), rect.getBottom() - height);
              break;
            case 2:
              p[0] = new PointF(rect.getLeft() + height, rect.getTop());
              p[1] = new PointF(rect.getRight(), rect.getTop());
              p[2] = new PointF(rect.getRight(), rect.getBottom() - height);
              p[3] = new PointF(rect.getRight() - height, rect.getBottom());
              p[4] = new PointF(rect.getLeft(), rect.getBottom());
              p[5] = new PointF(rect.getLeft(), rect.getTop() + height);
              break;
            case 3:
              p[0] = new PointF(rect.getLeft(), rect.getTop());
              p[1] = new PointF(rect.getRight() - height, rect.getTop());
              p[2] = new PointF(rect.getRight(), rect.getTop() + height);
              p[3] = new PointF(rect.getRight(), rect.getBottom());
              p[4] = new PointF(rect.getLeft() + height, rect.getBottom());
              p[5] = new PointF(rect.getLeft(), rect.getBottom() - height);
              break;
            case 4:
              p[0] = new PointF(rect.getLeft() + height, rect.getTop());
              p[1] = new PointF(rect.getRight(), rect.getTop());
              p[2] = new PointF(rect.getRight(), rect.getBottom() - height);
              p[3] = new PointF(rect.getRight() - height, rect.getBottom());
              p[4] = new PointF(rect.getLeft(), rect.getBottom());
              p[5] = new PointF(rect.getLeft(), rect.getTop() + height);
              break;
            default:
              break;
          }
          path.addLine(p[0], p[1]);
          path.addLine(p[1], p[2]);
          path.addLine(p[2], p[3]);
          path.addLine(p[3], p[4]);
          path.addLine(p[4], p[5]);
          path.addLine(p[5], p[0]);
        } else if ((width != 0) && (height != 0)) {
          switch (settings.corner) {
            case 1:
              p3[0] = new PointF(rect.getLeft() + width, rect.getTop());
              p3[1] = new PointF(rect.getRight() - height, rect.getTop());
              p3[2] = new PointF(rect.getRight(), rect.getTop() + height);
              p3[3] = new PointF(rect.getRight(), rect.getBottom() - width);
              p3[4] = new PointF(rect.getRight() - width, rect.getBottom());
              p3[5] = new PointF(rect.getLeft() + height, rect.getBottom());
              p3[6] = new PointF(rect.getLeft(), rect.getBottom() - height);
              p3[7] = new PointF(rect.getLeft(), rect.getTop() + width);
              break;
            case 2:
              p3[0] = new PointF(rect.getLeft() + height, rect.getTop());
              p3[1] = new PointF(rect.getRight() - width, rect.getTop());
              p3[2] = new PointF(rect.getRight(), rect.getTop() + width);
              p3[3] = new PointF(rect.getRight(), rect.getBottom() - height);
              p3[4] = new PointF(rect.getRight() - height, rect.getBottom());
              p3[5] = new PointF(rect.getLeft() + width, rect.getBottom());
              p3[6] = new PointF(rect.getLeft(), rect.getBottom() - width);
              p3[7] = new PointF(rect.getLeft(), rect.getTop() + height);
              break;
            case 3:
              p3[0] = new PointF(rect.getLeft() + width, rect.getTop());
              p3[1] = new PointF(rect.getRight() - height, rect.getTop());
              p3[2] = new PointF(rect.getRight(), rect.getTop() + height);
              p3[3] = new PointF(rect.getRight(), rect.getBottom() - width);
              p3[4] = new PointF(rect.getRight() - width, rect.getBottom());
              p3[5] = new PointF(rect.getLeft() + height, rect.getBottom());
              p3[6] = new PointF(rect.getLeft(), rect.getBottom() - height);
              p3[7] = new PointF(rect.getLeft(), rect.getTop() + width);
              break;
            case 4:
              p3[0] = new PointF(rect.getLeft() + height, rect.getTop());
              p3[1] = new PointF(rect.getRight() - width, rect.getTop());
              p3[2] = new PointF(rect.getRight(), rect.getTop() + width);
              p3[3] = new PointF(rect.getRight(), rect.getBottom() - height);
              p3[4] = new PointF(rect.getRight() - height, rect.getBottom());
              p3[5] = new PointF(rect.getLeft() + width, rect.getBottom());
              p3[6] = new PointF(rect.getLeft(), rect.getBottom() - width);
              p3[7] = new PointF(rect.getLeft(), rect.getTop() + height);
              break;
            default:
              break;
          }
          // The eight segments follow the same walk as the six-point case, each diagonal joining
          // the end of one edge to the start of the next.
          path.addLine(p3[0], p3[1]);
          path.addLine(p3[1], p3[2]);
          path.addLine(p3[2], p3[3]);
          path.addLine(p3[3], p3[4]);
          path.addLine(p3[4], p3[5]);
          path.addLine(p3[5], p3[6]);
          path.addLine(p3[6], p3[7]);
          path.addLine(p3[7], p3[0]);
        } else if ((width == 0) && (height == 0)) {
          path.addRectangle(rect);
        }
      }
    } else {
      // Without adjustments the cut is fixed at 16% of the smaller side, for example 16 for a 200
      // by 100 rectangle. Corners 1 and 3 cut top-right and bottom-left, and corners 2 and 4 cut
      // top-left and bottom-right, matching the branch where only the second value is set.
      width = Math.min(rect.getWidth(), rect.getHeight()) * .16F;
      switch (settings.corner) {
        case 1:
          p[0] = new PointF(rect.getLeft(), rect.getTop());
          p[1] = new PointF(rect.getRight() - width, rect.getTop());
          p[2] = new PointF(rect.getRight(), rect.getTop() + width);
          p[3] = new PointF(rect.getRight(), rect.getBottom());
          p[4] = new PointF(rect.getLeft() + width, rect.getBottom());
          p[5] = new PointF(rect.getLeft(), rect.getBottom() - width);
          break;
        case 2:
          p[0] = new PointF(rect.getLeft() + width, rect.getTop());
          p[1] = new PointF(rect.getRight(), rect.getTop());
          p[2] = new PointF(rect.getRight(), rect.getBottom() - width);
          p[3] = new PointF(rect.getRight() - width, rect.getBottom());
          p[4] = new PointF(rect.getLeft(), rect.getBottom());
          p[5] = new PointF(rect.getLeft(), rect.getTop() + width);
          break;
        case 3:
          p[0] = new PointF(rect.getLeft(), rect.getTop());
          p[1] = new PointF(rect.getRight() - width, rect.getTop());
          p[2] = new PointF(rect.getRight(), rect.getTop() + width);
          p[3] = new PointF(rect.getRight(), rect.getBottom());
          p[4] = new PointF(rect.getLeft() + width, rect.getBottom());
          p[5] = new PointF(rect.getLeft(), rect.getBottom() - width);
          break;
        case 4:
          p[0] = new PointF(rect.getLeft() + width, rect.getTop());
          p[1] = new PointF(rect.getRight(), rect.getTop());
          p[2] = new PointF(rect.getRight(), rect.getBottom() - width);
          p[3] = new PointF(rect.getRight() - width, rect.getBottom());
          p[4] = new PointF(rect.getLeft(), rect.getBottom());
          p[5] = new PointF(rect.getLeft(), rect.getTop() + width);
          break;
        default:
          break;
      }
      path.addLine(p[0], p[1]);
      path.addLine(p[1], p[2]);
      path.addLine(p[2], p[3]);
      path.addLine(p[3], p[4]);
      path.addLine(p[4], p[5]);
      path.addLine(p[5], p[0]);
    }
    // Closes the figure after the last segment, so the outline ends where it began for whichever
    // branch filled the path.
    path.close();

    return path;
  }

  /**
   * Updates border geometry after settings changed.
   *
   * @throws Exception If the bounds cannot be set.
   */
  @Override
  void updateGeometry() throws Exception {
    // The base class receives the inset rectangle rather than the raw settings bounds, so this
    // must run again whenever the bounds or adjustments in settings change.
    super.setBounds(shrinkBounds(settings.getBounds()));
  }

  /**
   * Shrink the bounds for child box.
   *
   * @param source The source bounds.
   * @return The shrunk rectangle.
   */
  private RectangleF shrinkBounds(RectangleF source) {
    // The sizes are computed with the same formula as buildPath. Without adjustments, the default
    // 16% goes into height here rather than width, as in buildPath. Only the larger half is used
    // below, so the inset comes out the same either way.
    float width = 0;
    float height = 0;
    if (settings.getAdjustments() != null) {
      if (settings.getAdjustments().adjustments.size() > 0) {
        width = Math.min(source.getWidth(), source.getHeight()) * FloatParser.parse(settings.getAdjustments().adjustments.get(0)) / 100000;
        height = settings.getAdjustments().adjustments.size() > 1 ? Math.min(source.getWidth(), source.getHeight()) * FloatParser.parse(settings.getAdjustments().adjustments.get(1)) / 100000 : 0;
      }
    } else {
      width = 0;
      height = Math.min(source.getWidth(), source.getHeight()) * .16F;
    }
    // If neither size is positive, the source rectangle itself is returned, not a copy. A negative
    // size counts the same as zero here; when the other size is positive, only that one sets the
    // inset.
    if (!((width <= 0) && (height <= 0))) {
      // A new rectangle is built from the source values, so the edits below leave the caller's
      // rectangle unchanged.
      RectangleF bounds = new RectangleF(source.getLeft(), source.getTop(), source.getWidth(), source.getHeight());
      float widthOffset = width / 2;
      float heightOffset = height / 2;
      // The inset is half of the larger cut and is applied to every edge. x and y move in by side,
      // and width and height each drop by twice side through the paired set calls. Example: a 200
      // by 100 rectangle at (0,0) with no adjustments gives height 16, side 8 and bounds (8, 8,
      // 184, 84).
      float side = (widthOffset > heightOffset) ? widthOffset : heightOffset;
      float top = side;
      float right = side;
      float bottom = side;
      bounds.setX(bounds.getLeft() + side);
      bounds.setWidth(bounds.getWidth() - side);
      bounds.setWidth(bounds.getWidth() - right);
      bounds.setY(bounds.getTop() + top);
      bounds.setHeight(bounds.getHeight() - top);
      bounds.setHeight(bounds.getHeight() - bottom);
      return bounds;
    } else {
      return source;
    }
  }
}
