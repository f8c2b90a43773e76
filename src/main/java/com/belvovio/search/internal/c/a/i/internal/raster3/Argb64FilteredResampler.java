/*
 * Runs an optional pixel filter over a block of 64-bit ARGB source pixels before a subclass
 * resizes it. applyFilter looks up a filter by the type of the configured ResampleFilter and lets
 * it produce tiles for the block. It then copies each tile back into the caller's array, so the
 * result is the same array, filtered in place. The filter is closed and the tile iterator disposed
 * even when filtering throws. With no configured filter, or none registered for its type, the
 * pixels come back untouched.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.core.graphics.imaging.internal.filters.Argb64Filter;
import com.belvovio.search.internal.core.graphics.imaging.internal.filters.FilterRegistry;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.graphics.imaging.internal.tiles.Argb64Tile;
import com.belvovio.search.internal.core.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.TileSet;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.graphics.imaging.ResampleFilter;

import java.util.Iterator;

/**
 * Applies a resample filter to 64-bit pixels before resizing
 */
public abstract class Argb64FilteredResampler extends ResizeTransform {

    /**
     * Resample filter whose type selects the pixel filter; while it is null, applyFilter leaves
     * pixels unchanged.
     */
    private ResampleFilter filter;

    /**
     * Create new Argb64FilteredResampler
     */
    public Argb64FilteredResampler(int sourceWidth, int sourceHeight,
                                   int targetWidth, int targetHeight,
                                   ImageSink sink, MemoryScope cacheFactory) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, cacheFactory);
    }

    /**
     * Applies filter to pixel array
     */
    protected final long[] applyFilter(Rectangle2 rectangle, long[] pixels, Point2 stride, Point2 origin) {
        if (this.filter == null) {
            return pixels;
        }

        // The registry may have no filter for this type, in which case the input array is returned
        // as is.
        Argb64Filter f = (Argb64Filter) FilterRegistry.createArgb64Filter(this.filter.getFilterType());

        if (f == null) {
            return pixels;
        } else {
            try {
                f.setRegion(rectangle);
                f.prepare();
                TileSet tiles = f.filterPixels(rectangle, pixels);
                if (tiles == null) {
                    // A null tile set from filterPixels falls back to the filter's default tiles,
                    // so the copy loop below always has a set to walk.
                    tiles = f.createDefaultTiles();
                }

                Iterator iterator = tiles.iterator();
                try {

                    while (iterator.hasNext()) {
                        Argb64Tile tile = (Argb64Tile) iterator.next();
                        Rectangle2 rectangleTile = tile.getBounds();
                        int h = rectangleTile.getHeight();
                        int w = rectangleTile.getWidth();
                        int y = rectangleTile.getTop();
                        int x = rectangleTile.getLeft();
                        int srcY = rectangle.getTop();
                        int srcW = rectangle.getWidth();
                        long[] tilePixels = tile.getPixels();
                        // A tile that spans the full block width is contiguous in the row-major
                        // block, so one copy starting at row offset srcW * (y - srcY) fills all w
                        // * h values.
                        if (x == rectangle.getLeft() && w == srcW) {
                            System.arraycopy(tilePixels, 0, pixels, srcW * (y - srcY), w * h);
                        } else {
                            for (int i = 0; i < h; ++i) {
                                // Otherwise each tile row goes to its own block row; e.g. block
                                // left 0, top 10, width 100 and a tile at left 20, top 12 put tile
                                // row i at index 100 * (i + 2) + 20.
                                System.arraycopy(tilePixels, w * i, pixels, srcW * (i + y - srcY) + x - rectangle.getLeft(), w);
                            }
                        }
                    }
                } finally {
                    // Disposal sits in finally so the iterator is released even when a copy
                    // throws.
                    if (TypeUtils.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }

                }

                return pixels;
            } finally {
                // Closing in finally releases the filter whether the copy succeeds or throws.
                f.close();
            }
        }
    }
}
