/*
 * Gives 32-bit ARGB resizers an optional filtering step on each incoming block. applyFilter builds
 * a pixel filter from the registry for the configured ResampleFilter type, runs it over the block,
 * and writes the tiles it returns back into the same int array, row by row. When no filter is
 * configured, or the registry has none for the type, the input is returned untouched. Otherwise
 * the tile iterator is disposed if it is Disposable, and the filter is closed, both in finally
 * blocks.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.core.graphics.imaging.internal.filters.ArgbFilter;
import com.belvovio.search.internal.core.graphics.imaging.internal.filters.FilterRegistry;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.core.graphics.imaging.internal.tiles.ArgbTile;
import com.belvovio.search.internal.core.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.TileSet;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.core.graphics.imaging.ResampleFilter;

import java.util.Iterator;

/**
 * Performs pixel filtering
 */
public abstract class ArgbFilteredResampler extends ResizeTransform {

    /**
     * Source of the filter type; a null value turns applyFilter into a no-op.
     */
    private ResampleFilter filter;

    /**
     * Create new ArgbFilteredResampler
     */
    public ArgbFilteredResampler(int sourceWidth, int sourceHeight,
                                 int targetWidth, int targetHeight,
                                 PixelSink sink, MemoryScope cacheFactory) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, sink, cacheFactory);
    }

    /**
     * Applies filter to a source pixel array
     */
    protected final int[] applyFilter(Rectangle2 rectangle, int[] pixels, Point2 stride, Point2 origin) {
        if (this.filter == null) {
            return pixels;
        } else {
            // The registry can yield null, which is handled by returning pixels as given.
            ArgbFilter f = (ArgbFilter) FilterRegistry.createArgbFilter(filter.getFilterType());

            if (f == null) {
                return pixels;
            } else {
                try {
                    f.setRegion(rectangle);
                    f.prepare();
                    TileSet tiles = f.filterPixels(rectangle, pixels);

                    if (tiles == null) {
                        // If filterPixels produces no tile set, the filter's default tiles are
                        // copied back instead.
                        tiles = f.createDefaultTiles();
                    }

                    Iterator iterator = tiles.iterator();
                    try {
                        while (iterator.hasNext()) {
                            ArgbTile tile = (ArgbTile) iterator.next();
                            int[] tilePixels = tile.getPixels();
                            Rectangle2 rect = tile.getBounds();
                            int tileHeight = rect.getHeight();
                            int tileWidth = rect.getWidth();
                            int tileTop = rect.getTop();
                            int rectTop = rectangle.getTop();
                            int rectWidth = rectangle.getWidth();
                            int tileLeft = rect.getLeft();
                            int rectLeft = rectangle.getLeft();
                            // A tile with the block's left edge and width occupies whole rows, so
                            // a single copy to row tileTop - rectTop moves it; e.g. block top 5,
                            // width 64 and tile top 9 start the copy at 64 * 4 = 256.
                            if (tileLeft == rectLeft && tileWidth == rectWidth) {
                                System.arraycopy(tilePixels, 0, pixels, rectWidth * (tileTop - rectTop), tileWidth * tileHeight);
                            } else {
                                for (int i = 0; i < tileHeight; ++i) {
                                    // Narrower tiles are copied one row at a time, each starting
                                    // at column tileLeft - rectLeft of its block row.
                                    System.arraycopy(tilePixels, tileWidth * i, pixels, rectWidth * (i + tileTop - rectTop) + tileLeft - rectLeft, tileWidth);
                                }
                            }
                        }
                    } finally {
                        // Disposing the iterator in finally runs even when a copy throws.
                        if (TypeUtils.isInstance(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }

                    }
                } finally {
                    // Closing the filter here releases it on both the normal and the exceptional
                    // path.
                    f.close();
                }

                // The returned array is the caller's own, now holding the filtered values.
                return pixels;
            }
        }
    }
}
