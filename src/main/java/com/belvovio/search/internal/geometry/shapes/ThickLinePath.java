/*
 * Draws a square of side lineWidth, centered on the end point of a line and turned to lie along
 * it. prepareGeometry builds the corners from apCenter toward apOrigin when reversed. Otherwise it
 * builds them from apBottom toward apTop and exchanges the left and right corners. drawOutline
 * traces the corners in an order that depends on reversed. No crossing search is done, so
 * applyHits does nothing.
 */
package com.belvovio.search.internal.geometry.shapes;

import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.rendering.drawing.vector.private_.path.GraphicsPath;

/**
 * Represents thick line
 */
public class ThickLinePath extends PathShapeBase
{
	private boolean reversed;

	public ThickLinePath( boolean reversed, float lineWidth, GraphicsPath graphics, PointF apOrigin, PointF apCenter,
			PointF apTop, PointF apBottom )
	{
		super( lineWidth, graphics, apOrigin, apCenter, apTop, apBottom );
		this.reversed = reversed;
	}

	@Override
	public void prepareGeometry()
	{
		if ( reversed )
			computeRectangle( apCenter, apOrigin );
		else {
			computeRectangle( apBottom, apTop );
			// Swapping in place mirrors the corners across the line, so the outline below runs the
			// other way around.
			swapEndpoints( leftTop, rightTop );
			swapEndpoints( leftBottom, rightBottom );
		}
	}

	@Override
	public void applyHits()
	{}

	@Override
	public void drawOutline()
	{
		if ( reversed ) {
			graphics.moveTo( rightTop.getX(), rightTop.getY() );
			graphics.lineTo( rightBottom.getX(), rightBottom.getY() );
			graphics.lineTo( leftBottom.getX(), leftBottom.getY() );
			graphics.lineTo( leftTop.getX(), leftTop.getY() );
		} else {
			graphics.moveTo( leftTop.getX(), leftTop.getY() );
			graphics.lineTo( leftBottom.getX(), leftBottom.getY() );
			graphics.lineTo( rightBottom.getX(), rightBottom.getY() );
			graphics.lineTo( rightTop.getX(), rightTop.getY() );
		}
	}

	protected PointF leftTop;
	protected PointF leftBottom;
	protected PointF rightTop;
	protected PointF rightBottom;

	/**
	 * tem1 lies h2 back toward A from B and tem2 lies h2 past B along the line. vec2 is a
	 * perpendicular of length h2, added to or taken from each by the signs of vec. With A (0,0), B
	 * (10,0) and lineWidth 4: tem1 is (8,0) and tem2 is (12,0), giving leftTop (8,2), leftBottom
	 * (12,2), rightTop (8,-2) and rightBottom (12,-2).
	 */
	protected void computeRectangle( PointF A, PointF B )
	{
		float factor = 0.5f;

		float h2 = factor * lineWidth;
		float x1 = A.getX(), y1 = A.getY(), x2 = B.getX(), y2 = B.getY();
		// Absolute differences keep m and n non-negative; the comparisons below put the signs
		// back.
		float dy = Math.abs( y1 - y2 ), dx = Math.abs( x1 - x2 );
		float abs = (float) Math.sqrt( dx * dx + dy * dy );
		float m = dy / abs, n = dx / abs;
		float ddy = h2 * m, ddx = h2 * n;
		float x_osn = B.getX();
		float y_osn = B.getY();
		float x_tem1 = x1 < x2 ? x_osn - ddx : x_osn + ddx;
		float y_tem1 = y1 < y2 ? y_osn - ddy : y_osn + ddy;
		float x_tem2 = x1 < x2 ? x_osn + ddx : x_osn - ddx;
		float y_tem2 = y1 < y2 ? y_osn + ddy : y_osn - ddy;

		// vec points from tem1 to B, in the A-to-B direction, with length h2.
		PointF vec = new PointF( x_osn - x_tem1, y_osn - y_tem1 );
		PointF vec2;
		// A perpendicular comes from setting one component to 1 and solving the dot product with
		// vec to zero. The form used avoids dividing by vec's y when it is 0.
		if ( vec.getY() == 0 )
			vec2 = scaleVector( new PointF( -vec.getY() / vec.getX(), 1 ), h2 );
		else
			vec2 = scaleVector( new PointF( 1, -vec.getX() / vec.getY() ), h2 );

		float vecdx = Math.abs( vec2.getX() );
		float vecdy = Math.abs( vec2.getY() );

		// The four sign cases pick which side of the line counts as left for each direction of
		// vec.
		if ( vec.getX() > 0 ) {
			if ( vec.getY() > 0 ) {
				leftTop = new PointF( x_tem1 - vecdx, y_tem1 + vecdy );
				leftBottom = new PointF( x_tem2 - vecdx, y_tem2 + vecdy );
				rightTop = new PointF( x_tem1 + vecdx, y_tem1 - vecdy );
				rightBottom = new PointF( x_tem2 + vecdx, y_tem2 - vecdy );
			} else {
				leftTop = new PointF( x_tem1 + vecdx, y_tem1 + vecdy );
				leftBottom = new PointF( x_tem2 + vecdx, y_tem2 + vecdy );
				rightTop = new PointF( x_tem1 - vecdx, y_tem1 - vecdy );
				rightBottom = new PointF( x_tem2 - vecdx, y_tem2 - vecdy );
			}
		} else {
			if ( vec.getY() > 0 ) {
				leftTop = new PointF( x_tem1 - vecdx, y_tem1 - vecdy );
				leftBottom = new PointF( x_tem2 - vecdx, y_tem2 - vecdy );
				rightTop = new PointF( x_tem1 + vecdx, y_tem1 + vecdy );
				rightBottom = new PointF( x_tem2 + vecdx, y_tem2 + vecdy );
			} else {
				leftTop = new PointF( x_tem1 + vecdx, y_tem1 - vecdy );
				leftBottom = new PointF( x_tem2 + vecdx, y_tem2 - vecdy );
				rightTop = new PointF( x_tem1 - vecdx, y_tem1 + vecdy );
				rightBottom = new PointF( x_tem2 - vecdx, y_tem2 + vecdy );
			}
		}
	}
}
