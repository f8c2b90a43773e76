/*
 * Cuts a target-sized window out of a stream of int pixels, or pads it when the target is larger,
 * and forwards it to the PixelSink output. resizeType fixes the window's position. drawPixels
 * copies the overlap of each incoming dirty rectangle into a tile and keeps that tile between
 * calls through currentRegion and the cursor fields. The tile is emitted once a rectangle reaches
 * the bottom-right corner of its part inside the source. The tile starts filled with the colour,
 * so unsupplied window pixels carry it; after the window is finished the tile is disposed and
 * later calls return immediately.
 */
package com.belvovio.search.internal.c.a.i.internal.raster3;

import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.shaded.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.helpers.TypeUtils;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.shaded.graphics.imaging.internal.buffers.IntTileBuffer;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.PixelSink;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;

import java.util.Arrays;
import java.util.Iterator;

public class AnchoredResizeTransform extends ResizeTransform {
    /**
     * Window in source coordinates with the target's size. For a 40x30 source and a 20x10 target,
     * types 1 to 5 put its top-left at 0,0, 20,0, 20,20, 0,20 and 10,10.
     */
    private final Rectangle2 tileRect;
    /**
     * Pixels of currentRegion, row-major with currentLocalRegion's width as stride; null after the
     * last region is emitted.
     */
    private IntTileBuffer tile;
    /**
     * Source-space part of the window the tile represents; empty until a pass chooses one.
     */
    private Rectangle2 currentRegion;
    /**
     * Same region relative to the window's top-left, used when clipping blocks for output.
     */
    private Rectangle2 currentLocalRegion;
    /**
     * Source coordinates where the next region begins.
     */
    private int cursorX;
    private int cursorY;

    public AnchoredResizeTransform(int resizeType, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, Color2 color, PixelSink output, MemoryScope cacheFactory) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, output, cacheFactory);
        currentRegion = new Rectangle2();
        currentLocalRegion = new Rectangle2();
        Rectangle2 targetRect = new Rectangle2(0, 0, getTargetWidth(), getTargetHeight());
        // Because the first tile spans the whole target, the first region chosen is the entire
        // window.
        tile = getCacheFactory().allocateIntBuffer(targetRect, true);
        fillTile(color);
        Rectangle2 tileRect;
        // Offsets go negative where the target exceeds the source: type 3 with a source 40 wide
        // and a target 50 wide gives left -10.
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
        // Processing starts at the window's top-left corner.
        cursorX = this.tileRect.getLeft();
        cursorY = this.tileRect.getTop();
    }

    /**
     * Each loop pass opens a region if none is open, copies in the overlapping source pixels,
     * flushes when complete and advances the cursor. A region left open keeps collecting pixels
     * across calls.
     */
    @Override
    public void drawPixels(Rectangle2 dirtyRect, int[] src, Point2 from, Point2 to) {
        if (tile == null)
            return;
        boolean again;
        do {
            if (currentRegion.isEmpty()) {
                int nextRight = cursorX + tile.getBounds().getWidth();
                // A full-width band is used only when the tile spans the window's width from its
                // left edge. Otherwise a single row runs from the cursor to at most the window's
                // right edge.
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
                // Example: dirtyRect (0,12,40,4) meets window (10,10,20,10) at (10,12,20,4),
                // giving tempFromX 10 and local top 2. src index 10 then lands at tile index
                // 0+2*20 = 40.
                int tempFromX = location.getX() - dirtyRect.getLeft();
                int tempFromY = location.getY() - dirtyRect.getTop();
                dirtyTileRect.offset(-currentRegion.getLeft(), -currentRegion.getTop());
                int bottom = dirtyTileRect.getBottom();
                int top = dirtyTileRect.getTop();
                int dirtyRectWidth = dirtyRect.getWidth();
                int left = dirtyTileRect.getLeft();
                int right = dirtyTileRect.getRight();
                int tileWidth = currentLocalRegion.getWidth();
                for (int y = dirtyTileRect.getTop(); y < bottom; y++) {
                    int tempFrom = tempFromX + (tempFromY + y - top) * dirtyRectWidth;
                    for (int x = left; x < right; x++) {
                        tile.setItem(x + y * tileWidth, src[tempFrom++]);
                    }
                }
            }
            // Completion is judged only on the part of the region inside the source. A region
            // wholly outside the source is flushed at once with the fill colour. Otherwise only
            // dirtyRect's right and bottom edges are compared, so earlier rows count as delivered.
            Rectangle2 visibleRect = Rectangle2.intersect(new Rectangle2(0, 0, getSourceWidth(), getSourceHeight()), currentRegion);
            again = false;
            // The tile is flushed once all of its source pixels have arrived.
            if (visibleRect.getWidth() == 0 || visibleRect.getHeight() == 0 ||
                    (visibleRect.getRight() <= dirtyRect.getRight() && visibleRect.getBottom() <= dirtyRect.getBottom())) {
                // Each block's bounds are converted to a Rectangle2 and clipped to
                // currentLocalRegion before being sent to the output.
                Iterator iterator = tile.getAllBlocks(true).iterator();
                try {
                    while (iterator.hasNext()) {
                        ArrayRegion region = (ArrayRegion) iterator.next();
                        Rectangle2 blockRect = Rectangle2.intersect(region.bounds.toRectangle(), currentLocalRegion);
                        if (!blockRect.isEmpty()) {
                            getOutput().drawPixels(blockRect, region.asInts(), blockRect.getLocation(), new Point2(blockRect.getRight(), blockRect.getBottom()));
                        }
                    }
                } finally {
                    // The iterator is disposed in finally when it is Disposable, even if drawing
                    // fails.
                    if (TypeUtils.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                // Region (10,10,20,10) moves the cursor to (30,10), which is the right edge, so it
                // wraps to (10,20).
                cursorX += currentRegion.getWidth();
                if (cursorX == tileRect.getRight()) {
                    cursorY += currentRegion.getHeight();
                    cursorX = tileRect.getLeft();
                }
                Rectangle2.getEmpty().copyTo(currentRegion);
                Rectangle2 nextTileRect;
                // With the cursor back at the left edge at row 20, the remaining height is 20-20 =
                // 0, so no further tile is allocated and the current one is released.
                if (cursorX == tileRect.getLeft()) {
                    nextTileRect = new Rectangle2(0, 0, tileRect.getWidth(), tileRect.getBottom() - cursorY);
                } else {
                    nextTileRect = new Rectangle2(0, 0, tileRect.getRight() - cursorX, 1);
                }
                if (nextTileRect.getWidth() > 0 && nextTileRect.getHeight() > 0) {
                    disposeTile();
                    tile = getCacheFactory().allocateIntBuffer(nextTileRect, true);
                    // Another pass runs in this call while the cursor lies inside dirtyRect, or
                    // when dirtyRect reaches the source's bottom-right corner, so trailing regions
                    // are flushed.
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
        // Setting the field to null stops later draws and makes a second dispose harmless.
        if (tile != null) {
            tile.dispose();
            tile = null;
        }
    }

    /**
     * An ARGB of 0 leaves the buffer as allocated. Otherwise values are written through setItem
     * when the buffer reports it is not allocated, or its whole backing int[] is filled.
     */
    private void fillTile(Color2 color) {
        int toArgb = color.toArgb();
        if (toArgb == 0) {
            return;
        }
        int capacity = tile.getCapacity();
        if (!tile.isAllocated()) {
            for (int i = 0; i < capacity; i++) {
                tile.setItem(i, toArgb);
            }
            return;
        }
        Arrays.fill((int[]) tile.getData(), toArgb);
    }
}
