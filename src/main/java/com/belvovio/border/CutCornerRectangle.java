/*
 * Turns a rectangle into a polygon with 45-degree cut corners, and shrinks the text box to clear
 * those cuts. createPath and insetRect both derive two cut sizes from the geometry's first two
 * adjust values, each taken as the shorter side times the value divided by 100000. Both use
 * settings.orientation to decide which pair of corners each cut applies to: orientations 1 and 4
 * put the first cut on the top corners and the second on the bottom ones, and 2 and 3 do the
 * reverse. updateTextBounds passes the settings bounds through insetRect and stores the result as
 * the text bounds.
 */
package com.belvovio.border;

import com.belvovio.border.internal.system.drawing.PointF;
import com.belvovio.border.internal.system.drawing.RectangleF;
import com.belvovio.border.internal.system.drawing.drawing2d.GraphicsPath;
import com.belvovio.border.internal.system.FloatParser;

class CutCornerRectangle
  extends BorderBase
{
  CutCornerRectangle(ChartGraphics graphics, float x, float y, ShapeFormat format)
    throws Exception
  {
    super(graphics, x, y, format);
  }
  
  /**
   * Picks the outline from which cuts are nonzero: first cut only gives a hexagon cut on one pair
   * of corners, second cut only a hexagon cut on the other pair, both an octagon, and neither a
   * plain rectangle. Without geometry the first cut defaults to 16% of the shorter side. Points
   * run clockwise on screen from the top edge, and each case joins them in order and back to the
   * first point.
   */
  @Override
  GraphicsPath createPath(RectangleF bounds) {
    float firstCut = 0.0F;
    float secondCut = 0.0F;
    PointF[] hexagon = new PointF[6];
    PointF[] octagon = new PointF[8];
    GraphicsPath path = new GraphicsPath();
    if (settings.getGeometry() != null)
    {
      if (settings.getGeometry().adjustValues.size() > 0)
      {
        // Example: bounds 200 by 100 and an adjust value of 25000 give 100 * 25000 / 100000 = 25,
        // so each cut corner loses 25 units along both of its edges.
        firstCut = ((float)Math.min(bounds.getWidth(), bounds.getHeight()) * FloatParser.toFloat(settings.getGeometry().adjustValues.get(0)) / 100000.0F);
        // Entry 1 is read only when the list holds it; otherwise the second cut stays zero.
        if (settings.getGeometry().adjustValues.size() > 1) {
          secondCut = ((float)Math.min(bounds.getWidth(), bounds.getHeight()) * FloatParser.toFloat(settings.getGeometry().adjustValues.get(1)) / 100000.0F);
        }
      }
      else
      {
        // With an empty adjust list both cuts are zero, which sends control to the plain rectangle
        // branch below.
        secondCut = firstCut = 0.0F;
      }
      if ((firstCut != 0.0F) && (secondCut == 0.0F))
      {
        // Orientations 1 and 4 cut the top corners with firstCut, and 2 and 3 cut the bottom ones.
        // In the 200 by 100 example with orientation 1, the top edge runs from x + 25 to right -
        // 25 and both sides start at y + 25.
        switch (settings.orientation)
        {
        case 1: 
          hexagon[0] = new PointF(bounds.getX() + firstCut, bounds.getY());
          hexagon[1] = new PointF(bounds.getRight() - firstCut, bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getY() + firstCut);
          hexagon[3] = new PointF(bounds.getRight(), bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX(), bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getY() + firstCut);
          break;
        case 2: 
          hexagon[0] = new PointF(bounds.getX(), bounds.getY());
          hexagon[1] = new PointF(bounds.getRight(), bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getBottom() - firstCut);
          hexagon[3] = new PointF(bounds.getRight() - firstCut, bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX() + firstCut, bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getBottom() - firstCut);
          break;
        case 4: 
          hexagon[0] = new PointF(bounds.getX() + firstCut, bounds.getY());
          hexagon[1] = new PointF(bounds.getRight() - firstCut, bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getY() + firstCut);
          hexagon[3] = new PointF(bounds.getRight(), bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX(), bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getY() + firstCut);
          break;
        case 3: 
          hexagon[0] = new PointF(bounds.getX(), bounds.getY());
          hexagon[1] = new PointF(bounds.getRight(), bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getBottom() - firstCut);
          hexagon[3] = new PointF(bounds.getRight() - firstCut, bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX() + firstCut, bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getBottom() - firstCut);
          break;
        }
        path.addLine(hexagon[0], hexagon[1]);
        path.addLine(hexagon[1], hexagon[2]);
        path.addLine(hexagon[2], hexagon[3]);
        path.addLine(hexagon[3], hexagon[4]);
        path.addLine(hexagon[4], hexagon[5]);
        path.addLine(hexagon[5], hexagon[0]);
      }
      else if ((firstCut == 0.0F) && (secondCut != 0.0F))
      {
        // Only secondCut is set here, so the corner pair is swapped: 1 and 4 cut the bottom
        // corners, and 2 and 3 cut the top ones.
        switch (settings.orientation)
        {
        case 1: 
          hexagon[0] = new PointF(bounds.getX(), bounds.getY());
          hexagon[1] = new PointF(bounds.getRight(), bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getBottom() - secondCut);
          hexagon[3] = new PointF(bounds.getRight() - secondCut, bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX() + secondCut, bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getBottom() - secondCut);
          break;
        case 2: 
          hexagon[0] = new PointF(bounds.getX() + secondCut, bounds.getY());
          hexagon[1] = new PointF(bounds.getRight() - secondCut, bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getY() + secondCut);
          hexagon[3] = new PointF(bounds.getRight(), bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX(), bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getY() + secondCut);
          break;
        case 4: 
          hexagon[0] = new PointF(bounds.getX(), bounds.getY());
          hexagon[1] = new PointF(bounds.getRight(), bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getBottom() - secondCut);
          hexagon[3] = new PointF(bounds.getRight() - secondCut, bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX() + secondCut, bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getBottom() - secondCut);
          break;
        case 3: 
          hexagon[0] = new PointF(bounds.getX() + secondCut, bounds.getY());
          hexagon[1] = new PointF(bounds.getRight() - secondCut, bounds.getY());
          hexagon[2] = new PointF(bounds.getRight(), bounds.getY() + secondCut);
          hexagon[3] = new PointF(bounds.getRight(), bounds.getBottom());
          hexagon[4] = new PointF(bounds.getX(), bounds.getBottom());
          hexagon[5] = new PointF(bounds.getX(), bounds.getY() + secondCut);
          break;
        }
        path.addLine(hexagon[0], hexagon[1]);
        path.addLine(hexagon[1], hexagon[2]);
        path.addLine(hexagon[2], hexagon[3]);
        path.addLine(hexagon[3], hexagon[4]);
        path.addLine(hexagon[4], hexagon[5]);
        path.addLine(hexagon[5], hexagon[0]);
      }
      else if ((firstCut != 0.0F) && (secondCut != 0.0F))
      {
        // The octagon keeps the same pairing, so the top and bottom corners are cut by different
        // amounts when the two values differ.
        switch (settings.orientation)
        {
        case 1: 
          octagon[0] = new PointF(bounds.getX() + firstCut, bounds.getY());
          octagon[1] = new PointF(bounds.getRight() - firstCut, bounds.getY());
          octagon[2] = new PointF(bounds.getRight(), bounds.getY() + firstCut);
          octagon[3] = new PointF(bounds.getRight(), bounds.getBottom() - secondCut);
          octagon[4] = new PointF(bounds.getRight() - secondCut, bounds.getBottom());
          octagon[5] = new PointF(bounds.getX() + secondCut, bounds.getBottom());
          octagon[6] = new PointF(bounds.getX(), bounds.getBottom() - secondCut);
          octagon[7] = new PointF(bounds.getX(), bounds.getY() + firstCut);
          break;
        case 2: 
          octagon[0] = new PointF(bounds.getX() + secondCut, bounds.getY());
          octagon[1] = new PointF(bounds.getRight() - secondCut, bounds.getY());
          octagon[2] = new PointF(bounds.getRight(), bounds.getY() + secondCut);
          octagon[3] = new PointF(bounds.getRight(), bounds.getBottom() - firstCut);
          octagon[4] = new PointF(bounds.getRight() - firstCut, bounds.getBottom());
          octagon[5] = new PointF(bounds.getX() + firstCut, bounds.getBottom());
          octagon[6] = new PointF(bounds.getX(), bounds.getBottom() - firstCut);
          octagon[7] = new PointF(bounds.getX(), bounds.getY() + secondCut);
          break;
        case 4: 
          octagon[0] = new PointF(bounds.getX() + firstCut, bounds.getY());
          octagon[1] = new PointF(bounds.getRight() - firstCut, bounds.getY());
          octagon[2] = new PointF(bounds.getRight(), bounds.getY() + firstCut);
          octagon[3] = new PointF(bounds.getRight(), bounds.getBottom() - secondCut);
          octagon[4] = new PointF(bounds.getRight() - secondCut, bounds.getBottom());
          octagon[5] = new PointF(bounds.getX() + secondCut, bounds.getBottom());
          octagon[6] = new PointF(bounds.getX(), bounds.getBottom() - secondCut);
          octagon[7] = new PointF(bounds.getX(), bounds.getY() + firstCut);
          break;
        case 3: 
          octagon[0] = new PointF(bounds.getX() + secondCut, bounds.getY());
          octagon[1] = new PointF(bounds.getRight() - secondCut, bounds.getY());
          octagon[2] = new PointF(bounds.getRight(), bounds.getY() + secondCut);
          octagon[3] = new PointF(bounds.getRight(), bounds.getBottom() - firstCut);
          octagon[4] = new PointF(bounds.getRight() - firstCut, bounds.getBottom());
          octagon[5] = new PointF(bounds.getX() + firstCut, bounds.getBottom());
          octagon[6] = new PointF(bounds.getX(), bounds.getBottom() - firstCut);
          octagon[7] = new PointF(bounds.getX(), bounds.getY() + secondCut);
          break;
        }
        path.addLine(octagon[0], octagon[1]);
        path.addLine(octagon[1], octagon[2]);
        path.addLine(octagon[2], octagon[3]);
        path.addLine(octagon[3], octagon[4]);
        path.addLine(octagon[4], octagon[5]);
        path.addLine(octagon[5], octagon[6]);
        path.addLine(octagon[6], octagon[7]);
        path.addLine(octagon[7], octagon[0]);
      }
      else
      {
        // Both cuts zero, from an empty list or zero values, leave the outline as the bounds
        // rectangle.
        path.addRectangle(bounds);
      }
    }
    else
    {
      // With no geometry the shape is a default hexagon whose cut is 16% of the shorter side, for
      // example 16 units for a 200 by 100 box, on the corner pair the orientation selects.
      firstCut = (float)Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16F;
      switch (settings.orientation)
      {
      case 1: 
        hexagon[0] = new PointF(bounds.getX() + firstCut, bounds.getY());
        hexagon[1] = new PointF(bounds.getRight() - firstCut, bounds.getY());
        hexagon[2] = new PointF(bounds.getRight(), bounds.getY() + firstCut);
        hexagon[3] = new PointF(bounds.getRight(), bounds.getBottom());
        hexagon[4] = new PointF(bounds.getX(), bounds.getBottom());
        hexagon[5] = new PointF(bounds.getX(), bounds.getY() + firstCut);
        break;
      case 2: 
        hexagon[0] = new PointF(bounds.getX(), bounds.getY());
        hexagon[1] = new PointF(bounds.getRight(), bounds.getY());
        hexagon[2] = new PointF(bounds.getRight(), bounds.getBottom() - firstCut);
        hexagon[3] = new PointF(bounds.getRight() - firstCut, bounds.getBottom());
        hexagon[4] = new PointF(bounds.getX() + firstCut, bounds.getBottom());
        hexagon[5] = new PointF(bounds.getX(), bounds.getBottom() - firstCut);
        break;
      case 4: 
        hexagon[0] = new PointF(bounds.getX() + firstCut, bounds.getY());
        hexagon[1] = new PointF(bounds.getRight() - firstCut, bounds.getY());
        hexagon[2] = new PointF(bounds.getRight(), bounds.getY() + firstCut);
        hexagon[3] = new PointF(bounds.getRight(), bounds.getBottom());
        hexagon[4] = new PointF(bounds.getX(), bounds.getBottom());
        hexagon[5] = new PointF(bounds.getX(), bounds.getY() + firstCut);
        break;
      case 3: 
        hexagon[0] = new PointF(bounds.getX(), bounds.getY());
        hexagon[1] = new PointF(bounds.getRight(), bounds.getY());
        hexagon[2] = new PointF(bounds.getRight(), bounds.getBottom() - firstCut);
        hexagon[3] = new PointF(bounds.getRight() - firstCut, bounds.getBottom());
        hexagon[4] = new PointF(bounds.getX() + firstCut, bounds.getBottom());
        hexagon[5] = new PointF(bounds.getX(), bounds.getBottom() - firstCut);
        break;
      }
      path.addLine(hexagon[0], hexagon[1]);
      path.addLine(hexagon[1], hexagon[2]);
      path.addLine(hexagon[2], hexagon[3]);
      path.addLine(hexagon[3], hexagon[4]);
      path.addLine(hexagon[4], hexagon[5]);
      path.addLine(hexagon[5], hexagon[0]);
    }
    // Closes the current figure so that, when stroked, the last point joins the first.
    path.closeFigure();
    return path;
  }
  
  @Override
  void updateTextBounds()
    throws Exception
  {
    // The text area is the shape's settings bounds shrunk so the text stays clear of the cut
    // corners.
    super.setTextBounds(insetRect(settings.getBounds()));
  }
  
  /**
   * Computes the cuts as createPath does, but from the given bounds, and reduces each side by half
   * a cut. It returns the input object itself when nothing needs shrinking and a new rectangle
   * otherwise.
   */
  private RectangleF insetRect(RectangleF bounds)
  {
    float firstCut = 0.0F;
    float secondCut = 0.0F;
    if (settings.getGeometry() != null)
    {
      if (settings.getGeometry().adjustValues.size() > 0)
      {
        firstCut = Math.min(bounds.getWidth(), bounds.getHeight()) * FloatParser.toFloat(settings.getGeometry().adjustValues.get(0)) / 100000.0F;
        if (settings.getGeometry().adjustValues.size() > 1) {
          secondCut = Math.min(bounds.getWidth(), bounds.getHeight()) * FloatParser.toFloat(settings.getGeometry().adjustValues.get(1)) / 100000.0F;
        }
      }
      else
      {
        firstCut = 0.0F;
        secondCut = 0.0F;
      }
    }
    else {
      // Without geometry the 16% default goes into secondCut, not firstCut as in createPath. It
      // therefore feeds the bottom inset for orientations 1 and 4 and the top inset for the
      // others.
      secondCut = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16F;
    }
    // When neither cut is positive, the bounds come back unchanged.
    if (!((firstCut <= 0.0F) && (secondCut <= 0.0F)))
    {
      // Works on a copy, so the caller's rectangle is not altered.
      RectangleF inset = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
      float halfFirst = firstCut / 2.0F;
      float halfSecond = secondCut / 2.0F;
      float marginLeft = 0.0F;
      float marginTop = 0.0F;
      float marginRight = 0.0F;
      float marginBottom = 0.0F;
      float leftInset = 0.0F;float rightInset = 0.0F;float topInset = 0.0F;float bottomInset = 0.0F;
      if ((settings.orientation == 1) || (settings.orientation == 4))
      {
        // Left and right both take the larger half cut, because a cut corner pair on either edge
        // narrows both sides. Top and bottom each take the half cut of the corners on that edge.
        // Example: 200 by 100 with values 20000 and 40000 gives cuts 20 and 40 and halves 10 and
        // 20, so for orientation 1 left and right are 20, top is 10 and bottom is 20.
        leftInset = halfFirst > halfSecond ? halfFirst : halfSecond;
        rightInset = halfFirst > halfSecond ? halfFirst : halfSecond;
        topInset = halfFirst;
        bottomInset = halfSecond;
      }
      else
      {
        // Any orientation other than 1 or 4 puts the second half cut on top and the first on the
        // bottom, matching the corner pairing in createPath.
        leftInset = halfFirst > halfSecond ? halfFirst : halfSecond;
        rightInset = halfFirst > halfSecond ? halfFirst : halfSecond;
        topInset = halfSecond;
        bottomInset = halfFirst;
      }
      // x moves by the left inset only, while the width loses both side insets; the 200 by 100
      // example ends at x + 20, y + 10, with size 160 by 70.
      inset.setX(inset.getX() + leftInset);
      inset.setWidth(inset.getWidth() - leftInset);
      inset.setWidth(inset.getWidth() - rightInset);
      inset.setY(inset.getY() + topInset);
      inset.setHeight(inset.getHeight() - topInset);
      inset.setHeight(inset.getHeight() - bottomInset);
      return inset;
    }
    return bounds;
  }
}
