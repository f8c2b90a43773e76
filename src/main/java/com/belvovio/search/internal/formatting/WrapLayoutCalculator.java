/*
 * Moves a floating item's polygon so that its bounds clear the bounds of sibling items that may
 * not overlap it. The constructor gathers those sibling bounds once, and createLayoutStrategy
 * picks a subclass and then computes the extents. adjustPosition calls nextPosition repeatedly
 * until it reports done, then translates the polygon by the total move. Positions travel as one
 * long, with x in the low and y in the high 32 bits, and subclasses supply the vertical candidates
 * and the final fallback.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Interval;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.formatting.internal.MathUtil;
import com.belvovio.search.internal.formatting.ref.RefBoolean;

import java.util.ArrayList;

//*********************************************************************************************************************

abstract class WrapLayoutCalculator
{
	// #################################################################################################################

	private LayoutItem layoutItem;

	private Interval interval;

	private Iterable<Interval> siblingIntervals;

	private Extent primaryExtent;

	private Extent secondaryExtent;

	// #################################################################################################################

	static Polygon adjustPosition(LayoutItem item, Polygon polygon) throws Exception
	{
		polygon.isRectangle();
		Interval bounds = polygon.getBounds();

		// Polygons with negative size or zero height are returned unchanged.
		if (bounds.getWidth() < 0 || bounds.getHeight() < 0)
			return polygon;

		if (bounds.getHeight() == 0)
			return polygon;

		WrapLayoutCalculator calculator = createLayoutStrategy(item, bounds);
		boolean finished = false;

		long position = polygon.getKey();
		RefBoolean done;

		do
		{
			// Each step gets a fresh flag; the loop ends once nextPosition sets it.
			done = new RefBoolean(finished);
			position = calculator.nextPosition(position, done);
		}
		while (!(finished = done.get()));

		if (MathUtil.arePointsEqual(position, polygon.getKey()))
			return polygon;

		// The packed result is split back into x and y and applied as an offset from the polygon's
		// current corner.
		return polygon.translate((int) position - polygon.getX(), (int)(position >> 32) - polygon.getY());
	}

	// #################################################################################################################

	protected WrapLayoutCalculator(LayoutItem item, Interval interval) throws Exception
	{
		this.layoutItem = item;
		this.interval   = interval;

		final ArrayList<Interval> intervals = new ArrayList<Interval>();

		for (LayoutItem sibling : layoutItem.getSiblings())
		{
			// A true result drops the sibling: it is null, not yet positioned, or allowed to
			// overlap this item.
			if (overlapsWith(sibling))
				continue;

			sibling.isPositioned();

			Polygon polygon = sibling.getPolygon();
			polygon.isRectangle();
			Interval bounds = polygon.getBounds();

			// Only bounds with non-negative width and height take part in collision checks.
			if (0 <= bounds.getWidth() && 0 <= bounds.getHeight())
				ListUtil.add(intervals, bounds);
		}

		this.siblingIntervals = intervals;
	}

	private static WrapLayoutCalculator createLayoutStrategy(LayoutItem item, Interval interval) throws Exception
	{
		WrapLayoutCalculator layout;

		if (item.getLayoutOwner().getOptions().isWrapAware())
			layout = new WrapAwareLayout(item, interval);
		else
			layout = new SimpleLayout(item, interval);

		// Extents are computed after the constructor returns; nextPosition reads primaryExtent, so
		// this must run before adjustPosition steps.
		layout.initializeExtents();
		return layout;
	}

	//*****************************************************************************************************************

	// Position is packed as x in the low and y in the high 32 bits.
	private long nextPosition(long position, RefBoolean done)
	{
		Extent range = computeOverlapRange(position);

		// With no intersecting sibling, the range stays inverted (start at the area's right edge,
		// end at x), which ends the search.
		done.set(!(0 < range.getLength()));

		if (done.get())
			return position;

		int x = (int) position;
		int y = (int) (position >> 32);

		int end = range.getEnd();
		int result;

		// The first choice is just right of the obstacles, then just left of them, then back at
		// the original x on a row above or below; if none fits, the subclass picks the fallback.
		if (canPlaceAt(x, end))
		{
			result = end;
		}
		else
		{
			int before = computeAdvance(position, range.getStart());

			if (isWithinBounds(before))
			{
				result = before;
			}
			else
			{
				result = interval.getX();

				int upper = findUpperCandidate(y);

				if (isUpperPlaceable(y, upper))
				{
					y = upper;
				}
				else
				{
					int lower = findLowerCandidate(y);

					if (isLowerPlaceable(y, lower))
						y = lower;
					else
						done.set(true);
				}
			}
		}

		long next = done.get()
			? findPositionAfter(position)
			: MathUtil.packPoint(result, y);

		return next;
	}

	protected Extent computePrimaryExtent(LayoutQuery query) throws Exception
	{
		return layoutItem.getAvailableExtent();
	}

	protected abstract Extent computeSecondaryExtent(LayoutQuery query) throws Exception;

	private void initializeExtents() throws Exception
	{
		LayoutQuery query = layoutItem.getLayoutContext().createQuery();
		primaryExtent     = computePrimaryExtent(query);
		secondaryExtent   = computeSecondaryExtent(query);
	}

	private boolean canPlaceAt(int x, int candidateX)
	{
		if (x < interval.getX())
			return false;

		// Example: with a candidate of 80, a width of 50, a right offset of 0 and an extent ending
		// at 120, the sum 130 exceeds 120, so this fails.
		return candidateX + interval.getWidth() - layoutItem.getRightOffset() <= primaryExtent.getEnd();
	}

	private int computeAdvance(long position, int start)
	{
		// Once the item has moved right, the obstacles are measured again at the original x on the
		// same row.
		if (interval.getX() < (int) position)
			start = computeOverlapRange(
				MathUtil.packPoint(interval.getX(), (int)(position >> 32))
				).getStart();

		// Example: obstacles starting at 30 and a width of 50 give -20, which isWithinBounds then
		// checks against the extent start.
		int result = start - interval.getWidth();
		interval.getX();
		return result;
	}

	private Extent computeOverlapRange(long position)
	{
		final Interval area = new Interval((int) position, (int)(position >> 32), interval.getWidth(), interval.getHeight());
		int start = area.getRight();
		int end   = (int) position;

		for (Interval sibling : siblingIntervals)
		{
			if (area.intersects(sibling))
			{
				// The range widens to cover every sibling that the item's rectangle at this
				// position intersects.
				start = Math.min(start, sibling.getX());
				end   = Math.max(end, sibling.getRight());
			}
		}

		return new Extent(start, end);
	}

	//*****************************************************************************************************************

	protected boolean isWithinBounds(int x)
	{
		// Placement fails when the left offset would put the item before the primary extent's
		// start.
		return primaryExtent.getStart() <= x + layoutItem.getLeftOffset();
	}

	//*****************************************************************************************************************

	protected abstract int     findUpperCandidate(int y);
	protected abstract boolean isUpperPlaceable(int y, int candidate);

	protected abstract int     findLowerCandidate(int y);
	protected abstract boolean isLowerPlaceable(int y, int candidate);

	protected abstract long    findPositionAfter(long position);

	//*****************************************************************************************************************

	private boolean overlapsWith(LayoutItem other)
	{
		if (other == null)
			return true;

		if (!other.isPositioned())
			return true;

		return haveOverlap(this.layoutItem, other);
	}

	private static boolean haveOverlap(LayoutItem a, LayoutItem b)
	{
		a.prepare();
		b.prepare();

		a.getLayoutOwner();
		b.getLayoutOwner();

		// An item always counts as overlapping itself, so it is never its own obstacle.
		if (a == b)
			return true;

		// An ancestor of kind 1024 on either item routes the check through the wrap rules; without
		// one, overlap needs both shapes to allow it.
		WrapInfo wrapA = (WrapInfo) a.getLayoutContext().getAncestor(1024);

		if (wrapA != null)
			return haveWrappedOverlap(a, wrapA, b);

		WrapInfo wrapB = (WrapInfo) b.getLayoutContext().getAncestor(1024);

		if (wrapB != null)
			return checkWrapOverlap(b, a);

		return a.getShapeNode().getAllowOverlap()
			&& b.getShapeNode().getAllowOverlap();
	}

	private static boolean haveWrappedOverlap(LayoutItem a, WrapInfo wrapA, LayoutItem b)
	{
		a.getLayoutContext().getAncestor(1024);

		WrapInfo wrapB = (WrapInfo) b.getLayoutContext().getAncestor(1024);

		// Within the same wrap ancestor, both shapes must allow overlap; when the ancestors
		// differ, the sibling is ignored.
		if (wrapB == wrapA)
		{
			return a.getShapeNode().getAllowOverlap()
				&& b.getShapeNode().getAllowOverlap();
		}

		if (wrapB != null)
			return true;

		return checkWrapOverlap(a, b);
	}

	private static boolean checkWrapOverlap(LayoutItem wrapped, LayoutItem b)
	{
		wrapped.getLayoutContext().getAncestor(1024);
		b.getLayoutContext().getAncestor(1024);

		// The sibling is ignored when the wrapped item has no wrapping, the sibling allows
		// overlap, or the sibling has wrap type 2 and is not item type 25604.
		return !wrapped.hasWrapping()
			|| b.getShapeNode().getAllowOverlap()
			|| isTopOrBottomWrap(b);
	}

	private static boolean isTopOrBottomWrap(LayoutItem item)
	{
		item.getLayoutContext().getAncestor(1024);

		return item.getItemType() != 25604
			&& item.getShapeNode().getEffectiveWrapType() == 2;
	}

	//*****************************************************************************************************************

	protected final int getWrapType()
	{
		return layoutItem.getShapeNode().getEffectiveWrapType();
	}

	protected final boolean hasSecondaryExtent()
	{
		// Subclasses test this because computeSecondaryExtent may return null.
		return secondaryExtent != null;
	}

	protected final LayoutItem getContainer()
	{
		return layoutItem;
	}

	protected final Interval getInterval()
	{
		return interval;
	}

	protected final int getStart()
	{
		return interval.getWidth();
	}

	protected final int getSize()
	{
		return interval.getHeight();
	}

	protected final Iterable<Interval> getSiblingIntervals()
	{
		return siblingIntervals;
	}

	protected final Extent getSecondaryRange()
	{
		return secondaryExtent;
	}

	// #################################################################################################################
}

//*********************************************************************************************************************
