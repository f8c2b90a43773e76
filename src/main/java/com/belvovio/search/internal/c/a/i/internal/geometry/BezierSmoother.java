/*
 * Turns a polyline into a chain of cubic Bezier segments whose inner control points come from each
 * vertex's neighbours scaled by tension. smoothCurvePoints wraps a closed outline, calls
 * computeBezierSegment once per segment and packs the four points it returns into one flat array,
 * where neighbouring segments share their joining point.
 */
package com.belvovio.search.internal.c.a.i.internal.geometry;

import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.imaging.internal.util.TypeUtils;

public final class BezierSmoother {
	public static PointF[] smoothCurvePoints(PointF[] points, boolean closed, float tension)
	{
		// An open curve of n points has n-1 segments and a closed one has n, so four open points
		// give 3 segments and 3*3+1 = 10 output points.
		int l = points.length - 1;
		if (closed)
		{
			++l;
		}
		PointF[] bezierPoints = (PointF[]) SystemArray.unwrap(SystemArray.createInstance(TypeUtils.typeOf(PointF.class), l * 3 + 1));

		PointF[] pts;
		if (closed)
		{
			// wrap the closed outline: last point first, first two points appended
			pts = (PointF[]) SystemArray.unwrap(SystemArray.createInstance(TypeUtils.typeOf(PointF.class), points.length + 3));
			SystemArray.copy(points, 0, pts, 1, points.length);
			points[points.length - 1].copyTo(pts[0]);
			pts[1].copyTo(pts[points.length + 1]);
			pts[2].copyTo(pts[points.length + 2]);
		}
		else
		{
			pts = points;
		}

		for (int i = 0; i < l; ++i)
		{
			// The wrapped array starts with the extra last point, so segment i of a closed curve
			// begins at pts[i+1]; slot i*3+3 is written again by the next segment with the same
			// vertex.
			PointF[] curve = computeBezierSegment(pts, closed ? i + 1 : i, tension);
			curve[0].copyTo(bezierPoints[i * 3]);
			curve[1].copyTo(bezierPoints[i * 3 + 1]);
			curve[2].copyTo(bezierPoints[i * 3 + 2]);
			curve[3].copyTo(bezierPoints[i * 3 + 3]);
		}
		return bezierPoints;
	}

	private static PointF[] computeBezierSegment(PointF[] points, int cardinal, float tension)
	{
		PointF[] result = new PointF[4];
		// At the array ends the neighbours are clamped: prev stays at 0, and after falls back to
		// next, so the end tangents use only points that exist.
		int prev = cardinal - 1 < 0 ? 0 : cardinal - 1;
		int curr = cardinal;
		int next = cardinal + 1;
		int after = cardinal + 2 > points.length - 1 ? next : cardinal + 2;

		PointF end = points[curr].deepCopy();
		PointF start = points[next].deepCopy();

		PointF tension1 = new PointF(tension * (points[next].getX() - points[prev].getX()),
				tension * (points[next].getY() - points[prev].getY()));
		PointF tension2 = new PointF(tension * (points[after].getX() - points[curr].getX()),
				tension * (points[after].getY() - points[curr].getY()));

		// Each inner control point lies a third of its tangent away: points (0,0),(3,0),(6,3) with
		// tension 1 and cardinal 0 give tangents (3,0) and (6,3), and so (0,0),(1,0),(1,-1),(3,0).
		PointF endDirection = new PointF((tension1.getX() + 3 * end.getX()) / 3,
				(tension1.getY() + 3 * end.getY()) / 3);
		PointF startDirection = new PointF((3 * start.getX() - tension2.getX()) / 3,
				(3 * start.getY() - tension2.getY()) / 3);

		result[0] = end;
		result[1] = endDirection;
		result[2] = startDirection;
		result[3] = start;

		return result;
	}	
}
