/*
 * Records the segments of a GraphicsPath into a PathItemList by acting as the PathVisitor that
 * PathIterate.walkPath drives. Each callback appends one PathItem, except that a lineTo landing on
 * the last recorded point is dropped. lastPoint is the only state carried between callbacks, and
 * it exists for that test. collect wraps a whole run: it creates a collector, walks the path and
 * returns the collector's list.
 */
package com.belvovio.search.internal.c.a.i.internal.path;

import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.vendor.render.geometry.internal.shapes.PointUtil;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathIterate;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathVisitor;

public class PathCollector implements PathVisitor {

    /**
     * Owned by this collector and returned by getItems without a copy, so any later callbacks keep
     * changing the returned list.
     */
    private final PathItemList items;

    /**
     * The point storing the coordinates of the last move-to or line-to point.
     */
    public final PointF lastPoint = new PointF();

    public PathCollector() {
        this.items = new PathItemList();
    }

    public PathItemList getItems() {
        return this.items;
    }

    @Override
    public void moveTo(float fx, float fy) {
        items.append(PathItem.moveTo(fx, fy));
        lastPoint.setX(fx);
        lastPoint.setY(fy);
    }

    @Override
    public void lineTo(float fx, float fy) {
        // A lineTo within 1.0E-7 of lastPoint is skipped, so moveTo(3, 4) followed by lineTo(3, 4)
        // yields only the move. quadTo and cubicTo do not update lastPoint, so after a curve this
        // check still compares against the point before that curve.
        if (PointUtil.isClose(lastPoint, new PointF(fx, fy), 1.0E-7f)) {
            return;
        }
        items.append(PathItem.lineTo(fx, fy));
        lastPoint.setX(fx);
        lastPoint.setY(fy);
    }

    @Override
    public void quadTo(float fx1, float fy1, float fx2, float fy2) {
        items.append(PathItem.quadTo(fx1, fy1, fx2, fy2));
    }

    @Override
    public void cubicTo(float fx1, float fy1, float fx2, float fy2, float fx3, float fy3) {
        items.append(PathItem.cubicTo(fx1, fy1, fx2, fy2, fx3, fy3));
    }

    @Override
    public void close() {
        items.append(PathItem.close());
    }

    @Override
    public void finish() {
    }

    public static PathItemList collect(GraphicsPath path) {
        PathCollector collector = new PathCollector();
        PathIterate.walkPath(path, collector);
        return collector.getItems();
    }
}
