/*
 * Draws line-chart series onto the layout canvas and adds path layers for their lines. render
 * picks a path by chart type. Types 1 and 2 go through renderCrossingLines, which stacks each
 * series on the positions the previous one reached. Other types draw each series alone, either as
 * a zero-split stacked curve (renderSeriesPoints, then buildCurve) or as polygons closed to the
 * zero level (renderSegments, then buildPath). Points are packed longs: a float in the low 32
 * bits, given as encode's first argument, plus a second value read by CoordinateUtil.decode.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.PointList;
import com.belvovio.search.internal.border.internal.Polygon;

import java.util.ArrayList;

/**
 * Represents line series renderer.
 */
final class LineSeriesRenderer extends SeriesRendererBase {
	/**
	 * The chart, cast once in the constructor; type, stacking, series and options are all read
	 * from it.
	 */
	private LineChart axis;

	public LineSeriesRenderer(Chart chart) {
		super(chart);
		this.axis = (LineChart) chart;
	}

	@Override
	protected final void render(RenderContext context, LayoutOptions layout) throws Exception {
		layout.setMode(layout.getFlag(5));

		// Types 1 and 2 draw bands between neighbouring series; every other type draws each series
		// against the zero level.
		switch (axis.getChartType()) {
			case 1:
			case 2:
				this.renderCrossingLines(context, layout);
				break;
			default:
				this.renderAllSeries(context, layout);
				break;
		}
		layout.endLayout();

		if (axis.hasDropLines()) {
			this.renderDropLines(context, layout);
		}

		this.getRenderer().renderTo(context, layout);

		DataLabelRenderer.renderLabels(axis, context, layout);
	}

	private void renderAllSeries(RenderContext context, LayoutOptions layout) throws Exception {
		for (int i = 0; i < this.axis.getSeriesCollection().size(); i++) {
			// Maps draw position i to a collection index, so draw order may differ from collection
			// order; i itself is the row for stacked curves.
			int seriesIndex = this.axis.getSeriesIndex(i);
			ChartSeries series = (ChartSeries) this.axis.getSeriesCollection().get(seriesIndex);
			long[] points = context.getSeriesValues(series);

			if (this.axis.isStacked()) {
				this.renderSeriesPoints(context, series, points, layout, i);
			}
			else {
				int[] groups = context.getSeriesIndices(series);
				this.renderSegments(context, series, points, groups, layout);
			}
		}
	}

	private void renderSegments(RenderContext context, ChartSeries series, long[] points, int[] groups, LayoutOptions layout) throws Exception {
		// Each piece is filled as its own polygon closed to the zero level, while the path layer
		// is built from the whole unsplit array.
		ArrayList<long[]> segments = AxisUtil.split(points, groups);
		for (long[] values : segments) {
			ColorValue value = buildPath(values, null, context, layout, series);
			layout.getCanvas().add(value);
		}

		long[] mid = LineSeriesRenderer.shiftByCrossing(context, points);
		this.addLayer(PathFactory.create(this.getOwner(), series, mid, points));
	}

	private void renderSeriesPoints(RenderContext context, ChartSeries series, long[] points, LayoutOptions layout, int row) throws Exception {
		long zeroPoint = context.getZero();

		// Room for n points plus at most one crossing between each neighbouring pair: 3 points
		// give 5.
		int count = points.length == 0 ? 0 : (points.length << 1) - 1;
		PointList upperPoints = new PointList(count);
		PointList lowerPoints = new PointList(count);

		for (int i = 0; i < points.length; i++) {
			long p = points[i];

			// Points above the zero level are flattened onto it in the upper list and kept in the
			// lower one; the next line does the reverse. With zero at 50 and a point at 80, upper
			// gets 50 and lower gets 80.
			long topPoint = CoordinateUtil.decode(p) > CoordinateUtil.decode(zeroPoint) ? CoordinateUtil.encode(Float.intBitsToFloat((int) p), CoordinateUtil.decode(zeroPoint)) : p;
			long bottomPoint = CoordinateUtil.decode(p) < CoordinateUtil.decode(zeroPoint) ? CoordinateUtil.encode(Float.intBitsToFloat((int) p), CoordinateUtil.decode(zeroPoint)) : p;

			upperPoints.add(topPoint);
			lowerPoints.add(bottomPoint);

			if (i >= points.length - 1) {
				continue;
			}

			// Intermediate points
			long n = points[i + 1];
			// Only a strict change of side adds a crossing; a neighbour exactly on the zero level
			// adds none, which also keeps the divisor below nonzero.
			if ((CoordinateUtil.decode(p) > CoordinateUtil.decode(zeroPoint) && CoordinateUtil.decode(n) < CoordinateUtil.decode(zeroPoint)) || (CoordinateUtil.decode(p) < CoordinateUtil.decode(zeroPoint) && CoordinateUtil.decode(n) > CoordinateUtil.decode(zeroPoint))) {
				// Linear interpolation of the first coordinate where the segment meets the zero
				// level: (0, 80) to (10, 20) with zero at 50 gives (−800 + 500) / −60 = 5.
				float x = ((Float.intBitsToFloat((int) p) * CoordinateUtil.decode(n)) - (CoordinateUtil.decode(p) * Float.intBitsToFloat((int) n)) - CoordinateUtil.decode(zeroPoint) * (Float.intBitsToFloat((int) p) - Float.intBitsToFloat((int) n))) / -(CoordinateUtil.decode(p) - CoordinateUtil.decode(n));
				long midPoint = CoordinateUtil.encode(x, CoordinateUtil.decode(zeroPoint));
				upperPoints.add(midPoint);
				// The same point goes into both lists so the two outlines meet at the crossing.
				lowerPoints.add(midPoint);
			}
		}

		Bitmap result = this.buildCurve(context, upperPoints.toArray(), lowerPoints.toArray(), row, layout, series);
		layout.getCanvas().insert(0, result);
	}

	private Bitmap buildCurve(RenderContext context, long[] upperPoints, long[] lowerPoints, int row, LayoutOptions layout, ChartSeries series) throws Exception {
		ColorUtil helper = new ColorUtil(context, series, layout, row, this.getSmoothingValue());

		long[] upperSmoothedPoints = helper.smooth(upperPoints);
		long[] upperMiddlePoints = helper.computeOffsets(upperSmoothedPoints);

		long[] lowerSmoothedPoints = helper.smooth(lowerPoints);
		long[] lowerMiddlePoints = helper.computeOffsets(lowerSmoothedPoints);

		// Color fill
		float[] topColors = ColorUtil.toFloats(upperPoints);
		float[] bottomColors = ColorUtil.toFloats(lowerSmoothedPoints);
		int x;
		Bitmap result = new Bitmap();
		// Lower arrays are read by the same index as upper ones, so both inputs must be equally
		// long; both callers fill them in step.
		for (x = 0; x < upperPoints.length - 1; x++) {
			Segment top = new Segment(upperMiddlePoints[x], upperSmoothedPoints[x], upperSmoothedPoints[x + 1], upperMiddlePoints[x + 1]);
			Segment bottom = new Segment(lowerMiddlePoints[x], lowerSmoothedPoints[x], lowerSmoothedPoints[x + 1], lowerMiddlePoints[x + 1]);
			long[] poly = {top.getLeftTop(), top.getRightTop(), bottom.getRightTop(), bottom.getLeftTop()};
			long[] poly2 = {top.getLeftBottom(), top.getRightBottom(), bottom.getRightBottom(), bottom.getLeftBottom()};
			long[] poly1 = {top.getLeftBottom(), top.getLeftTop(), bottom.getLeftTop(), bottom.getLeftBottom()};
			// Each step adds four fills: the bottom and top segments tinted from their color
			// arrays, a joining quad with last argument 25 and a left-edge quad with 100.
			result.add(helper.createFill(bottom.getPoints(), true, series.getIndex(), bottomColors[x]));
			result.add(helper.createFill(top.getPoints(), true, series.getIndex(), topColors[x]));
			// If the bottom's right-top first coordinate is smaller than its left-top one, the
			// top-edge quad is used, else the bottom-edge quad.
			result.add(helper.createFill(Float.intBitsToFloat((int) bottom.getRightTop()) < Float.intBitsToFloat((int) bottom.getLeftTop()) ? poly : poly2, false, series.getIndex(), 25));
			result.add(helper.createFill(poly1, false, series.getIndex(), 100));
		}

		//draw lines

		if (this.axis.hasDropLines()) {
			long zero = context.getZero();
			long top = helper.computeTop(zero);
			this.drawDropLines(upperSmoothedPoints, top, layout, result);
		}

		long[] midPoints = LineSeriesRenderer.shiftByCrossing(context, upperSmoothedPoints);
		this.addLayer(PathFactory.create(this.getOwner(), series, midPoints, upperSmoothedPoints));
		return result;
	}

	private static long[] shiftByCrossing(RenderContext context, long[] points) throws Exception {
		long zeroPoint = context.getZero();
		long[] midPoints = new long[points.length];
		for (int x = 0; x < points.length; x++) {
			long lower = points[x];
			// Keeps the first coordinate and averages the second with the zero level: a point at
			// 80 with zero at 50 gives 65.
			midPoints[x] = CoordinateUtil.encode(Float.intBitsToFloat((int) lower), (CoordinateUtil.decode(zeroPoint) + CoordinateUtil.decode(points[x])) / 2);
		}
		return midPoints;
	}

	private void renderCrossingLines(RenderContext context, LayoutOptions layout) throws Exception {
		double crossPosition = this.axis.getCrossAxis().getCrossesAt();
		ChartPoint[] markers = this.getVisibleMarkers();
		// Per marker, the position the last drawn series reached; it starts at 0 and carries over
		// between series.
		long[] prevEnd = new long[markers.length];

		for (ChartSeries series : this.axis.getSeriesList()) {

			// Skipped series leave prevEnd unchanged, so the next series stacks on the last one
			// drawn.
			if (series.getValues().getData().getKind() != 2 || series.getValues().getData().getCount() == 0) {
				continue;
			}

			long[] start = new long[markers.length];
			long[] end = new long[markers.length];
			ChartPoint[] endPoints = new ChartPoint[markers.length];

			for (int j = 0; j < markers.length; j++) {
				ChartPoint start1 = markers[j];
				// A 0 entry means no series has reached this marker yet, so the band starts at the
				// cross axis position.
				if (CoordinateUtil.isEqual(prevEnd[j], 0)) {
					prevEnd[j] = context.toPosition(start1.getValue(), crossPosition);
				}

				// Looked up by the marker's own index, since dropped empty base points make j
				// differ from the point index.
				ChartPoint end1 = series.getValues().getPoint(start1.getIndex());
				endPoints[j] = end1;

				double value = ChartPoint.isEmpty(end1) ? crossPosition : end1.getValue();
				end[j] = context.toPosition(start1.getValue(), value);

				// Midpoint for the path layer: the previous end's first coordinate, with the
				// second halfway between previous and new end.
				long x = CoordinateUtil.encode(Float.intBitsToFloat((int) prevEnd[j]), (CoordinateUtil.decode(end[j]) + CoordinateUtil.decode(prevEnd[j])) / 2);
				start[j] = x;
			}
			this.renderMarkerLine(context, layout, end, prevEnd, series, start, markers, endPoints);
			System.arraycopy(end, 0, prevEnd, 0, end.length);
		}
	}

	private void renderMarkerLine(RenderContext context, LayoutOptions layout, long[] end, long[] start, ChartSeries series, long[] mid, ChartPoint[] startMarkers, ChartPoint[] endMarkers) throws Exception {
		if (this.axis.isStacked()) {
			Bitmap bitmap = this.buildCurve(context, end, start, 0, layout, series);
			// Compared by decoded value, a band whose first end lies below its start is appended
			// to the canvas; otherwise it is inserted at the front.
			if (CoordinateUtil.decode(end[0]) < CoordinateUtil.decode(start[0])) {
				layout.getCanvas().add(bitmap);
			}
			else {
				layout.getCanvas().insert(0, bitmap);
			}
		}
		else {
			ColorValue value = buildPath(end, start, context, layout, series);
			layout.getCanvas().add(value);
			this.addLayer(PathFactory.create(this.getOwner(), series, mid, end, startMarkers, endMarkers));
		}
	}

	private ChartPoint[] getVisibleMarkers() {
		// Markers come from the first series only, so at least one series must exist.
		ChartSeries series = this.axis.getSeriesList().get(0);
		ArrayList<ChartPoint> markers = new ArrayList<ChartPoint>();

		for (int i = 0; i < series.getPointCount(); i++) {
			ChartPoint marker = series.getBaseValues().getPoint(i);
			if (!ChartPoint.isEmpty(marker)) {
				ListUtil.addItem(markers, marker);
			}
		}
		ChartPoint[] points = new ChartPoint[0];
		return markers.toArray(points);
	}

	private static ColorValue buildPath(long[] points, long[] prevPoints, RenderContext context, LayoutOptions layout, ChartSeries series) throws Exception {
		long[] pts;
		if (prevPoints != null) {
			// Closed band: points, then prevPoints reversed, so [a, b, c] and [d, e, f] give [a,
			// b, c, f, e, d].
			pts = new long[points.length + prevPoints.length];
			System.arraycopy(points, 0, pts, 0, points.length);

			int pointer = points.length;
			for (int i = prevPoints.length - 1; i >= 0; i--) {
				pts[pointer] = prevPoints[i];
				pointer++;
			}
		}
		else {
			// With no previous edge the outline closes on the zero level: the first and last
			// points are projected onto it, so 3 points become 5; points must not be empty.
			pts = new long[points.length + 2];
			System.arraycopy(points, 0, pts, 1, points.length);

			long zeroPoint = context.getZero();
			pts[0] = CoordinateUtil.encode(Float.intBitsToFloat((int) points[0]), CoordinateUtil.decode(zeroPoint));
			pts[pts.length - 1] = CoordinateUtil.encode(Float.intBitsToFloat((int) points[points.length - 1]), CoordinateUtil.decode(zeroPoint));
		}
		// Generate color value
		Bitmap value = new Bitmap();
		Polygon poly = Polygon.create(pts, false, true);
		AxisUtil.fill(poly, value, series.getPointOrDefault(0), layout.getContext().getScale(), series.getIndex());
		return value;
	}

	private int getSmoothingValue() {
		// Option 10 must hold an Integer, or the cast or unboxing throws.
		return (Integer) this.axis.getOptions().getOption(10);
	}
}
