/*
 * Base for TIFF renderers whose subclasses read a region's rows into an int or byte buffer and
 * hand them to a row sink. It carries a memory scope that callers set and read back. Its dispose
 * step runs the subclass's releaseResources hook at most once.
 */
package com.belvovio.search.internal.tiff.codec;

import com.belvovio.search.internal.imaging.RawDataSettings;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.vendor.imaging.RowSink;
import com.belvovio.search.internal.shaded.vendor.imaging.imageoptions.TiffOptions;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.arrays.ReleaseHelper;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.memory.MemoryScoped;
import com.belvovio.search.internal.shaded.vendor.imaging.system.Disposable;

public abstract class AbstractRawDataRenderer extends TiffColorConverter implements MemoryScoped, Disposable {
    private boolean disposed;
    private MemoryScope buffer;

    protected AbstractRawDataRenderer(TiffOptions extension, int width, int length) {
        super(extension, width, length);
    }

    @Override
    public final MemoryScope getMemoryScope() {
        return buffer;
    }

    @Override
    public final void setMemoryScope(MemoryScope buffer) {
        this.buffer = buffer;
    }

    public abstract void readIntRows(int[] pixels, Rectangle2 bounds, RowSink rowSink);

    public abstract void readByteRows(byte[] buffer0, Rectangle2 bounds, RowSink rowSink, RawDataSettings settings);

    /**
     * ReleaseHelper.release(this) runs on every call, including repeated ones, while
     * releaseResources runs only on the first.
     */
    @Override
    public final void dispose() {
        disposeInternal(true);
        ReleaseHelper.release(this);
    }

    /**
     * Does nothing here. Subclasses override it to free what they hold; dispose calls it.
     */
    protected void releaseResources() {
    }

    /**
     * The flag is set in finally, so if releaseResources throws, later calls will not try it
     * again.
     */
    private void disposeInternal(boolean disposing) {
        if (!disposed) {
            try {
                if (disposing) {
                    releaseResources();
                }
            } finally {
                disposed = true;
            }
        }
    }
}
