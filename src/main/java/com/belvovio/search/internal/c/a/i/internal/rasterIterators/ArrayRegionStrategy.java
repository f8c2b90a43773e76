/*
 * Hands a scanner-defined span of a plain backing array to the owning RegionScanner, either as a
 * view over the array itself or as a fresh copy of just that span. Each region is published
 * through the scanner's setCurrent. On the following advance, a modified copy is written back and
 * the state is cleared. RegionScanner.next then returns whatever was last published.
 */
package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.core.engine.imaging.internal.types.TypeUtils;

public class ArrayRegionStrategy<T> extends RasterIteratorBase<T> {
    private final Class<T> elementType;
    private final Object array;
    /**
     * Holds the copy made in the copying case and stays null for a direct view; a null buffer is
     * what keeps the write-back step from running.
     */
    private Object buffer;
    private boolean done;

    public ArrayRegionStrategy(final Class<T> type, final Object array, final com.belvovio.search.internal.c.a.i.internal.rasterIterators.RegionScanner<T> scanner) {
        super(scanner);
        this.elementType = type;
        this.array = array;
    }

    @Override
    public boolean advance() {
        if (this.done) {
            return false;
        }
        // A region already being current means the single pass is over, so this call ends it and
        // returns false.
        if (this.scanner.getCurrent() != null) {
            // Write a copied buffer back into the source array before finishing.
            if (this.buffer != null && !this.scanner.readOnly) {
                SystemArray.copyRaw(this.buffer, 0, this.array, (int)this.scanner.startOffset, (int)this.scanner.length);
            }
            this.reset();
            return false;
        }
        // Only a partial span with copyData set gets a copy; a whole-source span always goes to
        // the direct-view branch.
        if (!this.scanner.wholeSource && this.scanner.copyData) {
            this.buffer = TypeUtils.newArray(this.elementType, new int[] { (int)this.scanner.length });
            SystemArray.copyRaw(this.array, (int)this.scanner.startOffset, this.buffer, 0, (int)this.scanner.length);

            this.scanner.setCurrent(new ArrayRegion<>(this.buffer, this.scanner.bounds));
        }
        else {
            this.scanner.setCurrent(new ArrayRegion<>(this.array, this.scanner.startOffset, this.scanner.length, this.scanner.bounds));
        }
        return true;
    }

    /**
     * Clears the current region and the copy, so a later advance starts a fresh pass.
     */
    public void reset() {
        this.scanner.setCurrent(null);
        this.done = false;
        this.buffer = null;
    }
}
