package com.belvovio.search.internal.c.a.i.internal.caps;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.GraphicsPath;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.OutlinePair;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.PathSegment;
import com.belvovio.search.internal.shaded.render.drawing.internal.path.PathSide;
import java.util.Iterator;

/**
 * Class is providing handy functionality for line cap ending shapes
 * 
 */
public abstract class ShapeBase implements Shape2
{
    protected float	width;
	protected GraphicsPath path;
	protected PathSide pathStart;
	protected PathSide pathEnd;
	protected PointF firstPoint;
	protected PointF secondPoint;
	protected PointF thirdPoint;
	protected PointF fourthPoint;

	protected ShapeBase(float width, GraphicsPath path, PointF firstPoint, PointF secondPoint, PointF thirdPoint, PointF fourthPoint) {
		this.width = width;
		this.path = path;
		// Sides are read once here, so later changes to the path's start or end do not reach
		// pathStart and pathEnd.
		this.pathStart = path.getStart().getSide();
		this.pathEnd = path.getEnd().getSide();
		this.firstPoint = firstPoint.copy();
		this.secondPoint = secondPoint.copy();
		this.thirdPoint = thirdPoint.copy();
		this.fourthPoint = fourthPoint.copy();
	}

	/**
	 * Returns the first crossing of the line (point1, point2) with consecutive path points, and
	 * how many leading points come before the crossing one. Segments with a null point are skipped
	 * but still counted. The iterator is left just past the crossing segment.
	 */
	protected Intersection findIntersection(PointF point1, PointF point2, Iterator<PathSegment> it){
        // walk the segments until the line (point1, point2) crosses one of them
        PointF intersection = null;
        PointF prev = null;
        PointF next;
        int count = 0;
        while (intersection == null && it.hasNext()) {
        	++count;
            next = it.next().getPoint();
            if (next != null) {
                if (prev!=null) {
                    intersection = segmentIntersection(point1, point2, prev, next);
                }
                prev = next;
            }
        }
        // Example: with points p1, p2, p3 crossing between p2 and p3, count reaches 3 and 2 is
        // returned, the points before p3, ready for removeFirst. With no crossing the total
        // consumed is returned; an empty iterator gives 0.
        return new Intersection(intersection, intersection==null?count:count-1);
	}

	protected void trimStart(OutlinePair outline, int count) {
		// remove the leading points of the outline
		removeFirst(outline.startIterator(), count);
	}
	
	protected void trimEnd(OutlinePair outline, int count) {
		// remove the leading points of the outline
		removeFirst(outline.endIterator(), count);
	}
	
	/**
	 * Removes at most count items. It stops early if the iterator runs out and does nothing for
	 * count <= 0. The iterator must support remove.
	 */
	private void removeFirst(Iterator<PathSegment> it, int count) {
		for(int i = 0; it.hasNext() && i < count; i++) {
			it.next();
			it.remove();
		}
	}

	/**
	 * Scales the vector to the given length.
	 *
	 * @param p vector to scale
	 * @param toLength length of the result
	 * @return the scaled vector
	 */
	public static PointF normalize(PointF p, float toLength) {
		// Example: (3, 4) to length 10 gives scale 2 and (6, 8). A zero vector divides by zero and
		// yields NaN components.
		float scale = toLength / (float) Math.sqrt(p.getX() * p.getX()
				+ p.getY() * p.getY());
		return new PointF(p.getX() * scale, p.getY() * scale);
	}

	/**
	 * Finds the intersection point, if any, of the segment (a1, a2)
	 * and the segment (b1, b2).
	 *
	 * @param a1 first point of the first segment
	 * @param a2 second point of the first segment
	 * @param b1 first point of the second segment
	 * @param b2 second point of the second segment
	 *
	 * @return Intersection point if it exists
	 */
	public static PointF segmentIntersection(PointF a1, PointF a2,
											 PointF b1, PointF b2) {
		// denom is the cross product of the two directions; r and s are the fractions along each
		// segment where the lines meet. Example: (0,0)-(2,2) against (0,2)-(2,0) gives denom 8, r
		// = s = 0.5 and point (1,1).
		float denom = (a1.getX() - a2.getX()) * (b2.getY() - b1.getY()) - (a1.getY() - a2.getY()) * (b2.getX() - b1.getX());
		float numer = (a1.getX() - b1.getX()) * (b2.getY() - b1.getY()) - (a1.getY() - b1.getY()) * (b2.getX() - b1.getX());
		float numer2 = (a1.getX() - a2.getX()) * (a1.getY() - b1.getY()) - (a1.getY() - a2.getY()) * (a1.getX() - b1.getX());

		// Parallel, collinear or very short segments fall under this absolute tolerance and report
		// no crossing, even when they overlap.
		if (Math.abs(denom) < 0.0001) {
			return null;
		}

		float r = numer / denom;

		// parameter along the second segment
		float s = numer2 / denom;

		// Bounds are inclusive, so segments touching at an end point do intersect.
		if (!(0 <= r && r <= 1 && 0 <= s && s <= 1)) {
			return null;
		}

		return new PointF((float) (a1.getX() + r * (a2.getX() - a1.getX())),
				(float) (a1.getY() + r * (a2.getY() - a1.getY())));
	}

	/**
	 * The copy is needed because s is overwritten before e takes its old value. Both arguments
	 * change in place, so every holder of them sees the swap.
	 */
	protected void swap(PointF s, PointF e) {
		// swap the start and ending points
		PointF origStart = new PointF(s.getX(), s.getY());

		s.setX(e.getX());
		s.setY(e.getY());

		e.setX(origStart.getX());
		e.setY(origStart.getY());
	}

	/**
	 * Result of a search: a null point means no crossing, and count is how many leading points to
	 * trim.
	 */
	protected static class Intersection {
		private PointF	point;

		private int		count;

		public Intersection(PointF point, int count) {
			super();
			this.point = point;
			this.count = count;
		}

		public PointF getPoint() {
			return point;
		}

		public int getCount() {
			return count;
		}
	}
}
