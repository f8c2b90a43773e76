/*
 * Adapts the row callback to a PixelDestination. Each row is forwarded as a region write using
 * copy() of the rectangle and offsets, and the row's byte buffer is dropped, with null passed in
 * its place.
 */
package com.belvovio.search.internal.jpeg.codec2;

import com.belvovio.search.internal.c.a.i.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.sinks.PixelDestination;
import com.belvovio.search.internal.c.a.i.internal.sinks.RowCallback;

class RowSinkAdapter implements RowCallback {

    private final PixelDestination delegate;

    public RowSinkAdapter(PixelDestination delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRow(Rectangle2 rowRect, byte[] buffer, Point2 srcOffset, Point2 dstOffset) {
        delegate.writeRegion(rowRect.copy(), null, srcOffset.copy(), dstOffset.copy());
    }
}
