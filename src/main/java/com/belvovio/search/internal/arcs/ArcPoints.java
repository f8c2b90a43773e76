package com.belvovio.search.internal.arcs;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.graphics.imaging.internal.conversion.ResolutionConverter;

/**
 * Computation for points on arc.
 */
public final class ArcPoints
{
	/**
	 * Method for computing first and last points on the part of ellipse.
	 *
	 * @param boundRect Bounding rectangle of the ellipse.
	 * @param startAngle Angle from which ellipse part is started.
	 * @param sweepAngle Sweep angle along ellipse.
	 * @param firstPoint Array to hold first point. Array size must be exactly one point! 
	 * @param lastPoint Array to hold last point. Array size must be exactly one point! 
	 *
	 */
	public static void computeArcPoints(Rectangle2 boundRect, float startAngle, float sweepAngle, Point2[] firstPoint, Point2[] lastPoint)
	{
		// Float remainder: a zero sweep and negative multiples such as -360 (which give -0.0) also
		// take this branch, so both points become the box location, not a point on the ellipse.
		if (sweepAngle % 360 == 0)
		{
			// If the sweep is a multiple of 360 degrees, the ellipse is complete,
			// and both the first and the last point take the location
			// of the bounding box
			Point2 pt = boundRect.getLocation();
			// This branch copies into the existing elements, so firstPoint[0] and lastPoint[0]
			// must be non-null; the other branch replaces them.
			pt.copyTo(firstPoint[0]);
			pt.copyTo(lastPoint[0]);
		}
		else
		{
			// Convert all properties, which are compulsory to express double type
			double a = (double)boundRect.getWidth() / 2;
			double b = (double)boundRect.getHeight() / 2;
			double alpha = startAngle * Math.PI / (double)180;
			// Beta is the absolute end angle in radians. For example, start 90 and sweep 90 give
			// 180 degrees, which is pi.
			double beta = (startAngle + sweepAngle) * Math.PI / (double)180;
			// Set ellipse's central point
			double centerX = (double)boundRect.getX() + a;
			double centerY = (double)boundRect.getY() + b;
			// Compute initial point of the sweep, like,
			// x = a * cosAlpha + x0, y = b * sinAlpha + y0
			{
				double cosAlpha = MathUtil.cos(alpha);
				double sinAlpha = MathUtil.sin(alpha);
				// Example: a box at (0,0) sized 100x50 gives a=50, b=25 and centre (50,25); alpha
				// 0 puts the first point at (100,25).
				firstPoint[0] = new Point2(ResolutionConverter.toInt(a * cosAlpha + centerX), ResolutionConverter.toInt(b * sinAlpha + centerY));
			}
			// x = a * cosBeta + x0, y = b * sinBeta + y0
			{
				double cosBeta = MathUtil.cos(beta);
				double sinBeta = MathUtil.sin(beta);
				lastPoint[0] = new Point2(ResolutionConverter.toInt(a * cosBeta + centerX), ResolutionConverter.toInt(b * sinBeta + centerY));
			}
		}
	}
}
