/*
 * Puts a circle of radius lineWidth at apOrigin over the start of a two-sided path, and
 * EllipseShape.drawOutline draws it. prepareGeometry walks each start side forward to its first
 * circle crossing and trims the segments before it. applyHits then prepends each crossing, so both
 * sides begin on the circle.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;

/**
 * Represents elliptical arrow
 */
public class EllipseArrowPath extends EllipseShape
{
	public EllipseArrowPath( float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter, PointF apTop,
			PointF apBottom )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
	}

	@Override
	public void prepareGeometry()
	{
		setupCircle( apCenter, apOrigin );
		startHit = findCircleHit( startSegments.getFirst().forwardIterator() );
		endHit = findCircleHit( startSegments.getSecond().forwardIterator() );
		trimLeading( graphics.getStart().getFirst(), startHit.getSegmentCount() );
		trimLeading( graphics.getStart().getSecond(), endHit.getSegmentCount() );
	}

	@Override
	public void applyHits()
	{
		// With no crossing, the whole side was trimmed and nothing is prepended.
		if ( startHit.getPoint() != null )
			graphics.prependToFirst( startHit.getPoint().getX(), startHit.getPoint().getY() );
		if ( endHit.getPoint() != null )
			graphics.prependToSecond( endHit.getPoint().getX(), endHit.getPoint().getY() );
	}
}
