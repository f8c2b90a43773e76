/*
 * Shapes an arrow head over the end of a two-sided path. prepareGeometry calls setupCircle with
 * apBottom and apTop and exchanges the center and bottom vertices. It then searches each end side
 * backwards for a circle crossing and trims that side's trailing segments by the hit's count.
 * applyHits runs a line from each side to its crossing, and drawOutline traces center, top and
 * bottom. Both read state that prepareGeometry sets, so it must run first.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;

/**
 * Represents arrow head
 */
public class ArrowHeadPath extends ArrowShapeBase
{
	public ArrowHeadPath( float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter, PointF apTop,
			PointF apBottom )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
	}

	@Override
	public void prepareGeometry()
	{
		setupCircle( apBottom, apTop );
		// The exchange is done in place, so drawOutline later reads each of the two points at the
		// other's position.
		swapEndpoints( centerPoint, bottomPoint );
		endHit = findCircleHit( endSegments.getFirst().reverseIterator() );
		thirdHit = findCircleHit( endSegments.getSecond().reverseIterator() );
		trimTrailing( graphics.getEnd().getFirst(), endHit.getSegmentCount() );
		trimTrailing( graphics.getEnd().getSecond(), thirdHit.getSegmentCount() );
	}

	@Override
	public void applyHits()
	{
		// A side whose search found no crossing gets no extra line.
		if ( endHit.getPoint() != null )
			graphics.lineTo( endHit.getPoint().getX(), endHit.getPoint().getY() );
		if ( thirdHit.getPoint() != null )
			graphics.lineToSecond( thirdHit.getPoint().getX(), thirdHit.getPoint().getY() );
	}

	@Override
	public void drawOutline()
	{
		graphics.moveTo( centerPoint.getX(), centerPoint.getY() );
		graphics.lineTo( topPoint.getX(), topPoint.getY() );
		graphics.lineTo( bottomPoint.getX(), bottomPoint.getY() );
	}
}
