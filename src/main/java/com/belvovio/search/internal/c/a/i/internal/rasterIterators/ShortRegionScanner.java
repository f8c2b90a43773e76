/*
 * Applies the same re-slicing to short regions, mapping regions from a source enumerator onto a
 * destination block. Matching block and tile widths select AlignedScan, which forwards whole
 * source regions with the rows they fill. Other widths select SkewedScan, which yields one
 * block-width row per step from the current source band. Callers advance with hasNext and then
 * read the stored region with next or nextRegion, and dispose is passed to the source.
 */
package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.collections.HashTableEnumerator;
import com.belvovio.search.internal.core.engine.imaging.system.Disposable;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

import java.util.Iterator;

public class ShortRegionScanner implements  com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerable<ArrayRegion<Short>>, com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator {
    private final ScanBase scanner;

    public ShortRegionScanner(final Rectangle2 forBlock, final Rectangle2 regionOnTile, final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<Short>> source) {
        // Identical widths let source rows line up with block rows, so whole regions are
        // forwarded.
        if (forBlock.getWidth() == regionOnTile.getWidth()) {
            this.scanner = new AlignedScan(source, forBlock.getLocation(), regionOnTile);
        } else {
            this.scanner = new SkewedScan(source, forBlock, regionOnTile);
        }
    }

    /**
     * Returns the region stored by the last successful hasNext, or null before any.
     */
    public final ArrayRegion<Short> nextRegion() {
        return this.scanner.getResult();
    }

    @Override
    public final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<Short>> getEnumerator() {
        return this;
    }

    @Override
    public final boolean hasNext() {
        return this.scanner.advance();
    }

    @Override
    public final void dispose() {
        this.scanner.dispose();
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
        return this.nextRegion();
    }

    /**
     * Cuts single block-width rows out of bands of tile-width source rows.
     */
    private static class SkewedScan extends ScanBase {
        private final Rectangle2 firstBounds = new Rectangle2();
        private final Rectangle2 secondBounds = new Rectangle2();
        private Rectangle2 band;
        private boolean started;
        private int rowOffset;

        public SkewedScan(final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<Short>> source, final Rectangle2 bounds, final Rectangle2 regionOnTile) {
            super(source, bounds.getLocation());

            bounds.copyTo(this.firstBounds);
            regionOnTile.copyTo(this.secondBounds);

            // A band of height zero at the block's top row lets the first advance open a new band.
            this.band = new Rectangle2(this.secondBounds.getX(), this.firstBounds.getY(), this.secondBounds.getWidth(), 0);
        }

        @Override
        public boolean advance() {
            // A new band starts once the rows of the current one are used up.
            if (this.band.getBottom() == this.getPosition().getY()) {
                if (!this.source.hasNext())
                    return false;

                // Full tile-width rows plus a leftover term; 24 elements at tile width 8 give 3
                // rows and no leftover.
                int bandHeight = (int)(this.source.next().length / this.secondBounds.getWidth() + MathUtil.ceiling((this.source.next().length % this.secondBounds.getWidth()) / this.firstBounds.getWidth()));

                this.band = new Rectangle2(this.secondBounds.getX(), this.getPosition().getY(), this.secondBounds.getWidth(), bandHeight);
                // The first band starts at offset zero; later bands add block x minus tile x, so 7
                // minus 4 gives 3.
                this.rowOffset = this.started ? this.firstBounds.getX() - this.secondBounds.getX() : 0;
                this.started = true;
            }

            ArrayRegion region = this.source.next();
            // Region offset plus passed band rows times band width plus rowOffset. Offset 10, row
            // 1, width 8 and rowOffset 3 give 21. This sum is computed in int arithmetic before
            // being added to the offset.
            this.setResult(new ArrayRegion<>(region.array, region.offset + ((this.getPosition().getY() - this.band.getY()) * this.band.getWidth()) + this.rowOffset, this.firstBounds.getWidth(), new Rectangle2(this.getPosition(), new ImageSize(this.firstBounds.getWidth(), 1))));
            // Advancing by one row per call eventually brings the position to the band's bottom
            // and triggers the next band.
            this.setPosition(new Point2(this.getPosition().getX(), this.getPosition().getY() + 1));
            return true;
        }
    }

    /**
     * Passes each source region on whole with its placement on the block.
     */
    private static class AlignedScan extends ScanBase {
        private final Rectangle2 bounds = new Rectangle2();

        public AlignedScan(final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<Short>> source, final Point2 start, final Rectangle2 regionOnTile) {
            super(source, start);
            regionOnTile.copyTo(this.bounds);
        }

        @Override
        public boolean advance() {
            if (!this.source.hasNext())
                return false;

            ArrayRegion region = this.source.next();
            int width = this.bounds.getWidth();
            // 33 elements at width 8 give 4 rows; the leftover element is not counted.
            int rows = ((int)(region.length / width));

            this.setResult(new ArrayRegion<>(region.array, region.offset, region.length, new Rectangle2(this.getPosition(), new ImageSize(width, rows))));
            // Moves the position below the rows just covered, keeping x fixed.
            this.setPosition(new Point2(this.getPosition().getX(), this.getPosition().getY() + rows));
            return true;
        }
    }

    /**
     * Holds the state both scan modes share: the source enumerator, the last result and the
     * current placement point.
     */
    private static abstract class ScanBase implements Disposable {
        protected final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<Short>> source;
        private final Point2 sourceOrigin = new Point2();
        private ArrayRegion<Short> result;
        private Point2 position = new Point2();

        protected ScanBase(final com.belvovio.search.internal.core.engine.imaging.system.collections.Generic.IGenericEnumerator<ArrayRegion<Short>> source, final Point2 start) {
            super();
            this.source = source;
            start.copyTo(this.sourceOrigin);
            this.setPosition(start);
        }

        public final ArrayRegion<Short> getResult() {
            return this.result;
        }

        protected final void setResult(final ArrayRegion<Short> value) {
            this.result = value;
        }

        protected final Point2 getPosition() {
            return this.position;
        }

        protected final void setPosition(final Point2 value) {
            this.position = value.cloneValue();
        }

        public abstract boolean advance();

        /**
         * Disposal is passed straight to the source enumerator.
         */
        @Override
        public final void dispose() {
            this.source.dispose();
        }
    }
}
