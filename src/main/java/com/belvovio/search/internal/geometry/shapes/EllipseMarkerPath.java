/*
 * Draws a round cap as a half circle made of two Bézier quarter arcs. It needs no crossing search,
 * so prepareGeometry and applyHits do nothing. When reversed, the cap is centered at apOrigin with
 * radius vector -tipPoint. Otherwise it is centered at apTop, moved sideways along tailPoint by a
 * multiple chosen from segmentIndex.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;

/**
 * Represents elliptical marker
 */
public class EllipseMarkerPath extends PathShapeBase
{
	private boolean reversed;
	private PointF tipPoint;
	private PointF tailPoint;
	private int segmentIndex;

	public EllipseMarkerPath( boolean reversed, float lineWidth, GraphicsPath graphics, PointF apOrigin,
			PointF apCenter, PointF apTop, PointF apBottom, PointF tipPoint, PointF tailPoint, int segmentIndex )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
		this.reversed = reversed;
		this.tipPoint = tipPoint;
		this.tailPoint = tailPoint;
		this.segmentIndex = segmentIndex;
	}

	@Override
	public void prepareGeometry()
	{}

	@Override
	public void applyHits()
	{}

	@Override
	public void drawOutline()
	{
		if ( reversed )
			drawRoundCap( apOrigin.getX(), apOrigin.getY(), -tipPoint.getX(), -tipPoint.getY() );
		else {
			// segmentIndex 2 gives 1 and 3 gives 2; any other value keeps the center at apTop.
			// With segmentIndex 3 and tailPoint (2, 0), the center is apTop plus (0, -4).
			int multi = 0;
			if ( segmentIndex == 2 )
				multi = 1;
			else if ( segmentIndex == 3 )
				multi = 2;
			drawRoundCap( apTop.getX() + tailPoint.getY() * multi, apTop.getY() - tailPoint.getX() * multi,
					tailPoint.getX(), tailPoint.getY() );
		}
	}

	/**
	 * The arc runs from c + v, through c plus v turned a quarter turn, (-vy, vx), to c - v, so its
	 * radius is the length of v. Each bezierTo repeats the current point before its two control
	 * points and its end point.
	 */
	private void drawRoundCap( float cx, float cy, float vx, float vy )
	{
		float cval = 0.5522848f; // 4 * (sqrt(2) - 1) / 3
		graphics.moveTo( cx + vx, cy + vy );
		graphics.lineTo( cx + vx, cy + vy );
		graphics.bezierTo( cx + vx, cy + vy, cx + vx - cval * vy, cy + vy + cval * vx, cx - vy + cval * vx,
				cy + vx + cval * vy, cx - vy, cy + vx );
		graphics.bezierTo( cx - vy, cy + vx, cx - vy - cval * vx, cy + vx - cval * vy, cx - vx - cval * vy,
				cy - vy + cval * vx, cx - vx, cy - vy );
	}
}
