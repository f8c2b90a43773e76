/*
 * Holds one subpath of a vector shape: its ordered Bezier segments, closed flag, layer order and
 * layer index. The record constructor takes the subpath's LengthRecord descriptor and its knot
 * records and converts each knot through BezierSegment. toPathItems reverses this into a
 * descriptor followed by one knot record per segment. The descriptor's knot count is taken from
 * the current segment list, so segments added through getSegments are counted on output.
 */
package com.belvovio.search.internal.imaging.internal.layerpaths;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.LengthRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.PathRecord;
import com.belvovio.search.internal.imaging.system.collections.Generic.ItemCollection;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

public class Figure {
    private boolean closed;
    private int layerOrder;
    private int layerIndex;
    private ObjectList<BezierSegment> segments;

    /**
     * Unset fields keep Java defaults, so the figure is open with layer index 0, while layer order
     * starts at 1.
     */
    public Figure() {
        this.segments = new ObjectList<BezierSegment>();
        this.layerOrder = 1;
    }

    /**
     * The descriptor must not be null; its closed flag, order and index replace the defaults set
     * by this().
     */
    public Figure(final LengthRecord figureDescriptor, final ObjectList<BezierKnotRecord> bezierSegmentArray, final ImageSize pageSize) {
        this();
        this.closed = figureDescriptor.isClosed();
        this.layerOrder = figureDescriptor.getLayerOrder();
        this.layerIndex = figureDescriptor.getLayerIndex();
        this.buildSegments(bezierSegmentArray, pageSize);
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final void setClosed(boolean value) {
        this.closed = value;
    }

    public final void setLayerOrder(int value) {
        this.layerOrder = value;
    }

    public final int getLayerIndex() {
        return this.layerIndex;
    }

    public final void setLayerIndex(int value) {
        this.layerIndex = value;
    }

    /**
     * Returns the live list, which copyFigures appends shared segments to directly.
     */
    public final ObjectList<BezierSegment> getSegments() {
        return this.segments;
    }

    public final ItemCollection<PathRecord> toPathItems(final ImageSize pageSize) {
        final ObjectList<PathRecord> result = new ObjectList<PathRecord>();
        final LengthRecord descriptor = new LengthRecord();
        descriptor.setClosed(this.closed);
        descriptor.setKnotCount(this.segments.size());
        descriptor.setLayerOrder(this.layerOrder);
        descriptor.setLayerIndex(this.layerIndex);
        result.addItem(descriptor);
        Iterator<BezierSegment> iterator = this.segments.getItemsIterator();
        while (iterator.hasNext()) {
            final BezierSegment bezierSegment = iterator.next();
            result.addItem(bezierSegment.toPath(this.closed, pageSize));
        }
        return result;
    }

    /**
     * Fills a new list and does not keep the argument, which lets VectorPath clear and reuse its
     * knot list right after constructing a figure.
     */
    private void buildSegments(final ItemCollection<BezierKnotRecord> bezierSegmentArray, final ImageSize pageSize) {
        final ObjectList<BezierSegment> segmentList = new ObjectList<BezierSegment>();
        Iterator<BezierKnotRecord> iterator = bezierSegmentArray.iterateItems();
        while (iterator.hasNext()) {
            BezierKnotRecord segment = iterator.next();
            segmentList.addItem(new BezierSegment(segment, pageSize));
        }
        this.segments = segmentList;
    }
}
