/*
 * Turns a connector line, its settings and its routing into shape geometry, a bounding box and a
 * label anchor. fromConnector is the only public factory. For "conn" types it picks an elbow path,
 * a thin arc, a circular-arrow or block-arc preset, a straight link or a block-arrow preset; any
 * other type becomes a placed preset. Points are packed longs: X is the float in the low 32 bits,
 * and Y is read through CoordinateUtil.getY. Builders that emit their own path commands set the
 * bounds first, because each point is stored relative to the bounds' left and top.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

/**
 * Holds one layout result; instances come only from the private constructor, called by the static
 * builders.
 */
final class ShapeLayout2
{
	private ShapeGeometry geometry;
	private ShapeBounds bounds;
	/**
	 * Label anchor: either a fixed point with a rotation, or one derived from the preset geometry
	 * and the bounds.
	 */
	private LabelAnchor style;

	private ShapeLayout2(ShapeGeometry geometry, ShapeBounds bounds, LabelAnchor style)
	{
		this.geometry = geometry;
		this.bounds = bounds;
		this.style = style;
	}	

	/**
	 * Creates shape for a connector.
	*/	
	public static ShapeLayout2 fromConnector(ConnectorLine shape, ConnectorSettings settings, ConnectorRouting routing, ShapeType type)
	{
		// Any type other than "conn" ignores routing and is placed as a sized, rotated preset.
		if (!"conn".equals(type.getName()))
			return createPositioned(shape, settings, type);
		
		// Kind 0 never checks isPlainLine. Kinds 1 and 2 differ only in the clockwise flag passed
		// on, and kind 3 is straight. Within kinds 1 to 3, a plain line keeps a thin path or arc,
		// while other routing becomes a thick preset. Unknown kinds throw.
		switch(routing.getKind())
		{
			case 0:
				return createRoutedConnector(shape, settings);
			case 1:
				if (routing.isPlainLine())
					return createCurvedSegment(shape, settings, false);
				else
					return createCircularArrow(shape, settings, false, routing);	
			case 2:
				if (routing.isPlainLine())
					return createCurvedSegment(shape, settings, true);
				else
					return createCircularArrow(shape, settings, true, routing);
			case 3:
				if (routing.isPlainLine())
					return createStraightLink(shape, settings);
				else
					return createArrowShape(shape, settings, routing);
			default:
				throw new IllegalStateException("Unexpected connector routing.");
		}
	}	

	private static ShapeLayout2 createRoutedConnector(ConnectorLine shape, ConnectorSettings settings)
	{
		ConnectorPath path;
		// When no direction pair yields a route, the connector is drawn as a straight link
		// instead.
		if ((path = findRoute(shape)) == null)
			return createStraightLink(shape, settings);

		ShapeBounds bounds = new ShapeBounds();
		// The box spans only the two endpoints. buildRoute makes corners from the endpoints' own
		// coordinates or their averages, so corners never leave this box.
		bounds.setLeft(MathUtil2.toEmu(Math.min(Float.intBitsToFloat((int)path.getStart()), Float.intBitsToFloat((int)path.getEnd()))));
		bounds.setTop(MathUtil2.toEmu(Math.min(CoordinateUtil.getY(path.getStart()), CoordinateUtil.getY(path.getEnd()))));
		bounds.setWidth(MathUtil2.toEmu(Math.max(Float.intBitsToFloat((int)path.getStart()), Float.intBitsToFloat((int)path.getEnd()))) - bounds.getLeft());
		bounds.setHeight(MathUtil2.toEmu(Math.max(CoordinateUtil.getY(path.getStart()), CoordinateUtil.getY(path.getEnd()))) - bounds.getTop());
		// Both sides are raised to at least 91440, so a route with equal X or equal Y still gets a
		// nonzero box, and isEmpty then reports false.
		bounds.setWidth(Math.max(91440.0d, bounds.getWidth()));
		bounds.setHeight(Math.max(91440.0d, bounds.getHeight()));

		ShapeGeometry preset = new ShapeGeometry();
		GeometryPath pathObj = new GeometryPath();
		preset.getPaths().add(pathObj);

		// The path runs start, each corner in order, then end; with no corners it is a single
		// segment.
		pathObj.add(new MoveToCommand(toPoint(path.getStart(), bounds)));

		for(long point : path.getMidPoints())
			pathObj.add(new LineToCommand(toPoint(point, bounds)));

		pathObj.add(new LineToCommand(toPoint(path.getEnd(), bounds)));

		// The label sits at the midpoint of the straight start-to-end chord, not on the elbow
		// path, with a default rotation.
		long center = CoordinateUtil.pack((Float.intBitsToFloat((int)shape.getStart()) + Float.intBitsToFloat((int)shape.getEnd())) / 2.0f, (CoordinateUtil.getY(shape.getStart()) + CoordinateUtil.getY(shape.getEnd())) / 2.0f);
		return new ShapeLayout2(preset, bounds, new PointLabelAnchor(center, new RotationAngle()));
	}

	private static ConnectorPath findRoute(ConnectorLine shape)
	{
		ConnectorPath path;

		// Start directions form the outer loop, so the earliest workable start direction wins;
		// e.g. start [0, 2] and end [1, 3] are tried as (0,1), (0,3), (2,1), (2,3).
		for(int startDirection : shape.getStartDirections())
			{ for(int endDirection : shape.getEndDirections()) { if ((path = buildRoute(shape.getStart(), shape.getEnd(), startDirection, endDirection)) != null) return path; } }

		return null;
	}

	private static PathPoint toPoint(long point, ShapeBounds bounds)
	{
		// Coordinates go through MathUtil2.toEmu before subtracting, because the bounds' left and
		// top are already in those units.
		return new PathPoint(MathUtil2.toEmu(Float.intBitsToFloat((int)point)) - bounds.getLeft(), MathUtil2.toEmu(CoordinateUtil.getY(point)) - bounds.getTop());
	}

	private static ConnectorPath buildRoute(long start, long end, int startDirection, int endDirection)
	{
		// A pair qualifies only if each endpoint lies strictly past the other along its own
		// direction. Two equal directions can never both pass, since direction 0 twice would need
		// start.x > end.x and end.x > start.x.
		if (isBeyond(start, startDirection, end) && isBeyond(end, endDirection, start))
		{
			// Endpoints aligned on X or Y need no corner; equality uses FloatUtil's comparison
			// rather than ==.
			if (FloatUtil.areEqual(Float.intBitsToFloat((int)start), Float.intBitsToFloat((int)end)) || FloatUtil.areEqual(CoordinateUtil.getY(start), CoordinateUtil.getY(end)))
				return new ConnectorPath(start, end);
			else if (!isOpposite(startDirection, endDirection))
			{
				// Perpendicular directions need one corner: leaving horizontally turns at (end.x,
				// start.y), and leaving vertically turns at (start.x, end.y).
				if (isHorizontalDirection(startDirection))
					return new ConnectorPath(start, end, CoordinateUtil.pack(Float.intBitsToFloat((int)end), CoordinateUtil.getY(start)));
				else
					return new ConnectorPath(start, end, CoordinateUtil.pack(Float.intBitsToFloat((int)start), CoordinateUtil.getY(end)));
			}
			else
			{
				// Opposite directions need two corners on the midline. Example: start (10,0) with
				// direction 0 and end (0,5) with direction 1 give corners (5,0) and (5,5), so the
				// path is (10,0), (5,0), (5,5), (0,5).
				if (isHorizontalDirection(startDirection))
				{
					return new ConnectorPath(start, end, 
						CoordinateUtil.pack((Float.intBitsToFloat((int)start) + Float.intBitsToFloat((int)end)) / 2.0f, CoordinateUtil.getY(start)),
						CoordinateUtil.pack((Float.intBitsToFloat((int)start) + Float.intBitsToFloat((int)end)) / 2.0f, CoordinateUtil.getY(end)));
				}
				else
				{
					return new ConnectorPath(start, end, 
						CoordinateUtil.pack(Float.intBitsToFloat((int)start), (CoordinateUtil.getY(start) + CoordinateUtil.getY(end)) / 2.0f),
						CoordinateUtil.pack(Float.intBitsToFloat((int)end), (CoordinateUtil.getY(start) + CoordinateUtil.getY(end)) / 2.0f));
				}
			}
		}

		// Reached when either endpoint is not beyond the other in its direction.
		return null;
	}

	// Directions 0 and 1 are horizontal, 2 and 3 are vertical.
	private static boolean isBeyond(long point, int direction, long other)
	{
		// Direction 0 means the point has the greater X, 1 the smaller X, 2 the greater Y and 3
		// the smaller Y; any other value throws.
		switch(direction)
		{
			case 0:
				return Float.intBitsToFloat((int)point) > Float.intBitsToFloat((int)other);
			case 1:
				return Float.intBitsToFloat((int)point) < Float.intBitsToFloat((int)other);
			case 2:
				return CoordinateUtil.getY(point) > CoordinateUtil.getY(other);
			case 3:
				return CoordinateUtil.getY(point) < CoordinateUtil.getY(other);
			default:
				throw new IllegalStateException();
		}
	}

	private static boolean isOpposite(int direction, int otherDirection)
	{
		// Pairs 0 with 1 and 2 with 3. Only an invalid first argument throws; an invalid second
		// one just yields false.
		switch(direction)
		{
			case 0:
				return otherDirection == 1;
			case 1:
				return otherDirection == 0;
			case 2:
				return otherDirection == 3;
			case 3:
				return otherDirection == 2;
			default:
				throw new IllegalStateException();
		}
	}

	private static boolean isHorizontalDirection(int direction)
	{
		// In buildRoute, isBeyond has already thrown on invalid values, so this throw is not
		// reached from there.
		switch(direction)
		{
			case 0:
			case 1:
				return true;
			case 2:
			case 3:
				return false;
			default:
				throw new IllegalStateException();
		}
	}

	private static ShapeLayout2 createCircularArrow(ConnectorLine shape, ConnectorSettings settings, boolean clockwise, ConnectorRouting routing)
	{
		// clockwise comes from the routing kind. arc.isClockwise() is the separate sense chosen in
		// computeArc from the sign of the curve offset, and the branches below test both.
		ArcSegment arc = computeArc(shape, settings.getCurveOffset(), clockwise);

		// Without arrow heads the arc becomes a thick block arc.
		if (!routing.hasStartArrow() && !routing.hasEndArrow())
			return createBlockArc(arc, settings.getLineWidth());

		// The square side adds the arrow head width and 0.3 of the line width to the arc's size
		// value.
		float size = arc.getRadius() + settings.getArrowHeadWidth() + settings.getLineWidth() * 0.3f;
		// gap is twice the arcsine of arrowGap over the radius, in radians; an arrowGap larger
		// than the radius makes Math.asin return NaN.
		double gap = Math.asin(settings.getArrowGap() / arc.getRadius()) * 2.0d;

		ShapeBounds bounds = new ShapeBounds();
		bounds.setLeft(MathUtil2.toEmu(Float.intBitsToFloat((int)arc.getCenter()) - size / 2.0f));
		bounds.setTop(MathUtil2.toEmu(CoordinateUtil.getY(arc.getCenter()) - size / 2.0f));
		bounds.setWidth(MathUtil2.toEmu(size));
		bounds.setHeight(MathUtil2.toEmu(size));

		String presetName;
		double startAngle, endAngle;

		// With both heads the angles are first ordered by the arc's own sense. Each end is then
		// shifted by gap in opposite senses, with signs set by the requested clockwise flag.
		if (routing.hasStartArrow() && routing.hasEndArrow())
		{
			presetName = "leftRightCircularArrow";
			
			if (arc.isClockwise())
				{ startAngle = arc.getStartAngle(); endAngle = arc.getEndAngle(); }
			else
				{ startAngle = arc.getEndAngle(); endAngle = arc.getStartAngle(); }

			if (clockwise)
				{ startAngle -= gap; endAngle += gap; }
			else
				{ startAngle += gap; endAngle -= gap; }
		}
		else if (routing.hasStartArrow())
		{
			// Start head only: the preset matching the arc's sense is chosen, the angles are
			// swapped, and gap offsets the arc's start angle.
			if (arc.isClockwise())
				{ presetName = "leftCircularArrow"; startAngle = arc.getEndAngle(); endAngle = arc.getStartAngle() + gap; }
			else
				{ presetName = "circularArrow"; startAngle = arc.getEndAngle(); endAngle = arc.getStartAngle() - gap; }
		}
		else
		{
			// End head only: the angles keep arc order, and gap offsets the arc's end angle.
			if (arc.isClockwise())
				{ presetName = "circularArrow"; startAngle = arc.getStartAngle(); endAngle = arc.getEndAngle() - gap; }
			else
				{ presetName = "leftCircularArrow"; startAngle = arc.getStartAngle(); endAngle = arc.getEndAngle() + gap; }
		}

		// Adding or subtracting gap can push an angle out of range, so both are normalized before
		// use.
		startAngle = FloatUtil.normalizeAngle(startAngle); endAngle = FloatUtil.normalizeAngle(endAngle);

		ShapeGeometry preset = PresetGeometryFactory.create(presetName);
		// adj1 and adj5 are fractions of the square side, and adj2 to adj4 are angles converted by
		// MathUtil2.toAngleUnits; adj3 receives the end angle and adj4 the start angle.
		setAdjustmentRatio(preset, "adj1", settings.getLineWidth() / size * 0.6f);
		setAdjustmentAngle(preset, "adj2", gap);
		setAdjustmentAngle(preset, "adj3", endAngle);
		setAdjustmentAngle(preset, "adj4", startAngle);
		setAdjustmentRatio(preset, "adj5", (settings.getArrowHeadWidth() - 0.3f * settings.getLineWidth()) / size);

		return new ShapeLayout2(preset, bounds, new GeometryLabelAnchor(preset, bounds));
	}

	private static ShapeLayout2 createBlockArc(ArcSegment arc, float thickness)
	{
		// Example: a size value of 10 and thickness 2 give size 10.6, and adj3 becomes 2 / 10.6 ×
		// 0.6, about 0.113.
		float size = arc.getRadius() + 0.3f * thickness;

		ShapeBounds bounds = new ShapeBounds();
		bounds.setLeft(MathUtil2.toEmu(Float.intBitsToFloat((int)arc.getCenter()) - size / 2.0f));
		bounds.setTop(MathUtil2.toEmu(CoordinateUtil.getY(arc.getCenter()) - size / 2.0f));
		bounds.setWidth(MathUtil2.toEmu(size));
		bounds.setHeight(MathUtil2.toEmu(size));

		ShapeGeometry preset = PresetGeometryFactory.create("blockArc");
		// adj1 and adj2 take the arc angles in start-to-end order for a clockwise arc, and swapped
		// otherwise.
		setAdjustmentAngle(preset, "adj1", (arc.isClockwise() ? arc.getStartAngle() : arc.getEndAngle()));
		setAdjustmentAngle(preset, "adj2", (arc.isClockwise() ? arc.getEndAngle() : arc.getStartAngle()));
		setAdjustmentRatio(preset, "adj3", thickness / size * 0.6f);

		return new ShapeLayout2(preset, bounds, new GeometryLabelAnchor(preset, bounds));
	}

	/**
	 * Every adjustment write goes through here, after the angle or ratio helpers have converted
	 * the value into preset units.
	 */
	private static void setAdjustment(ShapeGeometry preset, String name, double value)
	{
		preset.getAdjustValues().setValue(name, value);
	}

	private static void setAdjustmentAngle(ShapeGeometry preset, String name, double value)
	{
		setAdjustment(preset, name, MathUtil2.toAngleUnits(value));
	}

	private static void setAdjustmentRatio(ShapeGeometry preset, String name, double value)
	{
		setAdjustment(preset, name, PercentUtil.toFixedPercent(value));
	}

	private static ShapeLayout2 createCurvedSegment(ConnectorLine shape, ConnectorSettings settings, boolean clockwise)
	{
		// The square has side arc.getRadius(), while the arc radii below are half of that, so
		// getRadius() acts as the circle's diameter here.
		ArcSegment arc = computeArc(shape, settings.getCurveOffset(), clockwise);

		ShapeBounds bounds = new ShapeBounds();
		bounds.setLeft(MathUtil2.toEmu(Float.intBitsToFloat((int)arc.getCenter()) - arc.getRadius() / 2.0f));
		bounds.setTop(MathUtil2.toEmu(CoordinateUtil.getY(arc.getCenter()) - arc.getRadius() / 2.0f));
		bounds.setWidth(MathUtil2.toEmu(arc.getRadius()));
		bounds.setHeight(MathUtil2.toEmu(arc.getRadius()));

		ShapeGeometry preset = new ShapeGeometry();
		GeometryPath pathObj = new GeometryPath();
		preset.getPaths().add(pathObj);
		// The arc begins at the connector's start point, expressed relative to the box.
		pathObj.add(new MoveToCommand(new PathPoint(MathUtil2.toEmu(Float.intBitsToFloat((int)shape.getStart())) - bounds.getLeft(), MathUtil2.toEmu(CoordinateUtil.getY(shape.getStart())) - bounds.getTop())));

		ArcToCommand arcPath = new ArcToCommand();
		arcPath.setWidthRadius(new PathLength(MathUtil2.toEmu(arc.getRadius() / 2.0d)));
		arcPath.setHeightRadius(new PathLength(MathUtil2.toEmu(arc.getRadius() / 2.0d)));
		arcPath.setStartAngle(new PathAngle(MathUtil2.toAngleUnits(arc.getStartAngle())));
		// For the opposite sense, 2π is subtracted, so the arc runs the other way and still ends
		// at the end point; e.g. a normalized sweep of π/2 becomes −3π/2.
		double sweep = arc.getSweepAngle();
		if (!arc.isClockwise()) sweep -= (2.0d * Math.PI);
		arcPath.setSweepAngle(new PathAngle(MathUtil2.toAngleUnits(sweep)));
		pathObj.add(arcPath);

		// The label sits at the arc center, rotated to the mean of the start and end angles.
		return new ShapeLayout2(preset, bounds, 
			new PointLabelAnchor(arc.getCenter(), RotationAngle.fromRadians((arc.getStartAngle() + arc.getEndAngle()) / 2.0d)));
	}

	private static ArcSegment computeArc(ConnectorLine shape, float offset, boolean clockwise)
	{
		// direction is true for a clockwise request with a negative offset, or a counterclockwise
		// request with a positive offset.
		boolean direction = clockwise ? (offset < 0.0f) : (offset > 0.0f);
		// The size value is at least the chord length, which keeps the square root in ArcSegment
		// non-negative.
		float radius = shape.getLength() < Math.abs(offset) ? Math.abs(offset) : shape.getLength();
		// The two candidates put the center on opposite sides of the chord.
		ArcSegment first = new ArcSegment(shape, radius, true, direction);
		ArcSegment second = new ArcSegment(shape, radius, false, direction);

		// < binds tighter than ^, so this XORs direction, the negation of clockwise, and whether
		// the first candidate sweeps less than π; true picks the first candidate.
		return ((direction ^ !clockwise) ^ first.getSweepAngle() < Math.PI) ? first : second;
	}

	private static ShapeLayout2 createPositioned(ConnectorLine shape, ConnectorSettings settings, ShapeType type)
	{
		// The base box lies along the connector, with the line width as its thickness. The
		// placement derives the final box from its rectangle, and the two rotations are added, so
		// the placement's rotation is relative to the line angle.
		ShapeBounds baseBounds = computeCenterBounds(shape, settings);
		
		ShapeBounds bounds = ShapeTypeFactory.createBounds(baseBounds.getRectangle(), type.getPlacement());
		bounds.setRotation(new RotationAngle(bounds.getRotation().getValue() + baseBounds.getRotation().getValue()));

		ShapeGeometry preset = ShapeTypeFactory.createGeometry(type);

		return new ShapeLayout2(preset, bounds, new GeometryLabelAnchor(preset, bounds));
	}

	private static ShapeLayout2 createStraightLink(ConnectorLine shape, ConnectorSettings settings)
	{
		// The box is already rotated by the line angle, so a horizontal segment across its
		// vertical middle follows the connector.
		ShapeBounds bounds = computeCenterBounds(shape, settings);

		ShapeGeometry preset = new ShapeGeometry();
		GeometryPath pathObj = new GeometryPath();
		preset.getPaths().add(pathObj);

		pathObj.add(new MoveToCommand(new PathPoint(0.0d, bounds.getHeight() / 2.0d)));
		pathObj.add(new LineToCommand(new PathPoint(bounds.getWidth(), bounds.getHeight() / 2.0d)));

		// The label point is the box center, with both coordinates divided by 36000 before
		// packing, unlike the bounds values.
		float left = (float)(bounds.getLeft() + bounds.getWidth() / 2.0d) / 36000.0f;
		float top = (float)(bounds.getTop() + bounds.getHeight() / 2.0d) / 36000.0f;

		return new ShapeLayout2(preset, bounds, 
			new PointLabelAnchor(CoordinateUtil.pack(left, top), RotationAngle.fromRadians(shape.getAngle())));
	}

	private static ShapeLayout2 createArrowShape(ConnectorLine shape, ConnectorSettings settings, ConnectorRouting routing)
	{
		// With no arrow head the bar is 0.6 of the line width; with any head it uses the full
		// width.
		float thickness = 
			(routing.hasStartArrow() || routing.hasEndArrow()) ? settings.getLineWidth() : 0.6f * settings.getLineWidth();
			
		ShapeBounds bounds = computeBounds(shape, settings, thickness);

		String presetName;
		if (routing.hasStartArrow() && routing.hasEndArrow())
			presetName = "leftRightArrow";
		else if (routing.hasStartArrow())
			presetName = "leftArrow";
		else if (routing.hasEndArrow())
			presetName = "rightArrow";
		else
			presetName = "rect";

		ShapeGeometry preset = PresetGeometryFactory.create(presetName);
		// Only arrow presets get adj1 60000 and adj2 50000; the rect preset keeps its defaults.
		if (routing.hasStartArrow() || routing.hasEndArrow())
		{
			setAdjustment(preset, "adj1", 60000.0d);
			setAdjustment(preset, "adj2", 50000.0d);
		}

		return new ShapeLayout2(preset, bounds, new GeometryLabelAnchor(preset, bounds));
	}

	private static ShapeBounds computeCenterBounds(ConnectorLine shape, ConnectorSettings settings)
	{
		return computeBounds(shape, settings, settings.getLineWidth());
	}

	private static ShapeBounds computeBounds(ConnectorLine shape, ConnectorSettings settings, float thickness)
	{
		// Passes the settings length as inset, the start margin as top and the end margin as left,
		// in that parameter order.
		return computeLabelBounds(shape, settings.getLength(), settings.getStartMargin(), settings.getEndMargin(), thickness);
	}

	private static ShapeBounds computeLabelBounds(ConnectorLine shape, float inset, float top, float left, float thickness)
	{
		// The cut points lie at distances centerOffsetY and length minus centerOffsetX, and the
		// width reduces to inset − top − left. Example: length 10, inset 4, top 1 and left 1 give
		// innerSize 6, points at 4 and 6, and width 2.
		float innerSize = (shape.getLength() - inset);
		float centerOffsetY = top + innerSize / 2.0f;
		float centerOffsetX = left + innerSize / 2.0f;
		long start = MathUtil2.pointAlong(shape.getStart(), shape.getEnd(), centerOffsetY);
		long end = MathUtil2.pointAlong(shape.getStart(), shape.getEnd(), shape.getLength() - centerOffsetX);
		float labelSize = shape.getLength() - centerOffsetY - centerOffsetX;
		
		ShapeBounds bounds = new ShapeBounds();
		// The box is centered on the midpoint of the two cut points. A zero width makes isEmpty
		// true, and top plus left above inset gives a negative width.
		bounds.setLeft(MathUtil2.toEmu((Float.intBitsToFloat((int)start) + Float.intBitsToFloat((int)end)) / 2.0f - labelSize / 2.0f));
		bounds.setTop(MathUtil2.toEmu((CoordinateUtil.getY(start) + CoordinateUtil.getY(end)) / 2.0f - thickness / 2.0f));
		bounds.setWidth(MathUtil2.toEmu(labelSize));
		bounds.setHeight(MathUtil2.toEmu(thickness));

		// Rotation is the line angle converted through MathUtil2.toAngleUnits.
		bounds.setRotation(RotationAngle.fromAngleUnits(MathUtil2.toAngleUnits(shape.getAngle())));

		return bounds;
	}

	public final ShapeGeometry getGeometry() { return geometry; }
	/**
	 * Only the width is checked, via FloatUtil.isZero.
	 */
	public final boolean isEmpty() { return FloatUtil.isZero(this.bounds.getWidth()); }
	public final ShapeBounds getBounds() { return this.bounds; }
	public final LabelAnchor getStyle() { return style; }

	/**
	 * Represents an arc segment.
	 */
	static final class ArcSegment
	{
		/**
		 * Packed center point; both angles are measured from it.
		 */
		private long center = 0;
		private float radius;
		private double startAngle;
		private double endAngle;
		private boolean clockwise;

		/**
		 * The radius must be at least the chord length, as computeArc ensures; otherwise the
		 * square root below is NaN.
		 */
		public ArcSegment(ConnectorLine shape, float radius, boolean forward, boolean clockwise)
		{
			this.radius = radius;
			this.clockwise = clockwise;

			long start = shape.getStart();
			long end = shape.getEnd();
			long mid = CoordinateUtil.pack((Float.intBitsToFloat((int)start) + Float.intBitsToFloat((int)end)) / 2.0f, (CoordinateUtil.getY(start) + CoordinateUtil.getY(end)) / 2.0f);

			// Here the radius acts as a diameter: sqrt(r² − L²)/2 equals sqrt((r/2)² − (L/2)²),
			// the center's distance from the chord midpoint; e.g. r 10 and chord 6 give 4.
			double gamma = Math.sqrt(radius * radius - shape.getLength() * shape.getLength()) / 2.0d;
			// forward selects the perpendicular at +π/2, otherwise −π/2, from the line angle.
			double delta = shape.getAngle() + (Math.PI / 2.0d) * (forward ? 1.0d : -1.0d);
			double x = gamma * Math.cos(delta), y = gamma * Math.sin(delta); 

			this.center = CoordinateUtil.pack(Float.intBitsToFloat((int)mid) + (float)x, CoordinateUtil.getY(mid) + (float)y);

			// Angles are atan2 of each endpoint's offset from the center, then normalized.
			this.startAngle = FloatUtil.normalizeAngle(Math.atan2(CoordinateUtil.getY(shape.getStart()) - CoordinateUtil.getY(this.center), Float.intBitsToFloat((int)shape.getStart()) - Float.intBitsToFloat((int)this.center)));
			this.endAngle = FloatUtil.normalizeAngle(Math.atan2(CoordinateUtil.getY(shape.getEnd()) - CoordinateUtil.getY(this.center), Float.intBitsToFloat((int)shape.getEnd()) - Float.intBitsToFloat((int)this.center)));
		}

		public final long getCenter() { return this.center; }
		public final float getRadius() { return this.radius; }
		public final double getStartAngle() { return this.startAngle; }
		public final double getEndAngle() { return this.endAngle; }
		/**
		 * Sweep is end minus start normalized, regardless of the clockwise flag.
		 */
		public final double getSweepAngle() { return FloatUtil.normalizeAngle(this.endAngle - this.startAngle); }
		public final boolean isClockwise() { return this.clockwise; }
	}

	/**
	 * Represents connector path found by routing algorithm.
	 */
	static final class ConnectorPath
	{
		private long start = 0;
		private long end = 0;
		/**
		 * Corner points between start and end. With no varargs the array is empty, so
		 * createRoutedConnector adds no corner lines.
		 */
		private long[] midPoints;

		public ConnectorPath(long start, long end, long... midPoints)
		{
			this.start = start;
			this.end = end;
			this.midPoints = midPoints;
		}
		
		public final long getStart() { return start; }
		public final long getEnd() { return end; }
		/**
		 * Returns the stored array itself.
		 */
		public final long[] getMidPoints() { return midPoints; }
	}
}
