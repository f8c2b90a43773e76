/*
 * Positions query nodes relative to their parent and rolls child extents up into parents.
 * scheduleItem picks one of three cases (no usable parent, the direction attribute set, or the
 * default) and hands the node to the ChangeTracker in each case. The direction case sets the two
 * markers from the parent's top and resets right and left; the default case does the mirror image,
 * setting right and left from the parent's innerB and resetting the markers. adjustAll, when the
 * root enables it, replaces each parent's right and left with the extremes that collectTotals
 * gathers from its unflagged children.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.convert.ICopyable;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.lang.TypeUtil;

import java.util.Iterator;

class ItemScheduler
{
    /**
     * Receives every node that scheduleItem processes, whichever branch ran.
     */
    private final ChangeTracker tracker = new ChangeTracker();

    private static RangeBounds collectTotals(ICopyable<QueryNode> children)
    {
        // Both accumulators start at ZERO, so with no children, or with every child flagged, the
        // result is ZERO for both.
        ArrayValue maxValue = ArrayValue.ZERO.copy();
        ArrayValue minValue = ArrayValue.ZERO.copy();

        Iterator iterator = children.getIterator();
        try
        {
            while (iterator.hasNext())
            {
                QueryNode child = (QueryNode) iterator.next();
                // Children with flag A set contribute to neither extreme.
                if (child.getFlagA().getValue())
                {
                    continue;
                }

                Charset2.max(maxValue.copy(), child.getRight().copy()).copyTo(maxValue);
                Charset2.min(minValue.copy(), child.getLeft().copy()).copyTo(minValue);
            }
        }
        finally
        {
            if (TypeUtil.implementsType(iterator, Closeable2.class))
            {
                ((Closeable2) iterator).dispose();
            }
        }

        // The first component holds the folded right values and the second the folded left values;
        // adjustAll assigns them back in that order.
        return new RangeBounds(maxValue.copy(), minValue.copy());
    }

    private static void resetDefaults(QueryNode item)
    {
        item.setRight(item.getInnerB().copy());
        item.setLeft(item.getTop().copy());
    }

    final void scheduleItem(QueryNode item)
    {
        // Without a parent, or with a parent of empty size, both value pairs are reset from the
        // node itself and nothing is placed relative to a parent.
        if (item.getParent() == null || item.getParent().getSize().isEmpty())
        {
            resetDefaults(item);
            resetForward(item);
        }
        else if (item.getContext().getValueOf(AttrKey.ATTR_DIRECTION.getKey()).getValue())
        {
            resetDefaults(item);
            // The anchor starts at the parent's top and is resolved, then moved back by the node's
            // extent and resolved on the other side.
            ArrayValue anchor = item.getParent().getTop().copy();
            BoundsResolver.resolveBound(item, anchor.copy()).copyTo(anchor);
            LayoutNode document = item.getDocument();
            ArrayValue moved = document.retreatTo(anchor.copy(), item.getSize().getExtent()).copy();
            ArrayValue resolved = BoundsResolver.resolveSide(item, moved.copy()).copy();
            // If the resolved point lies before the moved point, markerA falls back to the anchor;
            // otherwise it is the resolved point advanced by one step of the node's size.
            item.setMarkerA((ArrayValue.isBefore(resolved, moved) ? anchor : document.moveBy(resolved.copy(), item.getSize().getStep().copy())).copy().copy());
            item.setMarkerB(resolved.copy());
        }
        else
        {
            resetForward(item);
            // The anchor starts at the parent's innerB and is resolved, then moved to the end by
            // the node's extent and resolved as a bound.
            ArrayValue anchor = item.getParent().getInnerB().copy();
            BoundsResolver.resolveSide(item, anchor.copy()).copyTo(anchor);
            LayoutNode document = item.getDocument();
            ArrayValue moved = document.moveToEnd(anchor.copy(), item.getSize().getExtent()).copy();
            ArrayValue resolved = BoundsResolver.resolveBound(item, moved.copy()).copy();
            // Right falls back to the anchor when the resolved bound lies before the moved point;
            // otherwise it is the resolved bound moved back by the extent.
            item.setRight((ArrayValue.isBefore(resolved, moved) ? anchor : document.retreatTo(resolved.copy(), item.getSize().getExtent())).copy().copy());
            item.setLeft(resolved.copy());
        }

        this.tracker.track(item);
    }

    private static void resetForward(QueryNode item)
    {
        item.setMarkerB(item.getInnerB().copy());
        item.setMarkerA(item.getTop().copy());
    }

    static void adjustAll(QueryNode root)
    {
        // Does nothing unless the root's ADJUST_ENABLED value is true.
        if (!root.getValueOf(FieldKeys.ADJUST_ENABLED.getKey()).booleanValue())
        {
            return;
        }

        for (QueryNode node : new NodeIterable(SystemArray.asList(new QueryNode[] { root })))
        {
            // Leaves keep their own right and left values.
            if ((node.getChildList().size() > 0 ? 1 : 0) == 0)
            {
                continue;
            }

            RangeBounds bounds = collectTotals(node.getChildList().asCopyable()).copy();
            node.setRight(bounds.getFirst().copy());
            node.setLeft(bounds.getSecond().copy());
        }

    }
}
