/*
 * Holds an ordered list of path points together with a fill mode and a closed flag, and reports
 * their bounding box. Points enter through add or setPoint as copies, and iteration goes through
 * the style list built from the points.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

import java.util.Iterator;
import com.belvovio.engine.common.lib.core.impl.collections.IStyleCollection;
import com.belvovio.engine.common.lib.core.impl.collections.generic.IStyleList;
import com.belvovio.engine.common.lib.core.impl.collections.generic.IStyleOwner;
import com.belvovio.engine.common.lib.core.impl.collections.generic.ItemList;

public final class PointBoundsList implements IStyleOwner<PathPoint>
{
	private final ItemList<PathPoint> points;
	private final int fillMode;
	private final boolean closed;
	private boolean trimmed;

	public final PathPoint getPoint(int i)
	{
		return points.get_Item(i);
	}

	public final void setPoint(int i, PathPoint value)
	{
		points.set_Item(i, value.copy());
	}

	/**
	 * The single-argument form treats the list as closed.
	 */
	public PointBoundsList(int type)
	{
		this(type, true);
	}

	public PointBoundsList(int type, boolean closed)
	{
		fillMode = type;
		points = new ItemList<PathPoint>();
		trimmed = false;
		this.closed = closed;
	}


	public final int getCount()
	{
		return points.size();
	}

	public final boolean isTrimmed()
	{
		return trimmed;
	}

	public final int getFillMode()
	{
		return fillMode;
	}

	public final boolean isClosed()
	{
		return closed;
	}

	public final void add(PathPoint point)
	{
		points.addItem(point.copy());
	}

	/**
	 * This only sets the flag and trims capacity; points can still be added afterwards.
	 */
	public final void trim()
	{
		trimmed = true;
		points.trimExcess();
	}

	public final BoundsRect getBounds()
	{
		// An empty list returns a default BoundsRect instead of the inverted extremes set up
		// below.
		if (points.size() == 0)
		{
			return new BoundsRect();
		}
		double minX = Double.MAX_VALUE;
		// This is -Double.MAX_VALUE: starting the minima at the largest value and the maxima at
		// its negative lets the first point set all four.
		double maxX = -1.7976931348623157E+308;
		double minY = Double.MAX_VALUE;
		double maxY = -1.7976931348623157E+308;

		int count = points.size();
		for (int i = 0; i < count; i++)
		{
			PathPoint point = points.get_Item(i).copy();
			if (point.getX() < minX)
			{
				minX = point.getX();
			}
			if (point.getY() < minY)
			{
				minY = point.getY();
			}
			if (point.getX() > maxX)
			{
				maxX = point.getX();
			}
			if (point.getY() > maxY)
			{
				maxY = point.getY();
			}
		}
		return new BoundsRect(minX, minY, maxX, maxY);
	}

	@Override
	public final IStyleList<PathPoint> getStyleList()
	{
		return points.toStyleList();
	}

	@Override
	public IStyleCollection getEnumerator()
	{
		return getStyleList();
	}

    @Override
    public Iterator iterator() {
        return getStyleList();
    }
}
