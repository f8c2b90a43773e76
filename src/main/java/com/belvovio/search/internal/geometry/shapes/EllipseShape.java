/*
 * Circle geometry shared by the elliptical shapes. setupCircle fixes a circle of radius lineWidth,
 * drawOutline traces it, and findCircleHit walks a segment list to the first edge that crosses it.
 * Subclasses store the hits in startHit and endHit, trim the path by each hit's count and then
 * attach the hit points.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.PathSegment;
import java.util.Iterator;

public abstract class EllipseShape extends PathShapeBase
{
	// Centers the circle at B; its top point lies one radius above.
	protected void setupCircle( PointF A, PointF B )
	{
		// A is not read; only B and lineWidth set the circle.
		float r = lineWidth;
		float x = B.getX();
		float y = B.getY();
		centerPoint = new PointF( x, y );
		topPoint = new PointF( x, y - r );
	}

	protected EllipseShape( float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter, PointF apTop,
			PointF apBottom )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
	}

	protected PointF topPoint;
	protected PointF centerPoint;
	protected BoundaryHit startHit;
	protected BoundaryHit endHit;

	@Override
	public void drawOutline()
	{
		// Four cubic quarter arcs run clockwise on screen (y down) from the top, through (x + r, y
		// + r), (x, y + 2r) and (x - r, y + r), back to the top. The circle is therefore centered
		// one radius below topPoint.
		float K = 0.5522848f; // 4 * (sqrt(2) - 1) / 3
		float r = lineWidth, a = r * K;
		float x = topPoint.getX(), y = topPoint.getY();
		graphics.moveTo( x, y );
		graphics.bezierTo( x, y, x + a, y, x + r, y + r - a, x + r, y + r );
		graphics.bezierTo( x + r, y + r, x + r, y + r + a, x + a, y + 2 * r, x, y + 2 * r );
		graphics.bezierTo( x, y + 2 * r, x - a, y + 2 * r, x - r, y + r + a, x - r, y + r );
		graphics.bezierTo( x - r, y + r, x - r, y + r - a, x - a, y, x, y );
	}

	/**
	 * Counts every segment it takes, including those with no point, and stops at the first edge
	 * between consecutive points that meets the circle.
	 */
	protected BoundaryHit findCircleHit( Iterator<PathSegment> segments )
	{
		PointF point = null;
		int segmentCount = 0;
		PointF prevPoint = null;
		while ( point == null && segments.hasNext() ) {
			segmentCount++;
			PathSegment segment = segments.next();
			PointF currentPoint = segment.getPoint();
			if ( prevPoint != null && currentPoint != null ) {
				PointF[] hitPoints = intersectCircle( prevPoint, currentPoint, centerPoint, lineWidth );
				if ( hitPoints.length > 0 ) {
					// Keeps the crossing nearest the edge's later point.
					point = hitPoints[hitPoints.length - 1];
					if ( Float.isNaN( point.getX() ) || Float.isNaN( point.getX() ) )
						point = null;
				}
			}
			if ( currentPoint != null )
				prevPoint = currentPoint;
		}
		// A hit leaves out the segment that ends the crossing edge. With the crossing between the
		// second and third points the count is 2, so trimming removes the first two. With no hit,
		// every segment is counted.
		return new BoundaryHit( point, point == null ? segmentCount : segmentCount - 1 );
	}

	/**
	 * Points are x1 - t * dx, so t runs from 0 at segStart to -1 at segEnd. The quadratic is
	 * solved as t = -q ± sqrt(q² - f/|d|²), where q = (d·f)/|d|². For (0,0)-(4,0) with center
	 * (2,0) and radius 1: t1 = -0.25 and t2 = -0.75, giving (1,0) and then (3,0).
	 */
	private static PointF[] intersectCircle( PointF segStart, PointF segEnd, PointF center, float radius )
	{
		float x1 = segStart.getX(), y1 = segStart.getY();
		float x2 = segEnd.getX(), y2 = segEnd.getY();
		float dx = x2 - x1;
		float dy = y2 - y1;
		float cx = center.getX();
		float cy = center.getY();

		float fx = cx - x1;
		float fy = cy - y1;

		float abs = dx * dx + dy * dy;
		float fd = dx * fx + dy * fy;
		float f = fx * fx + fy * fy - radius * radius;
		float q = fd / abs;
		float discriminant = q * q - f / abs;

		float t1, t2;
		float discriminantSqrt;
		PointF hitPoint1, hitPoint2;

		if ( discriminant < 0 ) {
			return new PointF[0]; // outside
		} else {
			discriminantSqrt = (float) Math.sqrt( discriminant );
			t1 = ( -q + discriminantSqrt );
			t2 = ( -q - discriminantSqrt );
			// A root inside [-1, 0] lies on the segment, ends included.
			boolean onSegment1 = !( t1 > 0 || t1 < -1 );
			boolean onSegment2 = !( t2 > 0 || t2 < -1 );

			hitPoint1 = new PointF( x1 - t1 * dx, y1 - t1 * dy );
			// A zero discriminant is a tangent, with one point.
			if ( discriminant == 0 || !onSegment2 ) {
				return onSegment1 ? new PointF[] { hitPoint1 } : new PointF[0];
			} else {
				hitPoint2 = new PointF( x1 - t2 * dx, y1 - t2 * dy );
				return onSegment1 ? new PointF[] { hitPoint1, hitPoint2 } : new PointF[] { hitPoint2 };
			}
		}
	}
}
