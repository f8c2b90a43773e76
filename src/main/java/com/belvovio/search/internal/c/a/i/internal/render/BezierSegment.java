/*
 * Represents one cubic Bezier curve as a drawable element with a colour, holding its four defining
 * points in a CurvePoints instance that it owns. Constructors and setPoints copy incoming points
 * into that instance instead of keeping the caller's objects. applyTransform moves the points in
 * place. computeBounds samples the curve through the static flatten and bezierPoint helpers and
 * reduces the samples to a box. flatten also accepts chains of curves that share endpoints.
 */
package com.belvovio.search.internal.c.a.i.internal.render;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.NumberHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class BezierSegment extends Element2 implements Transformable, BoundedSegment {

	/**
	 * Owned by this segment and handed out live by getPoints, so changes made through that
	 * reference change the segment.
	 */
	private CurvePoints points;
	private Color2 color;

	public BezierSegment() {
		points = new CurvePoints();
		color = Color2.DEFAULT;
	}

	public BezierSegment(Color2 color) {
		points = new CurvePoints();
		this.color = color;
	}

	/**
	 * Copies the given points into a fresh instance, so later changes to the caller's CurvePoints
	 * do not reach this segment.
	 */
	public BezierSegment(CurvePoints points) {
		this.points = new CurvePoints();
		color = Color2.DEFAULT;
		points.copyTo(this.points);
	}

	public BezierSegment(CurvePoints points, Color2 color) {
		this(points);
		this.color = color;
	}

	public BezierSegment(PointF startPoint, PointF controlPoint1, PointF controlPoint2, PointF endPoint) {
		points = new CurvePoints();
		color = Color2.DEFAULT;
		points.setStart(startPoint);
		points.setControl1(controlPoint1);
		points.setControl2(controlPoint2);
		points.setEnd(endPoint);
	}

	/**
	 * Only the first four elements are read as start, control 1, control 2 and end; any shorter
	 * array fails on indexing.
	 */
	public BezierSegment(PointF[] points) {
		this(points[0], points[1], points[2], points[3]);
	}

	/**
	 * The single quadratic control point is turned into two cubic control points by the
	 * three-argument CurvePoints constructor.
	 */
	public BezierSegment(PointF startPoint, PointF controlPoint, PointF endPoint) {
		points = new CurvePoints(startPoint, controlPoint, endPoint);
		color = Color2.DEFAULT;
	}

	public CurvePoints getPoints() {
		return points;
	}

	public void setPoints(CurvePoints curvePoints) {
		curvePoints.copyTo(this.points);
	}

	@Override
	public void accept(ElementVisitor visitor) {
		if (shouldVisit())
			visitor.visit(this);
	}

	@Override
	public void applyTransform(AffineMatrix transformMatrix) {
		// Transforms deep copies and then writes the results back through the setters, which copy
		// into the existing PointF objects, so references already obtained from getPoints see the
		// new coordinates.
		PointF[] points = new PointF[]
		{
			this.points.getStart().deepCopy(),
			this.points.getControl1().deepCopy(),
			this.points.getControl2().deepCopy(),
			this.points.getEnd().deepCopy()
		};

		transformMatrix.transformAllPoints(points);

		this.points.setStart(points[0]);
		this.points.setControl1(points[1]);
		this.points.setControl2(points[2]);
		this.points.setEnd(points[3]);
	}

	@Override
	public Element2 clone() {
		CurvePoints clonedPoints = new CurvePoints();
		clonedPoints.setStart(new PointF(this.points.getStart().getX(), this.points.getStart().getY()));
		clonedPoints.setEnd(new PointF(this.points.getEnd().getX(), this.points.getEnd().getY()));
		clonedPoints.setControl1(new PointF(this.points.getControl1().getX(), this.points.getControl1().getY()));
		clonedPoints.setControl2(new PointF(this.points.getControl2().getX(), this.points.getControl2().getY()));

		BezierSegment clonedSegment = new BezierSegment(clonedPoints, this.color);
		clonedPoints.copyTo(clonedSegment.points);

		return clonedSegment;
	}

	/**
	 * Fills only mins[0] and maxs[0], so both arrays need a non-null element at index 0. The box
	 * covers points sampled along the curve rather than the four control points, so it hugs the
	 * drawn curve more closely than the control polygon does.
	 */
	@Override
	public void computeBounds(PointF[] mins, PointF[] maxs, AffineMatrix transformMatrix) {
		boolean firstPoint = true;
		float maxX = 0, maxY = 0, minX = 0, minY = 0;

		// flatten always yields at least 11 samples here, so the first-point branch always runs
		// and the zero initial values never reach the output.
		for (PointF point : flatten(new PointF[] {
			points.getStart(),
			points.getControl1(),
			points.getControl2(),
			points.getEnd()
		})) {
			if (firstPoint) {
				maxX = point.getX();
				maxY = point.getY();
				minX = point.getX();
				minY = point.getY();
				firstPoint = false;
			} else {
				if (point.getX() > maxX)
					maxX = point.getX();
				if (point.getY() > maxY)
					maxY = point.getY();
				if (point.getX() < minX)
					minX = point.getX();
				if (point.getY() < minY)
					minY = point.getY();
			}
		}

		mins[0].setX(minX);
		mins[0].setY(minY);
		maxs[0].setX(maxX);
		maxs[0].setY(maxY);
	}

	public Color2 getColor() {
		return color;
	}

	/**
	 * Evaluates the cubic Bernstein form in double precision and narrows to float at the end. t=0
	 * gives start, t=1 gives end, and t=0.5 weights the four points 1/8, 3/8, 3/8 and 1/8.
	 */
	static PointF bezierPoint(
		double t,
		PointF start,
		PointF control1,
		PointF control2,
		PointF end) {
		PointF point = new PointF();

		double t3 = t * t * t;
		double t2 = t * t;
		double minor_t = (1.0 - t);
		double minor_t3 = minor_t * minor_t * minor_t;
		double minor_t2 = minor_t * minor_t;

		point.setX((float) (minor_t3 * start.getX()
			+ 3.0 * minor_t2 * t * control1.getX()
			+ 3.0 * minor_t * t2 * control2.getX()
			+ t3 * end.getX()));

		point.setY((float) (minor_t3 * start.getY()
			+ 3.0 * minor_t2 * t * control1.getY()
			+ 3.0 * minor_t * t2 * control2.getY()
			+ t3 * end.getY()));

		return point;
	}

	static PointF[] flatten(PointF[] points) {
		// Needs 3n+1 points for n chained curves: 4 points give 1 curve, 7 give 2. An empty array
		// also throws, since -1 % 3 is -1. A single point gives zero curves and an empty result.
		if (((points.length - 1) % 3) != 0) {
			throw new InvalidArgumentException(StringHelper.concat(new String[] {"The number of points is not correct, count= ", NumberHelper.intToString(points.length), " The count MUST be one more than three times the number of curves to be drawn, because each Bezier curve requires two control points and an endpoint, and the initial curve requires an additional starting point."}));
		}

		int numberOfCurves = (points.length - 1) / 3;
		ObjectList<PointF> resultList = new ObjectList<PointF>();
		// Deep-copied because it is overwritten with each curve's end below, which would otherwise
		// change the caller's first point.
		PointF startPoint = points[0].deepCopy();

		int pointIndex = 1;
		for (int i = 0; i < numberOfCurves; i++) {
			PointF control1 = points[pointIndex++];
			PointF control2 = points[pointIndex++];
			PointF endPoint = points[pointIndex++];
			// Short control polygons are sampled more coarsely.
			double step = (distance(startPoint, control1) + distance(control1, control2) + distance(control2, endPoint)) < 100 ? 0.1 : 0.01;

			// Gives 10 or 100 intervals, so each curve adds 11 or 101 samples. A later curve's
			// first sample repeats the previous curve's last sample.
			int stepCount = (int) Math.round(1 / step);
			for (int k = 0; k <= stepCount; k++) {
				resultList.addItem(bezierPoint((double) k / stepCount, startPoint, control1, control2, endPoint));
			}

			endPoint.copyTo(startPoint);
		}

		return (PointF[]) resultList.toArray(new PointF[0]);
	}

	@Override
	public String toString() {
		return StringHelper.format("ApsBezierSegment Color = \"{0}\", StartPoint = \"{1}\", EndPoint = \"{2}\", ControlPoint1 = \"{3}\", ControlPoint2 = \"{4}\"", new Object[] {this.color, this.points.getStart(), this.points.getEnd(), this.points.getControl1(), this.points.getControl2()});
	}

	private static double distance(PointF first, PointF second) {
		double dx = second.getX() - first.getX();
		double dy = second.getY() - first.getY();
		return MathUtil.sqrt((dx * dx) + (dy * dy));
	}
}
