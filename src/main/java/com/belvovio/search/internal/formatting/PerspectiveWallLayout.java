/*
 * Lays out and draws a chart plot that has a depth axis, where each series is set back by a fixed
 * offset (depthX, depthY). updateScale derives that per-series offset from the plot size and view
 * angles, and the horizontal and vertical layout passes shrink and restore the plot edges around
 * that step. The walls, floor, ticks, grid lines and series labels are drawn as packed points: a
 * front corner is paired with its copy shifted by the total depth, which comes from the cached
 * matrix in getTransform. Rendered shapes are handed to numbered render-context buffers.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.Polygon;
import com.belvovio.search.internal.border.internal.RectF;

class PerspectiveWallLayout extends CartesianAxisLayout {
  /**
   * Translation by the full depth of all series; created on first use in getTransform.
   */
  private Matrix transform;
  /**
   * Per-series depth offset; every translation built from it uses x as is and negates y.
   */
  protected float depthX;
  protected float depthY;
  /**
   * True once maxWidth holds the widest series label.
   */
  private boolean maxWidthCached;
  private float maxWidth;
  /**
   * True once zoomFactor has a value, either the default or one set by setDepthOffsets.
   */
  private boolean scaleCached;
  private float zoomFactor;
  /**
   * Length of one depth slot, set by updateScale and used by centerAxis.
   */
  private float unitLength;

  PerspectiveWallLayout(ChartContext context, Chart chart, LayoutOptions options, RectF bounds, boolean hasSeriesLabels)
      throws Exception {
    super(context, chart, options, bounds, hasSeriesLabels);
    // Only a warning is logged; the layout is still built.
    if (!getContext().isPerspectiveSupported())
      this.renderContext.getDocument().getLog().writeWarning(1, 2, "Perspective view of 3D charts is not supported.");
  }

  @Override
  public final void prepareLayout() throws Exception {
    super.prepareLayout();
    // Runs after the base layout so that each edge is raised to at least the room the depth and
    // the labels need.
    clampToBounds();
  }

  @Override
  public final long[] computeSeriesOffsets(ChartSeries series) throws Exception {
    // Points that are skipped keep offset 0.
    long[] offsets = new long[series.getPointCount()];
    for (int i = 0; i < series.getPointCount(); i++) {
      ChartPoint valuePoint = series.getDataRange().getPoint(i);
      ChartPoint categoryPoint;
      // A point gets a position only when it has a category and its value is not empty.
      if ((categoryPoint = series.getCategoryRange().getPoint(i)) != null && !ChartPoint.isEmpty(valuePoint)) {
        double d1 = valuePoint.getValue();
        double d2 = categoryPoint.getValue();
        offsets[i] = toPosition(d1, d2, true);
      }
    }
    return offsets;
  }

  @Override
  public final void layoutWalls() throws Exception {
    // The four floor corners come from the front and back of the rotation view crossed with the
    // front and back of the perspective view. Their t copies are the same corners shifted by the
    // full depth. The back wall joins the four shifted corners, and the side wall joins edge l1 to
    // l3 with its shifted copy.
    long l1 = calcPosition(this.rotation.getView().getFront(), this.perspective.getView().getFront());
    long l2 = calcPosition(this.rotation.getView().getBack(), this.perspective.getView().getFront());
    long l3 = calcPosition(this.rotation.getView().getFront(), this.perspective.getView().getBack());
    long l4 = calcPosition(this.rotation.getView().getBack(), this.perspective.getView().getBack());
    long t1 = getTransform().transformPoint(l1);
    long t2 = getTransform().transformPoint(l2);
    long t3 = getTransform().transformPoint(l3);
    long t4 = getTransform().transformPoint(l4);
    if (this.chart.getBackWall() != null)
      drawFace(t1, t2, t4, t3, this.chart.getBackWall().getStyle(), this.chart.getBackWall().getFill(), 100, false);
    if (this.chart.getSideWall() != null)
      drawFace(l1, l3, t3, t1, this.chart.getSideWall().getStyle(), this.chart.getSideWall().getFill(), 50, true);
    if (this.hasSeriesLabels) {
      // With reversed order the floor strip runs along the l3 to l4 edge instead of the l1 to l2
      // edge.
      if (this.perspective.getReverseOrder())
        drawFace(l3, l4, t4, t3, getSeriesLines().getStyle(), getSeriesLines().getFill(), 75, true);
      else
        drawFace(l1, l2, t2, t1, getSeriesLines().getStyle(), getSeriesLines().getFill(), 75, true);
    }
    // The extra strip is skipped only when series labels exist and the perspective center equals
    // its front.
    if ((!this.hasSeriesLabels) || (!FloatUtil.isSame(this.perspective.getView().getCenter(),
        this.perspective.getView().getFront())))
      drawSeriesLabels();
  }

  @Override
  protected final void layoutLabels() throws Exception {
    // A chart with a single group gets no base-class labels.
    if (!isSingleSeries())
      super.layoutLabels();
  }

  private void drawSeriesLabels() throws Exception {
    // With series labels the strip runs front to back at the perspective center; otherwise it runs
    // along the rotation center.
    long l1 = this.hasSeriesLabels ? calcPosition(this.rotation.getView().getFront(),
        this.perspective.getView().getCenter())
        : calcPosition(this.rotation.getView().getCenter(), this.perspective.getView().getFront());
    long l2 = this.hasSeriesLabels ? calcPosition(this.rotation.getView().getBack(),
        this.perspective.getView().getCenter())
        : calcPosition(this.rotation.getView().getCenter(), this.perspective.getView().getBack());
    long t1 = getTransform().transformPoint(l1);
    drawFace(l1, l2, getTransform().transformPoint(l2), t1, getSeriesLines().getStyle(), getSeriesLines().getFill(), 75, true);
  }

  private void drawFace(long p1, long p2, long p3, long p4, ShapeStyle style,
      FillStyle fill, int shade, boolean front) throws Exception {
    Polygon face = createFace(p1, p2, p3, p4, style, fill, front);
    // createFace has already put the polygon into buffer 0, so recoloring it here changes the
    // shape that gets rendered.
    face.setFill(ColorUtil.adjustColor(face.getColor(), shade));
  }

  @Override
  protected final void updateTitle() throws Exception {
    // A title area without text adds nothing.
    if (this.chart.getTitleArea().getText() == null)
      return;
    this.renderContext.getBuffer(10).setValue(super.createTitleBlock());
  }

  @Override
  public final RectF getBounds() {
    // Widens the plot box by the total depth on the side the depth points to. For example, left
    // 100, depthX -10 and 3 series give x 70 and a width 30 wider than the plot.
    float f1 = 0.0F < this.depthX ? this.left : this.left + this.depthX * getSeriesCount();
    float f2 = 0.0F > this.depthY ? this.top : this.top - this.depthY * getSeriesCount();
    float f3 = getPlotWidth() + Math.abs(this.depthX) * getSeriesCount();
    float f4 = getPlotHeight() + Math.abs(this.depthY) * getSeriesCount();
    return new RectF(f1, f2, f3, f4);
  }

  @Override
  public final Matrix getPointTransform(int seriesIndex, int gapPercent) {
    // Integer division: gaps 0 to 99 give i = 0 and gaps 100 to 199 give i = 1. For gap 150, f is
    // 0.75, so x = depthX / 2 * 0.75 + depthX * seriesIndex.
    int i = gapPercent / 100;
    float f = gapPercent / 200.0F;
    float f1 = this.depthX / (i + 1) * f + this.depthX * seriesIndex;
    float f2 = this.depthY / (i + 1) * f + this.depthY * seriesIndex;
    Matrix matrix;
    (matrix = new Matrix()).setTranslate(f1, -f2);
    return matrix;
  }

  @Override
  public final Matrix getTickTransform(int gapPercent) {
    // Same step as getPointTransform without the gap fraction or the series index; for example,
    // gap 100 halves the depth.
    int i = gapPercent / 100;
    float f1 = this.depthX / (i + 1);
    float f2 = this.depthY / (i + 1);
    Matrix matrix;
    (matrix = new Matrix()).setTranslate(f1, -f2);
    return matrix;
  }

  @Override
  protected void adjustLayout() throws Exception {
    if (getSeriesCount() > 1) {
      // Centers the zoomed plot by moving both edges by half the unused width. For example, width
      // 400 and zoom 0.75 give a shift of 50.
      float f = (getPlotWidth() - getPlotWidth() * getZoomFactor()) / 2.0F;
      this.right += f;
      this.left += f;
    }
    layoutTicks();
  }

  protected void layoutTicks() throws Exception {
    // Nothing is adjusted when the view angle equals 1, when there is no axis or when there are no
    // series.
    if ((FloatUtil.equals(this.perspective.getView().getAngle(), 1.0F)) || (getAxis() == null) || (getSeriesCount() == 0))
      return;
    // Removes the depth and label margins so that updateScale measures the bare plot, then puts
    // them back using the new depth.
    shiftAxis(-1.0F);
    shiftVertical(-1.0F);
    updateScale();
    shiftAxis(1.0F);
    shiftVertical(1.0F);
    if (isSingleSeries()) {
      centerAxis();
      return;
    }
    // Reserves a third of a line height for one series, otherwise half. Both top and bottom move
    // by the remaining half height.
    float f1 = getSeriesCount() == 1 ? 0.33333334F : 0.5F;
    float f2 = (getPlotHeight() - TextMetrics.getLineHeight() * f1) / 2.0F;
    this.top += f2;
    this.bottom += f2;
    clampOrigin(MathUtil.roundUp(getCachedOrigin()) + this.rotation.getOffset());
    // If bottom has become 0, its amount is moved into top and the scale is computed again for the
    // new height.
    if (FloatUtil.equals(this.bottom, 0.0F)) {
      this.top += this.bottom;
      this.bottom = 0.0F;
      updateScale();
    }
  }

  @Override
  protected final void layoutHorizontal() throws Exception {
    super.layoutHorizontal();
    updateScale();
    shiftAxis(1.0F);
  }

  @Override
  protected final void layoutVertical() throws Exception {
    super.layoutVertical();
    // Compact layout starts both vertical edges at the base offset before the depth margins are
    // added.
    if (isCompact()) {
      this.top = this.renderContext.getSettings().baseOffset;
      this.bottom = this.renderContext.getSettings().baseOffset;
    }
    shiftAxis(-1.0F);
    updateScale();
    shiftAxis(1.0F);
    shiftVertical(1.0F);
  }

  @Override
  protected final Bitmap buildAxisPath() throws Exception {
    Bitmap path = super.buildAxisPath();
    // A negative axis position with rotation type 0 clears both the axis path and buffer 23.
    if ((getAxisPosition() < 0) && (this.rotation.getType() == 0)) {
      path.clear();
      this.renderContext.getBuffer(23).clear();
    }
    // For rotation type 3, the first point's color goes to buffer 11, and the path and buffer 23
    // are both drawn shifted by the full depth.
    if (this.rotation.getType() == 3) {
      ColorValue color = path.getPoint(0).getColor();
      this.renderContext.getBuffer(11).setValue(color);
      Bitmap buffer = this.renderContext.getBuffer(23);
      resetMatrix(path);
      resetMatrix(buffer);
    }
    return path;
  }

  private void resetMatrix(Bitmap path) {
    // Each bitmap gets a new Matrix whose values are set from the depth transform.
    path.setValue(new Matrix());
    path.getMatrix().set(getTransform());
  }

  @Override
  protected final Bitmap buildSecondaryAxisPath() throws Exception {
    Bitmap path = super.buildSecondaryAxisPath();
    // Goes on only for angle 180 or more with perspective type 1, or for angle below 180 with type
    // 2; every other case returns the base path unchanged.
    if (((getContext().getAngle() < 180) || (this.perspective.getType() != 1))
        && ((getContext().getAngle() >= 180) || (this.perspective.getType() != 2)))
      return path;
    Bitmap buffer = this.renderContext.getBuffer(22);
    resetMatrix(path);
    resetMatrix(buffer);
    return path;
  }

  @Override
  protected final void drawLine(long l1, long l2, ShapeStyle style, boolean z1, boolean z2) throws Exception {
    // Draws a three-point path that joins the line with its copy shifted by the depth. When z2 is
    // set and the angle is over 180, the path ends on the unshifted end l2 instead of starting at
    // l1.
    long l3 = getTransform().transformPoint(l1);
    long l4 = getTransform().transformPoint(l2);
    long[] points;
    if ((z2) && (getContext().getAngle() > 180))
      points = new long[] { l3, l4, l2 };
    else
      points = new long[] { l1, l3, l4 };
    drawLinePath(points, style, z1);
  }

  @Override
  protected final void drawMajorTicks() throws Exception {
    // A negative axis position hides the depth axis entirely.
    if (getAxisPosition() < 0)
      return;
    if ((getAxis() == null) || (getAxis().getHidden()))
      return;
    long front = calcPosition(this.rotation.getView().getFront(), this.perspective.getView().getCenter());
    long back = calcPosition(this.rotation.getView().getBack(), this.perspective.getView().getCenter());
    // a packed point keeps its x coordinate in the low 32 bits
    long leftmost = Float.intBitsToFloat((int) front) < Float.intBitsToFloat((int) back) ? front : back;
    long rightmost = Float.intBitsToFloat((int) front) > Float.intBitsToFloat((int) back) ? front : back;
    // When flipped (angle below 180), ticks start at the rightmost corner and point the opposite
    // way.
    long start = isFlipped() ? rightmost : leftmost;
    float direction = isFlipped() ? -1.0F : 1.0F;
    Matrix step;
    (step = new Matrix()).setTranslate(this.depthX, -this.depthY);
    Bitmap path = this.renderContext.getBuffer(13);
    long current = start;
    long previous = start;
    // Runs once per series boundary, so 3 series give 4 ticks.
    for (int i = 0; i <= getSeriesCount(); i++) {
      float x = Float.intBitsToFloat((int) current);
      float x2 = Float.intBitsToFloat((int) current);
      float x1;
      // Mark 0 draws across both sides of the point, mark 1 draws in the direction of travel, and
      // any other mark draws against it. addTickMarkSegment draws nothing for mark 3.
      switch (getAxis().getMajorTickMark()) {
      case 0:
        x1 = x + this.perspective.getTickSize();
        x2 -= this.perspective.getTickSize();
        break;
      case 1:
        x1 = x + direction * this.perspective.getTickSize();
        break;
      default:
        x1 = x - direction * this.perspective.getTickSize();
        break;
      }
      addTickMarkSegment(x1, current, x2, path);
      previous = current;
      current = step.transformPoint(current);
      // The label for slot i is placed between the tick just drawn and the next one.
      drawTickLabel(i, previous, current);
    }
    // The axis line runs from the first tick to the last one drawn.
    drawLine(start, previous, getAxis().isTickInside(), path, new ShapeStyle());
  }

  @Override
  protected final void drawGridLines2() throws Exception {
    if ((getAxis() == null) || (getAxis().getHidden()))
      return;
    // Auto units default to a major unit of 1 and a minor unit of half the major unit.
    double d1 = !getAxis().getMajorUnitIsAuto() ? getAxis().getMajorUnit() : 1.0D;
    double d2 = !getAxis().getMinorUnitIsAuto() ? getAxis().getMinorUnit() : d1 / 2.0D;
    if (getAxis().getMajorGridLines() != null)
      drawDepthLines(getAxis().getMajorGridLines().getStyle(), d1, false);
    if (getAxis().getMinorGridLines() != null)
      drawDepthLines(getAxis().getMinorGridLines().getStyle(), d2, true);
    super.drawGridLines2();
  }

  protected void updateScale() {
    // Splits the depth base by the series count for a single group, otherwise by the group count.
    // For example, width 300 with 3 series in one group gives 100.
    this.unitLength = (getDepthBase() / (isSingleSeries() ? (float) getSeriesCount() : this.chartElement.getGroupCount()));
    float f = ChartRenderUtil.computeScale(this.chartElement, this.unitLength, getContext().getScale());
    setDepthOffsets(f);
  }

  protected final void setDepthOffsets(float depth) {
    // Angle 30 and depth 20 give depthX = 20 * 0.5 = 10. depthY uses the axis position as its
    // angle.
    this.depthX = (depth * (float)Math.sin(FloatUtil.toRadians(getContext().getAngle())));
    this.depthY = (depth * (float)Math.sin(FloatUtil.toRadians(getAxisPosition())));
    // Caps the total vertical depth. For example, height 400 and 3 series allow 100; a depthY of
    // 150 gives zoom 2/3, and both offsets shrink by it.
    if (Math.abs(getMaxDepth()) < Math.abs(this.depthY)) {
      setZoomFactor(getMaxDepth() / Math.abs(this.depthY));
      this.depthY *= getZoomFactor();
      this.depthX *= getZoomFactor();
    }
  }

  private void addTickMarkSegment(float x1, long y,
                                  float x2, Bitmap path)
    throws Exception {
    if (getAxis().getMajorTickMark() == 3)
      return;
    // Keeps the y of the tick point and draws from x1 to x2.
    drawLine(CoordinateUtil.packXY(x1, CoordinateUtil.unpackY(y)), CoordinateUtil.packXY(x2, CoordinateUtil.unpackY(y)),
             getAxis().isTickInside(), path, getAxis().getStyle());
  }

  private void drawTickLabel(int index, long l1, long l2) throws Exception {
    // With several groups only every interval-th slot is labeled; an interval of 2 labels 0, 2, 4
    // and so on.
    if ((!isSingleSeries()) && (index % getLabelInterval2() != 0))
      return;
    drawSeriesLabel(this.chartElement.getCategory(index), l1, l2);
  }

  private void clampOrigin(float origin) {
    float f1;
    float f2;
    // Ascending rotation compares the origin with bottom, otherwise with top. When that edge lies
    // below the origin, top moves by f2 and bottom moves the other way. For example, bottom 10 and
    // origin 30 give f2 = -20.
    if (this.rotation.isAscending()) {
      f1 = this.bottom;
      f2 = this.bottom - origin;
    }
    else {
      f1 = this.top;
      f2 = origin - this.top;
    }
    if (f1 < origin) {
      this.top += f2;
      this.bottom -= f2;
    }
  }

  private void drawDepthLines(ShapeStyle style, double unit, boolean major) throws Exception {
    if (style == null)
      return;
    Matrix step;
    (step = new Matrix()).setTranslate(this.depthX * (float)unit, -this.depthY * (float)unit);
    long l1 = calcPosition(this.rotation.getView().getFront(), this.perspective.getView().getCenter());
    long l2 = calcPosition(this.rotation.getView().getBack(), this.perspective.getView().getCenter());
    long l3 = calcPosition(this.rotation.getView().getCenter(), this.perspective.getView().getFront());
    long l4 = calcPosition(this.rotation.getView().getCenter(), this.perspective.getView().getBack());
    // Truncates the count. For example, 4 series with unit 0.5 give 8, so 9 pairs of lines are
    // drawn.
    int i = (int)(getSeriesCount() / unit);
    for (int j = 0; j <= i; j++) {
      // Each step draws one line front to back along the perspective center and one along the
      // rotation center.
      drawSegment(l1, l2, style, major);
      drawSegment(l3, l4, style, major);
      l1 = step.transformPoint(l1);
      l2 = step.transformPoint(l2);
      l3 = step.transformPoint(l3);
      l4 = step.transformPoint(l4);
    }
  }

  private float getDepthBase() {
    // Without series labels the depth runs along the height. A compact single-group chart uses the
    // larger of the width and 1.3 times the height; otherwise the width is used.
    return !this.hasSeriesLabels ? getPlotHeight() : (isCompact()) && (isSingleSeries()) ? Math
        .max(getPlotWidth(), getPlotHeight() * 1.3F) : getPlotWidth();
  }

  private void shiftAxis(float sign) throws Exception {
    // Horizontal depth margin first, then the label margin; sign -1 removes both and sign 1 adds
    // them.
    shiftHorizontal(sign);
    shiftLabels(sign);
  }

  private void shiftLabels(float sign) throws Exception {
    // Label room is reserved only for a visible, non-compact axis, on the right when flipped and
    // otherwise on the left.
    if ((!isAxisVisible()) || (isCompact()))
      return;
    if (isFlipped())
      this.right += sign * getMaxLabelWidth();
    else
      this.left += sign * getMaxLabelWidth();
  }

  private void centerAxis() {
    if (!isSingleSeries())
      return;
    // Centers a single depth slot of unitLength inside the plot width.
    float f = (getPlotWidth() - this.unitLength) / 2.0F;
    this.right += f;
    this.left += f;
  }

  private void shiftHorizontal(float sign) {
    // Positive depth grows the right edge. Negative depth grows the left edge, because sign *
    // depthX is negative; for example, depthX -5, 4 series and sign 1 add 20 to left.
    if (0.0F < this.depthX)
      this.right += sign * this.depthX * getSeriesCount();
    else
      this.left -= sign * this.depthX * getSeriesCount();
  }

  private void shiftVertical(float sign) {
    // Positive depth grows the top, negative depth grows the bottom, in the same way as
    // shiftHorizontal.
    if (0.0F < this.depthY)
      this.top += sign * this.depthY * getSeriesCount();
    else
      this.bottom -= sign * this.depthY * getSeriesCount();
  }

  private void clampToBounds() throws Exception {
    // Each edge only grows. getMinX gives label width when depth points right, otherwise the total
    // depth.
    this.left = Math.max(this.left, getMinX());
    this.right = Math.max(this.right, getMaxX());
    this.top = Math.max(this.top, getMinY());
    this.bottom = Math.max(this.bottom, getMaxY());
  }

  private Polygon createFace(long l1, long l2, long l3, long l4, ShapeStyle style, FillStyle fill,
                             boolean front)
    throws Exception {
    // Corners stay in the order given, so callers pass them going around the face.
    Polygon segment = Polygon.create(new long[] { l1, l2, l3, l4 }, false, true);
    // Front faces use the front shading setting and back faces use the back shading setting.
    if (front) {
      ChartRenderUtil.fillFace(segment, style, fill, this.renderContext.getSettings().getFrontShading(), 0);
    }
    else {
      ChartRenderUtil.fillFace(segment, style, fill, this.renderContext.getSettings().getBackShading(), 0);
    }
    this.renderContext.getBuffer(0).setValue(segment);
    return segment;
  }

  private void drawSeriesLabel(int index, long ps1, long ps2) throws Exception {
    if (!isAxisVisible()) {
      return;
    }
    // An index beyond the series list, such as the extra tick slot, gets no label.
    if ((index >= this.chartElement.getSeries().getCount()) || (index < 0)) {
      return;
    }
    SeriesLabel label = createSeriesLabel(this.chartElement.getSeries().get(index));
    // Flipped labels sit the label spacing to the right of the anchor; otherwise they end the
    // label spacing left of it.
    float f = isFlipped() ? getAxis().getLabelSpacing() : -(label.getSize().getWidth() + getAxis().getLabelSpacing());
    // isReversed anchors at ps1. Otherwise the anchor is the midpoint between the two ticks.
    long l = isReversed() ? CoordinateUtil.packXY(Float.intBitsToFloat((int) ps1) + f, CoordinateUtil.unpackY(ps1)) :
      CoordinateUtil
                                .packXY((Float.intBitsToFloat((int) ps1) + Float.intBitsToFloat((int) ps2)) / 2.0F + f,
                                        (CoordinateUtil.unpackY(ps1) + CoordinateUtil.unpackY(ps2)) / 2.0F);
    Matrix matrix = label.getBitmap().getMatrix();
    // Centers the label vertically on the anchor.
    matrix.setTranslate(Float.intBitsToFloat((int) l), CoordinateUtil.unpackY(l) - label.getSize().getHeight() / 2.0F);
    this.renderContext.getBuffer(21).setValue(label.getBitmap());
  }

  private float getMaxSeriesWidth() throws Exception {
    float f = 0.0F;
    // Returns 0 when there are no series.
    for (ChartSeries series : this.chartElement.getSeries()) {
      f = Math.max(f, createSeriesLabel(series).getSize().getWidth());
    }
    return f;
  }

  private SeriesLabel createSeriesLabel(ChartSeries series) throws Exception {
    // Builds the label from the series name with the axis style, font metrics, default color and
    // the x from getLabelX.
    return SeriesLabel.create(ChartRenderUtil.toLabel(series.getName()),
                              new RenderContext(getAxis().getParent(), getAxis().getStyle(),
                                                this.renderContext.getSettings()
                                                    .getFont().getAscent(),
                                                this.renderContext.getSettings()
                                                    .getFont().getDescent(),
                                                this.renderContext.getSettings()
                                                    .getDefaultColor(), getLabelX()),
                              this.renderContext, false);
  }

  private float getLabelX() {
    // A compact single-group chart pins labels to the right canvas edge when flipped or to the
    // left padding otherwise; all other charts use the default x.
    return (isCompact()) && (isSingleSeries()) ? isFlipped() ? Float.intBitsToFloat((int) this.renderContext.getCanvasRight()) - TextMetrics
        .getRightPadding() + this.right : TextMetrics
        .getLeftPadding() + this.left : this.renderContext.getDefaultX();
  }

  @Override
  public final float getZAxisLength() {
    return this.depthX;
  }

  @Override
  public final float getZAxisOffset() {
    return this.depthY;
  }

  private ChartAxis getAxis() {
    // chartElement must be an AxisHolder, or the cast throws.
    return ((AxisHolder) this.chartElement).getChartAxis();
  }

  private Matrix getTransform() {
    // Built once from the current depths and series count and then reused; later changes to those
    // values do not change it.
    if (this.transform == null) {
      this.transform = new Matrix();
      this.transform.setTranslate(this.depthX * getSeriesCount(), -this.depthY * getSeriesCount());
    }
    return this.transform;
  }

  protected int getSeriesCount() {
    // Without an axis the layout treats the chart as one series.
    return getAxis() == null ? 1 : this.chartElement.getSeries().getCount();
  }

  protected boolean isReversed() {
    // Always false here; subclasses may override it.
    return false;
  }

  protected int getAxisPosition() {
    return getContext().getAxisPosition();
  }

  private float getMaxDepth() {
    // Three quarters of the plot height shared among the series.
    return getPlotHeight() * 3.0F / 4.0F / getSeriesCount();
  }

  private float getMinX() {
    // The depth side takes the total depth and the other side takes the label width; getMaxX
    // mirrors this.
    return 0.0F < this.depthX ? getMaxLabelWidthOrZero() : Math.abs(this.depthX * getSeriesCount());
  }

  private float getMaxX() {
    return 0.0F > this.depthX ? getMaxLabelWidthOrZero() : Math.abs(this.depthX * getSeriesCount());
  }

  private float getMinY() throws Exception {
    // Same rule as the x limits but for depthY; getMaxY mirrors it.
    return 0.0F > this.depthY ? getMaxSeriesDepth() : Math.abs(this.depthY * getSeriesCount());
  }

  private float getMaxY() throws Exception {
    return 0.0F < this.depthY ? getMaxSeriesDepth() : Math.abs(this.depthY * getSeriesCount());
  }

  private ChartSeriesLines getSeriesLines() {
    // A chart without series lines gets a new default object on each call.
    return this.chart.getLines() == null ? new ChartSeriesLines() : this.chart.getLines();
  }

  private boolean isFlipped() {
    return getContext().getAngle() < 180;
  }

  private boolean isAxisVisible() {
    // Visible means a non-negative axis position and an axis that exists and is neither deleted
    // nor hidden.
    return (getAxisPosition() >= 0) && (getAxis() != null) && (!getAxis().isDeleted()) && (!getAxis().getHidden());
  }

  private int getLabelInterval2() throws Exception {
    // An explicit tick label spacing wins; otherwise the interval is computed from the vertical
    // depth.
    return !getAxis().getTickLabelSpacingIsAuto() ? getAxis().getTickLabelSpacing() : ChartRenderUtil
        .calcInterval(Math.abs(this.depthY), getAxis().getParent(),
                      this.renderContext);
  }

  private float getMaxLabelWidth() throws Exception {
    // Measured once, because the series labels are built again each time they are measured.
    if (!this.maxWidthCached) {
      this.maxWidth = getMaxSeriesWidth();
      this.maxWidthCached = true;
    }
    return this.maxWidth;
  }

  private float getZoomFactor() {
    // Defaults to 1 until setDepthOffsets stores a smaller zoom.
    if (!this.scaleCached) {
      this.zoomFactor = 1.0F;
      this.scaleCached = true;
    }
    return this.zoomFactor;
  }

  private void setZoomFactor(float zoomFactor) {
    this.zoomFactor = zoomFactor;
    this.scaleCached = true;
  }

  private boolean isSingleSeries() {
    return this.chartElement.getGroupCount() == 1;
  }
}
