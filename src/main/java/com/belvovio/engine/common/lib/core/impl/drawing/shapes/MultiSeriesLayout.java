/*
 * Splits a flat list of series items into groups, one per pair of layout nodes, and lays each
 * group out between its pair. layoutSeries partitions the items, combines each group into one
 * segment and gives it a nominal width averaged from its two nodes. computeLayout then enlarges
 * every segment's bounds to a shared height and a shared width-to-nominal ratio, before
 * layoutGroup places each group's nodes.
 */
package com.belvovio.engine.common.lib.core.impl.drawing.shapes;

import com.belvovio.engine.common.lib.core.impl.collections.generic.ItemList;
import com.belvovio.engine.common.lib.core.impl.drawing.helpers.NumberUtil;
import com.belvovio.engine.common.lib.core.impl.system.runtime.SpireCommon;

public abstract class MultiSeriesLayout extends LayoutBase
{
	@Override
	SeriesResult[] layoutSeries(ItemList<SeriesItem> series)
	{
		SeriesNode[] nodes = this.getNodes();
		// Nodes pair up as (0,1), (2,3) and so on; with an odd count, integer division drops the
		// last node.
		int num = nodes.length / 2;
		ItemList items = SeriesItem.toItemList(series);
		// Items are consumed in order by the counts from partition, so the counts must not sum
		// past items.size().
		int[] layoutSeries = this.partition(items.size(), num);
		SeriesItem[] segments = new SeriesItem[num];
		int groupIndex = 0;
		double[] nominalWidths = new double[num];
		for (int i = 0; i < num; i++)
		{
			int count = layoutSeries[i];
			SeriesItem[] item = new SeriesItem[count];

            for (int j = 0; j < count; j++)
			{
				item[j] = (SeriesItem) items.get_Item(groupIndex);
				groupIndex++;
			}
			segments[i] = SeriesItem.combine(SpireCommon.asGenericList(item));
			// For example, node widths 80 and 120 give a nominal width of 100.
			nominalWidths[i] = (nodes[i * 2].getWidth() + nodes[(i * 2) + 1].getWidth()) / 2.0;
		}
		SegmentBounds[] segmentBounds = computeLayout(segments, nominalWidths);
		ItemList seriesResults = new ItemList<SeriesResult>();
		for (int i = 0; i < num; i++)
		{
			seriesResults.addRange(SpireCommon.asGenericList(layoutGroup(segments[i].getNodes(), segmentBounds[i], nodes[i * 2], nodes[(i * 2) + 1])));
		}
		return (SeriesResult[]) seriesResults.toArray(new SeriesResult[0]);
	}

	// Grows every segment to the tallest height and to the largest width per nominal node width.
	private SegmentBounds[] computeLayout(SeriesItem[] segments, double[] nominalWidths)
	{
		BoundsRect[] boundsRects = (BoundsRect[]) SpireCommon.castArray(SpireCommon.newArray(NumberUtil.elementType(BoundsRect.class), segments.length));
		for (int i = 0; i < boundsRects.length; i++)
		{
			boundsRects[i] = segments[i].getNode().getLayoutRoot().getBounds().copy();
		}
		// A single segment keeps its own bounds unchanged.
		if (segments.length > 1)
		{
			double num = boundsRects[0].getHeight();
			double num2 = boundsRects[0].getWidth() / nominalWidths[0];
			for(int i = 1; i < boundsRects.length; i++)
			{
				BoundsRect c = boundsRects[i].copy();
				if (c.getHeight() > num)
				{
					num = c.getHeight();
				}
				double num3 = c.getWidth() / nominalWidths[i];
				if (num3 > num2)
				{
					num2 = num3;
				}
			}
			// Example: bounds 50 wide by 40 tall and 120 by 60, with nominal widths of 100 each,
			// give a height of 60 and a ratio of 1.2. The first segment therefore grows by 70 in
			// width and by 20 in height, 10 above and 10 below.
			for (int i = 0; i < boundsRects.length; i++)
			{
				BoundsRect c = boundsRects[i].copy();
				double num5 = num - c.getHeight();
				double num6 = (num2 * nominalWidths[i]) - c.getWidth();
				// Position 1 spreads the added width over both sides, 2 adds all of it on the
				// left, and any other value adds it on the right; the height is split evenly in
				// every case.
				if (segments[i].getPosition() == 1)
				{
					boundsRects[i] = new BoundsRect(c.getLeft() - (num6 / 2.0), c.getTop() - (num5 / 2.0), c.getRight() + (num6 / 2.0), c.getBottom() + (num5 / 2.0));
				}
				else if (segments[i].getPosition() == 2)
				{
					boundsRects[i] = new BoundsRect(c.getLeft() - num6, c.getTop() - (num5 / 2.0), c.getRight(), c.getBottom() + (num5 / 2.0));
				}
				else
				{
					boundsRects[i] = new BoundsRect(c.getLeft(), c.getTop() - (num5 / 2.0), c.getRight() + num6, c.getBottom() + (num5 / 2.0));
				}
			}
		}
		SegmentBounds[] boundsArray = new SegmentBounds[boundsRects.length];
		for (int i = 0; i < boundsRects.length; i++)
		{
			boundsArray[i] = new SegmentBounds(boundsRects[i].copy());
		}
		return boundsArray;
	}
}
