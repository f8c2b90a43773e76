/*
 * Base for shapes that fit a marker onto the start or end of a two-sided GraphicsPath. The
 * constructor keeps the path and its start and end segment lists. Subclasses find where those
 * segments cross a boundary and get a BoundaryHit holding the crossing and a segment count. They
 * remove that many segments with trimLeading or trimTrailing, then add the crossing points and
 * draw their outline. The static helpers do the vector and segment intersection math.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.PathPoint;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.PathSegment;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.PathSegmentList;
import java.util.Iterator;

public abstract class PathShapeBase implements Drawable
{
	/**
	 * Serves as the circle radius in EllipseShape and the side of the square in ThickLinePath.
	 */
	protected float lineWidth;
	protected GraphicsPath graphics;
	/**
	 * Searched by the hit finders; trimming goes through graphics.getStart() or getEnd() instead.
	 */
	protected PathSegmentList startSegments;
	protected PathSegmentList endSegments;
	protected PointF apOrigin;
	protected PointF apCenter;
	protected PointF apTop;
	protected PointF apBottom;

	protected PathShapeBase( float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter, PointF apTop,
			PointF apBottom )
	{
		this.lineWidth = lineWidth;
		this.graphics = graphics;
		this.startSegments = graphics.getStart().getSegments();
		this.endSegments = graphics.getEnd().getSegments();
		this.apOrigin = apOrigin.copy();
		this.apCenter = apCenter.copy();
		this.apTop = apTop.copy();
		this.apBottom = apBottom.copy();
	}

	/**
	 * Result of a search: the crossing point (or null) and how many segments to trim so the path
	 * meets it.
	 */
	protected static class BoundaryHit
	{
		public BoundaryHit( PointF point, int segmentCount )
		{
			this.point = point;
			this.segmentCount = segmentCount;
		}

		private PointF point;
		private int segmentCount;

		public PointF getPoint()
		{
			return point;
		}

		public int getSegmentCount()
		{
			return segmentCount;
		}
	}

	/**
	 * Same walk as the circle search, but against the fixed segment startPoint-endPoint. Segments
	 * with no point are counted but not used as edge ends, and a hit leaves the segment that ends
	 * the crossing edge out of the count.
	 */
	protected BoundaryHit findBoundaryHit( PointF startPoint, PointF endPoint, Iterator<PathSegment> segments )
	{
		PointF point = null;
		int segmentCount = 0;
		PointF prevPoint = null;
		while ( point == null && segments.hasNext() ) {
			segmentCount++;
			PathSegment segment = segments.next();
			PointF currentPoint = segment.getPoint();
			if ( currentPoint != null ) {
				if ( prevPoint != null )
					point = intersectSegments( startPoint, endPoint, prevPoint, currentPoint );
				prevPoint = currentPoint;
			}
		}
		return new BoundaryHit( point, point == null ? segmentCount : segmentCount - 1 );
	}

	/**
	 * Removes from the front of the side, so the segments before a forward-found hit go.
	 */
	protected void trimLeading( PathPoint pathPoint, int segmentCount )
	{
		skipSegments( pathPoint.forwardIterator(), segmentCount );
	}

	/**
	 * Walks from the back, removing the segments past a hit found by a reverse search.
	 */
	protected void trimTrailing( PathPoint pathPoint, int segmentCount )
	{
		skipSegments( pathPoint.reverseIterator(), segmentCount );
	}

	// Removes at most segmentCount segments, starting at the iterator's position.
	private void skipSegments( Iterator<PathSegment> segments, int segmentCount )
	{
		for ( int segmentNumber = 0; segments.hasNext() && segmentNumber < segmentCount; segmentNumber++ ) {
			segments.next();
			segments.remove();
		}
	}

	/**
	 * Keeps the direction and sets the length: (3, 4) with newAbs 10 becomes (6, 8).
	 */
	public static PointF scaleVector( PointF vector, float newAbs )
	{
		float k = newAbs / (float) Math.sqrt( vector.getX() * vector.getX() + vector.getY() * vector.getY() );
		return new PointF( vector.getX() * k, vector.getY() * k );
	}

	/**
	 * Solves both segments parametrically; ua and ub must each lie in [0, 1]. A denominator under
	 * 1e-4 in size (nearly parallel lines) gives null. For (0,0)-(2,2) and (0,2)-(2,0), denom is
	 * -8, ua is 0.5 and the point is (1,1).
	 */
	public static PointF intersectSegments( PointF start1, PointF end1, PointF start2, PointF end2 )
	{
		float x1 = start1.getX(), y1 = start1.getY(), x2 = end1.getX(), y2 = end1.getY();
		float x3 = start2.getX(), y3 = start2.getY(), x4 = end2.getX(), y4 = end2.getY();
		float denom = ( y4 - y3 ) * ( x2 - x1 ) - ( y2 - y1 ) * ( x4 - x3 );
		if ( Math.abs( denom ) < 1e-4 )
			return null;
		float num1 = ( x4 - x3 ) * ( y1 - y3 ) - ( y4 - y3 ) * ( x1 - x3 );
		float num2 = ( x2 - x1 ) * ( y1 - y3 ) - ( y2 - y1 ) * ( x1 - x3 );
		float ua = num1 / denom, ub = num2 / denom;
		if ( 0 <= ua && ua <= 1 && 0 <= ub && ub <= 1 )
			return new PointF( start1.getX() + ua * ( end1.getX() - start1.getX() ), start1.getY()
					+ ua * ( end1.getY() - start1.getY() ) );
		else
			return null;
	}

	/**
	 * Exchanges coordinates in place through a temporary point, so any holder of either object
	 * sees the swap.
	 */
	protected void swapEndpoints( PointF p1, PointF p2 )
	{
		PointF tmp = new PointF( p1.getX(), p1.getY() );
		p1.setX( p2.getX() );
		p1.setY( p2.getY() );
		p2.setX( tmp.getX() );
		p2.setY( tmp.getY() );
	}
}
