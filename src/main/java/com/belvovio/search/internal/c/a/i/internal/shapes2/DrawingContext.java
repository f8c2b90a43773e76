/*
 * Mutable holder for a title, description, order and depth, a transform rectangle, and eleven
 * 1-based IndexedArray tables: styles, fill styles, dash arrays, shape and pen settings, color
 * ids, text points, arrow specs, path and clip lists, and line images. It also keeps a point list,
 * fill settings, a matrix holder and a primary style. Producers fill it through setters and
 * consumers read it through getters. Only the transform is copied on the way in and out; every
 * other member is stored and returned by reference, so each table is shared with whoever set it.
 */
package com.belvovio.search.internal.c.a.i.internal.shapes2;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.ImageObject;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.specs.ArrowSpec;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.specs.SpecItem;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.styles.FillSettings;
import com.belvovio.search.internal.c.a.i.fileformats.cmx.objectmodel.styles.StyleEntry;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class DrawingContext {
    private String title;
    private String description;
    private int order;
    private int depth;
    /**
     * Starts as a fresh Rectangle3, so getTransform can be called before any setTransform call.
     */
    private Rectangle3 transform = new Rectangle3();
    /**
     * Each table stays null until its setter runs, so a reader must check for null before calling
     * getItem.
     */
    private IndexedArray<ShapeStyle> entries;
    private IndexedArray<StyleEntry> fillStyles;
    /**
     * Each slot holds an int array by reference; neither the table nor its arrays are copied here.
     */
    private IndexedArray<int[]> dashArrays;
    private IndexedArray<ImageTransform> shapeSettings;
    private IndexedArray<LineCapJoin> penSettings;
    private IndexedArray<StyleIds> colorSettings;
    private IndexedArray<Point2> textStyles;
    private IndexedArray<ArrowSpec> arrowSpecs;
    /**
     * The path and clip tables have the same element type, a SpecItem list per slot, and differ
     * only in which setter fills them.
     */
    private IndexedArray<ObjectList<SpecItem>> pathLists;
    private IndexedArray<ObjectList<SpecItem>> clipPaths;
    private IndexedArray<ImageObject> lineStyles;
    /**
     * A single list rather than a table, held by reference like the tables.
     */
    private ObjectList<SpecItem> points;
    private FillSettings fillSettings;
    private MatrixHolder matrixHolder;
    private ShapeStyle primaryStyle;

    public final void setTitle(String value) {
        title = value;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final void setOrder(int value) {
        order = value;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * Returns a deep clone, so edits to the result leave this context unchanged; call setTransform
     * to store changes.
     */
    public final Rectangle3 getTransform() {
        return transform.deepClone();
    }

    /**
     * Stores a deep clone, so later edits by the caller do not reach this context; a null argument
     * throws NullPointerException at the deepClone call.
     */
    public final void setTransform(Rectangle3 value) {
        transform = value.deepClone();
    }

    public final IndexedArray<ShapeStyle> getEntries() {
        return entries;
    }

    /**
     * Stores the table by reference, as every table setter below does, so setItem calls made by
     * either holder are seen by the other.
     */
    public final void setEntries(IndexedArray<ShapeStyle> value) {
        entries = value;
    }

    public final IndexedArray<StyleEntry> getFillStyles() {
        return fillStyles;
    }

    public final void setFillStyles(IndexedArray<StyleEntry> value) {
        fillStyles = value;
    }

    public final IndexedArray<int[]> getDashArrays() {
        return dashArrays;
    }

    public final void setDashArrays(IndexedArray<int[]> value) {
        dashArrays = value;
    }

    public final IndexedArray<ImageTransform> getShapeSettings() {
        return shapeSettings;
    }

    public final void setShapeSettings(IndexedArray<ImageTransform> value) {
        shapeSettings = value;
    }

    public final IndexedArray<LineCapJoin> getPenSettings() {
        return penSettings;
    }

    public final void setPenSettings(IndexedArray<LineCapJoin> value) {
        penSettings = value;
    }

    public final IndexedArray<StyleIds> getColorSettings() {
        return colorSettings;
    }

    public final void setColorSettings(IndexedArray<StyleIds> value) {
        colorSettings = value;
    }

    public final IndexedArray<Point2> getTextStyles() {
        return textStyles;
    }

    public final void setTextStyles(IndexedArray<Point2> value) {
        textStyles = value;
    }

    public final IndexedArray<ArrowSpec> getArrowSpecs() {
        return arrowSpecs;
    }

    public final void setArrowSpecs(IndexedArray<ArrowSpec> value) {
        arrowSpecs = value;
    }

    public final IndexedArray<ObjectList<SpecItem>> getPathLists() {
        return pathLists;
    }

    public final void setPathLists(IndexedArray<ObjectList<SpecItem>> value) {
        pathLists = value;
    }

    public final IndexedArray<ObjectList<SpecItem>> getClipPaths() {
        return clipPaths;
    }

    public final void setClipPaths(IndexedArray<ObjectList<SpecItem>> value) {
        clipPaths = value;
    }

    public final IndexedArray<ImageObject> getLineStyles() {
        return lineStyles;
    }

    public final void setLineStyles(IndexedArray<ImageObject> value) {
        lineStyles = value;
    }

    public final ObjectList<SpecItem> getPoints() {
        return points;
    }

    public final void setPoints(ObjectList<SpecItem> value) {
        points = value;
    }

    public final FillSettings getFillSettings() {
        return fillSettings;
    }

    public final void setFillSettings(FillSettings value) {
        fillSettings = value;
    }

    public final MatrixHolder getMatrixHolder() {
        return matrixHolder;
    }

    public final void setMatrixHolder(MatrixHolder value) {
        matrixHolder = value;
    }

    public final ShapeStyle getPrimaryStyle() {
        return primaryStyle;
    }

    public final void setPrimaryStyle(ShapeStyle value) {
        primaryStyle = value;
    }
}
