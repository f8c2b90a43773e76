package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.c.a.i.internal.arrays.Optional;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.Point3;

/**
 * Angles are in degrees; the y axis is taken to grow downward, so positive angles turn upward.
 */
public final class GeometryUtils {
	/// <summary>
	/// Returns the angle of the line formed by two points.
	/// </summary>
	/// <param name="x1">The x coordinate of the first point.</param>
	/// <param name="y1">The y coordinate of the first point.</param>
	/// <param name="x2">The x coordinate of the second point.</param>
	/// <param name="y2">The y coordinate of the second point.</param>
	/// <returns>The angle of the formed line in degrees.</returns>
	public static double lineAngleDegrees(double x1, double y1, double x2, double y2) {
		// y1 - y2 flips the y difference, so (0,0) to (1,-1) gives atan2(1, 1) = 45 degrees.
		return MathUtil.atan2(y1 - y2, x2 - x1) * (180 / Math.PI);
	}

	/// <summary>
	/// Intersects two line segments
	/// </summary>
	/// <param name="p1">The x,y coordinate of point #1 of Line 1.</param>
	/// <param name="p2">The x,y coordinate of point #2 of Line 1.</param>
	/// <param name="p3">The x,y coordinate of point #1 of Line 2.</param>
	/// <param name="p4">The x,y coordinate of point #2 of Line 2.</param>
	/// <returns>The coordinates of the intersect point if the segments intersect;
	/// otherwise, an empty value.</returns>
	public static Optional<Point3> intersectSegments(Point3 p1, Point3 p2, Point3 p3, Point3 p4)
	{
		double ua, ub, numerator;
		double x, y;
		// Coordinates are widened to double before multiplying, so products are not rounded to
		// float. Zero means the segments are parallel.
		final double denominator = (double)(p2.getX() - p1.getX()) * (p4.getY() - p3.getY()) -
			(double)(p2.getY() - p1.getY()) * (p4.getX() - p3.getX());
		// isEqual only holds for an exact zero, because no nonzero difference is below
		// Double.MIN_VALUE.
		if (isEqual(denominator, 0.0d))
		{
			numerator = (double)(p1.getY() - p3.getY()) * (p4.getX() - p3.getX()) -
				(double)(p1.getX() - p3.getX()) * (p4.getY() - p3.getY());
			// Zero numerator as well means the segments lie on one line.
			if (isEqual(numerator, 0))
			{
				if ((p1.getX() >= p3.getX()) && (p1.getX() <= p4.getX()))
					return new Optional<Point3>(p1.copy());
				else if ((p3.getX() >= p1.getX()) && (p3.getX() <= p2.getX()))
					return new Optional<Point3>(p3.copy());
				else
					return new Optional<Point3>();
			}
			else
				return new Optional<Point3>();
		}
		ua = (double)(p1.getY() - p3.getY()) * (p4.getX() - p3.getX()) -
			(double)(p1.getX() - p3.getX()) * (p4.getY() - p3.getY());
		ua /= denominator;
		// Rounding to 14 places makes a value such as 1.0000000000000002 equal 1, so segments that
		// meet at an endpoint still count.
		ua = MathUtil.round(ua, 14);
		ub = (double)(p1.getY() - p3.getY()) * (p2.getX() - p1.getX()) -
			(double)(p1.getX() - p3.getX()) * (p2.getY() - p1.getY());
		ub /= denominator;
		ub = MathUtil.round(ub, 14);
		// ua and ub are positions along each segment; only values from 0 to 1 fall inside both.
		if ((ua < 0) || (ua > 1) || (ub < 0) || (ub > 1))
			return new Optional<Point3>();
		x = p1.getX() + ua * (p2.getX() - p1.getX());
		y = p1.getY() + ua * (p2.getY() - p1.getY());
		return new Optional<Point3>(new Point3((float)x, (float)y));
	}

	/// <summary>
	/// Calculates the shortest distance of a point to a line segment.
	/// </summary>
	/// <param name="point">The x,y coordinate of the point</param>
	/// <param name="start">The x,y coordinate of the start of the line segment.</param>
	/// <param name="end">The x,y coordinate of the end of the line segment.</param>
	/// <param name="nearestPoint">The closest point on the line segment.</param>
	/// <returns>The shortest distance of a point to a line segment.</returns>
	public static double distanceToSegment(Point3 point, Point3 start, Point3 end, Point3[] nearestPoint)
	{
		final float deltaX = end.getX() - start.getX();
		final float deltaY = end.getY() - start.getY();
		// A zero-length segment has no direction, so the distance is to its single point.
		// nearestPoint[0] is given a new point here, as in the other branches.
		if (isEqual(deltaX, 0.0) && isEqual(deltaY, 0.0))
		{
			nearestPoint[0] = new Point3(start.getX(), start.getY());
			final float x = point.getX() - start.getX(), y = point.getY() - start.getY();
			return MathUtil.sqrt(x * x + y * y);
		}
		float x = point.getX() - start.getX(), y = point.getY() - start.getY();
		// u projects the point onto the line: 0 is start, 1 is end. Values outside 0..1 are
		// clamped to the nearer endpoint below.
		final float u = (x * deltaX + y * deltaY) / (deltaX * deltaX + deltaY * deltaY);
		if (u < 0)
		{
			nearestPoint[0] = new Point3(start.getX(), start.getY());
			x = point.getX() - start.getX();
			y = point.getY() - start.getY();
			return MathUtil.sqrt(x * x + y * y);
		}
		if (u > 1.0)
		{
			nearestPoint[0] = new Point3(end.getX(), end.getY());
			x = point.getX() - end.getX();
			y = point.getY() - end.getY();
			return MathUtil.sqrt(x * x + y * y);
		}
		else
		{
			nearestPoint[0] = new Point3(start.getX() + (float)u * deltaX, start.getY() + (float)u * deltaY);
			x = point.getX() - nearestPoint[0].getX();
			y = point.getY() - nearestPoint[0].getY();
			return MathUtil.sqrt(x * x + y * y);
		}
	}

	/// <summary>
	/// Returns the center point, the two side points and the opposite boundary point
	/// for the given angle inside a width x height area.
	/// </summary>
	public static Point3[] tangentPoints(double angle, double width, double height, Point3 centerPoint)
	{
		// Adding 180 degrees gives the boundary point on the opposite side from the angle.
		final Point3 intersectPoint = boundedPointAtAngle(angle + 180, width, height);
		final double tangentDistance = distance(centerPoint.getX(), centerPoint.getY(), intersectPoint.getX(), intersectPoint.getY()) / 2;
		final Point3 leftPoint = perpendicularOffsetPoint(centerPoint.getX(), centerPoint.getY(), intersectPoint.getX(), intersectPoint.getY(), 0.50F, tangentDistance);
		final Point3 rightPoint = perpendicularOffsetPoint(centerPoint.getX(), centerPoint.getY(), intersectPoint.getX(), intersectPoint.getY(), 0.50F, -tangentDistance);
		// The order center, left, far point, right walks around the four corners of the shape.
		return new Point3[] { centerPoint, leftPoint, intersectPoint, rightPoint };
	}

	public static double distance(double x1, double y1, double x2, double y2)
	{
		return MathUtil.sqrt((MathUtil.pow((x2 - x1), 2)) + (MathUtil.pow((y2 - y1), 2)));
	}

	/// <summary>
	/// Returns the point where a ray from the area center at the given angle
	/// leaves a width x height area.
	/// </summary>
	public static Point3 boundedPointAtAngle(double angle, double width, double height)
	{
		// The ray starts at the area center. It first hits the right edge, or the left edge when
		// |angle| > 90.
		final Point3 centerPoint = new Point3((float)(width / 2.0), (float)(height / 2.0));
		final double angleX = width;
		final Point3 intersectPoint = new Point3((MathUtil.abs(angle) > 90) ? 0 : (float)angleX, (float)(height / 2.0));
		intersectPoint.setY((float)(height / 2.0 - (MathUtil.tan((Math.PI / 180.0) * angle)) * (intersectPoint.getX() - centerPoint.getX())));
		// Steep angles overshoot the top or bottom. In a 100 x 100 area at 60 degrees, y = 50 -
		// 1.732 * 50 = -36.6, so the ray is cut at the top edge, at x = 78.87.
		if (intersectPoint.getY() < 0)
			lineIntersection(centerPoint, intersectPoint, new Point3(0, 0), new Point3((float)width, 0)).copyTo(intersectPoint);
		else if (intersectPoint.getY() > height)
			lineIntersection(centerPoint, intersectPoint, new Point3(0, (float)height), new Point3((float)width, (float)height)).copyTo(intersectPoint);
		return intersectPoint;
	}

	/// <summary>
	/// Returns the point at the given fraction of the line, moved sideways
	/// (perpendicular to the line) by the given offset.
	/// </summary>
	public static Point3 perpendicularOffsetPoint(double x1, double y1, double x2, double y2, double percent, double offset)
	{
		final double x = (x2 - x1) * percent + x1;
		final double y = (y2 - y1) * percent + y1;
		// Adding 90 degrees turns the line direction sideways; a positive offset moves to one side
		// and a negative one to the other.
		final double tangentAngle = MathUtil.atan2((y1 - y2), (x1 - x2)) + (Math.PI / 2.0);

		return new Point3((float) (x + (MathUtil.cos(tangentAngle)) * offset), (float)(y + (MathUtil.sin(tangentAngle)) * offset));
	}

	public static boolean isEqual(double value1, double value2)
	{
		return isWithin(value1, value2, Double.MIN_VALUE);
	}

	public static boolean isWithin(double value1, double value2, double threshold)
	{
		return MathUtil.abs(value1 - value2) < threshold;
	}

	/// <summary>
	/// Intersects two infinite lines; returns a point with NaN coordinates
	/// when the lines are parallel.
	/// </summary>
	public static Point3 lineIntersection(Point3 a1, Point3 a2, Point3 b1, Point3 b2)
	{
		final double a1_a2_deltaY = (a2.getY() - a1.getY());
		final double a1_a2_deltaX = (a1.getX() - a2.getX());
		final double b1_b2_deltaY = (b2.getY() - b1.getY());
		final double b1_b2_deltaX = (b1.getX() - b2.getX());
		final double denominator = (a1_a2_deltaY * b1_b2_deltaX - b1_b2_deltaY * a1_a2_deltaX);

		if (MathUtil.abs(denominator) <= Double.MIN_VALUE)
			return new Point3(Float.NaN, Float.NaN);

		final double line1 = a1_a2_deltaY * a1.getX() + a1_a2_deltaX * a1.getY();
		final double line2 = b1_b2_deltaY * b1.getX() + b1_b2_deltaX * b1.getY();

		return new Point3((float)((b1_b2_deltaX * line1 - a1_a2_deltaX * line2) / denominator), (float)((a1_a2_deltaY * line2 - b1_b2_deltaY * line1) / denominator));
	}
}
