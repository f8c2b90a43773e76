/*
 * Holds a closed outline as a list of vertices packed into longs, with the low 32 bits read as x
 * and the high 32 bits as y, plus a cached bounding Interval and a flag marking outlines built as
 * axis-aligned rectangles. Each constructor either lays down four corner points or runs
 * removeCollinear and computeBounds on a point list. Rectangles take shortcut paths in
 * containment, translation, expansion and clipping, while general outlines go through
 * ElementHelper or the vertex-editing helpers. transform applies an orientation mode first and
 * then a wrap mode that stretches the outline to one side of an area through clipTo.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Interval;
import com.belvovio.search.internal.border.internal.PointList;
import com.belvovio.search.internal.border.internal.Utils;

class Polygon {

	/**
	 * Vertex order matters: isEqualTo and hashCode compare the list index by index, so a rotated
	 * copy of the same outline is not equal.
	 */
	private PointList points;

	/**
	 * Set true only on the four-int constructor path, which the Interval and Shape constructors
	 * reach; it picks the rectangle fast paths below.
	 */
	private boolean rectangular;

	static
	{
		new Polygon(0, 0, 0, 0);
	}

	Polygon(Interval interval)
{
		this(interval.getX(), interval.getY(), interval.getWidth(), interval.getHeight());
	}

	Polygon(Shape shape)
{
		this(shape.getBounds());
	}

	/**
	 * Corners go in the order (x, y+height), (x, y), (x+width, y), (x+width, y+height), and no
	 * collinear removal runs here, so degenerate rectangles keep duplicate corners.
	 */
	Polygon(int x, int y, int width, int height)
{
		rectangular = true;
		this.bounds = new Interval(x, y, width, height);

		// Fill the list of the rectangle's corner points.
		points = new PointList(4);
		points.add(Utils.pack(x, y + height));
		points.add(Utils.pack(x, y));
		points.add(Utils.pack(x + width, y));
		points.add(Utils.pack(x + width, y + height));
	}

	/**
	 * Passes copy=false, so the PointList built from the array is stored as is; Polygon(PointList)
	 * passes true and stores a new PointList made from the argument.
	 */
	Polygon(long[] points)
{
		this(new PointList(points), false);
	}

	Polygon(PointList points)
{
		this(points, true);
	}

	/**
	 * Cleans the stored list before counting, so the count can shrink: a rectangle of width 0 and
	 * height 5 starts with 4 corners and ends with 2 vertices.
	 */
	final int getVertexCount()
{
		removeCollinear(this.points);
		return this.points.getCount();
	}

	private Polygon(PointList points, boolean copy)
{
		rectangular = false;
		this.points = copy ? new PointList(points) : points;
		// Collinear points must go before computeBounds; a removed middle point lies inside its
		// neighbours' box, so removing it never changes the bounds.
		removeCollinear(this.points);
		this.bounds = computeBounds();
	}

	/**
	 * For each i, repeatedly drops the next point while it duplicates point i or lies on the
	 * segment from point i to the one after; indices wrap, so the closing edge is cleaned too. For
	 * (0,0),(1,0),(2,0),(2,2), (1,0) is removed, then (2,0) stays because 2*0 differs from 2*2.
	 */
	private static void removeCollinear(PointList points)
{
		for (int i = 0; i < points.getCount(); i++)
		{
			// The i < count guard matters because removing at a wrapped index 0 shifts the list
			// and can leave i past its end.
			while (i < points.getCount() && (points.getCount() > 1 && Utils.samePoint(points.get(i), points.get((i+1) % points.getCount())) || points.getCount() > 2 && isCollinear(points.get(i), points.get((i+1) % points.getCount()), points.get((i+2) % points.getCount()))))
			{
				points.removeAt((i + 1) % points.getCount());
			}
		}
	}

	/**
	 * True only when point2 lies within the box spanned by point1 and point3 and the cross product
	 * of their offsets from point1 is zero; coinciding points return false, so duplicates are left
	 * to the samePoint check.
	 */
	private static boolean isCollinear(long point1, long point2, long point3)
{
		if (Utils.samePoint(point1, point2) || Utils.samePoint(point1, point3))
		{
			return false;
		}

		if (!isBetween(point1, point2, point3))
		{
			return false;
		}

		// Compare the cross products of both edges
		long dx3 = (int) point3 - (int) point1;
		// dx3 and dy3 are longs, so both cross products are computed in 64-bit arithmetic.
		long dy3 = (int) (point3 >> 32) - (int) (point1 >> 32);
		long dx2 = (int) point2 - (int) point1;

		if (dx3 * ((int) (point2 >> 32) - (int) (point1 >> 32)) == dy3 * dx2)
		{
			return true;
		}
		return false;
	}

	private static boolean isBetween(long point1, long point2, long point3)
{
		if (isInRange((int) point1, (int) point2, (int) point3) && isInRange((int) (point1 >> 32), (int) (point2 >> 32), (int) (point3 >> 32)))
		{
			return true;
		}
		return false;
	}

	/**
	 * Inclusive in either direction: (5,3,1) and (1,3,5) are true, (1,5,3) is false.
	 */
	private static boolean isInRange(int point1, int point2, int point3)
{
		if ((point1 <= point2 && point2 <= point3) || (point1 >= point2 && point2 >= point3))
		{
			return true;
		}
		return false;
	}

	/**
	 * Every constructor overwrites this initial value.
	 */
	private Interval bounds = new Interval();
	final Interval getBounds()
{
		return this.bounds;
	}
	final long getKey()
{
		return bounds.getKey();
	}
	final int getLeft()
{
		return bounds.getLeft();
	}
	final int getX()
{
		return bounds.getX();
	}
	final int getRight()
{
		return bounds.getRight();
	}
	final int getWidth()
{
		return bounds.getWidth();
	}
	final int getTop()
{
		return bounds.getTop();
	}
	final int getY()
{
		return bounds.getY();
	}
	final int getBottom()
{
		return bounds.getBottom();
	}
	final int getHeight()
{
		return bounds.getHeight();
	}

	final boolean containsBounds(Interval item)
{
		// Check if the polygon is the rectangle.
		if (rectangular)
		{
			return this.bounds.containsBounds(item);
		}
		// A general outline wraps the item as a rectangle Polygon and delegates the test to
		// ElementHelper.
		return ElementHelper.contains(this, new Polygon(item));
	}

	final Polygon translate(int dx, int dy)
{
		// Check if the polygon is the rectangle.
		if (rectangular)
		{
			return new Polygon(this.bounds.getX() + dx, this.bounds.getY() + dy, this.bounds.getWidth(), this.bounds.getHeight());
		}
		return ElementHelper.translate(this, dx, dy);
	}

	final Polygon expand(int left, int top, int right, int bottom)
{
		// Check if the polygon is the rectangle.
		if (rectangular)
		{
			// Moves the left and top edges out by left and top and grows the size by both margins,
			// for example x=10 with left=2 and right=3 gives x=8 and width+5.
			return new Polygon(new Interval(this.bounds.getX() - left, this.bounds.getY() - top, this.bounds.getWidth() + left + right, this.bounds.getHeight() + top + bottom));
		}
		return ElementHelper.expand(this, left, top, right, bottom);
	}

	final Polygon turn(int angle, int direction)
{
		// Angle 1 is replaced by direction; any other angle is used directly as the orientation,
		// with wrap mode 0 against Interval.EMPTY.
		return transform(angle == 1 ? direction : angle, 0, Interval.EMPTY);
	}

	/**
	 * The bounds parameter shadows the field, so this.bounds always means the outline's own box
	 * and bounds means the target area.
	 */
	final Polygon transform(int orientation, int wrapMode, Interval bounds)
{
		// Fails on a missing area
		bounds.isEmpty();

		Polygon transformed = this;

		// Handle orientation modes
		switch (orientation)
		{
			// Unknown orientations return the outline unchanged and skip the wrap step.
			default:
				return this;
			case 1:
				// Orientation 1 spans the area's full width and returns at once, so wrapMode is
				// ignored.
				return clipTo(0, bounds);
			case 4:
				transformed = transformed.simplify();
				break;
			case 2:
				// Replacing the outline with its bounding rectangle lets the wrap step take the
				// rectangle path of clipTo.
				transformed = new Polygon(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight());
				break;
			case 5:
				break;
		}

		// Handle wrap modes
		switch (wrapMode)
		{
			case 1:
				transformed = transformed.clipTo(1, bounds);
				break;
			case 2:
				transformed = transformed.clipTo(-1, bounds);
				break;
			case 3:
					// Stretches toward the nearer side: outline 10..20 in area 0..100 gives
					// dx1=10, dx2=80, so clipTo(-1) extends to the left edge; equal gaps go right.
					int dx1 = transformed.bounds.getLeft() - bounds.getLeft();
					int dx2 = bounds.getRight() - transformed.bounds.getRight();
					transformed = transformed.clipTo((dx2 > dx1 ? -1 : 1), bounds);
					break;
			default:
				break;
		}

		return transformed;
	}

	final boolean isRectangle()
{
		return this.rectangular;
	}

	final long[] toArray()
{
		long[] result = new long[points.getCount()];
		for (int i = 0; i < points.getCount(); i++)
		{
			result[i] = getPoint(i);
		}
		return result;
	}

	/**
	 * Scans every vertex for the extreme coordinates and builds width and height as max minus min.
	 */
	private Interval computeBounds()
{
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (int i = 0; i < points.getCount(); i++)
		{
			long point = getPoint(i);
			minX = Math.min(minX, (int) point);
			minY = Math.min(minY, (int) (point >> 32));
			maxX = Math.max(maxX, (int) point);
			maxY = Math.max(maxY, (int) (point >> 32));
		}
		return new Interval(minX, minY, maxX - minX, maxY - minY);
	}

	private Polygon simplify()
{
		// Outlines with fewer than 4 vertices are returned as they are.
		if (this.points.getCount() < 4)
		{
			return this;
		}

		// Copy the collection of points
		PointList temp = copyPoints(this);

		// Remove extreme points
		int index = 0;
		final ExtremeFinder finder = new ExtremeFinder();
		// Stops once scan finds no turning point from index onward; advance edits temp and returns
		// the next start index.
		while (true)
		{
			finder.scan(index, temp);

			if (!finder.isFound())
			{
				break;
			}
			index = advance(finder, temp);
		}
		return fromPoints(temp);
	}

	private static PointList copyPoints(Polygon polygon)
{
		return new PointList(polygon.points);
	}

	private static Polygon fromPoints(PointList points)
{
		return new Polygon(points);
	}

	/**
	 * Picks the crossing edge for the turning point found by scan: a rising point (direction 1)
	 * prefers the max edge with between=false and falls back to the min edge with between=true,
	 * and a falling point reverses both flags.
	 */
	private static int advance(ExtremeFinder finder, PointList points)
{
		if (finder.hasMax() || finder.hasMin())
		{
			long bases = pointAt(points, finder.index);

			if (finder.direction > 0)
			{
				if (finder.hasMax())
				{
					return insertPoint(points, finder.maxIndex, finder.index, finder.maxOffset, (int) (bases >> 32), false);
				}
				else if (finder.hasMin())
				{
					return insertPoint(points, finder.minIndex, finder.index, finder.minOffset, (int) (bases >> 32), true);
				}
			}
			else
			{
				if (finder.hasMax())
				{
					return insertPoint(points, finder.maxIndex, finder.index, finder.maxOffset, (int) (bases >> 32), true);
				}
				else if (finder.hasMin())
				{
					return insertPoint(points, finder.minIndex, finder.index, finder.minOffset, (int) (bases >> 32), false);
				}
			}
		}
		// With no crossing edge, scanning resumes just after the pivot.
		return finder.index + 1;
	}

	/**
	 * Puts a vertex where edge index1 meets row y, then deletes the vertices between it and
	 * index2; the new point overwrites an existing one instead of growing the list.
	 */
	private static int insertPoint(PointList points, int index1, int index2, int x, int y, boolean between)
{
		long p1 = pointAt(points, index1);
		long p2 = pointAt(points, index1 + 1);
		if ((int) (p1 >> 32) != y)
		{
			// If the edge's end already lies on row y, that existing vertex is used rather than
			// writing a new one.
			if ((int) (p2 >> 32) == y)
			{
				// Update the index
				index1++;
			}
			else
			{
				// Store a new point at the index
				if (between)
				{
					index1 = (index1 + 1) % points.getCount();
				}
				points.set((index1) % points.getCount(), Utils.pack(x, y));
			}
		}

		// Remove all extra points between the base index and the found one
		int range = between ? removeBetween(points, index1, index2) : removeBetween(points, index2, index1);

		// Update the index
		return (range <= 0) ? index2 + 1 : Math.min(index1, index2) + 1;
	}

	/**
	 * Removes the vertices strictly between fromIndex and toIndex in forward cyclic order and
	 * returns how many went. With 6 points, from 4 and to 1 removes index 5 and then index 0,
	 * returning 2; adjacent indices remove nothing.
	 */
	private static int removeBetween(PointList points, int fromIndex, int toIndex)
{
		int removedCount = 0;

		if (toIndex > fromIndex)
		{
			int count = toIndex - fromIndex - 1;
			removedCount += count;

			while (--count >= 0)
			{
				points.removeAt(fromIndex + 1);
			}
		}
		else
		{
			int count = points.getCount() - fromIndex - 1;
			removedCount += count;

			while (--count >= 0)
			{
				points.removeAt(fromIndex + 1);
			}

			count = toIndex;
			removedCount += count;

			while (--count >= 0)
			{
				points.removeAt(0);
			}
		}
		return removedCount;
	}

	/**
	 * Stretches the outline horizontally to the area: orientation 0 spans the whole width,
	 * negative extends to the area's left edge, positive to its right edge.
	 */
	private Polygon clipTo(int orientation, Interval area)
{
		// Only outlines overlapping the area horizontally are changed; otherwise the outline is
		// returned unchanged.
		if (this.bounds.getRight() > area.getX() && area.getRight() > this.bounds.getX())
		{
			// Handle rectangles
			if (rectangular)
			{
				// Rect 10..20 in area 0..100: orientation -1 gives left 0 and right 20, 1 gives
				// 10..100, 0 gives 0..100.
				int left = (orientation <= 0) ? area.getLeft() : this.bounds.getX();
				int right = (orientation >= 0) ? area.getRight() : this.bounds.getRight();
				return new Polygon(left, this.bounds.getY(), right - left, this.bounds.getHeight());
			}

			// Create a copy of the polygon's points
			PointList polygonPoints = copyPoints(this);
			BoundsCalculator points = new BoundsCalculator();
			points.compute(polygonPoints);

			// Span the whole area width
			if (orientation == 0)
			{
				return new Polygon(area.getX(), points.minY, area.getWidth(), points.maxY - points.minY);
			}

			if (orientation <= 0)
			{
				long right = Utils.pack(area.getLeft(), points.maxY);
				long left = Utils.pack(area.getLeft(), points.minY);

				// Check points order
				if (points.maxXIndex < points.maxYIndex)
				{
					// Keeps the chain running forward from maxXIndex to maxYIndex and replaces the
					// rest with two points on the area's left edge; the +2 accounts for the shift
					// caused by the first insert.
					polygonPoints.insert(points.maxXIndex, left);
					polygonPoints.insert(points.maxYIndex + 2, right);
					removeBetween(polygonPoints, points.maxYIndex + 2, points.maxXIndex);
				}
				else
				{
					// Here the second insert lies before maxXIndex, so the removal end moves to
					// maxXIndex + 1.
					polygonPoints.insert(points.maxXIndex, left);
					polygonPoints.insert(points.maxYIndex + 1, right);
					removeBetween(polygonPoints, points.maxYIndex + 1, points.maxXIndex + 1);
				}
			}
			else if (orientation >= 0)
			{
				long right = Utils.pack(area.getRight(), points.maxY);
				long left = Utils.pack(area.getRight(), points.minY);

				// Check points order
				if (points.minXIndex < points.minYIndex)
				{
					// Mirror of the left case, keeping the chain from minYIndex forward to
					// minXIndex and bridging the gap along the area's right edge.
					polygonPoints.insert(points.minYIndex, right);
					polygonPoints.insert(points.minXIndex + 1, left);
					removeBetween(polygonPoints, points.minXIndex + 1, points.minYIndex + 1);
				}
				else
				{
					polygonPoints.insert(points.minXIndex + 1, left);
					polygonPoints.insert(points.minYIndex, right);
					// The second insert lands before minYIndex, so the removal starts at minXIndex
					// + 2.
					removeBetween(polygonPoints, points.minXIndex + 2, points.minYIndex);
				}
			}
			return fromPoints(polygonPoints);
		}
		return this;
	}

	private long getPoint(int index)
{
		return pointAt(this.points, index);
	}

	/**
	 * Wraps any index into range: with 4 points, -1 maps to 3 and -5 maps to (4-5)+4 = 3; an empty
	 * list throws ArithmeticException.
	 */
	private static long pointAt(PointList points, int index)
{
		if (index < 0)
		{
			index = (points.getCount() + index) - (index / points.getCount()) * points.getCount();
		}
		long point = points.get(index % points.getCount());
		return point;
	}

	public final boolean isEqualTo(Polygon other)
{
		if (Utils.isSame(null, other))
		{
			return false;
		}
		if (Utils.isSame(this, other))
		{
			return true;
		}
		// Otherwise vertices must match in count and order; the rectangular flag is not compared.
		if (Utils.equalObjects(other.points, this.points))
		{
			return true;
		}

		if (other.points == null || this.points == null)
		{
			return false;
		}

		// Sizes
		if (other.points.getCount() != this.points.getCount())
		{
			return false;
		}

		for (int i = 0; i < this.points.getCount(); i++)
		{
			if (!Utils.equalObjects(other.points.get(i), this.points.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object other)
{
		if (Utils.isSame(null, other))
		{
			return false;
		}

		if (Utils.isSame(this, other))
		{
			return true;
		}

		// Requires the exact Polygon class, so subclass instances are never equal to a Polygon.
		if (other.getClass() != Polygon.class)
		{
			return false;
		}
		return isEqualTo((Polygon)other);
	}

	@Override
	public int hashCode()
{
		if (this.points != null)
		{
			return this.points.hashCode();
		}
		return 0;
	}

	/**
	 * Finds a vertex where the outline turns vertically and the edges crossing its row nearest to
	 * it on each side.
	 */
	final static class ExtremeFinder {

		public int direction;
		public int index;
		public int maxOffset;
		public int maxIndex;
		public int minOffset;
		public int minIndex;

		public ExtremeFinder()
{
			reset();
		}

		private void reset()
{
			this.direction = 0;
			this.index = -1;

			this.maxIndex = -1;
			this.maxOffset = Integer.MIN_VALUE;
			this.minIndex = -1;
			this.minOffset = Integer.MAX_VALUE;
		}

		public final boolean isFound()
{
			return this.direction != 0;
		}

		public final boolean hasMax()
{
			return this.maxIndex >= 0;
		}

		public final boolean hasMin()
{
			return this.minIndex >= 0;
		}

		/**
		 * Looks from index on for a y-maximum whose x does not increase (direction 1) or a
		 * y-minimum whose x does not decrease (direction -1), checking the maximum first;
		 * neighbours wrap.
		 */
		public final void scan(int index, PointList points)
{
			// Reset results
			reset();

			// Find the first vertical turning point
			for (int i = index; i < points.getCount(); i++)
			{
				final long current = pointAt(points, i);
				final long previous = pointAt(points, i - 1);
				final long next = pointAt(points, i + 1);

				// Local maximum along the vertical axis
				if (((int) (previous >> 32) < (int) (current >> 32) && (int) (current >> 32) >= (int) (next >> 32)) || ((int) (previous >> 32) == (int) (current >> 32) && (int) (current >> 32) > (int) (next >> 32)))
				{
					if ((int) previous >= (int) current && (int) current >= (int) next)
					{
						direction = 1;
						this.index = i;
						break;
					}
				}

				// Local minimum along the vertical axis
				if (((int) (previous >> 32) > (int) (current >> 32) && (int) (current >> 32) <= (int) (next >> 32)) || ((int) (previous >> 32) == (int) (current >> 32) && (int) (current >> 32) < (int) (next >> 32)))
				{
					if ((int) previous <= (int) current && (int) current <= (int) next)
					{
						direction = -1;
						this.index = i;
						break;
					}
				}
			}

			if (direction != 0)
			{
				updateExtremes(points);
			}
		}

		/**
		 * Among edges that do not touch the pivot, records the leftmost crossing of edges with
		 * falling y (min) and the rightmost crossing of edges with rising y (max).
		 */
		private void updateExtremes(PointList points)
{
			long pivot = pointAt(points, index);

			// Find the nearest edges crossing the pivot's row
			for (int i = 0; i < points.getCount(); i++)
			{
				if (i != index && ((i + 1) % points.getCount()) != index)
				{
					long p1 = pointAt(points, i);
					long p2 = pointAt(points, i + 1);

					// Edges entirely above or below the pivot's row cannot cross it.
					if (((int) (pivot >> 32) > (int) (p1 >> 32)) && ((int) (pivot >> 32) > (int) (p2 >> 32)))
					{
						continue;
					}

					if (((int) (pivot >> 32) < (int) (p1 >> 32)) && ((int) (pivot >> 32) < (int) (p2 >> 32)))
					{
						continue;
					}

					if ((int) (p1 >> 32) == (int) (p2 >> 32))
					{
						// Skip horizontal edges
						continue;
					}

					// Calculate K and b of linear equation: y = k*x + b
					double k;
					// Horizontal edges were skipped, so equal x means a vertical edge, marked by
					// k=0 and handled by taking p1's x.
					if ((int) p1 != (int) p2)
					{
						k = ((double) (int) (p1 >> 32) - (int) (p2 >> 32)) / ((int) p1 - (int) p2);
					}
					else
					{
						k = 0;
					}
					double b = (int) (p1 >> 32) - k * (int) p1;

					// Falling edges wholly left of the pivot and rising edges wholly right of it
					// are not candidates.
					if (((int) (p1 >> 32) > (int) (p2 >> 32)) && ((int) p1 < (int) pivot) && ((int) p2 < (int) pivot))
					{
						continue;
					}

					if (((int) (p1 >> 32) < (int) (p2 >> 32)) && ((int) p1 > (int) pivot) && ((int) p2 > (int) pivot))
					{
						continue;
					}

					// X coordinate where the edge crosses the pivot's row
					int offset = (k == 0) ? (int) p1 : (int)(((int) (pivot >> 32) - b) / k);
					// Edge (0,10) to (10,0) with pivot y 5: k=-1, b=10, offset=(5-10)/-1=5, a
					// falling edge, so a min candidate.
					if ((int) (p1 >> 32) > (int) (p2 >> 32))
					{
						if (offset < minOffset)
						{
							minOffset = offset;
							minIndex = i;
						}
					}
					else if (offset > maxOffset)
					{
						maxOffset = offset;
						maxIndex = i;
					}
				}
			}
		}
	}

	/**
	 * compute must run before the fields are read: minXIndex and maxXIndex hold the leftmost and
	 * rightmost vertices of the top row (smallest y), and minYIndex and maxYIndex the same for the
	 * bottom row.
	 */
	final static class BoundsCalculator {

		public int maxY;
		public int minY;
		public int minYIndex;
		public int maxYIndex;
		public int minXIndex;
		public int maxXIndex;

		private void reset()
{
			this.minY = Integer.MAX_VALUE;
			this.maxY = Integer.MIN_VALUE;

			this.minXIndex = -1;
			this.minYIndex = -1;
			this.maxXIndex = -1;
			this.maxYIndex = -1;
		}

		public final void compute(PointList points)
{
			reset();

			int minX = Integer.MAX_VALUE;
			int minBottomX = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxBottomX = Integer.MIN_VALUE;

			for (int i = 0; i < points.getCount(); i++)
			{
				long point = pointAt(points, i);

				// Leftmost and rightmost points of the top row
				if (this.minY >= (int) (point >> 32))
				{
					if (this.minY > (int) (point >> 32))
					{
						minX = (int) point;
						this.minXIndex = i;

						maxX = (int) point;
						this.maxXIndex = i;
					}
					else if (minX > (int) point)
					{
						minX = (int) point;
						this.minXIndex = i;
					}
					else if (maxX < (int) point)
					{
						maxX = (int) point;
						this.maxXIndex = i;
					}
					this.minY = (int) (point >> 32);
				}

				// Leftmost and rightmost points of the bottom row
				if (this.maxY <= (int) (point >> 32))
				{
					if (this.maxY < (int) (point >> 32))
					{
						minBottomX = (int) point;
						this.minYIndex = i;

						maxBottomX = (int) point;
						this.maxYIndex = i;
					}
					else if (minBottomX > (int) point)
					{
						minBottomX = (int) point;
						this.minYIndex = i;
					}
					else if (maxBottomX < (int) point)
					{
						maxBottomX = (int) point;
						this.maxYIndex = i;
					}
					this.maxY = (int) (point >> 32);
				}
			}
		}
	}
}
