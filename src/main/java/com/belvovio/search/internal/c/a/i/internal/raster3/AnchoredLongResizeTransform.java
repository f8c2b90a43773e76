/*
 * Crops or pads a stream of 64-bit pixels to the target size. A target-sized window is placed over
 * the source according to resizeType, the overlap of each incoming dirty rectangle is copied into
 * a tile, and the tile goes to the ImageSink output once a rectangle reaching the bottom-right
 * corner of its in-source part arrives. currentRegion and the cursor fields carry progress between
 * drawLongPixels calls. The first tile is pre-filled with the fill value, so window pixels that no
 * rectangle supplies keep it. When the window is finished the tile is disposed and later calls do
 * nothing.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.shaded.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.buffers.TiledBuffer;
import com.belvovio.search.internal.imaging.ImageSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

import java.util.Arrays;
import java.util.Iterator;

public class AnchoredLongResizeTransform extends ResizeTransform implements ImageSink {
    /**
     * Target-sized window in source coordinates. It goes negative on an axis where the target
     * exceeds the source: for example, type 5 with a source 50 wide and a target 60 wide gives
     * left -5.
     */
    private final Rectangle2 tileRect;
    /**
     * Buffer holding currentRegion's pixels, row-major with currentLocalRegion's width as stride;
     * null once the window is done, which makes drawLongPixels return at once.
     */
    private TiledBuffer<Long> tile;
    /**
     * Part of the window, in source coordinates, that the tile stands for; empty means the next
     * pass must choose a new region.
     */
    private Rectangle2 currentRegion;
    /**
     * currentRegion shifted so the window's top-left is 0,0; it clips the tile's blocks when
     * flushing.
     */
    private Rectangle2 currentLocalRegion;
    /**
     * Source position where the next region starts; it moves left to right and wraps to the
     * window's left edge after each band.
     */
    private int cursorX;
    private int cursorY;

    public AnchoredLongResizeTransform(int resizeType, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, long color, ImageSink output, MemoryScope cacheFactory) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
        currentRegion = new Rectangle2();
        currentLocalRegion = new Rectangle2();
        // The first tile spans the whole target and gets the fill value before any pixels arrive.
        Rectangle2 targetRect = new Rectangle2(0, 0, getTargetWidth(), getTargetHeight());
        tile = getCacheFactory().allocateArray(long.class, targetRect, true);
        fillTile(color);
        Rectangle2 tileRect;
        // For a 100x80 source and a 60x40 target, types 1 to 5 put the window's top-left at 0,0,
        // 40,0, 40,40, 0,40 and 20,20.
        switch (resizeType) {
            case 1:
                tileRect = new Rectangle2(0, 0, getTargetWidth(), getTargetHeight());
                break;
            case 2:
                tileRect = new Rectangle2(getSourceWidth() - getTargetWidth(), 0, getTargetWidth(), getTargetHeight());
                break;
            case 3:
                tileRect = new Rectangle2(getSourceWidth() - getTargetWidth(), getSourceHeight() - getTargetHeight(), getTargetWidth(), getTargetHeight());
                break;
            case 4:
                tileRect = new Rectangle2(0, getSourceHeight() - getTargetHeight(), getTargetWidth(), getTargetHeight());
                break;
            case 5:
                tileRect = new Rectangle2((getSourceWidth() - getTargetWidth()) / 2, (getSourceHeight() - getTargetHeight()) / 2, getTargetWidth(), getTargetHeight());
                break;
            default:
                throw new ArgumentException2("resizeType", "The resize type is not supported.");
        }
        this.tileRect = tileRect;
        cursorX = this.tileRect.getLeft();
        cursorY = this.tileRect.getTop();
    }

    /**
     * Only 64-bit pixels are accepted; the int entry point always throws.
     */
    @Override
    public void drawPixels(Rectangle2 dirtyRect, int[] src, Point2 from, Point2 to) {
        throw new NotSupportedException2();
    }

    /**
     * Each pass copies part of dirtyRect into the current region, flushes the region when its
     * visible part is complete, then advances and may loop to the next region within the same
     * call; src is read row-major with dirtyRect's width as stride.
     */
    @Override
    public final void drawLongPixels(Rectangle2 dirtyRect, long[] src, Point2 from, Point2 to) {
        if (tile == null)
            return;
        boolean again;
        do {
            if (currentRegion.isEmpty()) {
                // When the tile is as wide as the window and the cursor is at the left edge, the
                // region is a full-width band clipped to the rows left; otherwise it is a one-row
                // strip ending no later than the window's right edge. Example: window
                // (20,20,60,40) with a 60x40 tile gives region (20,20,60,40) and local
                // (0,0,60,40).
                int nextRight = cursorX + tile.getBounds().getWidth();
                if (cursorX == tileRect.getLeft() && nextRight == tileRect.getRight()) {
                    int nextBottom = cursorY + tile.getBounds().getHeight();
                    if (nextBottom > tileRect.getBottom())
                        nextBottom = tileRect.getBottom();
                    currentRegion = new Rectangle2(cursorX, cursorY, tile.getBounds().getWidth(), nextBottom - cursorY);
                } else {
                    if (nextRight > tileRect.getRight())
                        nextRight = tileRect.getRight();
                    currentRegion = new Rectangle2(cursorX, cursorY, nextRight - cursorX, 1);
                }
                currentLocalRegion = new Rectangle2(currentRegion.getLeft() - tileRect.getLeft(),
                        currentRegion.getTop() - tileRect.getTop(),
                        currentRegion.getWidth(), currentRegion.getHeight());
            }
            Rectangle2 dirtyTileRect = Rectangle2.intersect(dirtyRect, currentRegion);
            if (dirtyTileRect.getWidth() > 0 && dirtyTileRect.getHeight() > 0) {
                Point2 location = dirtyTileRect.getLocation();
                // Offsets into src come from the overlap's position inside dirtyRect. With
                // dirtyRect (0,30,100,10) and region (20,20,60,40), the overlap (20,30,60,10)
                // starts at src index 20 and lands at local row 10, which is tile index 600.
                int tempFromX = location.getX() - dirtyRect.getLeft();
                int tempFromY = location.getY() - dirtyRect.getTop();
                dirtyTileRect.offset(-currentRegion.getLeft(), -currentRegion.getTop());
                for (int y = dirtyTileRect.getTop(); y < dirtyTileRect.getBottom(); y++) {
                    int tempFrom = tempFromX + (tempFromY + y - dirtyTileRect.getTop()) * dirtyRect.getWidth();
                    for (int x = dirtyTileRect.getLeft(); x < dirtyTileRect.getRight(); x++) {
                        tile.setItem(x + y * currentLocalRegion.getWidth(), src[tempFrom++]);
                    }
                }
            }
            // Only the part of the region inside the source can ever be supplied, so completion is
            // judged on that part; dirtyTileRect is reused to hold it.
            Rectangle2.intersect(new Rectangle2(0, 0, getSourceWidth(), getSourceHeight()), currentRegion).copyTo(dirtyTileRect);
            again = false;
            // The cast needs the output given to the constructor to be an ImageSink. A region
            // wholly outside the source flushes at once with only the fill value. Otherwise just
            // dirtyRect's right and bottom edges are tested, so earlier rows count as delivered;
            // visible part (20,20,60,40) waits for a rectangle whose bottom is at least 60.
            ImageSink pixelSink = (ImageSink) getOutput();
            // The tile is flushed once all of its source pixels have arrived.
            if (dirtyTileRect.getWidth() == 0 || dirtyTileRect.getHeight() == 0 ||
                    (dirtyTileRect.getRight() <= dirtyRect.getRight() && dirtyTileRect.getBottom() <= dirtyRect.getBottom())) {
                Rectangle2 tileToDirtyRect = new Rectangle2();
                // Each block is clipped to the local region, and the clipped rectangle is passed
                // as the destination with its own corners as from and to.
                Iterator iterator = tile.getAllBlocks(true).iterator();
                try {
                    while (iterator.hasNext()) {
                        ArrayRegion region = (ArrayRegion) iterator.next();
                        Rectangle2.intersect(region.bounds, currentLocalRegion).copyTo(tileToDirtyRect);
                        if (!tileToDirtyRect.isEmpty()) {
                            pixelSink.drawLongPixels(tileToDirtyRect, region.asLongs(), tileToDirtyRect.getLocation(), new Point2(tileToDirtyRect.getRight(), tileToDirtyRect.getBottom()));
                        }
                    }
                } finally {
                    // The iterator is disposed even when a draw throws, provided it is Disposable.
                    if (TypeUtils.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                // With region (20,20,60,40) the cursor moves to (80,20), reaches the right edge
                // and wraps to (20,60).
                cursorX += currentRegion.getWidth();
                if (cursorX == tileRect.getRight()) {
                    cursorY += currentRegion.getHeight();
                    cursorX = tileRect.getLeft();
                }
                // Clearing currentRegion makes the next pass pick a fresh region.
                Rectangle2.getEmpty().copyTo(currentRegion);
                Rectangle2 nextTileRect;
                // The next tile holds the rest of the window at a band start, or else the rest of
                // the current row. With the cursor at (20,60) and the window ending at row 60 its
                // height is 0, so the tile is released.
                if (cursorX == tileRect.getLeft()) {
                    nextTileRect = new Rectangle2(0, 0, tileRect.getWidth(), tileRect.getBottom() - cursorY);
                } else {
                    nextTileRect = new Rectangle2(0, 0, tileRect.getRight() - cursorX, 1);
                }
                if (nextTileRect.getWidth() > 0 && nextTileRect.getHeight() > 0) {
                    disposeTile();
                    tile = getCacheFactory().allocateArray(Long.class, nextTileRect, true);
                    // The loop continues while the cursor is still inside dirtyRect, or when
                    // dirtyRect reaches the source's bottom-right corner, so the remaining regions
                    // are flushed with this final rectangle.
                    if (cursorY < dirtyRect.getBottom() && cursorX < dirtyRect.getRight() || dirtyRect.getBottom() == getSourceHeight() && dirtyRect.getRight() == getSourceWidth()) {
                        again = true;
                    }
                } else {
                    disposeTile();
                }
            }
        } while (again);
    }

    @Override
    protected void releaseManagedResources() {
        // The tile is released before the base class's resources.
        disposeTile();
        super.releaseManagedResources();
    }

    private void disposeTile() {
        // Nulling the field makes repeated disposal harmless and stops further drawing.
        if (tile != null) {
            tile.dispose();
            tile = null;
        }
    }

    /**
     * When the buffer reports it is not allocated, values are written one at a time through
     * setItem; otherwise its backing long[] is filled up to capacity.
     */
    private void fillTile(long fillValue) {
        int capacity = tile.getCapacity();
        if (!tile.isAllocated()) {
            for (int i = 0; i < capacity; i++) {
                tile.setItem(i, fillValue);
            }
            return;
        }
        Arrays.fill((long[]) tile.getData(), 0, capacity, fillValue);
    }
}
