/*
 * Holds a layer's vector shape as ordered figures plus clip, hidden, locked and smooth flags, a
 * count and a color, all parsed from a VectorPathRecord at construction. buildFigures walks the
 * record's path items once and groups knot records under the LengthRecord that comes before them.
 * PathLayerHelper.applyPathState writes the same fields back. The color starts as a new Color2 and
 * is set afterwards by PathLayerHelper.fromLayer from the painting block.
 */
package com.belvovio.search.internal.imaging.internal.layerpaths;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.ClipRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.LengthRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.PathRecord;
import com.belvovio.search.internal.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.txt2.VectorPathRecord;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

public class VectorPath {
    private boolean clipped;
    private ObjectList<Figure> figures;
    private Color2 metadata;
    private int count;
    private boolean hidden;
    private boolean locked;
    private boolean smooth;

    public VectorPath(final VectorPathRecord vectorPath, final ImageSize pageSize) {
        this.metadata = new Color2();
        this.buildFigures(vectorPath, pageSize);
    }

    public final boolean isClipped() {
        return this.clipped;
    }

    /**
     * Returns the live list: PathLayerHelper.copyFigures appends to it, and applyPathState
     * renumbers its figures.
     */
    public final ObjectList<Figure> getFigures() {
        return this.figures;
    }

    /**
     * Both the getter and the setter pass through copy() instead of sharing the stored instance.
     */
    public final Color2 getMetadata() {
        return this.metadata.copy();
    }

    public final void setMetadata(final Color2 value) {
        this.metadata = value.copy();
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isSmooth() {
        return this.smooth;
    }

    /**
     * Example: items [fill, clip(true), L1, K, K, L2, L3, K] give two figures, L1 with two knots
     * and L3 with one. L2 has no knots before L3 arrives, so it is overwritten and dropped, and
     * clipped becomes true.
     */
    private void buildFigures(final VectorPathRecord vectorPath, final ImageSize pageSize) {
        final ObjectList<Figure> figureList = new ObjectList<Figure>();
        ClipRecord clippingInfo = null;
        LengthRecord descriptor = null;
        ObjectList<BezierKnotRecord> segmentList = new ObjectList<BezierKnotRecord>();
        PathRecord[] pathItems = vectorPath.getPathItems();
        int itemCount = pathItems.length;

        for (int index = 0; index < itemCount; ++index) {
            PathRecord pathItem = pathItems[index];
            if (TypeUtils.isInstanceOf(pathItem, LengthRecord.class)) {
                // A new descriptor closes the pending figure only when knots have been collected
                // since the previous one.
                if (segmentList.size() > 0) {
                    figureList.addItem(new Figure(descriptor, segmentList, pageSize));
                    descriptor = null;
                    segmentList.clear();
                }
                descriptor = (LengthRecord) pathItem;
            } else if (TypeUtils.isInstanceOf(pathItem, BezierKnotRecord.class)) {
                segmentList.addItem((BezierKnotRecord) pathItem);
            } else if (TypeUtils.isInstanceOf(pathItem, ClipRecord.class)) {
                clippingInfo = (ClipRecord) pathItem;
            }
        }

        // Flushes the knots after the last descriptor, since no later LengthRecord is left to
        // close them.
        if (segmentList.size() > 0) {
            figureList.addItem(new Figure(descriptor, segmentList, pageSize));
            descriptor = null;
            segmentList.clear();
        }

        // The last ClipRecord seen wins; without one the path is not clipped.
        if (clippingInfo != null) {
            this.clipped = clippingInfo.isClipped();
        } else {
            this.clipped = false;
        }

        this.figures = figureList;
        // Record fields map to differently named flags here, and applyPathState writes them back
        // with the same pairing.
        this.count = vectorPath.getPathVersion();
        this.locked = vectorPath.isNotLinked();
        this.hidden = vectorPath.isDisabled();
        this.smooth = vectorPath.isInverted();
    }
}
