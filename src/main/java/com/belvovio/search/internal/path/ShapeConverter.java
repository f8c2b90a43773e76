/*
 * Converts between plain Shapes, MarkedPath and GraphicsPath. A MarkedPath is passed through as
 * is, a GraphicsPath gives its native MarkedPath, and any other shape is copied into a new
 * MarkedPath with quadratics made cubic.
 */
package com.belvovio.search.internal.path;

import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.c.a.i.internal.brush.PathData;

public class ShapeConverter {
    public static MarkedPath toMarkedPath(java.awt.Shape shape) {
        // A null shape gives null; for the first two branches the result is the caller's own
        // object, so editing it changes the input.
        if (shape == null)
            return null;

        if (shape instanceof MarkedPath) {
            return (MarkedPath) shape;
        } else if (shape instanceof GraphicsPath) {
            return ((GraphicsPath) shape).getNativePath();
        } else {
            return new MarkedPath(shape);
        }
    }

    public static java.awt.geom.GeneralPath getGeneralPath(MarkedPath shape) {
        return shape.getPath();
    }

    public static GraphicsPath toOutline(java.awt.Shape shape) {
        MarkedPath markedPath = toMarkedPath(shape);
        PathData pathData = new PathData(markedPath);
        return new GraphicsPath(pathData.getPoints(), pathData.getTypes());
    }

    /**
     * Unwraps to the live GeneralPath of a MarkedPath or of a GraphicsPath's native path; any
     * other shape is returned unchanged.
     */
    public static java.awt.Shape toPathShape(java.awt.Shape shape) {
        if (shape instanceof MarkedPath) {
            return getGeneralPath((MarkedPath) shape);
        } else if (shape instanceof GraphicsPath) {
            return getGeneralPath(((GraphicsPath) shape).getNativePath());
        }
        return shape;
    }
}
