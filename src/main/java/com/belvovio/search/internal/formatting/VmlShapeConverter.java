/*
 * Converts a shape's vector description into a ShapeGeometry: either a custom path built from
 * stored vertex and segment attributes, or a named preset whose adjustment values are rewritten
 * from the shape's own adjustment attributes. For custom geometry, buildGeometry walks the segment
 * list and dispatches each command to an append method. Every append method pulls packed
 * coordinates from one shared array through a single read cursor, and records the last point read
 * in lastValue so the next arc can start from it. A static table, filled once at class load, maps
 * shape type codes to default adjustment lists that applyPreset copies into a preset's guide set.
 * Separate static helpers widen a shape's text insets by how far a transformed outline spills past
 * its bounds.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.core.documents.words.internal.BezierCurve;
import com.belvovio.search.internal.core.documents.words.internal.BezierCurveList;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.DrawResult;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.core.documents.words.internal.IndexedMap;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.border.internal.StringUtils2;
import java.util.ArrayList;

/**
 * Each instance holds read-cursor state for one conversion and is created fresh by convert, so the
 * cursor always starts at zero.
 */
final class VmlShapeConverter {

	private ShapeBase shape;
	/**
	 * Segment command being processed; the append methods read its count to know how many points
	 * or sections to consume.
	 */
	private PathSegment currentSegment;
	/**
	 * Packed points in command order: the low 32 bits hold x as float bits and y is read back with
	 * CoordinateUtil.getY.
	 */
	private long[] pathValues;
	/**
	 * Most recent point read, kept so arcs and quarter-arcs can use the previous command's end
	 * point as their start.
	 */
	private long lastValue = 0;
	/**
	 * Position of the next value in pathValues; advanced only by readNextValue.
	 */
	private int valueIndex;
	/**
	 * Shape type code to default adjustment values, filled in the static initializer; several type
	 * codes share one ShapeGuideSet instance.
	 */
	private static FloatArrayMap<ShapeGuideSet> presetCache = new FloatArrayMap<ShapeGuideSet>();

	private VmlShapeConverter(ShapeBase shape) {
		this.shape = shape;
	}

	/**
	 * Entry point; returns null when no custom path, image fallback or preset can be produced.
	 */
	final static ShapeGeometry convert(ShapeBase shape) throws Exception {
		return new VmlShapeConverter(shape).buildGeometry();
	}

	/**
	 * Custom types are rebuilt command by command from attributes 326 (segments) and 325
	 * (vertices); any other type is looked up as a named preset.
	 */
	private ShapeGeometry buildGeometry() throws Exception {
		ShapeGeometry geometry;
		if (isCustomGeometry()) {
			PathSegment[] segments = (PathSegment[]) shape.fetchShapeAttr(326);
			int[] viewDimensions = ElementHelper.getViewDimensions((Shape) shape);
			ShapeVertex[] vertices = (ShapeVertex[]) shape.fetchShapeAttr(325);
			// The vertices are resolved against the view dimensions here, before the loop, because
			// every append method reads from this array.
			pathValues = ElementHelper.toPathValues(vertices, viewDimensions);
			// Without segments or resolved points, a path cannot be built, so a shape with an
			// image may still get a plain rectangle.
			if (segments == null || pathValues == null) {
				geometry = buildImageFallback();
			} else {
				geometry = new ShapeGeometry();
				GeometryPath path = createPath();
				// Segment order is significant: each command consumes the next values from
				// pathValues, so reordering or skipping a consuming case would shift every later
				// point.
				for (int i = 0; i < segments.length; i++) {
					currentSegment = segments[i];
					switch (currentSegment.getType()) {
					case 0:
						appendLines(path);
						break;
					case 1:
						appendCurves(path);
						break;
					case 2:
						appendMoveTo(path);
						break;
					case 3:
						path.add(new CloseSegment());
						break;
					case 4:
						// Ends the current subpath and starts a fresh one with the default mode
						// and size; only this case hands a path to the geometry.
						geometry.addPath(path);
						path = createPath();
						break;
					// These command codes consume no points and change nothing; they are ignored
					// so the loop can continue.
					case -1:
					case 160:
					case 169:
					case 172:
					case 173:
					case 174:
					case 175:
					case 176:
					case 177:
					case 178:
					case 179:
					case 180:
					case 181:
					case 182:
						break;
					case 161:
						appendArcTo(path, true);
						break;
					case 162:
						appendArcTo(path, false);
						break;
					case 163:
						appendEllipticArcs(path, 1, true);
						break;
					case 164:
						appendEllipticArcs(path, 1, false);
						break;
					case 165:
						appendEllipticArcs(path, 0, true);
						break;
					case 166:
						appendEllipticArcs(path, 0, false);
						break;
					case 167:
						appendAlternatingArcs(path, true);
						break;
					case 168:
						appendAlternatingArcs(path, false);
						break;
					case 170:
						// Changes the mode only of the path in progress; the next path from
						// createPath starts again at mode 5.
						path.setPathMode(4);
						break;
					case 171:
						// Like the mode change, this applies only to the current path, because
						// createPath does not carry it forward.
						path.setFilled(false);
						break;
					default:
						// Any command code not listed stops the whole conversion with this
						// exception.
						throw new IllegalArgumentException(
								"Specified argument was out of the range of valid values.\r\nParameter name: pathInfo");
					}
				}
				// The text box rectangle is written only after all paths, so its guides are
				// numbered after any guides already in the set.
				writeTextRect((TextBoxRect[]) shape.fetchShapeAttr(343), viewDimensions, geometry);
			}
		} else if ((geometry = PresetGeometries.create(ShapeTypeNames.getPresetName(shape.getShapeType()))) != null
				&& !shape.isWordArt()) {
			// A WordArt shape still receives the preset geometry, but its adjustment values are
			// left untouched.
			applyPreset(shape, geometry.getGuideSet());
		}
		return geometry;
	}

	/**
	 * Returns null unless the shape has an image. Even then, it returns null with a warning when
	 * the image shape also carries vertices (337) or extra formulas (342), because those cannot be
	 * mapped onto a plain rectangle.
	 */
	private ShapeGeometry buildImageFallback() throws Exception {
		ShapeGeometry geometry = null;
		if (!((Shape) shape).hasImage()) {
			return geometry;
		}
		ShapeVertex[] vertices = (ShapeVertex[]) shape.fetchShapeAttr(337);
		ShapeFormula[] additionalGuides = (ShapeFormula[]) shape.fetchShapeAttr(342);
		if (vertices != null && vertices.length > 0 || additionalGuides != null && additionalGuides.length > 0) {
			ElementHelper.warn(shape.getDocument().getWarningCallback(), 1, 4,
					"Unsupported geometry of the custom shape with image.");
		} else {
			geometry = new ShapeGeometry();
			geometry.setPreset("rect");
		}
		return geometry;
	}

	/**
	 * Produces four guide names for the text rectangle. With no rectangles, it uses the literal
	 * edges 0, 0, r, b, which cover the whole shape.
	 */
	private void writeTextRect(TextBoxRect[] rects, int[] viewDimensions, ShapeGeometry geometry) {
		String left;
		String top;
		String right;
		String bottom;
		if (rects != null && rects.length > 0) {
			TextBoxRect textRect = pickTextRect(rects, viewDimensions);
			int startIndex = GuideFormatter.getStartIndex(geometry.getGuideSet());
			GuideFormatter formatter = new GuideFormatter((Shape) shape, startIndex);
			// Order matters: each writeGuide call takes the formatter's next index, so left, top,
			// right and bottom get consecutive guide names.
			left = writeGuide(formatter, geometry, textRect.left, true);
			top = writeGuide(formatter, geometry, textRect.top, false);
			right = writeGuide(formatter, geometry, textRect.right, true);
			bottom = writeGuide(formatter, geometry, textRect.bottom, false);
		} else {
			left = "0";
			top = "0";
			right = "r";
			bottom = "b";
		}
		geometry.setTextRect(new TextRectFormula(left, top, right, bottom));
	}

	/**
	 * Chooses one rectangle by count. With 2 rectangles, the first is used for layout flow 0 or 4
	 * and the second for any other flow. With 3 or 6, the shape's computed bounds are used. With
	 * any other count, the full 0..21600 square is used.
	 */
	private TextBoxRect pickTextRect(TextBoxRect[] rects, int[] viewDimensions) {
		Shape shapeElement = (Shape) shape;
		int layoutFlow = shapeElement.getTextBox().getLayoutFlow();
		boolean useFirstRect = layoutFlow == 0 || layoutFlow == 4;
		switch (rects.length) {
		case 1:
			return rects[0];
		case 2:
			return useFirstRect ? rects[0] : rects[1];
		case 3:
		case 6:
			RectF bounds = ElementHelper.getShapeBounds(shapeElement, viewDimensions, null);
			return createTextRect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
		default:
			return createTextRect(0, 0, 21600, 21600);
		}
	}

	/**
	 * Each edge is rounded with FloatUtil.round and stored as a literal, not a formula reference.
	 */
	private static TextBoxRect createTextRect(double left, double top, double right, double bottom) {
		TextBoxRect textRect = new TextBoxRect();
		textRect.top = new GuideValue(FloatUtil.round(top));
		textRect.left = new GuideValue(FloatUtil.round(left));
		textRect.right = new GuideValue(FloatUtil.round(right));
		textRect.bottom = new GuideValue(FloatUtil.round(bottom));
		return textRect;
	}

	private String writeGuide(GuideFormatter formatter, ShapeGeometry geometry, GuideValue value, boolean horizontal) {
		ShapeFormula[] additionalGuides = ((Shape) shape).getFormulas();
		String rightOperand = "21600";
		// A reference edge pulls in the formulas it depends on as guides and then uses the
		// referenced formula's guide name. If the reference is missing from the index map, the
		// operand stays 21600.
		if (value.isReference() && additionalGuides != null) {
			IndexedMap<FormulaExpression> guides = formatter.collectFormulas(value.getValue());
			addFormulas(guides, geometry);
			if (formatter.getIndexMap().containsKey(value.getValue())) {
				rightOperand = GuideFormatter.formatName(formatter.getIndexMap().get(value.getValue()));
			}
		} else {
			// A reference with no formulas on the shape falls back to 21600, which scales to the
			// full width or height.
			int raw = value.isReference() ? 21600 : value.getValue();
			rightOperand = Base64Encoder.formatInt(raw, 0);
		}
		String leftOperand = horizontal ? "w" : "h";
		String formulaSource = GuideFormatter.formatName(formatter.nextIndex());
		String formula = StringUtils2.format("*/ {0} {1} 21600", rightOperand, leftOperand);
		geometry.getGuideSet().addGuide(formulaSource, formula, false);
		return formulaSource;
	}

	/**
	 * Copies the collected formulas into the guide set in index-map order, named by their source
	 * index, so guides appear before the scaling guide that refers to them.
	 */
	private static void addFormulas(IndexedMap<FormulaExpression> formulas, ShapeGeometry geometry) {
		for (int i = 0; i < formulas.getCount(); i++) {
			int source = formulas.getKeyAt(i);
			NamedProperty property = new NamedProperty(GuideFormatter.formatName(source), formulas.get(source), false);
			geometry.getGuideSet().getGuides().add(property);
		}
	}

	/**
	 * The listed type codes are always treated as custom. Any other type is custom only if it has
	 * an adjustment attribute and falls in none of the curve, simple or deprecated preset groups.
	 */
	private boolean isCustomGeometry() {
		switch (shape.getShapeType()) {
		case 0:
		case 8:
		case 19:
		case 74:
		case 76:
		case 83:
		case 89:
		case 90:
		case 91:
		case 95:
		case 99:
		case 100:
		case 101:
		case 182:
			return true;

		default:
			if (hasAdjustmentAttrs(shape) && !isPresetShapeType(shape.getShapeType())) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Each new subpath starts with mode 5 and the path width and height stored in attributes 4127
	 * and 4128.
	 */
	private GeometryPath createPath() {
		GeometryPath path = new GeometryPath();
		path.setPathMode(5);
		path.setWidth(((Integer) shape.fetchShapeAttr(4127)).intValue());
		path.setHeight(((Integer) shape.fetchShapeAttr(4128)).intValue());
		return path;
	}

	/**
	 * Consumes one point per count and adds a straight line to each.
	 */
	private void appendLines(GeometryPath path) {
		for (int i = 0; i < currentSegment.getCount(); i++) {
			LineToSegment segment = new LineToSegment();
			lastValue = readNextValue();
			segment.setPoint(new PathPoint(Float.intBitsToFloat((int) lastValue), CoordinateUtil.getY(lastValue)));
			path.add(segment);
		}
	}

	/**
	 * Reads exactly one point, whatever the segment count.
	 */
	private void appendMoveTo(GeometryPath path) {
		MoveToSegment segment = new MoveToSegment();
		lastValue = readNextValue();
		segment.setPoint(new PathPoint(Float.intBitsToFloat((int) lastValue), CoordinateUtil.getY(lastValue)));
		path.add(segment);
	}

	/**
	 * Each count consumes three points: two control points and the end point of one cubic curve.
	 */
	private void appendCurves(GeometryPath path) {
		for (int i = 0; i < currentSegment.getCount(); i++) {
			PathPoint[] points = new PathPoint[3];
			lastValue = readNextValue();
			points[0] = new PathPoint(Float.intBitsToFloat((int) lastValue), CoordinateUtil.getY(lastValue));
			lastValue = readNextValue();
			points[1] = new PathPoint(Float.intBitsToFloat((int) lastValue), CoordinateUtil.getY(lastValue));
			lastValue = readNextValue();
			points[2] = new PathPoint(Float.intBitsToFloat((int) lastValue), CoordinateUtil.getY(lastValue));
			path.add(new CubicBezierSegment(points));
		}
	}

	/**
	 * Each arc consumes three values (center, radii, angles), so a count that is not a multiple of
	 * 3 leaves its extra values unread. Each value is truncated to integers before use.
	 */
	private void appendArcTo(GeometryPath path, boolean firstSegment) {
		int count = currentSegment.getCount() / 3;
		long point = lastValue;
		for (int i = 0; i < count; i++) {
			lastValue = readNextValue();
			long center = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
					(int) CoordinateUtil.getY(lastValue));
			lastValue = readNextValue();
			long xAxis = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
					(int) CoordinateUtil.getY(lastValue));
			lastValue = readNextValue();
			long angles = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
					(int) CoordinateUtil.getY(lastValue));
			DrawResult arc = new DrawResult();
			// angles are stored in 16.16 fixed point
			arc.setStartAngle(360 - Float.intBitsToFloat((int) angles) / 65536f);
			// The sweep is negated along with the start angle being measured from 360, so both
			// angles run in the opposite direction to the stored ones.
			arc.setSweepAngle(-CoordinateUtil.getY(angles) / 65536f);
			// The bounding box is twice the radii and is placed at center minus radii. For
			// example, center (100,100) with radii (50,30) gives location (50,70) and size
			// (100,60).
			arc.setSize(MathUtil.toSize(Float.intBitsToFloat((int) xAxis) * 2, CoordinateUtil.getY(xAxis) * 2));
			arc.setLocation(CoordinateUtil.pack(Float.intBitsToFloat((int) center) - Float.intBitsToFloat((int) xAxis),
					CoordinateUtil.getY(center) - CoordinateUtil.getY(xAxis)));
			// With firstSegment true, even the first arc gets a connecting line from the previous
			// point when its start differs. With false, only the second and later arcs are
			// connected.
			if (firstSegment || i > 0) {
				appendSegmentStart(path, arc, point);
				firstSegment = false;
			}
			point = arc.getEndPoint();
			appendFlattenedPath(arc, path);
		}
	}

	/**
	 * Each count draws one quarter-arc to the next point, and the direction flips after each one,
	 * so the arcs alternate.
	 */
	private void appendAlternatingArcs(GeometryPath path, boolean clockwise) {
		for (int i = 0; i < currentSegment.getCount(); i++) {
			appendArc(path, clockwise);
			clockwise = !clockwise;
		}
	}

	/**
	 * Draws a quarter ellipse from the previous point (lastValue) to the next point read. Because
	 * lastValue then holds the new point, the following call continues from it.
	 */
	private void appendArc(GeometryPath path, boolean clockwise) {
		long topLeft = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
				(int) CoordinateUtil.getY(lastValue));
		lastValue = readNextValue();
		long bottomRight = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
				(int) CoordinateUtil.getY(lastValue));
		long center = bottomRight;
		float xWidth = Math.abs(Float.intBitsToFloat((int) bottomRight) - Float.intBitsToFloat((int) topLeft));
		float yHeight = Math.abs(CoordinateUtil.getY(center) - CoordinateUtil.getY(topLeft));
		if (clockwise) {
			// Places the ellipse's bounding box so that both end points lie on it. For example,
			// with a previous point (0,0), a next point (100,50) and clockwise set, the deltas are
			// 100 and 50, the box is at (-100,0) with size (200,100), and its center is (0,50).
			center = CoordinateUtil.pack(Float.intBitsToFloat((int) topLeft) - xWidth, CoordinateUtil.getY(center) - yHeight);
		} else {
			center = CoordinateUtil.pack(Float.intBitsToFloat((int) center) - xWidth, CoordinateUtil.getY(topLeft) - yHeight);
		}
		long center2 = center;
		long sizes = MathUtil.toSize(xWidth * 2, yHeight * 2);
		float startAngle;
		float sweepAngle;
		// The quadrant of the next point relative to the previous one, together with the
		// direction, picks a 90-degree start angle and a signed 90-degree sweep.
		if (Float.intBitsToFloat((int) topLeft) < Float.intBitsToFloat((int) bottomRight)
				&& CoordinateUtil.getY(topLeft) < CoordinateUtil.getY(bottomRight)) {
			if (clockwise) {
				startAngle = 270;
				sweepAngle = 90;
			} else {
				startAngle = 180;
				sweepAngle = -90;
			}
		} else if (Float.intBitsToFloat((int) topLeft) < Float.intBitsToFloat((int) bottomRight)
				&& CoordinateUtil.getY(topLeft) > CoordinateUtil.getY(bottomRight)) {
			if (clockwise) {
				startAngle = 90;
				sweepAngle = -90;
			} else {
				startAngle = 180;
				sweepAngle = 90;
			}
		} else if (Float.intBitsToFloat((int) topLeft) > Float.intBitsToFloat((int) bottomRight)
				&& CoordinateUtil.getY(topLeft) > CoordinateUtil.getY(bottomRight)) {
			if (clockwise) {
				startAngle = 90;
				sweepAngle = 90;
			} else {
				startAngle = 0;
				sweepAngle = -90;
			}

		} else if (Float.intBitsToFloat((int) topLeft) > Float.intBitsToFloat((int) bottomRight)
				&& CoordinateUtil.getY(topLeft) < CoordinateUtil.getY(bottomRight)) {
			if (clockwise) {
				startAngle = 270;
				sweepAngle = -90;
			} else {
				startAngle = 0;
				sweepAngle = 90;
			}
		} else {
			// When the two points share an x or a y, no quarter ellipse fits between them, so a
			// straight line to the new point is used instead.
			LineToSegment line = new LineToSegment(
					new PathPoint(Float.intBitsToFloat((int) bottomRight), CoordinateUtil.getY(bottomRight)));
			path.add(line);
			return;
		}
		DrawResult arc = new DrawResult();
		arc.setLocation(center2);
		arc.setSize(sizes);
		arc.setStartAngle(startAngle);
		arc.setSweepAngle(sweepAngle);
		appendFlattenedPath(arc, path);
	}

	/**
	 * Each section consumes four values: two bounding-box corners, a start point and a sweep
	 * point. The arc itself is built by MathUtil2.createArc with the given radiusRatio.
	 */
	private void appendEllipticArcs(GeometryPath path, int radiusRatio, boolean alwaysStartNewSegment) {
		// A count that is not a multiple of 4 leaves its extra values unread.
		int sectionCount = currentSegment.getCount() / 4;
		long startPt = lastValue;
		for (int i = 0; i < sectionCount; i++) {
			lastValue = readNextValue();
			int left = (int) Float.intBitsToFloat((int) lastValue);
			int top = (int) CoordinateUtil.getY(lastValue);
			lastValue = readNextValue();
			int right = (int) Float.intBitsToFloat((int) lastValue);
			int bottom = (int) CoordinateUtil.getY(lastValue);
			lastValue = readNextValue();
			long start = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
					(int) CoordinateUtil.getY(lastValue));
			lastValue = readNextValue();
			long sweep = CoordinateUtil.pack((int) Float.intBitsToFloat((int) lastValue),
					(int) CoordinateUtil.getY(lastValue));
			RectF bounds = RectF.fromEdges(left, top, right, bottom);
			DrawResult arc = MathUtil2.createArc(bounds, start, sweep,
					radiusRatio);
			// Same connection rule as appendArcTo: the flag decides whether the first section also
			// gets a line from the previous point; later sections always do when their start
			// differs.
			if (alwaysStartNewSegment || i > 0) {
				appendSegmentStart(path, arc, startPt);
				alwaysStartNewSegment = false;
			}
			startPt = arc.getEndPoint();
			appendFlattenedPath(arc, path);
		}
	}

	/**
	 * Approximates the arc with cubic curves and adds each one, truncating every coordinate to an
	 * integer.
	 */
	private static void appendFlattenedPath(DrawResult arc, GeometryPath path) {
		BezierCurveList curveList = arc.toBezierCurves();
		for (int i = 0; i < curveList.getCount(); i++) {
			BezierCurve segment = new BezierCurve(curveList, i);
			// A path that is still empty gets a move to the first curve's start, so the path never
			// opens with a curve that lacks a starting point.
			if (path.getSegments().size() == 0) {
				MoveToSegment move = new MoveToSegment();
				move.setPoint(new PathPoint((int) Float.intBitsToFloat((int) segment.getStartPoint()),
						(int) CoordinateUtil.getY(segment.getStartPoint())));
				path.add(move);
			}
			PathPoint[] points = new PathPoint[3];
			points[0] = new PathPoint((int) Float.intBitsToFloat((int) segment.getControlPoint1()),
					(int) CoordinateUtil.getY(segment.getControlPoint1()));
			points[1] = new PathPoint((int) Float.intBitsToFloat((int) segment.getControlPoint2()),
					(int) CoordinateUtil.getY(segment.getControlPoint2()));
			points[2] = new PathPoint((int) Float.intBitsToFloat((int) segment.getEndPoint()),
					(int) CoordinateUtil.getY(segment.getEndPoint()));
			path.add(new CubicBezierSegment(points));
		}
	}

	/**
	 * When the cache holds a non-empty list for this type, it replaces the transform's adjustment
	 * values with copies. The shared cached set itself is therefore never changed.
	 */
	final static void applyPreset(ShapeBase shape, ShapeGuideSet transform) {
		ShapeGuideSet preset;
		if (presetCache.containsKey(shape.getShapeType())
				&& (preset = presetCache.get(shape.getShapeType())).getAdjustValues().size() > 0) {
			transform.getAdjustValues().clear();
			for (NamedProperty p : preset.getAdjustValues()) {
				transform.addAdjustValue(p.getName(), p.getValue().getText(), p.isEnabled());
			}
		}
		// Runs even when nothing was cached, so the shape's own adjustment attributes can still
		// rewrite or clear values already in the transform.
		applyPresetByType(shape, transform);
	}

	/**
	 * For a non-group shape with an image whose left image border is visible, the outline's line
	 * width is truncated to an integer and divided by 12700 to give the offset; for example, 25400
	 * gives 2.0. Every other shape goes through addTextInsets with zero increments, which writes
	 * the existing insets back unchanged.
	 */
	final static void applyLineWidthOffset(ShapeBase shape) throws Exception {
		double lineWidthOffset;
		if (!shape.isGroup() && ((Shape) shape).hasImage()
				&& ((Shape) shape).getImageData().getBorders().getLeft().isVisible()) {
			lineWidthOffset = (int) ((ShapeFormatting) shape.getFormatting()).getOutline().getLineWidth() / 12700d;
			((ShapeFormatting) shape.getFormatting()).getOutline().setOffset(0, lineWidthOffset);
		} else {
			addTextInsets(shape, 0, 0, 0, 0);
		}
	}

	/**
	 * Transforms the shape's bounds about a center point shifted by the fractions kx and ky, so kx
	 * = 0 means the horizontal middle. The result is then offset by distance along the shadow's
	 * angle, which Math.cos and Math.sin take in radians.
	 */
	final static void computeTextInsets(Shape shape, int warpType, double kx, double ky, double shx, double shy,
			double dx, double dy, double distance, ShadowFormat shadow) {
		RectF bounds = new RectF(0, 0, MathUtil2.convertPoints(shape.getWidth()),
				MathUtil2.convertPoints(shape.getHeight()));
		float centerX = bounds.getWidth() * (0.5f + (float) kx);
		float centerY = bounds.getHeight() * (0.5f + (float) ky);
		Matrix wordArtTransform = new Matrix();
		// The translation moves the center to the origin so the matrix acts about the center; the
		// final translation moves it back and adds the offset.
		wordArtTransform.translate(-centerX - bounds.getX(), -centerY - bounds.getY(), 1);
		wordArtTransform.multiply(new Matrix((float) shx, (float) shy, (float) dx, (float) dy, 0, 0), 1);
		float distanceX = (float) (distance * Math.cos(shadow.getAngle()));
		float distanceY = (float) (distance * Math.sin(shadow.getAngle()));
		wordArtTransform.translate(centerX + bounds.getX() + distanceX, centerY + bounds.getY() + distanceY, 1);
		RectF wordArtBounds = MathUtil2.transformBounds(bounds,
				wordArtTransform);
		// Each inset is how far the transformed bounds reach past the original edge on that side,
		// truncated and never negative. For example, reaching 10 past the left edge and 4 past the
		// right edge gives left 10 and right 4.
		int left = Math.max((int) (bounds.getLeft() - wordArtBounds.getLeft()), 0);
		int top = Math.max((int) (bounds.getTop() - wordArtBounds.getTop()), 0);
		int right = Math.max((int) (wordArtBounds.getRight() - bounds.getRight()), 0);
		int bottom = Math.max((int) (wordArtBounds.getBottom() - bounds.getBottom()), 0);
		// For warp types 1 and 5 the insets are made symmetric, so the example above becomes 10 on
		// both the left and the right.
		if (warpType == 1 || warpType == 5) {
			right = left = Math.max(left, right);
			bottom = top = Math.max(top, bottom);
		}
		addTextInsets(shape, left, right, top, bottom);
	}

	/**
	 * Adds the increments to the stored insets. Note the parameter order is left, right, top,
	 * bottom, matching attributes 4143, 4145, 4144 and 4146.
	 */
	private static void addTextInsets(ShapeBase shape, int left, int right, int top, int bottom) {
		ShapeDefaults shapeDefaults = shape.getAttributes();
		int leftInset = (int) shapeDefaults.fetchAttr(4143);
		int rightInset = (int) shapeDefaults.fetchAttr(4145);
		int topInset = (int) shapeDefaults.fetchAttr(4144);
		int bottomInset = (int) shapeDefaults.fetchAttr(4146);
		shapeDefaults.setAttr(4143, leftInset + left);
		shapeDefaults.setAttr(4145, rightInset + right);
		shapeDefaults.setAttr(4144, topInset + top);
		shapeDefaults.setAttr(4146, bottomInset + bottom);
	}

	private static boolean isSimpleShapeType(int shapeType) {
		switch (shapeType) {
		case 2:
		case 5:
		case 7:
		case 9:
		case 10:
		case 11:
		case 16:
		case 21:
		case 22:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 57:
		case 61:
		case 62:
		case 63:
		case 64:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 96:
		case 97:
		case 98:
		case 106:
		case 183:
		case 184:
		case 185:
		case 186:
		case 188:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Rebuilds the adjustment list from the shape's adjustment attributes 327 onward. Only entries
	 * whose enabled flag is false survive; the rest are dropped by the clear below.
	 */
	private static void writeAdjustments(ShapeBase shape, ShapeGuideSet transform, boolean reverseOrder) {
		ArrayList<NamedProperty> adjustments = new ArrayList<NamedProperty>();
		for (NamedProperty adj : transform.getAdjustValues()) {
			NamedProperty adjustment = adj;
			if (!adjustment.isEnabled()) {
				ListUtil.add(adjustments, adjustment);
			}
		}
		transform.getAdjustValues().clear();
		for (int i = 0; i < adjustments.size(); i++) {
			NamedProperty current = adjustments.get(i);
			// In reverse order the first adjustment reads the highest attribute. For example, with
			// four adjustments, i = 0 reads attribute 330.
			int index = reverseOrder ? (adjustments.size() - (i + 1)) : i;
			index += 327;
			int adjValue = (int) shape.fetchShapeAttr(index);
			int defaultValue = 0;
			ShapeDefaults shapeDefaults = ShapeTypeDefaults.forShapeType(shape.getShapeType());
			// 4.62962963 scales from 21600-based units to 100000-based units
			if (shapeDefaults != null && shapeDefaults.containsAttr(index)) {
				// When the type has no default for this attribute, the default stays 0 and the
				// full preset value is added as an offset.
				defaultValue = (int) ((int) shapeDefaults.get(index) * 4.62962963);
			}
			// The value text must contain a second space-separated token, such as the number in
			// "val 29287", or tokens[1] fails.
			String[] tokens = StringUtils2.split(current.getValue().getText(), ' ');
			// The shape value is scaled to the 100000-based units and shifted by the preset's
			// distance from the scaled type default. For example, with a preset of 16667, a
			// default of 5400 (scaled to 25000) and a shape value of 10800, the result is 50000 +
			// (16667 - 25000) = 41667. A shape value equal to the default returns 16667 unchanged.
			int value = (int) DoubleRounding.round(adjValue * 4.62962963
					+ (Base64Encoder.parseInt(tokens[1]) - defaultValue));
			transform.addAdjustValue(current.getName(), StringUtils2.format("val {0}", value), current.isEnabled());
		}
	}

	private static boolean isCurveShapeType(int shapeType) {
		switch (shapeType) {
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 178:
		case 179:
		case 180:
		case 181:
			return true;
		default:
			return false;
		}
	}

	/**
	 * True when the type belongs to the curve, simple or deprecated group; isCustomGeometry relies
	 * on this to keep those types on the preset path.
	 */
	private static boolean isPresetShapeType(int shapeType) {
		if (!isCurveShapeType(shapeType) && !isSimpleShapeType(shapeType) && !isDeprecatedShapeType(shapeType)) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing unless the shape has an adjustment attribute. Curve types read the attributes
	 * in reverse order, while simple types and WordArt read them forward. Deprecated types lose
	 * all adjustment values, and every other type keeps what applyPreset left.
	 */
	private static void applyPresetByType(ShapeBase shape, ShapeGuideSet transform) {
		int shapeType = shape.getShapeType();
		if (hasAdjustmentAttrs(shape)) {
			if (isCurveShapeType(shapeType)) {
				writeAdjustments(shape, transform, true);
			} else if (isSimpleShapeType(shapeType) || shape.isWordArt()) {
				writeAdjustments(shape, transform, false);
			} else if (isDeprecatedShapeType(shapeType)) {
				transform.getAdjustValues().clear();
			}
		}
	}

	/**
	 * Checks the ten attributes 327 through 336.
	 */
	private static boolean hasAdjustmentAttrs(ShapeBase shape) {
		for (int i = 0; i <= 9; i++) {
			if (shape.getAttributes().containsAttr(i + 327)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a line to the arc's start only when it differs in x or y from the previous point, so
	 * consecutive arcs that already meet create no zero-length segment.
	 */
	private static void appendSegmentStart(GeometryPath path, DrawResult arc, long startPt) {
		long firstPoint = arc.getStartPoint();
		if (Float.intBitsToFloat((int) firstPoint) != Float.intBitsToFloat((int) startPt)
				|| CoordinateUtil.getY(firstPoint) != CoordinateUtil.getY(startPt)) {
			LineToSegment segment = new LineToSegment();
			segment.setPoint(new PathPoint((int) Float.intBitsToFloat((int) firstPoint), (int) CoordinateUtil.getY(firstPoint)));
			path.add(segment);
		}
	}

	/**
	 * Stores by type code; a later call for the same code replaces the earlier entry.
	 */
	private static void registerPreset(ShapeGuideSet preset, int shapeType) {
		presetCache.put(shapeType, preset);
	}

	private static ShapeGuideSet buildPreset(String[] names, String[] values) {
		ShapeGuideSet preset = new ShapeGuideSet();
		// Mismatched array lengths give an empty set, which applyPreset then skips because it
		// needs at least one value.
		if (names.length != values.length) {
			return preset;
		}
		for (int i = 0; i < names.length; i++) {
			preset.addAdjustValue(names[i], values[i], false);
		}
		return preset;
	}

	private static boolean isDeprecatedShapeType(int shapeType) {
		switch (shapeType) {
		case 189:
		case 190:
		case 191:
		case 192:
		case 193:
		case 194:
		case 195:
		case 196:
		case 197:
		case 198:
		case 199:
		case 200:
			return true;
		default:
			return false;
		}
	}

	static {
		// Every entry is created with its enabled flag false, which is what writeAdjustments keeps
		// when it rewrites the values.
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 29287" }), 10);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 38250" }), 58);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 50000" }), 5);
		registerPreset(buildPreset(new String[] { "adj1" }, new String[] { "val 50000" }), 34);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 50000" }), 184);
		registerPreset(buildPreset(new String[] { "adj1" }, new String[] { "val 0" }), 38);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 37500" }), 92);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 4653" }), 96);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 16667" }), 185);
		registerPreset(buildPreset(new String[] { "adj", "vf" }, new String[] { "val 25000", "val 115470" }),
				9);
		registerPreset(buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 50000", "val 50000" }),
				35);
		registerPreset(buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 0", "val 0" }),
				39);
		registerPreset(buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 13005", "val 0" }),
				64);
		registerPreset(buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 6500", "val 0" }),
				188);
		registerPreset(
				buildPreset(new String[] { "adj1", "adj2", "adj3" },
						new String[] { "val -41667", "val 66667", "val 16667" }),
				17);
		registerPreset(
				buildPreset(new String[] { "adj1", "adj2", "adj3" },
						new String[] { "val 50000", "val 50000", "val 50000" }),
				36);
		registerPreset(buildPreset(new String[] { "adj1", "adj2", "adj3" },
				new String[] { "val 0", "val 0", "val 0" }), 40);
		registerPreset(
				buildPreset(new String[] { "adj1", "adj2", "adj3" },
						new String[] { "val -43750", "val 70000", "val 16667" }),
				62);
		// One set is registered under several type codes; sharing is safe only because applyPreset
		// copies the values out instead of handing back the set.
		ShapeGuideSet preset = buildPreset(new String[] { "adj" }, new String[] { "val 8333" });
		registerPreset(preset, 85);
		registerPreset(preset, 86);
		registerPreset(preset, 186);
		ShapeGuideSet preset2 = buildPreset(new String[] { "adj" }, new String[] { "val 12500" });
		registerPreset(preset2, 57);
		registerPreset(preset2, 65);
		registerPreset(preset2, 84);
		registerPreset(preset2, 97);
		registerPreset(preset2, 98);
		registerPreset(preset2, 187);
		ShapeGuideSet preset3 = buildPreset(new String[] { "adj" }, new String[] { "val 37500" });
		registerPreset(preset3, 60);
		registerPreset(preset3, 59);
		registerPreset(preset3, 18);
		ShapeGuideSet preset4 = buildPreset(new String[] { "adj" }, new String[] { "val 16667" });
		registerPreset(preset4, 2);
		registerPreset(preset4, 21);
		ShapeGuideSet preset5 = buildPreset(new String[] { "adj" }, new String[] { "val 25000" });
		registerPreset(preset5, 7);
		registerPreset(preset5, 11);
		registerPreset(preset5, 15);
		registerPreset(preset5, 16);
		registerPreset(preset5, 22);
		registerPreset(preset5, 23);
		registerPreset(preset5, 55);
		registerPreset(preset5, 183);
		ShapeGuideSet preset6 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val -43750", "val 70000" });
		registerPreset(preset6, 61);
		registerPreset(preset6, 63);
		registerPreset(preset6, 106);
		ShapeGuideSet preset7 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 8333", "val 50000" });
		registerPreset(preset7, 87);
		registerPreset(preset7, 88);
		ShapeGuideSet preset8 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 12500", "val 50000" });
		registerPreset(preset8, 53);
		registerPreset(preset8, 54);
		ShapeGuideSet preset9 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 50000", "val 20000" });
		registerPreset(preset9, 69);
		registerPreset(preset9, 70);
		ShapeGuideSet preset10 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 50000", "val 25000" });
		registerPreset(preset10, 13);
		registerPreset(preset10, 66);
		registerPreset(preset10, 67);
		registerPreset(preset10, 68);
		registerPreset(preset10, 93);
		registerPreset(preset10, 94);
		registerPreset(preset10, 14);
		ShapeGuideSet preset11 = buildPreset(new String[] { "adj1", "adj2", "adj3" },
				new String[] { "val 25000", "val 50000", "val 12500" });
		registerPreset(preset11, 107);
		registerPreset(preset11, 108);
		ShapeGuideSet preset12 = buildPreset(new String[] { "adj1", "adj2", "adj3" },
				new String[] { "val 20000", "val 40000", "val 33333" });
		registerPreset(preset12, 102);
		registerPreset(preset12, 103);
		registerPreset(preset12, 104);
		registerPreset(preset12, 105);
		ShapeGuideSet preset13 = buildPreset(new String[] { "adj1", "adj2", "adj3", "adj4" },
				new String[] { "val 25000", "val 25000", "val 12500", "val 50000" });
		registerPreset(preset13, 81);
		registerPreset(preset13, 82);
		ShapeGuideSet preset14 = buildPreset(new String[] { "adj1", "adj2", "adj3", "adj4" },
				new String[] { "val 18750", "val -8333", "val 112500", "val -38333" });
		registerPreset(preset14, 41);
		registerPreset(preset14, 44);
		registerPreset(preset14, 47);
		registerPreset(preset14, 50);
		ShapeGuideSet preset15 = buildPreset(new String[] { "adj1", "adj2", "adj3", "adj4" },
				new String[] { "val 18750", "val -8333", "val 112500", "val -8333" });
		registerPreset(preset15, 178);
		registerPreset(preset15, 179);
		registerPreset(preset15, 180);
		registerPreset(preset15, 181);
		ShapeGuideSet preset16 = buildPreset(new String[] { "adj1", "adj2", "adj3", "adj4" },
				new String[] { "val 25000", "val 25000", "val 16667", "val 66667" });
		registerPreset(preset16, 77);
		registerPreset(preset16, 78);
		registerPreset(preset16, 79);
		registerPreset(preset16, 80);
		ShapeGuideSet preset17 = buildPreset(new String[] { "adj1", "adj2", "adj3", "adj4", "adj5", "adj6" },
				new String[] { "val 18750", "val -8333", "val 18750", "val -16667", "val 112500", "val -46667" });
		registerPreset(preset17, 42);
		registerPreset(preset17, 45);
		registerPreset(preset17, 48);
		registerPreset(preset17, 51);
		ShapeGuideSet preset18 = buildPreset(new String[] {
				"adj1", "adj2", "adj3", "adj4", "adj5", "adj6", "adj7", "adj8",
		}, new String[] { "val 18750", "val 108333", "val 18750", "val 116667", "val 100000", "val 116667",
				"val 112963",
				"val 108333" });
		registerPreset(preset18, 43);
		registerPreset(preset18, 46);
		registerPreset(preset18, 49);
		registerPreset(preset18, 52);
		ShapeGuideSet preset19 = buildPreset(new String[] { "adj" }, new String[] { "val 50000" });
		registerPreset(preset19, 24);
		registerPreset(preset19, 26);
		registerPreset(preset19, 136);
		registerPreset(preset19, 138);
		registerPreset(preset19, 139);
		ShapeGuideSet preset20 = buildPreset(new String[] { "adj" }, new String[] { "val 14287" });
		registerPreset(preset20, 27);
		registerPreset(preset20, 30);
		ShapeGuideSet preset21 = buildPreset(new String[] { "adj" }, new String[] { "val 22222" });
		registerPreset(preset21, 25);
		registerPreset(preset21, 137);
		ShapeGuideSet preset22 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 13005", "val 0" });
		registerPreset(preset22, 28);
		registerPreset(preset22, 156);
		registerPreset(preset22, 157);
		ShapeGuideSet preset23 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 10800000", "val 50000" });
		registerPreset(preset23, 29);
		registerPreset(preset23, 148);
		registerPreset(preset23, 151);
		ShapeGuideSet preset24 = buildPreset(new String[] { "adj" }, new String[] { "val 10800000" });
		registerPreset(preset24, 31);
		registerPreset(preset24, 144);
		registerPreset(preset24, 147);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 25000" }), 140);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 75000" }), 141);
		ShapeGuideSet preset25 = buildPreset(new String[] { "adj" }, new String[] { "val 62500" });
		registerPreset(preset25, 142);
		registerPreset(preset25, 143);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 0" }), 145);
		ShapeGuideSet preset26 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 10823886", "val 50000" });
		registerPreset(preset26, 150);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 45977" }), 152);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 43477" }), 153);
		ShapeGuideSet preset27 = buildPreset(new String[] { "adj" }, new String[] { "val 44444" });
		registerPreset(preset27, 154);
		registerPreset(preset27, 155);
		registerPreset(preset27, 173);
		ShapeGuideSet preset28 = buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 6500", "val 0" });
		registerPreset(preset28, 158);
		registerPreset(preset28, 159);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 13634" }), 160);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 18750" }), 161);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 68083" }), 162);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 53125" }), 163);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 31917" }), 164);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 46875" }), 165);
		ShapeGuideSet preset29 = buildPreset(new String[] { "adj" }, new String[] { "val 28028" });
		registerPreset(preset29, 166);
		registerPreset(preset29, 167);
		ShapeGuideSet preset30 = buildPreset(new String[] { "adj" }, new String[] { "val 33333" });
		registerPreset(preset30, 168);
		registerPreset(preset30, 169);
		registerPreset(preset30, 170);
		registerPreset(preset30, 171);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 55556" }), 172);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 85713" }), 174);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 14287" }), 175);
		registerPreset(buildPreset(new String[] { "adj" }, new String[] { "val 10823886" }), 146);
		registerPreset(buildPreset(new String[] { "adj1", "adj2" }, new String[] { "val 0", "val 50000" }),
				149);
	}

	/**
	 * Reads at the clamped position and moves the cursor one past it. Reading past the end returns
	 * the last value again: with three values and the cursor at 5, element 2 is returned and the
	 * cursor becomes 3.
	 */
	private long readNextValue() {
		long value = pathValues[clampValueIndex()];
		valueIndex = clampValueIndex() + 1;
		return value;
	}

	// keeps the read position inside the bounds of pathValues
	private int clampValueIndex() {
		// With an empty array the upper clamp gives -1 and the lower clamp gives 0, so the read in
		// readNextValue throws an index exception.
		if (valueIndex > pathValues.length - 1) {
			valueIndex = pathValues.length - 1;
		}

		if (valueIndex < 0) {
			valueIndex = 0;
		}

		return valueIndex;
	}
}
