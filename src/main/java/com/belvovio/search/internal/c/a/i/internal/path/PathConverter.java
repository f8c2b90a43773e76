/*
 * Turns a GraphicsPath into a PathInfo by one of two routes, chosen by hasClosedFigure. Paths
 * without a closed figure are recorded by PathCollector and passed, with the stored PathSource, to
 * PathRegionBuilder, which builds the PathInfo. Paths with a closed figure are rebuilt by the
 * nested ClosedPathBuilder into a closed list that starts at its last point, and only that list is
 * stored in a new PathInfo.
 */
package com.belvovio.search.internal.c.a.i.internal.path;

import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.vendor.render.geometry.internal.shapes.PointUtil;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathIterate;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathSource;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathVisitor;
import com.belvovio.search.internal.vendor.render.geometry.internal.region.PathRegionBuilder;

import java.util.Iterator;

public class PathConverter {

    /**
     * Used only on the plain route, as input to PathRegionBuilder.
     */
    private PathSource source;

    public PathConverter(PathSource source) {
        this.source = source;
    }

    public PathInfo convert(GraphicsPath path) {
        if (path.hasClosedFigure()) {
            return convertClosed(path);
        } else {
            return convertPlain(path);
        }
    }

    private PathInfo convertPlain(GraphicsPath path) {
        PathItemList pathItems = toPathItems(path);
        PathInfo pathInfo = new PathRegionBuilder().build(source, pathItems);
        return pathInfo;
    }

    private PathInfo convertClosed(GraphicsPath path) {
        PathItemList pathItems = new ClosedPathBuilder().build(path);
        // Only the path is filled in. The end point and second control point are set to null, and
        // the start point, first control point and both transforms are left unset.
        PathInfo pathInfo = new PathInfo();
        pathInfo.setPath(pathItems);
        PointF transformedFirst = null;
        pathInfo.setEndPoint(transformedFirst);
        PointF transformedSecond = null;
        pathInfo.setControlPoint2(transformedSecond);
        return pathInfo;
    }

    private PathItemList toPathItems(GraphicsPath path) {
        return PathCollector.collect(path);
    }

    /**
     * A visitor that keeps the latest moveTo as the start point instead of emitting it, and
     * ignores close and finish, so items holds only the drawing segments.
     */
    private static class ClosedPathBuilder implements PathVisitor {

        private PathItemList items;

        private PointF startPoint;

        public ClosedPathBuilder() {
        }

        /**
         * Collects the path segments, drops the trailing segments that return to the
         * start point and rebuilds the path as moveTo(last point), lineTo(start point), ..., close.
         */
        public PathItemList build(GraphicsPath path) {
            this.items = new PathItemList();
            this.startPoint = null;
            PathIterate.walkPath(path, this);
            // A path with no moveTo is treated as starting at the origin.
            if (startPoint == null) {
                startPoint = new PointF(0, 0);
            }
            int n = 1;
            Iterator<PathItem> iterator = items.reverseIterator();
            // Throws NoSuchElementException if the walk produced no drawing segments, because
            // descendingIterator has nothing to return.
            PointF lastPoint = iterator.next().getEndPoint();
            final float delta = 0.0001f;
            // Take moveTo(0,0), lineTo(10,0), lineTo(10,10), lineTo(0,0): items ends at (0,0),
            // which matches the start, so lastPoint steps back to (10,10) and n becomes 2. Without
            // the final lineTo, n stays 1 and lastPoint is already (10,10).
            if (iterator.hasNext() && PointUtil.isClose(lastPoint, startPoint, delta)) {
                lastPoint = iterator.next().getEndPoint();
                n = 2;
            }
            if (PointUtil.isClose(lastPoint, startPoint, delta)) {
                lastPoint = startPoint;
            }
            // Removes the last n items. In both cases of the example only lineTo(10,0) remains,
            // and the prepends and close then give moveTo(10,10), lineTo(0,0), lineTo(10,0),
            // close.
            iterator = items.reverseIterator();
            for (int i = 0; i < n; i++) {
                iterator.next();
                iterator.remove();
            }
            items.prepend(PathItem.lineTo(startPoint.getX(), startPoint.getY()));
            items.prepend(PathItem.moveTo(lastPoint.getX(), lastPoint.getY()));
            items.append(PathItem.close());
            return items;
        }

        @Override
        public void moveTo(float fx, float fy) {
            // Each moveTo replaces the start point, so with several subpaths only the last one's
            // start is used, while segments from all of them stay in items.
            this.startPoint = new PointF(fx, fy);
        }

        @Override
        public void lineTo(float fx, float fy) {
            items.append(PathItem.lineTo(fx, fy));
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
        }

        @Override
        public void finish() {
        }
    }

}
