/*
 * Shapes a double-ended arrow over the end of a two-sided path. prepareGeometry calls setupCircle
 * with apBottom and apTop, then swaps the top vertex with the bottom and the center with the
 * fourth. It searches each end side backwards for a circle crossing and trims that side's trailing
 * segments by the hit's count. applyHits joins each side to its crossing, and drawOutline traces a
 * four-point outline. Both read state that prepareGeometry sets, so it runs first.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;

/**
 * Represents double-ended arrow
 */
public class DoubleArrowPath extends DualArrowShapeBase
{
	public DoubleArrowPath( float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter, PointF apTop,
			PointF apBottom )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
	}

	@Override
	public void prepareGeometry()
	{
		setupCircle( apBottom, apTop );
		swapEndpoints( topPoint, bottomPoint );
		swapEndpoints( centerPoint, fourthPoint );
		thirdHit = findCircleHit( endSegments.getFirst().reverseIterator() );
		fourthHit = findCircleHit( endSegments.getSecond().reverseIterator() );
		trimTrailing( graphics.getEnd().getFirst(), thirdHit.getSegmentCount() );
		trimTrailing( graphics.getEnd().getSecond(), fourthHit.getSegmentCount() );
	}

	@Override
	public void applyHits()
	{
		// A null point means that side's search met no crossing, so no line is added to it.
		if ( thirdHit.getPoint() != null )
			graphics.lineTo( thirdHit.getPoint().getX(), thirdHit.getPoint().getY() );
		if ( fourthHit.getPoint() != null )
			graphics.lineToSecond( fourthHit.getPoint().getX(), fourthHit.getPoint().getY() );
	}

	@Override
	public void drawOutline()
	{
		graphics.moveTo( topPoint.getX(), topPoint.getY() );
		graphics.lineTo( centerPoint.getX(), centerPoint.getY() );
		graphics.lineTo( fourthPoint.getX(), fourthPoint.getY() );
		graphics.lineTo( bottomPoint.getX(), bottomPoint.getY() );
	}
}
