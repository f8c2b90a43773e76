/*
 * Describes one span of an array view (bounds, start offset, length and read-only and copy flags)
 * and enumerates it through a strategy picked from the view's type. The strategy reads these
 * public fields and publishes each region by calling setCurrent. hasNext runs the strategy's
 * advance, and next returns whatever was last published. ArrayBase views use StripedBlockSource
 * for a whole-source span and PooledBlockSource otherwise. Other views must expose a backing array
 * and get ArrayRegionStrategy.
 */
package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.core.engine.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;
import com.belvovio.search.internal.core.engine.imaging.internal.views.ArrayView;
import com.belvovio.search.internal.core.engine.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.imaging.Rectangle2;

import java.util.Iterator;

public class RegionScanner<T> implements com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerable<ArrayRegion<T>>, com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator {
    public final Rectangle2 bounds = new Rectangle2();
    public final long startOffset;
    public final long length;
    public final boolean readOnly;
    public final boolean copyData;
    public final boolean wholeSource;
    private final RasterIteratorBase<T> strategy;
    /**
     * Set only by the strategy; ArrayRegionStrategy sets it back to null when a pass ends.
     */
    private ArrayRegion<T> current;

    public RegionScanner(final Class<T> type, final ArrayView<T> view, final Rectangle2 bounds, final long startOffset, final long length, final boolean readOnly, final boolean copyData) {
        super();
        bounds.copyTo(this.bounds);
        this.startOffset = startOffset;
        this.length = length;
        this.readOnly = readOnly;
        this.copyData = copyData;
        if (TypeUtils.isInstanceOf(view, ArrayBase.class)) {
            final ArrayBase longArray = (ArrayBase)view;
            // Whole-source only when the span starts at 0 and covers the full long length, e.g.
            // offset 0 and length 1000 on a 1000-element array.
            this.wholeSource = (startOffset == 0L && length == longArray.getLongLength());
            this.strategy = (this.wholeSource ? new StripedBlockSource<T>(type, longArray, this) : new PooledBlockSource<T>(type, longArray, this));
        } else {
            // A view that is neither ArrayBase nor array-backed cannot be scanned and is rejected
            // with its type name.
            if (!view.hasArray()) {
                throw new NotSupportedException2(StringHelper.format("The \"{0}\" type is not supported here.", new Object[] { TypeHelper.getTypeName(view) }));
            }
            // The strategy is built before wholeSource is assigned; ArrayRegionStrategy reads that
            // field only in advance, so it sees the final value.
            this.strategy = new ArrayRegionStrategy<T>(type, view.getArray(), this);
            this.wholeSource = (startOffset == 0L && length == view.getLongLength());
        }
    }

    public final ArrayRegion<T> getCurrent() {
        return this.current;
    }

    public final void setCurrent(final ArrayRegion<T> current) {
        this.current = current;
    }

    @Override
    public final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<T>> getEnumerator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        return this.strategy.advance();
    }

    @Override
    public final void dispose() {
        this.strategy.dispose();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashTableEnumerator getNonGenericEnumerator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    @Override
    public Object next() {
        // Does not advance; returns the region from the last hasNext call.
        return this.getCurrent();
    }
}
