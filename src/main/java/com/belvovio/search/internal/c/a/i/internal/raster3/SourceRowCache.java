/*
 * Keeps one horizontal band of 32-bit ARGB rows read from a raster and sized to a byte budget,
 * reloading it whenever a requested row lies outside the band. ensureRow must run before
 * getRowData is read, since it loads the band and returns the requested row's pixel offset within
 * it. memoryLimit converts a memory scope's megabyte limit into bytes.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.MemoryLimitException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;

public class SourceRowCache {

    private final RasterImage raster;
    /**
     * Rows currently held: Y is the first cached row and Bottom the first row past the band.
     */
    private Rectangle2 window = new Rectangle2();
    private final int rowBytes;
    private int budget;

    private int[] rowData;

    public SourceRowCache(RasterImage raster, int budget) {
        this.raster = raster;
        // Zero selects 64 MB; any budget is then clamped between one row's bytes and 64 MB, e.g.
        // width 1000 gives rowBytes 4000, and a budget of 10000 yields pages of 2 rows.
        if (budget == 0) {
            budget = 64 * 1024 * 1024; // 64MB.
        }
        this.rowBytes = this.raster.getWidth() * 4;
        this.budget = MathUtil.min(MathUtil.max(rowBytes, budget), 64 * 1024 * 1024);
    }

    public final int[] getRowData() {
        return rowData;
    }

    private void setRowData(int[] value) {
        rowData = value;
    }

    public static int memoryLimit(DisposableItem rasterScope) {
        int memoryLimitMb = 0;

        // A missing scope gives 0; otherwise the scope's own non-zero limit is used, and a zero
        // limit falls back to the first child scope's limit.
        if (rasterScope.getMemoryScope() == null) {
            memoryLimitMb = 0;
        }
        else if (rasterScope.getMemoryScope().getLimit() != 0) {
            memoryLimitMb = rasterScope.getMemoryScope().getLimit();
        }
        else if (rasterScope.getMemoryScope().getChildScopes() != null && rasterScope.getMemoryScope().getChildScopes().size() > 0) {
            memoryLimitMb = ((MemoryScope) rasterScope.getMemoryScope().getChildScopes().get_Item(0)).getLimit();
        }
        return memoryLimitMb * 0x100000; // in bytes x MB.
    }

    // Loads the rows starting at the given row when it is not cached yet and returns its offset in the row data.
    public final long ensureRow(int row) {
        // Reloads on the first call or when row lies outside [Y, Bottom).
        if (getRowData() == null || row >= window.getBottom() || row < window.getY()) {
            int pageSize = budget / rowBytes;
            if (pageSize == 0) {
                pageSize = 1;
            }

            // Pages are cut off at the image's bottom edge.
            if (row + pageSize > raster.getHeight()) {
                pageSize = raster.getHeight() - row;
            }

            boolean ok = false;
            while (!ok) {
                try {
                    window = new Rectangle2(0, row, raster.getWidth(), pageSize);
                    setRowData(raster.readArgbPixels(window.clip()));
                    // A non-zero BufferUtils.getCurrent() caps the band's size in bytes, and
                    // exceeding it throws MemoryLimitException.
                    if (BufferUtils.getCurrent() != 0 && getRowData().length * 4 > BufferUtils.getCurrent()) {
                        throw new MemoryLimitException();
                    }
                    ok = true;
                }
                catch (java.lang.OutOfMemoryError error) {
                    // Running out of memory halves the page and retries, e.g. 16, 8, 4, 2, then 1
                    // row; failing at one row rethrows.
                    if (pageSize > 1) {
                        pageSize /= 2;
                    }
                    else {
                        throw error;
                    }
                }
            }
        }

        // E.g. a band starting at row 100, row 103 and width 1000 give offset 3000; the product is
        // computed in long.
        return ((long) (row - window.getY())) * raster.getWidth();
    }
}
