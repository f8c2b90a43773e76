/*
 * Shapes an arrow tail over the start of a two-sided path. prepareGeometry calls setupCircle with
 * apCenter and apOrigin, searches each start side forward for a circle crossing and trims its
 * leading segments by the hit's count. applyHits prepends each crossing to its side. drawOutline
 * traces center, bottom and top, the reverse of the arrow head's order.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;

/**
 * Represents arrow tail
 */
public class TailArrowPath extends ArrowShapeBase
{
	public TailArrowPath( float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter, PointF apTop,
			PointF apBottom )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
	}

	@Override
	public void prepareGeometry()
	{
		setupCircle( apCenter, apOrigin );
		endHit = findCircleHit( startSegments.getFirst().forwardIterator() );
		thirdHit = findCircleHit( startSegments.getSecond().forwardIterator() );
		trimLeading( graphics.getStart().getFirst(), endHit.getSegmentCount() );
		trimLeading( graphics.getStart().getSecond(), thirdHit.getSegmentCount() );
	}

	@Override
	public void applyHits()
	{
		// Nothing is prepended to a side whose search found no crossing.
		if ( endHit.getPoint() != null )
			graphics.prependToFirst( endHit.getPoint().getX(), endHit.getPoint().getY() );
		if ( thirdHit.getPoint() != null )
			graphics.prependToSecond( thirdHit.getPoint().getX(), thirdHit.getPoint().getY() );
	}

	@Override
	public void drawOutline()
	{
		graphics.moveTo( centerPoint.getX(), centerPoint.getY() );
		graphics.lineTo( bottomPoint.getX(), bottomPoint.getY() );
		graphics.lineTo( topPoint.getX(), topPoint.getY() );
	}
}
