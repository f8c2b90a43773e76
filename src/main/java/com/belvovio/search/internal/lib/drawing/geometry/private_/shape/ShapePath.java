/*
 * Holds a path made of move, line, cubic and close segments: each constructor and setPath rebuild
 * quadratic segments as equivalent cubics, and transformPath can replace cubics with runs of
 * lines. The path is read back as two parallel flat arrays: getPointTypes has one type byte per
 * point and getPoints two floats per point, so type index i matches coordinates 2i and 2i+1.
 * Points can be marked through markPoint or markEnd. Marks are kept in markedIndices and show up
 * as bit 0x20 in the type bytes, while bit 0x80 flags the last point before a close.
 */
package com.belvovio.search.internal.lib.drawing.geometry.private_.shape;

import com.belvovio.search.internal.lib.drawing.geometry.exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.t.private_.convert.ICopyable;
import com.belvovio.search.internal.c.a.t.private_.lt.ImageTransform;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ShapePath extends PathBase implements ICopyable, Shape, Cloneable {
	/**
	 * Zero-based point indices in getPointTypes order; filled by markPoint and emptied by reset.
	 */
	HashSet<Integer> markedIndices = new HashSet<Integer>();

	public ShapePath() {
	}

	public ShapePath(GeneralPath source) {
		super(source);
		normalizeSegments();
	}

	public ShapePath(Shape source) {
		super(source);
		// The marks go into a new set, so marking either path later does not affect the other.
		if (source instanceof ShapePath) {
			ShapePath sourcePath = (ShapePath) source;
			markedIndices = new HashSet<Integer>(sourcePath.markedIndices);
		}
		normalizeSegments();
	}

	/**
	 * Writes one byte per point: a quad writes its type twice and a cubic three times, so the
	 * array lines up point by point with getPoints. A close writes no byte of its own but sets
	 * 0x80 on the previous one. For move, line, cubic, close the result is {0, 1, 3, 3, 0x83}.
	 */
	public byte[] getPointTypes() {
		byte[] coords = new byte[20];
		int ind = 0;
		float[] zz = new float[6];
		for (PathIterator pi = this.getPathIterator(null); !pi.isDone(); pi.next()) {
			byte t = (byte) pi.currentSegment(zz);
			// Grows before each segment so that the up to three bytes written next always fit;
			// each growth doubles the array but adds at most 500 slots.
			if (ind + 3 >= coords.length) {
				int growCount = coords.length;
				if (growCount > 500)
					growCount = 500;
				coords = Arrays.copyOf(coords, coords.length + growCount);
			}
			switch (t) {
			case 0:
			case 1:
				coords[ind++] = t;
				break;
			case 2:
				coords[ind++] = t;
				coords[ind++] = t;
				break;
			case 3:
				coords[ind++] = t;
				coords[ind++] = t;
				coords[ind++] = t;
				break;
			case 4:
				coords[ind - 1] |= 0x80;
				break;
			}
		}
		// Marks are applied after the walk, so a mark shares its byte with the type and any close
		// flag.
		for (int i : markedIndices) {
			coords[i] |= 0x20;
		}
		return Arrays.copyOf(coords, ind);
	}

	/**
	 * Two floats per point, in the same order as getPointTypes; close segments add nothing, which
	 * keeps the two arrays aligned.
	 */
	public float[] getPoints() {
		float[] zz = new float[6];
		float[] coords = new float[20];
		int ind = 0;
		for (PathIterator pi = this.getPathIterator(null); !pi.isDone(); pi.next()) {
			byte t = (byte) pi.currentSegment(zz);
			if (ind + 6 >= coords.length) {
				int growCount = coords.length;
				if (growCount > 500)
					growCount = 500;
				coords = Arrays.copyOf(coords, coords.length + growCount);
			}
			switch (t) {
			case 0:
				coords[ind++] = zz[0];
				coords[ind++] = zz[1];
				break;
			case 1:
				coords[ind++] = zz[0];
				coords[ind++] = zz[1];
				break;
			case 2:
				coords[ind++] = zz[0];
				coords[ind++] = zz[1];
				coords[ind++] = zz[2];
				coords[ind++] = zz[3];
				break;
			case 3:
				coords[ind++] = zz[0];
				coords[ind++] = zz[1];
				coords[ind++] = zz[2];
				coords[ind++] = zz[3];
				coords[ind++] = zz[4];
				coords[ind++] = zz[5];
				break;
			}
		}
		return Arrays.copyOf(coords, ind);
	}

	/**
	 * Gives the same count as getPointTypes().length without building the array; markEnd uses it
	 * to find the last point.
	 */
	public int countTypedPoints() {
		float[] zz = new float[6];
		int ind = 0;
		for (PathIterator pi = this.getPathIterator(null); !pi.isDone(); pi.next()) {
			byte t = (byte) pi.currentSegment(zz);
			switch (t) {
			case PathIterator.SEG_MOVETO:
				ind += 1;
				break;
			case PathIterator.SEG_LINETO:
				ind += 1;
				break;
			case PathIterator.SEG_QUADTO:
				ind += 2;
				break;
			case PathIterator.SEG_CUBICTO:
				ind += 3;
				break;
			}
		}
		return ind;
	}

	public int getCoordCount() {
		return this.getPoints().length;
	}

	/**
	 * Only the final segment decides: an empty path counts as closed, and a path whose last
	 * segment is a close counts as closed even if earlier subpaths were left open.
	 */
	public boolean isClosed() {
		int lastPointType = -1;
		float[] zz = new float[6];
		byte type;
		for (PathIterator pi = this.getPathIterator(null); !pi.isDone(); pi.next()) {
			type = (byte) pi.currentSegment(zz);
			lastPointType = type;
		}
		if (lastPointType == -1) {
			return true;
		}
		return lastPointType == PathIterator.SEG_CLOSE;
	}

	public int getPointCount() {
		return getCoordCount() / 2;
	}

	/**
	 * The flag passed on is true when the current path, checked before it is replaced, is open.
	 */
	public void setPath(Shape src) {
		setPath(src, !isClosed());
	}

	@Override
	public void setPath(Shape src, boolean exactBounds) {
		super.setPath(src, exactBounds);
		// Rebuilding after the base class has taken src ensures that no quadratic segment remains.
		normalizeSegments();
	}

	@Override
	public Object copy() {
		// Goes through the Shape constructor, which copies the marks and normalizes again.
		return new ShapePath(this);
	}

	/**
	 * Recursively halves the cubic and appends only the end points of the flat pieces, never the
	 * start point, which the caller already has. A piece counts as flat when the squared distances
	 * from its start to its end and to both control points are all below flatness, so flatness is
	 * compared with squared lengths. Past depth 15 it returns false and leaves already appended
	 * points in result. Example: (0,0),(1,0),(2,0),(3,0) with flatness 1 is split twice and yields
	 * (0.75,0), (1.5,0), (2.25,0), (3,0).
	 */
	static boolean flattenCubic(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
			float flatness, int level, List<PointF> result) {
		boolean flat = false;
		float dL1x = x2 - x1;
		float dL1y = y2 - y1;
		float dL2x = x3 - x1;
		float dL2y = y3 - y1;
		float dL3x = x4 - x1;
		float dL3y = y4 - y1;
		float dL4x = x4 - x3;
		float dL4y = y4 - y3;
		float eps = flatness;
		float dL = dL3x * dL3x + dL3y * dL3y;
		if (dL < eps) {
			float d1 = dL1x * dL1x + dL1y * dL1y;
			float d2 = dL2x * dL2x + dL2y * dL2y;
			if (d1 < eps && d2 < eps) {
				flat = true;
			} else {
				flat = false;
			}
		} else // Project dP2 onto dL
		{
			// The outcome of these projection tests is not used; only the short-segment test above ends the subdivision.
			boolean projectedFlat;
			float eps2 = eps * dL;
			float t1 = dL1x * dL3x + dL1y * dL3y;
			float t2 = dL1y * dL3x - dL1x * dL3y;
			t2 = t2 * t2;
			float t3 = dL2x * dL3x + dL2y * dL3y;
			float t4 = dL2y * dL3x - dL2x * dL3y;
			t4 = t4 * t4;
			float t5 = dL4x * dL3x + dL4y * dL3y;
			if (t2 > eps2) {
				projectedFlat = false;
			} else if (t4 > eps2) {
				projectedFlat = false;
			} else if (t1 < 0 && t1 * t1 > eps2) {
				projectedFlat = false;
			} else if (t5 < 0 && t5 * t5 > eps2) {
				projectedFlat = false;
			} else if (t1 < t3) {
				projectedFlat = false;
			} else {
				projectedFlat = true;
			}
		}
		if (flat) {
			result.add(new PointF(x4, y4));
			return true;
		} else {
			if (level >= 15) {
				return false;
			}
			// Split at t = 0.5: A and D are edge midpoints, B and C the second-level points, and E
			// the point on the curve, which ends the left half (P1, A, B, E) and starts the right
			// half (E, C, D, P4).
			float xA = 0.5f * (x1 + x2);
			float yA = 0.5f * (y1 + y2);
			float xB = 0.25f * (x1 + 2 * x2 + x3); // Bi is intermediate point on L[i],L[i+1]
			float yB = 0.25f * (y1 + 2 * y2 + y3);
			float xC = 0.25f * (x2 + 2 * x3 + x4);
			float yC = 0.25f * (y2 + 2 * y3 + y4);
			float xD = 0.5f * (x3 + x4);
			float yD = 0.5f * (y3 + y4);
			float xE = 0.5f * (xB + xC);
			float yE = 0.5f * (yB + yC);

			if (!flattenCubic(x1, y1, xA, yA, xB, yB, xE, yE, flatness, level + 1, result)) {
				return false;
			}

			if (!flattenCubic(xE, yE, xC, yC, xD, yD, x4, y4, flatness, level + 1, result)) {
				return false;
			}

		}
		return true;
	}

	/**
	 * max_index is the getPoints index of a cubic's first control point; the point before it is
	 * the curve start and the two after it are the second control point and the end. It requires
	 * both the start and the end to exist. It flattens into a local list, so a failure adds
	 * nothing to result, and appends every produced point as a line.
	 */
	private static boolean flattenSegment(float[] coords, int max_index, float flatness, List<PointF> result,
			List<Byte> types) {
		if (max_index <= 0 || max_index + 2 >= coords.length / 2) {
			return false;
		}
		PointF p1 = new PointF(coords[(max_index - 1) * 2], coords[(max_index - 1) * 2 + 1]);
		PointF p2 = new PointF(coords[(max_index) * 2], coords[(max_index) * 2 + 1]);
		PointF p3 = new PointF(coords[(max_index + 1) * 2], coords[(max_index + 1) * 2 + 1]);
		PointF p4 = new PointF(coords[(max_index + 2) * 2], coords[(max_index + 2) * 2 + 1]);
		List<PointF> localList = new ArrayList<PointF>();
		if (!flattenCubic(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(), p4.getX(), p4.getY(),
				flatness, 0, localList)) {
			localList.clear();
			return false;
		}
		if (localList.size() > 0) {
			result.add(localList.get(0));
			types.add((byte) PathIterator.SEG_LINETO);
		}
		byte type = (byte) PathIterator.SEG_LINETO;
		for (int i = 1; i < localList.size(); i++) {
			result.add(localList.get(i));
			types.add(type);
		}
		localList.clear();
		return true;
	}

	/**
	 * Replaces each cubic with line segments within flatness (its absolute value is used) and
	 * rebuilds the path from the collected points and type bytes. It returns true in every case;
	 * when a cubic cannot be flattened within the depth limit, the whole path becomes a move and
	 * three lines at (0,0).
	 */
	public boolean transformPath(ImageTransform t, float flatness) {
		List<PointF> result = new ArrayList<PointF>();
		List<Byte> type = new ArrayList<Byte>();
		if (t != null) {
			Rectangle2D bounds = this.getBounds2D();
			this.reset();
			Shape tmp = t.toAffineTransform().createTransformedShape(bounds);
			this.setPath(tmp);
		}
		// With no cubic present there is nothing to flatten, and the path is kept as it stands.
		if (!hasCubicSegment()) {
			return true;
		}
		float[] coords = getPoints();
		byte[] types = getPointTypes();
		boolean result2 = true;
		for (int i = 0; i < coords.length / 2; i++) {
			PointF p = new PointF(coords[i * 2], coords[i * 2 + 1]);
			byte tp = types[i];
			// Only a cubic point has low bits equal to 3, so this test also matches cubic points
			// that carry the 0x20 mark or the 0x80 close flag.
			if ((tp & PathIterator.SEG_CUBICTO) == PathIterator.SEG_CUBICTO) {
				result2 = flattenSegment(coords, i, Math.abs(flatness), result, type);
				if (!result2) {
					p = new PointF(0.0f, 0.0f);
					result = new ArrayList<PointF>();
					type = new ArrayList<Byte>();
					result.add(p);
					type.add((byte) PathIterator.SEG_MOVETO);
					result.add(p);
					type.add((byte) PathIterator.SEG_LINETO);
					result.add(p);
					type.add((byte) PathIterator.SEG_LINETO);
					result.add(p);
					type.add((byte) PathIterator.SEG_LINETO);
					break;
				}
				// The cubic's end point is two slots ahead; if it carries the close flag, a
				// separate close entry is added, its point stored only to keep result and type
				// aligned by index.
				if ((types[i + 2] & 0x80) != 0) {
					result.add(p);
					type.add((byte) PathIterator.SEG_CLOSE);
				}
				// Together with the loop step, this skips the second control point and the end
				// point, which flattenSegment has already used.
				i += 2;
				continue;
			}
			// Other points keep their type byte with any mark or close flag; the rebuild below
			// decodes these.
			result.add(p);
			type.add(tp);
		}
		// reset also empties markedIndices, so the rebuilt path carries no marks even though the
		// type bytes read earlier did.
		this.reset();
		for (int i = 0; i < type.size(); i++) {
			// Masking with 0xff reads the byte as unsigned, because the 0x80 flag makes it
			// negative. Any type not listed, such as a move point flagged for close, ends in
			// IllegalStateException.
			int t2 = type.get(i) & 0xff;
			switch (t2) {
			case PathIterator.SEG_MOVETO:
			case PathIterator.SEG_MOVETO | 0x20:
				this.moveTo(result.get(i).getX(), result.get(i).getY());
				break;
			case PathIterator.SEG_CLOSE:
				this.closePath();
				break;
			case PathIterator.SEG_LINETO:
			case PathIterator.SEG_LINETO | 0x20:
				this.lineTo(result.get(i).getX(), result.get(i).getY());
				break;
			// line point flagged as closing the figure (0x80), optionally also marked (0x20)
			case PathIterator.SEG_LINETO | 0x80:
			case PathIterator.SEG_LINETO | 0x80 | 0x20:
				this.lineTo(result.get(i).getX(), result.get(i).getY());
				this.closePath();
				break;
			default:
				throw new IllegalStateException("Invalid path point type=" + t2);
			}
		}
		return true;
	}

	/**
	 * Returns at the first cubic found.
	 */
	public boolean hasCubicSegment() {
		for (PathIterator it = this.getPathIterator(null); !it.isDone(); it.next()) {
			byte type = (byte) it.currentSegment(new float[6]);
			if (type == PathIterator.SEG_CUBICTO) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a shape from the transformed iterator with ShapeBuilder, passes that shape through
	 * FlatPathIterator into a second ShapeBuilder shape, and returns that shape's iterator. at is
	 * applied only in the first step, which is why the final iterator is requested with null.
	 */
	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		Shape tmpPath = com.belvovio.search.internal.lib.drawing.geometry.private_.path.ShapeBuilder.fromPathIterator(
				getPathIterator(at), flatness);
		tmpPath = com.belvovio.search.internal.lib.drawing.geometry.private_.path.ShapeBuilder.fromFlatPathIterator(
				new FlatPathIterator(tmpPath.getPathIterator(null), flatness), flatness);
		return tmpPath.getPathIterator(null);
	}

	@Override
	public void reset() {
		super.reset();
		// The path returns to even-odd winding with no marks; normalizeSegments saves and restores
		// the winding rule around its own reset.
		setWindingRule(normalizeWinding(0));
		markedIndices.clear();
	}

	/**
	 * Maps 0 to even-odd and 1 to non-zero, and passes any other value through unchanged.
	 */
	public static int normalizeWinding(int windingRule) {
		if (windingRule == 0) {
			return PathIterator.WIND_EVEN_ODD;
		}
		if (windingRule == 1) {
			return PathIterator.WIND_NON_ZERO;
		}
		return windingRule;
	}

	/**
	 * Marks the last point now in the path; on an empty path the count is 0 and nothing is marked.
	 */
	public void markEnd() {
		this.markPoint(countTypedPoints());
	}

	/**
	 * ind is a one-based point position and is stored zero-based; zero or negative values are
	 * ignored, and marking the same point again has no further effect.
	 */
	public void markPoint(int ind) {
		if (ind > 0)
			this.markedIndices.add(ind - 1);
	}

	/**
	 * Reads the last coordinate pair, so a trailing close is skipped and the end of the last drawn
	 * segment is returned; an empty path throws ArgumentException.
	 */
	public PointF getLastPoint() {
		float[] points = getPoints();
		if (points.length == 0) {
			throw new ArgumentException("Invalid parameter used.");
		}
		return new PointF(points[points.length - 2], points[points.length - 1]);
	}

	/**
	 * Rebuilds the path only when it contains a quadratic segment. Each quad becomes the cubic
	 * with control points P0 + 2/3(Q − P0) and 2/3 Q + 1/3 P2. A line back to the last move point
	 * becomes a close, or is dropped when it follows a move or precedes a close. Segment types are
	 * collected first because reset below erases the geometry they are read from.
	 */
	private void normalizeSegments() {
		List<Byte> types = new ArrayList<Byte>();
		boolean onlyLines = true;
		for (PathIterator it = getPathIterator(null); !it.isDone(); it.next()) {
			byte type = (byte) it.currentSegment(new float[6]);
			types.add(type);
			// quadratic segments are rebuilt as cubic curves below
			if (type == PathIterator.SEG_QUADTO) {
				onlyLines = false;
			}
		}
		if (onlyLines)
			return;
		// Coordinates are taken before reset, since the rebuild replays them from this array.
		float[] xy = getPoints();
		float lastX = 0, lastY = 0;
		int windingRule = getPathIterator(null).getWindingRule();
		this.reset();
		setWindingRule(windingRule);
		int ind = 0;
		for (int i = 0; i < types.size(); i++) {
			switch (types.get(i)) {
			case PathIterator.SEG_MOVETO:
				// lastX and lastY track only the subpath start, so the check below finds lines
				// that return to that start, not repeated points in general. Example: move(0,0),
				// line(5,0), line(5,5), line(0,0) becomes move, line, line, close.
				lastX = xy[ind++];
				lastY = xy[ind++];
				this.moveTo(lastX, lastY);
				break;
			case PathIterator.SEG_LINETO:
				float x = xy[ind++];
				float y = xy[ind++];
				if (x == lastX && y == lastY) {
					if (i > 0 && types.get(i - 1) != PathIterator.SEG_MOVETO
							&& (i + 1 >= types.size() || types.get(i + 1) != PathIterator.SEG_CLOSE)) {
						this.closePath();
					}
					break;
				}
				this.lineTo(x, y);
				break;
			case PathIterator.SEG_QUADTO:
				// The quad start is the previous segment's end point, the two floats just before
				// ind. Example: P0 = (0,0), Q = (3,3), P2 = (6,0) gives control points (2,2) and
				// (4,2).
				float xNodeStart = xy[ind - 2];
				float yNodeStart = xy[ind - 1];
				float xNode2 = xy[ind++];
				float yNode2 = xy[ind++];
				float xNode3 = xy[ind++];
				float yNode3 = xy[ind++];
				float dx = xNode2 - xNodeStart;
				float dy = yNode2 - yNodeStart;
				float xNode1 = xNodeStart + 2f / 3f * dx;
				float yNode1 = yNodeStart + 2f / 3f * dy;
				dx = xNode3 - xNodeStart;
				dy = yNode3 - yNodeStart;
				float xNode4 = xNode1 + 1f / 3f * dx;
				float yNode4 = yNode1 + 1f / 3f * dy;
				curveTo(xNode1, yNode1, xNode4, yNode4, xNode3, yNode3);
				break;
			case PathIterator.SEG_CUBICTO:
				// Java evaluates arguments left to right, so the six increments read x1, y1, x2,
				// y2, x3, y3 in order.
				curveTo(xy[ind++], xy[ind++], xy[ind++], xy[ind++], xy[ind++], xy[ind++]);
				break;
			case PathIterator.SEG_CLOSE:
				this.closePath();
				break;
			}
		}
	}

	/**
	 * Returns the live set, so changes made through it alter what getPointTypes reports.
	 */
	public HashSet<Integer> getMarkedIndices() {
		return this.markedIndices;
	}
}
