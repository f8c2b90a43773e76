/*
 * Converts between integer Point and FloatPoint values, singly, as arrays and as two-dimensional
 * grids. Float to integer goes through MathUtil.round and then TypeUtils.toInt on each coordinate,
 * while integer to float copies the coordinates. Each output array has the input's length and
 * order, and a grid is converted one row at a time.
 */
package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.imaging.FloatPoint;
import com.belvovio.search.internal.imaging.Point;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.util.TypeUtils;

public final class PointConverter {

	public static Point toRoundedPoint(FloatPoint p) {
		return new Point(TypeUtils.toInt(MathUtil.round(p.getX())),
				TypeUtils.toInt(MathUtil.round(p.getY())));
	}

	/**
	 * The same rounding as toRoundedPoint, applied to each element into a new array of equal
	 * length.
	 */
	public static Point[] toRoundedPoints(FloatPoint[] pointsF) {
		Point[] result = new Point[pointsF.length];
		int i = 0;
		for (FloatPoint p : pointsF) {
			result[i++] = new Point(TypeUtils.toInt(MathUtil.round(p.getX())),
					TypeUtils.toInt(MathUtil.round(p.getY())));
		}
		return result;
	}

	public static FloatPoint toFloatPoint(Point point) {
		return new FloatPoint(point.getX(), point.getY());
	}

	public static FloatPoint[] toFloatPoints(Point[] points) {
		FloatPoint[] result = new FloatPoint[points.length];
		int i = 0;
		for (Point p : points) {
			result[i++] = new FloatPoint(p.getX(), p.getY());
		}
		return result;
	}
	
	public static FloatPoint[][] toFloatPointGrid(Point[][] points) {
		// Only the outer dimension is allocated here; each row comes from toFloatPoints and keeps
		// its own length, so jagged input stays jagged.
		FloatPoint[][] result = new FloatPoint[points.length][];
		int i = 0;
		for (Point[] grid: points) {
			result[i++] = toFloatPoints(grid);
		}
		return result;
	}
}
