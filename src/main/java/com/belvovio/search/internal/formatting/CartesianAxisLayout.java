/*
 * Lays out a two-dimensional Cartesian chart plane. It maps values on the horizontal and vertical
 * axes to packed pixel positions, draws grid lines, axis lines, tick marks and tick labels, and
 * sizes the margins around the plot. Positions travel as longs holding two floats: calcPosition
 * produces them, and the drawing and label helpers unpack them. The inherited margins left, right,
 * top and bottom are shared state that layoutAll updates in a fixed order. Two cached label
 * positions and plotSpacing carry measurements from the layout passes into later label and margin
 * calculations, and AxisLabelLayout does the label measuring.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.formatting.internal.UnitUtil;

/**
 * Layout for a flat plane with one horizontal and one vertical axis; the z-axis queries throw
 * because this plane has no depth.
 */
class CartesianAxisLayout extends ChartLayoutBase {
	/**
	 * Chart context whose model supplies the series count, the title block and the fixed-plot-area
	 * flag consulted throughout the layout.
	 */
	protected ChartContext chart;
	protected Chart chartElement;
	/**
	 * Font size handed to the label layout for horizontal-axis tick labels; vertical labels use a
	 * literal 22 instead.
	 */
	private int titleFontSize = 22;
	/**
	 * Packed label position for the vertical axis, filled lazily by getCachedStart; zero means it
	 * has not been computed yet.
	 */
	private long cachedPositionA = 0;
	/**
	 * Packed label position for the horizontal axis, written by layoutVertical or lazily by
	 * getCachedOrigin; zero means it has not been computed yet.
	 */
	private long cachedPositionB = 0;
	/**
	 * Label spacing that recalculateLayout derives from the label step and that later label sizing
	 * and boundary calculations reuse.
	 */
	private float plotSpacing;
	/**
	 * When this option flag is set, clearCache leaves the chart options cache untouched.
	 */
	private boolean autoScaleFlag;
	private AxisLabelLayout tickLayout;
	/**
	 * Stays null until layoutAxisTitle runs with a title block present; buildAxisPath and
	 * updateTitle both branch on whether it is set.
	 */
	private AxisTitleLayout axisTitleLayout;

	CartesianAxisLayout(ChartContext symbol, Chart chartElement, LayoutOptions layoutOptions, RectF rect, boolean verticlae) throws Exception {
		super(((ChartImpl) chartElement).getPrimaryValue(), ((ChartImpl) chartElement).getSecondaryValue(), layoutOptions, rect, verticlae);
		chart = symbol;
		this.chartElement = chartElement;
		// Reads option 8 once at construction; changing the option afterwards does not affect
		// clearCache.
		autoScaleFlag = horizontalAxis.getChart().getOptions().hasOption(8);
		// The label layout starts from the vertical scale minimum and is shared by every
		// label-spacing and label-position calculation below.
		tickLayout = new AxisLabelLayout(renderContext, verticlae, horizontalAxis,
				verticalAxis.getScale().getMin(), chartElement, rect);
	}

	@Override
	public void prepareLayout() throws Exception {
		layoutElements();
	}

	@Override
	public final long getStartPosition() throws Exception {
		return calcPosition(horizontalAxis.getScale().getStart(), verticalAxis.getScale().getStart());
	}

	/**
	 * Converts a data point to a packed pixel position, centring it within its category slot when
	 * an axis places points between ticks.
	 */
	@Override
	public final long toPosition(double vertical, double horizontal, boolean normalize) throws Exception {
		// When the plane is horizontal, the two incoming values trade axes, so the first argument
		// always ends up on the horizontal scale.
		double xValue = isHorizontal ? vertical : horizontal;
		double yValue = isHorizontal ? horizontal : vertical;
		// A missing value (NaN) falls back to that axis's scale start, so a point with only one
		// known coordinate sits on the other axis's origin.
		if (Double.isNaN(xValue)) {
			xValue = horizontalAxis.getScale().getStart();
		}

		if (Double.isNaN(yValue)) {
			yValue = verticalAxis.getScale().getStart();
		}

		long position = this.calcPosition(xValue, yValue, normalize);
		// Moves x right by half a horizontal category width and y up by half a vertical category
		// width; each shift is zero unless that axis is between ticks.
		return CoordinateUtil.pack(Float.intBitsToFloat((int) position) + this.getHalfSpacing(),
				CoordinateUtil.getY(position) - this.getLabelHalfSpacing());
	}

	@Override
	public final void setBounds(float x, float y, float width, float height) throws Exception {
		super.setBounds(x, y, width, height);
		// Bounds changes trigger a full recalculation only for a non-empty chart without a fixed
		// plot area whose model has data and more than one series.
		if (!chartElement.isEmpty() && !hasFixedPlotArea()) {
			if (chart.getModel().isEmptyModel()) {
				return;
			}

			if (chart.getModel().getSeries().size() > 1) {
				recalculateLayout();
			}
		}

	}

	protected final long calcPosition(double xValue, double yValue) throws Exception {
		return calcPosition(xValue, yValue, false);
	}

	// The result packs the x coordinate into the low 32 bits and the y coordinate into the high 32 bits.
	private long calcPosition(double position, double extent, boolean normalize) throws Exception {
		// Only with normalize set is a date-scale value normalised before mapping; the plain
		// two-argument overload always skips this step.
		if (normalize && horizontalAxis.isDateScale())
			position = horizontalAxis.getScale().normalizeValue(position);

		float x;
		if (horizontalAxis.isDateAxis()) {
			x = dateToOffset(position);
		} else {
			x = valueToOffset(position - horizontalAxis.getScale().getMin());
		}

		if (horizontalAxis.getReverseOrder())
			x = getWidth() - x;

		x = x + left;
		float y = valueToOffsetY(extent - verticalAxis.getScale().getMin());
		// Screen y grows downward, so a non-reversed vertical axis is flipped to put the minimum
		// at the bottom; for example, with height 200 a value mapping to offset 50 lands at y 150
		// before top is added.
		if (!verticalAxis.getReverseOrder())
			y = getHeight() - y;
		return CoordinateUtil.pack(x, y + top);
	}

	/**
	 * Maps a date to a horizontal offset in whole major-tick steps, so ticks for months or years
	 * of unequal length are spaced evenly.
	 */
	private float dateToOffset(double value) throws Exception {
		// Base time units 0 and 1 are mapped linearly, like plain numbers.
		if (horizontalAxis.getScale().getBaseTimeUnit() == 1 || horizontalAxis.getScale().getBaseTimeUnit() == 0)
			return valueToOffset(value - horizontalAxis.getScale().getMin());
		else {

			float step = getWidth() / (horizontalAxis.getScale().getMajorTicks().length - 1);

			var dateMin = CharsetMode.fromOADate(horizontalAxis.getScale().getMin()).getDate();
			var dateValue = CharsetMode.fromOADate(value).getDate();
			// Counts whole periods between the scale minimum and the value: years for unit 3,
			// months otherwise.
			float offset = (horizontalAxis.getScale().getBaseTimeUnit() == 3)
					? (float) (dateValue.getYear() - dateMin.getYear())
					: (float) ((dateValue.getYear() - dateMin.getYear()) * 12 + (dateValue.getMonth() - dateMin.getMonth()));

			float minOffset = monthOffset(horizontalAxis.getScale().getMin());
			// Adds the fraction of the value's own period and removes the minimum's fraction. For
			// example, with a month unit, a minimum of January 15 and a value of March 1, the
			// result is 2 + 0 - 14/30, about 1.53 steps.
			offset = offset + monthOffset(value) - minOffset;
			return offset * step;

		}

	}

	/**
	 * Returns how far a date lies through its month, or its year for unit 3, measured from the
	 * period's first day to its last day.
	 */
	private float monthOffset(double value) {
		var date = CharsetMode.fromOADate(value).getDate();
		CharsetMode periodStart;
		CharsetMode periodEnd;
		if (horizontalAxis.getScale().getBaseTimeUnit() == 3) {
			periodStart = new CharsetMode(date.getYear(), 1, 1);
			// Adding one period and subtracting a day gives the last day, so the span is one day
			// shorter than the period.
			periodEnd = periodStart.addYears(1).addDays(-1.0);
		} else {
			periodStart = new CharsetMode(date.getYear(), date.getMonth(), 1);
			periodEnd = periodStart.addMonths(1).addDays(-1.0);
		}

		float startValue = periodStart.toOADate();
		float endValue = periodEnd.toOADate();
		// A zero-length span returns 0 instead of dividing by zero.
		return (float) (FloatUtil.isZero(endValue - startValue) ? 0.0 : (value - startValue) / (endValue - startValue));
	}

	/**
	 * Scales the horizontal distance by pixels per unit of horizontal range through the base class
	 * helper.
	 */
	private float valueToOffset(double value) throws Exception {
		return this.getScaledExtentByStep(value, getStepScale(), horizontalAxis);
	}

	private float valueToOffsetY(double value) throws Exception {
		return this.getScaledExtentByStep(value, getTickScale(), verticalAxis);
	}

	/**
	 * Draws grid lines for the horizontal axis's ticks. These run the full vertical extent, from
	 * the vertical minimum to its end.
	 */
	@Override
	protected final void drawGridLines() throws Exception {
		long start = calcPosition(horizontalAxis.getScale().getStart(), verticalAxis.getScale().getMin());
		long end = calcPosition(horizontalAxis.getScale().getStart(), verticalAxis.getScale().getEnd());
		// Minor lines are drawn before major lines, so major lines end up on top of them.
		if (horizontalAxis.getMinorGrid() != null)
			drawTicks(start, end, false, false);

		if (horizontalAxis.getMajorGrid() != null)
			drawTicks(start, end, false, true);

	}

	/**
	 * Draws grid lines for the vertical axis's ticks across the full horizontal extent.
	 */
	@Override
	protected final void drawGridLinesReverse() throws Exception {
		long start = calcPosition(horizontalAxis.getScale().getMin(), verticalAxis.getScale().getStart());
		long end = calcPosition(horizontalAxis.getScale().getEnd(), verticalAxis.getScale().getStart());
		if (verticalAxis.getMinorGrid() != null)
			drawTicks(start, end, true, false);

		if (verticalAxis.getMajorGrid() != null)
			drawTicks(start, end, true, true);

	}

	/**
	 * Each line takes its moving coordinate from the tick and its fixed ends from start and end.
	 * Vertical-axis ticks give horizontal lines at the tick's y, and horizontal-axis ticks give
	 * vertical lines at the tick's x.
	 */
	private void drawTicks(long start, long end, boolean isVertical, boolean isMajor) throws Exception {
		ChartAxis axis = isVertical ? verticalAxis : horizontalAxis;
		ChartPoint[] ticks = isMajor ? axis.getScale().getMajorTicks() : axis.getScale().getMinorTicks();
		ShapeStyle style = isMajor ? axis.getMajorGrid().getLine() : axis.getMinorGrid().getLine();

		for (int index = 0; index < ticks.length; index++) {
			ChartPoint tick;
			// Invisible ticks are skipped, and so are ticks thinned out by the axis's tick-mark
			// spacing.
			if ((tick = ticks[index]).isVisible() && !this.isLabelSkipped(index, 0, axis.getTickMarkSpacing())) {
				double xValue = isVertical ? horizontalAxis.getScale().getStart() : tick.getValue();

				double yValue = isVertical ? tick.getValue() : verticalAxis.getScale().getStart();
				long position = this.calcPosition(xValue, yValue);
				long lineStart = isVertical ? CoordinateUtil.pack(Float.intBitsToFloat((int) start), CoordinateUtil.getY(position)) : CoordinateUtil.pack(Float.intBitsToFloat((int) position), CoordinateUtil.getY(start));
				long lineEnd = isVertical ? CoordinateUtil.pack(Float.intBitsToFloat((int) end), CoordinateUtil.getY(position)) : CoordinateUtil.pack(Float.intBitsToFloat((int) position), CoordinateUtil.getY(end));
				this.drawLine(lineStart, lineEnd, style, isMajor, axis.isTickLabelVisible());
			}
		}

	}

	/**
	 * Forwards to the base class's four-argument drawTicks; subclasses can override this hook to
	 * draw grid lines another way.
	 */
	protected void drawLine(long start, long end, ShapeStyle style, boolean isMajor, boolean labelVisible) throws Exception {
		drawTicks(start, end, style, isMajor);
	}

	/**
	 * Builds the horizontal axis path: the axis line across the horizontal range at the vertical
	 * start, then tick marks, then tick labels.
	 */
	@Override
	protected Bitmap buildAxisPath() throws Exception {
		long start = this.calcPosition(horizontalAxis.getScale().getMin(), verticalAxis.getScale().getStart());
		long end = this.calcPosition(horizontalAxis.getScale().getEnd(), verticalAxis.getScale().getStart());
		Bitmap path = new Bitmap();
		renderContext.getElement(11).appendTo(path);
		// An empty chart draws with a default style rather than the axis line style.
		ShapeStyle style = chartElement.isEmpty() ? new ShapeStyle() : horizontalAxis.getLine();
		this.drawTicks(start, end, horizontalAxis.isAxisVisible(), path, style);
		// With an axis title layout on a horizontal plane that is not a date axis, only the axis
		// line is built; tick marks and labels are left out.
		if (axisTitleLayout != null && isHorizontal && !horizontalAxis.isDateAxis()) {
			return path;
		} else {
			// A tick-mark type of 3 adds no marks for that level.
			if (horizontalAxis.getMajorTickMark() != 3) {
				this.addTickMarks(true, path, false);
			}

			if (horizontalAxis.getMinorTickMark() != 3) {
				this.addTickMarks(false, path, false);
			}

			// A deleted axis keeps its line and marks but gets no labels, and the cache is not
			// cleared.
			if (horizontalAxis.isDeleted())
				return path;

			layoutLabels(false);
			clearCache();
			return path;
		}

	}

	/**
	 * Builds the vertical axis path the same way along the vertical range at the horizontal start;
	 * it has no title or deleted-axis early return.
	 */
	@Override
	protected Bitmap buildSecondaryAxisPath() throws Exception {
		long start = this.calcPosition(horizontalAxis.getScale().getStart(), verticalAxis.getScale().getMin());
		long end = this.calcPosition(horizontalAxis.getScale().getStart(), verticalAxis.getScale().getEnd());
		Bitmap path = new Bitmap();
		renderContext.getElement(9).appendTo(path);
		ShapeStyle style = chartElement.isEmpty() ? new ShapeStyle() : verticalAxis.getLine();
		this.drawTicks(start, end, verticalAxis.isAxisVisible(), path, style);
		if (verticalAxis.getMajorTickMark() != 3) {
			this.addTickMarks(true, path, true);
		}

		if (verticalAxis.getMinorTickMark() != 3) {
			this.addTickMarks(false, path, true);
		}

		layoutLabels(true);
		return path;
	}

	/**
	 * Adds tick labels for the major ticks of one axis and skips labels that the label interval
	 * thins out.
	 */
	private void layoutLabels(boolean isVertical) throws Exception {
		ChartAxis axis = selectAxis(isVertical);
		// When the first major tick is at level 0, the skip pattern shifts by one, so the kept
		// labels are those at indices 1, 1 + interval, and so on.
		boolean startsAtFirstLevel = axis.getScale().getMajorTicks()[0].getLevel() == 0;
		int interval = isVertical ? this.computeTickCount() : this.getLabelInterval();
		int ticksNumber = 0;


		for (int i = 0; i < axis.getScale().getMajorTicks().length; i++) {
			ChartPoint tick = axis.getScale().getMajorTicks()[i];
			// On a horizontal date axis, the index counts only ticks that have label text, so the
			// thinning follows labelled ticks rather than raw positions.
			int index = axis.isDateAxis() && !isVertical ? ticksNumber : i;
			if (StringChecks.hasLabel(tick.getLabelText())) {
				boolean labelSkipped = isLabelSkipped(index, startsAtFirstLevel ? 1 : 0, interval);
				// A vertical axis in a fixed plot area labels every tick whatever the interval.
				if (!labelSkipped || isVertical && chart.getModel().hasFixedPlotArea())
					this.addTickLabel(tick, isVertical);
				++ticksNumber;
			}
		}

	}

	/**
	 * A true isMinor selects the major tick-mark type and the major ticks, and a false one selects
	 * the minor ones; buildAxisPath passes true first.
	 */
	private void addTickMarks(boolean isMinor, Bitmap bitmap, boolean isVertical) throws Exception {

		ChartAxis axis = selectAxis(isVertical);
		int tickMark = isMinor ? axis.getMajorTickMark() : axis.getMinorTickMark();
		ChartPoint[] ticks = isMinor ? axis.getScale().getMajorTicks() : axis.getScale().getMinorTicks();
		// With exactly two major ticks, invisible ticks still get marks.
		boolean hasTwoTicks = axis.getScale().getMajorTicks().length == 2;
		// Date axes thin marks by the label interval; other axes thin them by the tick-mark
		// spacing.
		int spacing = axis.isDateAxis() ? this.getLabelInterval() : axis.getTickMarkSpacing();

		int ticknum = 0;

		for (ChartPoint chartPoint : ticks) {
			// Date axes index by a running count of drawn ticks; other axes use each tick's own
			// index.
			int index = axis.isDateAxis() ? ticknum : chartPoint.getIndex();
			if (chartPoint.isVisible() || hasTwoTicks) {

				if (!this.isLabelSkipped(index, 0, spacing)) {
					this.addTickMark(chartPoint, tickMark, isVertical, bitmap);
				}

				++ticknum;
			}
		}

	}

	/**
	 * Draws one short tick segment through the tick's axis position. Its ends are offset by the
	 * tick length according to the mark type and the axis tick position.
	 */
	private void addTickMark(ChartPoint tick, int tickMark, boolean isVertical, Bitmap bitmap) throws Exception {
		double xValue = isVertical ? horizontalAxis.getScale().getStart() : tick.getValue();
		double yValue = isVertical ? tick.getValue() : verticalAxis.getScale().getStart();

		ChartAxis axis = selectAxis(isVertical);


		long pos = calcPosition(xValue, yValue);
		float startY = CoordinateUtil.getY(pos);

		float endY = CoordinateUtil.getY(pos);
		float startX = Float.intBitsToFloat((int) pos);
		float endX = Float.intBitsToFloat((int) pos);
		// Picks the signed offset per end. For example, with the default tick position, tick
		// length 5 and mark type 0, the segment runs from y+5 to y-5. With mark type 1 it runs
		// from y-5 to y.
		float crossOffset = tickMark == 2 ? -axis.getTickLength() : axis.getTickLength();
		float outsideOffset = tickMark == 1 ? -axis.getTickLength() : axis.getTickLength();
		float insideOffset = tickMark == 0 ? -axis.getTickLength() : 0.0F;
		// Tick positions 1 and 2 offset along x; position 3 and every other value offset along y.
		switch (axis.getTickPosition()) {
			case 1:
				startX += crossOffset;
				endX += insideOffset;
				break;
			case 2:
				startX += outsideOffset;
				endX += insideOffset;
				break;
			case 3:
				startY += crossOffset;
				endY += insideOffset;
				break;
			default:
				startY += outsideOffset;
				endY += insideOffset;
		}

		this.drawTicks(CoordinateUtil.pack(startX, startY), CoordinateUtil.pack(endX, endY), axis.isAxisVisible(), bitmap, axis.getLine());
	}

	/**
	 * Keeps every spacing-th index counted from offset, and a spacing of 0 keeps all indices. With
	 * spacing 3 and offset 1, indices 1, 4 and 7 are kept. Java's remainder is never positive for
	 * a negative difference, so index 0 with offset 1 is also kept.
	 */
	private static boolean isLabelSkipped(int index, int offset, int spacing) {
		return spacing != 0 && (index - offset) % spacing > 0;
	}

	@Override
	protected final void drawTickLabel(ChartPoint tick, boolean isVertical) throws Exception {
		// The other coordinate is the opposite scale's maximum; the label is then placed from the
		// resulting position.
		double xValue = isVertical ? horizontalAxis.getScale().getMaxValue() : tick.getValue();
		double yValue = isVertical ? tick.getValue() : verticalAxis.getScale().getMaxValue();
		ChartAxis axis = selectAxis(isVertical);
		long position = this.calcPosition(xValue, yValue);
		int fontSize = isVertical ? 22 : titleFontSize;
		// Vertical labels may be as tall as the larger of the tick spacing and the measured label
		// height; horizontal labels get no height limit here.
		float maxHeight = isVertical ? Math.max(this.getTickSpacing(), MathUtil2.measureLabelHeight(axis.getChart(), renderContext)) : 0.0F;
		float availableSpace = isVertical ? computeTitleOffset() : plotSpacing;
		// Label skipping from the label layout applies only to horizontal labels.
		boolean skipLabels = tickLayout.shouldSkipLabels() && !isVertical;
		SeriesLabel label = tickLayout.layoutLabel(tick, availableSpace, skipLabels, maxHeight, getWidth(), fontSize, axis);
		long labelPosition = isVertical ? this.positionLabelX(label, position) : this.positionLabelY(label, position);
		// Vertical labels go to render element 22 and horizontal labels to element 23. Each is
		// placed by translating its shape's matrix to the computed position.
		Bitmap target = isVertical ? renderContext.getElement(22) : renderContext.getElement(23);
		Matrix matrix = label.getShape().getMatrix();
		matrix.setTranslation(Float.intBitsToFloat((int) labelPosition), CoordinateUtil.getY(labelPosition));
		target.appendTo(label.getShape());
	}

	/**
	 * Rebuilds the title element from scratch, but only after layoutAxisTitle has created a title
	 * layout.
	 */
	@Override
	protected void updateTitle() throws Exception {
		if (axisTitleLayout != null) {
			Bitmap title = renderContext.getElement(12);
			title.clear();
			title.appendTo(this.createTitleBlock());
		}
	}

	protected final Bitmap createTitleBlock() throws Exception {
		// Pushes the title beyond the horizontal labels by adding the cached label position, the
		// label gap and the tick length.
		float offset = MathUtil.asFloat(this.getCachedOrigin()) + this.horizontalAxis.getLabelGap() + this.horizontalAxis.getTickLength();
		return this.axisTitleLayout.buildTitle(this.left, this.right, this.bottom, this.isHorizontal, offset);
	}

	/**
	 * Places a vertical-axis label beside its tick. The label is centred vertically on the tick,
	 * minus half a category height. It sits to the right by the label gap, or, when the axis is
	 * inverted, its full width plus the gap to the left.
	 */
	private long positionLabelX(SeriesLabel label, long position) throws Exception {
		float x = Float.intBitsToFloat((int) position);
		float y = CoordinateUtil.getY(position) + (-getLabelHalfSpacing() - label.getTextSize().getHeight() / 2.0F);
		float labelX = x + (this.verticalAxis.isInverted() ? -(label.getTextSize().getWidth() + this.verticalAxis.getLabelGap()) : this.verticalAxis.getLabelGap());
		return CoordinateUtil.pack(labelX, y);
	}

	/**
	 * Places a horizontal-axis label below or above its tick. The gap is added when the axis is
	 * inverted; otherwise the label height plus the gap is subtracted.
	 */
	private long positionLabelY(SeriesLabel label, long position) throws Exception {


		float x = Float.intBitsToFloat((int) position);
		float y = CoordinateUtil.getY(position) + this.getTitleOffset(false);
		float gap = this.horizontalAxis.isInverted() ? this.horizontalAxis.getLabelGap() : -(label.getTextSize().getHeight() + this.horizontalAxis.getLabelGap());
		// Shifts x by half a category width plus the extra offset the label layout gives for the
		// label's rotated width.
		x = x + (getHalfSpacing() + tickLayout.getRotatedOffset(label.getTextSize().getWidth()));
		return CoordinateUtil.pack(x, y + gap);
	}

	@Override
	public final float computeLabelStep(int count, int gapPercent, int overlapPercent) throws Exception {
		float gap = (float) gapPercent / 100.0F;
		float overlap = (float) overlapPercent / 100.0F;
		float step = isHorizontal ? getSpacing() / ((float) count + gap - overlap * (float) (count - 1)) : getTickSpacing() / ((float) count + gap - overlap * (float) (count - 1));
		return step;
	}

	@Override
	protected final void layoutAll() throws Exception {
		// Order matters: the vertical pass recomputes plotSpacing and the cached label position
		// that later passes read, and layoutBounds runs last to enforce the minimum margins.
		layoutHorizontal();
		layoutVertical();
		layoutContent();
		layoutTitles();
		layoutAxisTitle();
		layoutBounds();
	}

	/**
	 * Adjusts margins for axis titles with clampRatio, comparing each margin's share of the plot
	 * with its axis's share of the scale range on that side.
	 */
	private void layoutTitles() throws Exception {
		if (horizontalAxis.hasTitle()) {
			if (horizontalAxis.isInverted()) {
				bottom = clampRatio(bottom, plotArea.getHeight(), getAxisLength(), verticalAxis.getScale().getRange(), getMinVerticalSpace());
			} else {
				top = clampRatio(top, plotArea.getHeight(), getRemainingLength(), verticalAxis.getScale().getRange(), getMinVerticalSpace());
			}
		}

		if (verticalAxis.hasTitle()) {
			if (verticalAxis.isInverted()) {
				left = clampRatio(left, plotArea.getWidth(), getLeft(), horizontalAxis.getScale().getRange(), getBoundary(true));
			} else {
				right = clampRatio(right, plotArea.getWidth(), getRight(), horizontalAxis.getScale().getRange(), getBoundary(false));
			}
		}

	}

	/**
	 * Raises all four margins to at least their minimum space.
	 */
	private void layoutBounds() throws Exception {
		updateMaxBounds();
		updateMaxSpacing();
	}

	private void updateMaxBounds() {
		left = Math.max(left, getMinHorizontalSpace());
		right = Math.max(right, getMinHorizontalSpace());
	}

	private void updateMaxSpacing() throws Exception {
		top = Math.max(top, getMinVerticalSpace());
		bottom = Math.max(bottom, getMinVerticalSpace());
	}

	/**
	 * Returns minimum when the margin ratio already equals the range ratio, and otherwise scales
	 * the margin by one minus the range ratio. For example, value 100, length 400 and part 2 of
	 * range 10 give ratios 0.25 and 0.2, so the result is 0.8 × 100 = 80.
	 */
	private static float clampRatio(float value, float length, double part, double range, float minimum) {
		float lengthRatio = value / length;
		double rangeRatio = part / range;
		if (FloatUtil.areEqual(lengthRatio, rangeRatio)) {
			return minimum;
		} else {
			return (1.0F - (float) rangeRatio) * value;
		}
	}

	/**
	 * Sets the left and right margins from the vertical axis's label edge: the cached label
	 * position plus the label gap.
	 */
	protected void layoutHorizontal() throws Exception {
		if (!verticalAxis.getHidden() && !verticalAxis.isDeleted()) {

			float labelEdge = Float.intBitsToFloat((int) this.getCachedStart()) + this.verticalAxis.getLabelGap();
			// In a fixed plot area, a margin changes only when the label space is positive and a
			// visible label sits on that side for the axis's inversion.
			if (this.hasFixedPlotArea()) {
				boolean leftTickLabelVisible = verticalAxis.isTickLabelVisible() && verticalAxis.getLabelPosition() == 2;
				boolean rightTickLabelVisible = verticalAxis.isTickLabelVisible() && verticalAxis.getLabelPosition() == 1;
				float leftSpace = labelEdge - this.getInnerBounds().getLeftInset();
				float rightSpace = labelEdge - Float.intBitsToFloat((int) this.renderContext.getMaxExtent()) - this.getInnerBounds().getRightInset();

				if (leftSpace > 0.0F && rightTickLabelVisible && this.verticalAxis.isInverted()) {
					this.left = leftSpace;
				}

				if (rightSpace > 0.0F && leftTickLabelVisible && !this.verticalAxis.isInverted()) {
					this.right = rightSpace;
				}
			} else {
				// Otherwise, the label edge goes on the left for an inverted axis and on the right
				// for a normal one, and the other side gets the minimum.
				this.left = this.verticalAxis.isInverted() ? labelEdge : this.getMinHorizontalSpace();
				this.right = this.verticalAxis.isInverted() ? this.getMinHorizontalSpace() : labelEdge;
			}
		}

		this.updateMaxBounds();
	}

	/**
	 * Recomputes plotSpacing first, then measures the horizontal labels and stores their position
	 * for later calls to getCachedOrigin and computeTickCount.
	 */
	protected void layoutVertical() throws Exception {
		this.recalculateLayout();
		if (!this.horizontalAxis.getHidden() && !this.horizontalAxis.isDeleted()) {
			boolean skipLabels = this.tickLayout.shouldSkipLabels();
			this.cachedPositionB = this.tickLayout.findBestLabelPosition(this.plotSpacing, skipLabels, this.horizontalAxis, this.getWidth());
			float labelEdge = MathUtil.asFloat(this.cachedPositionB) + this.horizontalAxis.getLabelGap();
			this.top = this.horizontalAxis.isInverted() ? this.getMinVerticalSpace() : labelEdge;
			// Only an inverted axis, whose labels go in the bottom margin, gets the extra offset.
			this.bottom = this.horizontalAxis.isInverted() ? labelEdge + this.getExtraOffset(MathUtil.asFloat(this.cachedPositionB)) : this.getMinVerticalSpace();
		}

	}

	/**
	 * Returns 0 for an empty horizontal chart or a chart with hidden data. Otherwise the result is
	 * a fixed allowance when labels have height, plus the ascent-side title offset.
	 */
	private float getExtraOffset(float labelHeight) throws Exception {
		if (chartElement.isEmpty() && isHorizontal || chartElement.isDataHidden())
			return 0.0F;

		float offset = FloatUtil.isZero(labelHeight) ? 0.0F : 17145.0F;
		offset += this.getTitleOffset(true);
		return offset;
	}

	/**
	 * Returns 0 when the labels are rotated ±90° or the text format is empty. Otherwise it works
	 * from the font descent, line spacing minus ascent, or from the text padding.
	 */
	private float getTitleOffset(boolean ascent) throws Exception {
		float offset = 0.0F;
		if (!(FloatUtil.areClose(Math.abs(this.horizontalAxis.getRotation()), 90.0) ||
				this.horizontalAxis.getTextFormat().isEmpty())) {
			float descent = this.horizontalAxis.getTextFormat().getLineSpacingPoints() -
					this.horizontalAxis.getTextFormat().getAscentPoints();
			if (this.tickLayout.hasLabelFormat()) {
				// With a label format, an inverted axis asking for the non-ascent side gets 0;
				// every other request gets the descent.
				return !ascent && this.horizontalAxis.isInverted() ? 0.0F : descent;
			} else {
				offset = ascent ? descent :
						this.horizontalAxis.getTextFormat().getTextPadding();
			}
		}

		return offset;
	}

	private void layoutAxisTitle() throws Exception {
		if (this.chart.getModel().getTitleBlock() != null) {
			// The title is laid out on its own for date axes and for planes that are not
			// horizontal; only these get the extra bottom allowance.
			boolean isStandalone = this.horizontalAxis.isDateAxis() || !this.isHorizontal;
			var axis = this.isHorizontal ? this.horizontalAxis : this.verticalAxis;
			this.axisTitleLayout = new AxisTitleLayout(this.chart.getModel(), axis, this.renderContext, this.plotArea, this.isVertical);
			float titleHeight = this.axisTitleLayout.getTitleHeight();
			// Reserves at least the title height plus a fixed gap on the left, twice the gap when
			// the title is not standalone.
			this.left = Math.max(this.left, titleHeight + 76200.0F * (isStandalone ? 1.0F : 2.0F));
			this.axisTitleLayout.layoutTitle(this.isHorizontal, this.right, this.left);
			this.bottom = this.axisTitleLayout.getBottom();
			if (isStandalone) {


				this.bottom = this.bottom + (152400.0F + this.horizontalAxis.getLabelExtra() + this.horizontalAxis.getLabelGap());
				this.bottom = this.bottom + (this.isHorizontal ? 0.0F : UnitUtil.toPixels(2.5));
			}
		}

	}

	/**
	 * Clears the options cache, derives plotSpacing from the per-label step, then widens the side
	 * margins until the labels fit.
	 */
	private void recalculateLayout() throws Exception {
		this.clearCache();
		float step = this.computeStep();
		this.plotSpacing = this.tickLayout.computePlotSpacing(step, this.getWidth(), this.getHeight(), this.getLabelInterval());
		this.adjustBounds();
	}

	/**
	 * Clearing is suppressed when the option flag read at construction was set.
	 */
	private void clearCache() {
		if (!this.autoScaleFlag) {
			this.horizontalAxis.getChart().getOptions().setCache(null);
		}

	}

	/**
	 * The loop ends once left and right are no smaller than their boundaries. The boundaries are
	 * read again on each pass because they depend on the current width, which changes as left and
	 * right grow.
	 */
	private void adjustBounds() throws Exception {
		// Runs when there is no fixed plot area or the chart is empty, and only when the model has
		// no title block.
		if (!this.hasFixedPlotArea() || this.chartElement.isEmpty()) {
			if (this.chart.getModel().getTitleBlock() == null) {
				float leftBoundary;
				float rightBoundary;
				do {
					leftBoundary = this.getBoundary(true);
					rightBoundary = this.getBoundary(false);
					if (FloatUtil.isNotGreater(leftBoundary, this.left) && FloatUtil.isNotGreater(rightBoundary, this.right)) {
						return;
					}

					this.left = Math.max(this.left, leftBoundary);
					this.right = Math.max(this.right, rightBoundary);
				} while (true);
			}
		}
	}

	private float getBoundary(boolean isLeft) throws Exception {
		return this.tickLayout.computeLabelOffset(isLeft, this.plotSpacing, this.getSpacing(), this.getWidth());
	}

	/**
	 * Divides the available length by the number of labels that will show.
	 */
	private float computeStep() throws Exception {
		int lastIndex = this.tickLayout.shouldSkipLabels() ? this.horizontalAxis.getScale().getTickCount() : this.horizontalAxis.getScale().getPointCount() - 1;
		// With an interval above 1, the count is rounded up, so lastIndex 9 and interval 2 give 5
		// labels. Otherwise, between-ticks axes count lastIndex and others lastIndex + 1. A count
		// of 0 makes the float division infinite rather than throwing.
		int labelCount = this.getLabelInterval() > 1 ? (int) DoubleRounding.roundUp((double) (lastIndex + 1) / (double) this.getLabelInterval()) : (this.horizontalAxis.isBetweenTicks() ? lastIndex : lastIndex + 1);
		// A horizontal date-scale plane measures the plot width; other planes use the plot area
		// width.
		float length = !this.isVertical && this.horizontalAxis.isDateScale() ? this.getWidth() : this.plotArea.getWidth();
		return length / labelCount;
	}

	private long computeLabelPosition(float spacing) throws Exception {
		return this.tickLayout.findBestLabelPosition(spacing, false, this.horizontalAxis, this.getWidth());
	}

	private long computeVerticalPosition(float spacing) throws Exception {
		return this.tickLayout.findBestLabelPosition(spacing, false, this.verticalAxis, this.getWidth());
	}

	private ChartAxis selectAxis(boolean isVertical) {
		return isVertical ? this.verticalAxis : this.horizontalAxis;
	}

	/**
	 * Computes a plot rectangle wide enough for the edge labels and axis widths. It returns
	 * RectF.EMPTY when the model has a title block or when both edges already fit.
	 */
	final RectF computePlotBounds() throws Exception {
		if (!hasNoTitle())
			return RectF.EMPTY;

		double rotation = horizontalAxis.getChart().getOptions().getStyle().getRotation();
		long firstLabel = this.tickLayout.getEdgeLabelPosition(true, plotSpacing);
		long lastLabel = this.tickLayout.getEdgeLabelPosition(false, plotSpacing);

		float overhang = this.tickLayout.getLabelOverhang(Float.intBitsToFloat((int) firstLabel));
		float leftExtent = getMaxLabelWidth(Float.intBitsToFloat((int) firstLabel), rotation);
		// A secondary axis is assumed when there is more than one series and the vertical tick
		// position is 2; it keeps the inner minimum x.
		boolean hasSecondaryAxis = this.chart.getModel().getSeries().size() > 1 && verticalAxis.getTickPosition() == 2;
		float rightExtent = !hasSecondaryAxis && (this.horizontalAxis.getHidden() || this.horizontalAxis.isDeleted()) ? 0.0F : this.getLabelExtent(Float.intBitsToFloat((int) lastLabel), leftExtent, rotation);
		if (leftExtent < getInnerBounds().getMinX() && getInnerBounds().getRightInset() + rightExtent < Float.intBitsToFloat((int) renderContext.getMaxExtent())) {
			return RectF.EMPTY;
		} else {
			// Without a secondary axis, the left edge may move left so the right extent still fits
			// within the maximum extent.
			float minX = hasSecondaryAxis ? getInnerBounds().getMinX() : Math.min(Float.intBitsToFloat((int) renderContext.getMaxExtent()) - rightExtent - getInnerBounds().getWidth(), this.getInnerBounds().getMinX());
			float x = Math.max(Math.max(minX, overhang), leftExtent);
			// Shrinks the width when the inner width plus the right extent would pass the maximum
			// extent.
			float width = x + getInnerBounds().getWidth() + rightExtent > Float.intBitsToFloat((int) renderContext.getMaxExtent()) ? Float.intBitsToFloat((int) renderContext.getMaxExtent()) - rightExtent - x : getInnerBounds().getWidth();
			return new RectF(x, getInnerBounds().getMinY(), width, getInnerBounds().getHeight());
		}
	}

	/**
	 * Returns the larger of the vertical axis's own width and how far the first label hangs past
	 * the plot edge.
	 */
	private float getMaxLabelWidth(float labelWidth, double rotation) throws Exception {
		boolean crossingLabels = verticalAxis.isTickLabelVisible() && verticalAxis.isCrossing() && verticalAxis.getTickPosition() == 1;
		float axisWidth = !verticalAxis.getHidden() ? 17145.0F + (crossingLabels ? Float.intBitsToFloat((int) getCachedStart()) + verticalAxis.getLabelGap() : 0.0F) : 0.0F;
		// A label overhangs by half its width, or its full width for negative rotation. Between
		// ticks, half a category is subtracted and the result floored at 0. For example, width 100
		// at rotation 0 with spacing 80 gives 50 - 40 = 10.
		float labelOverhang = horizontalAxis.isBetweenTicks() ? Math.max(0.0F, labelWidth * (rotation < 0.0 ? 1.0F : 0.5F) - getSpacing() / 2.0F) : labelWidth * (rotation < 0.0 ? 1.0F : 0.5F);
		return Math.max(axisWidth, labelOverhang);
	}

	private float getLabelExtent(float labelWidth, float leftExtent, double rotation) throws Exception {
		float extent = horizontalAxis.isBetweenTicks() ? this.getBoundedExtent(labelWidth, leftExtent, rotation) : this.getScaledExtent(labelWidth, rotation);
		// A crossing vertical axis with tick position 2 reserves at least its label width on the
		// right.
		if (!verticalAxis.getHidden() && verticalAxis.getTickPosition() == 2 && verticalAxis.isCrossing()) {
			extent = Math.max(extent, 17145.0F + Float.intBitsToFloat((int) this.getCachedStart()) + verticalAxis.getLabelGap());
		}

		return extent;
	}

	/**
	 * Estimates how far the last label extends right on a between-ticks axis.
	 */
	private float getBoundedExtent(float labelWidth, float leftExtent, double rotation) throws Exception {
		float extent;
		// Labels rotated ±90° add nothing.
		if (FloatUtil.areClose(Math.abs(rotation), 90.0)) {
			extent = 0.0F;
		} else if (this.horizontalAxis.getScale().getPointCount() == this.horizontalAxis.getScale().getMajorTicks().length) {
			extent = 0.0F;
			float first;
			float second;
			float third;
			if (FloatUtil.isNearZero(rotation)) {
				first = Math.max(this.getInnerBounds().getMinX(), leftExtent);
				second = first + this.getInnerBounds().getWidth() > Float.intBitsToFloat((int) this.renderContext.getMaxExtent()) ? Float.intBitsToFloat((int) this.renderContext.getMaxExtent()) - first : this.getInnerBounds().getWidth();
				third = second / (float) this.horizontalAxis.getScale().getPointCount();
				// Unrotated labels use the slot width left after the left extent, split per point;
				// the result is a linear function of slot width minus label width, floored at 0.
				extent = Math.max(0.0F, -0.4818F * (third - labelWidth) + 54700.0F);
			} else if (rotation < 0.0) {
				first = Float.intBitsToFloat((int) this.renderContext.getMaxExtent()) / (float) this.horizontalAxis.getScale().getPointCount();
				second = (float) Math.cos(FloatUtil.toRadians(FloatUtil.normalizeAngle(rotation)));
				third = MathUtil2.measureLabelWidth(this.horizontalAxis.getChart(), this.renderContext);
				extent = Math.max(0.0F, 1.5F * (third * second) - first * 0.5F + 50800.0F);
			}
		} else {
			extent = this.getScaledExtent(labelWidth, rotation);
		}

		return extent;
	}

	/**
	 * Turns a label width into an extent with a fixed factor per rotation class. For example,
	 * width 170 at rotation 0 gives 100, and width 100 at 90° gives 140.
	 */
	private static float getScaledExtent(float labelWidth, double rotation) {
		float extent;
		if (FloatUtil.isNearZero(rotation)) {
			extent = labelWidth / 1.7F;

		} else if (FloatUtil.areClose(Math.abs(rotation), 90.0)) {
			extent = labelWidth * 1.4F;
		} else if (rotation > 0.0) {
			extent = labelWidth * 1.2F;
		} else if (rotation < 0.0) {
			extent = labelWidth / 1.5F;
		} else {
			extent = 0.0F;
		}

		return extent;
	}

	private boolean hasNoTitle() {
		return this.chart.getModel().getTitleBlock() == null;
	}

	@Override
	public final int getDimensions() {
		return 1;
	}

	@Override
	public final int getOrientation2() {
		return this.verticalAxis.getScaling().getOrientation();
	}

	@Override
	public final ChartPoint[] getTicks() throws Exception {
		return this.verticalAxis.getScale().getMajorTicks();
	}

	@Override
	public float getZAxisLength() {
		throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
	}

	@Override
	public float getZAxisOffset() {
		throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
	}

	/**
	 * Gives the space available to vertical labels. Without a fixed plot area it is the default
	 * extent. A non-inverted axis gets the maximum extent. An inverted axis gets the inner left
	 * inset plus gaps and margins, but only when the tick spacing exceeds twice the title size.
	 */
	private float computeTitleOffset() throws Exception {
		float offset;
		if (!this.hasFixedPlotArea()) {
			offset = this.renderContext.getDefaultExtent();
			return offset;
		} else {
			if (!this.verticalAxis.isInverted()) {
				offset = Float.intBitsToFloat((int) this.renderContext.getMaxExtent());
			} else {
				float topMargin = this.verticalAxis.getChart().getOptions().getTitleTopMargin();
				float bottomMargin = this.verticalAxis.getChart().getOptions().getTitleBottomMargin();
				float tickSpacing = this.getTickSpacing();
				float titleSize = MathUtil2.measureTitle(this.verticalAxis.getChart(), this.renderContext) * 2.0F;
				offset = tickSpacing > titleSize ? this.getInnerBounds().getLeftInset() + UnitUtil.getDefaultGap(4) + topMargin + bottomMargin : this.renderContext.getDefaultExtent();
			}

			return offset;
		}
	}

	/**
	 * Pixels per unit of the vertical scale range.
	 */
	private double getTickScale() throws Exception {
		return this.getHeight() / this.verticalAxis.getScale().getRange();
	}

	private double getStepScale() throws Exception {
		return this.getWidth() / this.horizontalAxis.getScale().getRange();
	}

	/**
	 * Distance in scale units from the vertical start to the end the margin belongs to, with the
	 * end swapped when the axis is reversed; getRemainingLength gives the rest of the range.
	 */
	private double getAxisLength() throws Exception {
		return Math.abs(this.verticalAxis.getReverseOrder() ? this.verticalAxis.getScale().getEnd() - this.verticalAxis.getScale().getStart() : this.verticalAxis.getScale().getStart() - this.verticalAxis.getScale().getMin());
	}

	private double getRemainingLength() throws Exception {
		return this.verticalAxis.getScale().getRange() - this.getAxisLength();
	}

	/**
	 * The same split for the horizontal scale: getLeft measures toward the minimum, getRight
	 * toward the end, swapped when reversed.
	 */
	private double getLeft() throws Exception {
		return Math.abs(this.horizontalAxis.getReverseOrder() ? this.horizontalAxis.getScale().getEnd() - this.horizontalAxis.getScale().getStart() : this.horizontalAxis.getScale().getStart() - this.horizontalAxis.getScale().getMin());
	}

	private double getRight() throws Exception {
		return Math.abs(this.horizontalAxis.getReverseOrder() ? this.horizontalAxis.getScale().getStart() - this.horizontalAxis.getScale().getMin() : this.horizontalAxis.getScale().getEnd() - this.horizontalAxis.getScale().getStart());
	}

	/**
	 * Height of one vertical category: the plot height divided by the gaps between major ticks.
	 */
	private float getTickSpacing() throws Exception {
		return this.getHeight() / (this.verticalAxis.getScale().getMajorTicks().length - 1);
	}

	private float getMinorSpacing() throws Exception {
		return this.getHeight() / (this.verticalAxis.getScale().getTickCount() - 1);
	}

	/**
	 * Returns how many vertical label steps fit, measured against the minor tick spacing. The
	 * spacing is doubled when the model has a title block.
	 */
	private int computeTickCount() throws Exception {
		float spacing = this.getMinorSpacing();
		float labelHeight = this.horizontalAxis.getTextFormat().getAscentPoints();
		if (this.chart.getModel().getTitleBlock() != null) {
			spacing *= 2.0F;
		}

		// Unrotated labels use the full line spacing instead of the ascent, once the cached
		// horizontal label position reaches that spacing.
		if (FloatUtil.isNearZero(this.horizontalAxis.getRotation()) && FloatUtil.isAtLeast(MathUtil.asFloat(this.cachedPositionB), this.horizontalAxis.getTextFormat().getLineSpacingPoints())) {
			labelHeight = this.horizontalAxis.getTextFormat().getLineSpacingPoints();
		}

		return MathUtil2.measureTickStep(spacing, labelHeight);
	}

	private float getSpacing() throws Exception {
		return this.getWidth() / (this.horizontalAxis.getScale().getMajorTicks().length - 1);
	}

	private float getMinorStepSpacing() throws Exception {
		return this.getWidth() / (this.horizontalAxis.getScale().getTickCount() - 1);
	}

	/**
	 * A fixed tick-label spacing is used as it is. A fixed major unit gives 1, so every label
	 * shows. Otherwise the interval comes from the measured labels.
	 */
	private int getLabelInterval() throws Exception {
		if (!this.horizontalAxis.getTickLabelSpacingIsAuto()) {
			return this.horizontalAxis.getTickLabelSpacing();
		} else {
			return !this.horizontalAxis.getMajorUnitIsAuto() ? 1 : this.computeLabelInterval();
		}
	}

	private int computeLabelInterval() throws Exception {
		// Between-ticks axes add no origin width to the length that is spread over the ticks.
		float originWidth = this.horizontalAxis.isBetweenTicks() ? 0.0F : Float.intBitsToFloat((int) this.getCachedOrigin());
		float length = (this.hasFixedPlotArea() ? this.getInnerBounds().getWidth() : this.getWidth()) + originWidth;
		float tickWidth = length / (float) this.horizontalAxis.getScale().getTickCount();
		return this.tickLayout.computeLabelSpacing(tickWidth, this.getMinorStepSpacing(), this.getCachedOrigin());
	}

	private float getHalfSpacing() throws Exception {
		return this.horizontalAxis.isBetweenTicks() ? this.getSpacing() / 2.0F : 0.0F;
	}

	private float getLabelHalfSpacing() throws Exception {
		return this.verticalAxis.isBetweenTicks() ? this.getTickSpacing() / 2.0F : 0.0F;
	}

	/**
	 * Computes the value on first use and reuses it. A computed value of 0 cannot be told apart
	 * from an unset one, so it is computed again on each call.
	 */
	private long getCachedStart() throws Exception {
		if (MathUtil.isZero(this.cachedPositionA)) {
			this.cachedPositionA = this.computeVerticalPosition(this.computeTitleOffset());
		}

		return this.cachedPositionA;
	}

	/**
	 * Same lazy pattern for the horizontal label position, which layoutVertical may already have
	 * filled.
	 */
	protected final long getCachedOrigin() throws Exception {
		if (MathUtil.isZero(this.cachedPositionB)) {
			this.cachedPositionB = this.computeLabelPosition(this.getWidth());
		}

		return this.cachedPositionB;
	}
}
