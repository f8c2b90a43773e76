/*
 * Turns two endpoints and a sweep flag into path items for an elliptical arc, using the rotation
 * and radii from ArcParameters. The constructor computes both endpoint angles, puts them in
 * ascending order and builds an ArcShape between them. It then copies that shape's Java2D path
 * iterator segments into a PathItemList. Everything is fixed at construction and afterwards read
 * through getPath and isSwapped.
 */
package com.belvovio.search.internal.c.a.i.internal.arc;

import com.belvovio.search.internal.vendor.render.geometry.internal.shapes.ArcShape;
import com.belvovio.search.internal.vendor.render.geometry.internal.shapes.PointUtil;
import com.belvovio.search.internal.c.a.i.internal.path.PathItem;
import com.belvovio.search.internal.c.a.i.internal.path.PathItemList;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathIterate;
import com.belvovio.search.internal.vendor.render.geometry.internal.traversal.PathVisitor;

import java.awt.geom.PathIterator;

public class ArcPathBuilder {

    private PathItemList path;

    /**
     * True when computeAngles returned the angles in descending order and they were exchanged, so
     * the arc is built from the end point's angle to the start point's angle.
     */
    private final boolean swapped;

    public ArcPathBuilder(ArcParameters arcParams, float startX, float startY, float endX, float endY, boolean sweep) {
        double[] angles = computeAngles(arcParams, startX, startY, endX, endY, sweep);
        double a1 = angles[0], a2 = angles[1];
        swapped = a1 > a2;
        if (swapped) {
            double tmp = a1;
            a1 = a2;
            a2 = tmp;
        }
        ArcShape arc = new ArcShape(0, 0, arcParams.radiusX, arcParams.radiusY, arcParams.rotation, a1, a2, false);
        this.path = buildPath(arc);
    }

    public PathItemList getPath() {
        return this.path;
    }

    public boolean isSwapped() {
        return this.swapped;
    }

    /**
     * Returns the start and end angles relative to the ellipse rotation,
     * shifted by a full turn so that they follow the sweep direction.
     */
    public double[] computeAngles(ArcParameters arcParams, float startX, float startY, float endX, float endY, boolean sweep) {
        // Each endpoint's angle, as PointUtil.angleBetween measures it against the unit x axis (1,
        // 0), is mirrored by normalizeAngle and then made relative to the ellipse by subtracting
        // the rotation.
        double angle1 = arcParams.normalizeAngle(PointUtil.angleBetween(startX, startY, 1, 0));
        double angle2 = arcParams.normalizeAngle(PointUtil.angleBetween(endX, endY, 1, 0));
        angle1 -= arcParams.rotation;
        angle2 -= arcParams.rotation;
        // Without sweep, angle1 is moved back one full turn if it is not below angle2; with sweep,
        // angle2 is moved back one turn if it is not below angle1. For example, angle1 = 1 and
        // angle2 = 0.5 without sweep give angle1 = 1 - 2π ≈ -5.28, so the range runs upward from
        // -5.28 to 0.5. Equal angles are also shifted, which gives a full turn rather than an
        // empty arc.
        if (!sweep) {
            if (angle1 >= angle2) {
                angle1 -= 2 * Math.PI;
            }
        } else {
            if (angle2 >= angle1) {
                angle2 -= 2 * Math.PI;
            }
        }
        return new double[] {angle1, angle2};
    }

    private PathItemList buildPath(ArcShape arc) {
        // A null transform asks the Shape for its path in its own coordinates, and walkIterator
        // then feeds each segment to the visitor below.
        PathIterator pathIterator = arc.getPathIterator(null);
        final PathItemList result = new PathItemList();
        PathIterate.walkIterator(pathIterator, new PathVisitor() {
            @Override
            public void moveTo(float x, float y) {
                result.append(PathItem.moveTo(x, y));
            }

            @Override
            public void lineTo(float x, float y) {
                result.append(PathItem.lineTo(x, y));
            }

            @Override
            public void quadTo(float ctrlX1, float ctrlY1, float x2, float y2) {
                result.append(PathItem.quadTo(ctrlX1, ctrlY1, x2, y2));
            }

            @Override
            public void cubicTo(float ctrlX1, float ctrlY1, float ctrlX2, float ctrlY2, float x2, float y2) {
                result.append(PathItem.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, x2, y2));
            }

            // close and finish add nothing, so the returned list holds only move, line, quad and
            // cubic items.
            @Override
            public void close() {
            }

            @Override
            public void finish() {
            }
        });
        return result;
    }
}
