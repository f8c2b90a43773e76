/*
 * Feeds a rectangular area to a processor piece by piece, splitting the pieces further whenever
 * memory runs short. The two public entry points validate the area and build a queue: either the
 * whole area, or full-width single rows in an interleaved order. Tiles are then taken from the
 * head of the queue. A processor that can estimate its memory needs gets tiles sized up front by
 * those estimates; any other processor is simply retried on smaller pieces after an
 * OutOfMemoryError. Split state is shared between helpers through one-element arrays that act as
 * in-out parameters.
 */
package com.belvovio.search.internal.c.a.i.internal.imaging;

import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.interfaces.MemoryAwareProcessor;
import com.belvovio.search.internal.c.a.i.internal.interfaces.PartialProcessor;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.ObjectList;

public class RectangleTiler {

    /**
     * The area must lie within fullWidth by fullHeight; the rows queued are full-width rows of
     * that size, not just the area itself.
     */
    public static void processClipped(Rectangle2 area, int fullWidth, int fullHeight, PartialProcessor partialProcessor) {
        if (area.getBottom() > fullHeight) {
            throw new ArgumentException("fullHeight", "The rectangle bottom is more than full height.");
        }
        if (area.getRight() > fullWidth) {
            throw new ArgumentException("fullWidth", "The rectangle right is more than full width.");
        }
        // Flag 1 selects the interleaved row queue; processArea passes 0 and gets the area as a
        // single tile.
        processTiled(area.copy(), partialProcessor, 1, fullWidth, fullHeight);
    }

    public static void processArea(Rectangle2 area, PartialProcessor partialProcessor) {
        processTiled(area.copy(), partialProcessor, 0, 0, 0);
    }

    /**
     * Rejects a null processor and an area with non-positive width or height or a negative left or
     * top, before any tile is queued.
     */
    private static void processTiled(Rectangle2 areaToProcess, PartialProcessor partialProcessor, int effectFlag, int fullWidth,
                                     int fullHeight) {
        if (partialProcessor == null) {
            throw new ArgumentNullException("partialProcessor");
        }
        if (areaToProcess.getWidth() <= 0) {
            throw new ArgumentException("areaToProcess",
                    "The processing area widht must be positive and more than 0.");
        }
        if (areaToProcess.getHeight() <= 0) {
            throw new ArgumentException("areaToProcess",
                    "The processing area height must be positive and more than 0.");
        }
        if (areaToProcess.getLeft() < 0) {
            throw new ArgumentException("areaToProcess",
                    "The processing area left must be positive.");
        }
        if (areaToProcess.getTop() < 0) {
            throw new ArgumentException("areaToProcess", "The processing area top must be positive.");
        }

        IGenericList<Rectangle2> queueToProcess = new ObjectList<Rectangle2>();
        if (effectFlag == 1) {
            // Queue full-width rows ordered by row groups: y % 8 == 0, y % 8 == 4, y % 4 == 2, odd rows.
            int validBorders = 0;
            int yBottom = areaToProcess.getBottom();
            // A band of 8 or more rows always contains an odd row, so it goes straight to 4.
            // Shorter areas are scanned: top 8 with height 1 only touches y % 8 == 0 and gives 1,
            // while rows 4..5 give 2 at row 4 and then 4 at row 5.
            if (areaToProcess.getHeight() < 8) {
                for (int y = areaToProcess.getTop(); y < yBottom; y++) {
                    if (y % 2 == 1) {
                        validBorders = 4;
                        break;
                    }
                    if (y % 4 == 2) {
                        validBorders = 3;
                        continue;
                    }
                    if (y % 8 == 4) {
                        validBorders = MathUtil.max(validBorders, 2);
                        continue;
                    }
                    if (y % 8 == 0) {
                        validBorders = MathUtil.max(validBorders, 1);
                    }
                }
            } else {
                validBorders = 4;
            }

            // Each group is queued from row 0. The highest group present stops at the area bottom,
            // and every group after it runs to fullHeight. Groups are inserted at the front in
            // order, so with fullHeight 16 and area rows 0..2 the queue becomes rows 0, 8, 4, 12,
            // 2, 6, 10, 14, 1.
            if (validBorders == 4) {
                for (int y = 1; y < yBottom; y += 2) {
                    queueToProcess.addItem(new Rectangle2(0, y, fullWidth, 1));
                }
                yBottom = fullHeight;
            }

            if (validBorders >= 3) {
                int offset = 0;
                for (int y = 2; y < yBottom; y += 4) {
                    queueToProcess.insertItem(offset++, new Rectangle2(0, y, fullWidth, 1));
                }
                yBottom = fullHeight;
            }

            if (validBorders >= 2) {
                int offset = 0;
                for (int y = 4; y < yBottom; y += 8) {
                    queueToProcess.insertItem(offset++, new Rectangle2(0, y, fullWidth, 1));
                }
                yBottom = fullHeight;
            }

            if (validBorders >= 1) {
                int offset = 0;
                for (int y = 0; y < yBottom; y += 8) {
                    queueToProcess.insertItem(offset++, new Rectangle2(0, y, fullWidth, 1));
                }
            }
        } else {
            queueToProcess.addItem(areaToProcess.copy());
        }

        // Choosing the layered path depends only on whether the processor also implements
        // MemoryAwareProcessor.
        MemoryAwareProcessor processor = TypeUtils.as(partialProcessor, MemoryAwareProcessor.class);

        if (!TypeHelper.referenceEquals(processor, null)) {
            processTilesLayered(processor, queueToProcess);
        } else {
            processTilesDirect(partialProcessor, queueToProcess);
        }
    }

    /**
     * homogeneous, st and verticalSplited persist across the whole queue. Once the first oversized
     * tile has resized the queue, later oversized tiles fall back to the finer step-by-step
     * splitting.
     */
    private static void processTilesLayered(MemoryAwareProcessor processor, IGenericList<Rectangle2> queueToProcess) {
        boolean st = false;
        boolean homogeneous = false;
        boolean verticalSplited = false;
        while (queueToProcess.size() > 0) {
            Rectangle2 rect = queueToProcess.get_Item(0).copy();
            queueToProcess.removeAt(0);

            try {
                // A tile is processed directly when canAllocate accepts its estimated memory;
                // otherwise it is split before any processing is attempted.
                if (OverflowCheck.canAllocate(processor.getRequiredMemory(rect.copy()))) {
                    processor.process(rect.copy());
                    continue;
                }
                // The arrays let tryProcessTile replace the queue and update the flags; the values
                // are copied back into the locals right after the call.
                IGenericList[] tiles = {queueToProcess};
                boolean[] split = {homogeneous};
                boolean[] st_split = {st};
                boolean[] verSplit = {verticalSplited};
                tryProcessTile(processor, rect.copy(), tiles, split, st_split, verSplit);
                queueToProcess = tiles[0];
                homogeneous = split[0];
                st = st_split[0];
                verticalSplited = verSplit[0];
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError during processing puts the tile back in the queue, split,
                // through retryTileSplit. That call throws OutOfMemoryException once splitting has
                // already bottomed out.
                IGenericList[] tiles = {queueToProcess};
                boolean[] st_split = {st};
                boolean[] verSplit = {verticalSplited};
                retryTileSplit(rect.copy(), tiles, st_split, verSplit);
                queueToProcess = tiles[0];
                st = st_split[0];
                verticalSplited = verSplit[0];
            }
        }
    }

    // Halves the tile height, then its width, until a tile part fits into memory.
    private static void tryProcessTile(MemoryAwareProcessor processor, Rectangle2 rect, IGenericList<Rectangle2>[] rectangles, boolean[] wasHomogeneous,
                                       boolean[] st, boolean[] verticalSplited) {
        // Only the first oversized tile takes this path. It is reinserted at the head, and then
        // the entire queue, not just this tile, is split to a single height or width.
        if (!wasHomogeneous[0]) {
            long rowSize = processor.getRowMemory(rect.copy());
            long colSize = processor.getColumnMemory();
            int rectHeight = rect.getHeight();
            int rectWidth = rect.getWidth();
            rectangles[0].insertItem(0, rect.copy());
            do {
                if (rectHeight > 1) {
                    // Halves the height until rowSize times height is accepted. For example, with
                    // height 100, the tile is tried at 50, then 25, and every queued tile is cut
                    // into strips of the first height that fits.
                    rectHeight /= 2;
                    if (OverflowCheck.canAllocate(rowSize * rectHeight)) {
                        rectangles[0] = splitTilesVertically(rectangles[0], rectHeight);
                        break;
                    } else {
                        continue;
                    }
                } else {
                    // Once single rows are reached the queue is cut to one-row strips, only the
                    // first time. After that the width is halved and checked against colSize times
                    // width.
                    if (!verticalSplited[0]) {
                        rectangles[0] = splitTilesVertically(rectangles[0], 1);
                        verticalSplited[0] = true;
                    }
                    if (rectWidth > 1) {
                        rectWidth /= 2;
                        if (rectWidth < 1) {
                            st[0] = true;
                            break;
                        } else if (OverflowCheck.canAllocate(colSize * rectWidth)) {
                            rectangles[0] = splitTilesHorizontally(rectangles[0], rectWidth);
                            break;
                        }
                    } else {
                        st[0] = true;
                        break;
                    }
                }
            } while (rectHeight > 1 || rectWidth > 1);
            // Set whether or not a fitting size was found, so every later oversized tile goes
            // through retryTileSplit.
            wasHomogeneous[0] = true;
        } else {
            retryTileSplit(rect.copy(), rectangles, st, verticalSplited);
        }
    }

    /**
     * Escalates one step per failure. The first failure splits the queue into single rows. Later
     * ones halve the failing tile's width across the queue. After reaching width 1, st is set so
     * the next failure throws OutOfMemoryException.
     */
    private static void retryTileSplit(Rectangle2 rect, IGenericList<Rectangle2>[] rectangles,
                                       boolean[] st, boolean[] verticalSplited) {
        if (st[0]) {
            throw new OutOfMemoryException();
        }
        if (!verticalSplited[0]) {
            verticalSplited[0] = true;
            rectangles[0].insertItem(0, rect.copy());
            rectangles[0] = splitTilesVertically(rectangles[0], 1);
        } else {
            // The failing tile goes back at the head before splitting, so it is retried first in
            // its smaller pieces.
            rectangles[0].insertItem(0, rect.copy());
            if (rect.getWidth() / 2 >= 1) {
                rectangles[0] = splitTilesHorizontally(rectangles[0], rect.getWidth() / 2);
            } else {
                st[0] = true;
            }
        }
    }

    /**
     * Without memory estimates, each tile is attempted as is, and only an actual OutOfMemoryError
     * triggers splitting.
     */
    private static void processTilesDirect(PartialProcessor partialProcessor, IGenericList<Rectangle2> queueToProcess) {
        boolean st = false;
        boolean verticalSplited = false;
        while (queueToProcess.size() > 0) {
            Rectangle2 processingRectangle = queueToProcess.get_Item(0).copy();
            queueToProcess.removeAt(0);

            try {
                partialProcessor.process(processingRectangle.copy());
            } catch (OutOfMemoryError u) {
                IGenericList[] tiles = {queueToProcess};
                boolean[] st_split = {st};
                boolean[] verSplit = {verticalSplited};
                retryTileSplit(processingRectangle.copy(), tiles, st_split, verSplit);
                queueToProcess = tiles[0];
                st = st_split[0];
                verticalSplited = verSplit[0];
            }
        }
    }

    /**
     * Tiles one pixel wide are kept as they are; wider ones are cut into columns, and any pieces
     * with zero size are dropped.
     */
    private static IGenericList<Rectangle2> splitTilesHorizontally(IGenericList<Rectangle2> rectangles, int rectWidth) {
        IGenericList<Rectangle2> splitted = new ObjectList<Rectangle2>(rectangles.size() * 2);
        for (Rectangle2 rect : rectangles) {
            if (rect.getWidth() > 1) {
                for (Rectangle2 horSplited : splitRectHorizontally(rect.copy(), rectWidth)) {
                    if ((horSplited.getWidth() > 0) && (horSplited.getHeight() > 0)) {
                        splitted.addItem(horSplited.copy());
                    }
                }
            } else {
                splitted.addItem(rect.copy());
            }
        }
        return splitted;
    }

    private static IGenericList<Rectangle2> splitRectHorizontally(Rectangle2 rect, int rectWidth) {
        IGenericList<Rectangle2> rectanglesResult = new ObjectList<Rectangle2>(rect.getWidth() / rectWidth);
        int splitedRectLeft = rect.getLeft();
        final int rectRight = rect.getRight();
        while (splitedRectLeft < rectRight) {

            // The last column takes whatever width remains: left 0, width 10 and rectWidth 4 give
            // widths 4, 4 and 2.
            int horizontalRectWidth = splitedRectLeft + rectWidth < rectRight ? rectWidth : rectRight - splitedRectLeft;
            rectanglesResult.addItem(
                    new Rectangle2(splitedRectLeft, rect.getTop(), horizontalRectWidth, rect.getHeight()));
            splitedRectLeft += rectWidth;
        }
        return rectanglesResult;
    }

    /**
     * Tiles one row high are kept; taller ones are cut into strips, and any zero-sized pieces are
     * dropped.
     */
    private static IGenericList<Rectangle2> splitTilesVertically(IGenericList<Rectangle2> rectangles, int rectHeight) {
        IGenericList<Rectangle2> splitted = new ObjectList<Rectangle2>();
        for (Rectangle2 rect : rectangles) {
            if (rect.getHeight() > 1) {
                for (Rectangle2 horSplited : splitRectVertically(rect.copy(), rectHeight)) {
                    if ((horSplited.getWidth() > 0) && (horSplited.getHeight() > 0)) {
                        splitted.addItem(horSplited.copy());
                    }
                }
            } else {
                splitted.addItem(rect.copy());
            }
        }
        return splitted;
    }

    private static IGenericList<Rectangle2> splitRectVertically(Rectangle2 rect, int rectHeight) {
        IGenericList<Rectangle2> rectanglesResult = new ObjectList<Rectangle2>(rect.getHeight() / rectHeight);
        // A strip height at least the tile height leaves the tile unchanged.
        if (rectHeight >= rect.getHeight()) {
            rectanglesResult.addItem(rect.copy());
        } else {
            // The remainder becomes a shorter final strip: height 10 with rectHeight 4 gives
            // strips of 4 at offsets 0 and 4, then one of 2 at offset 8.
            int lastRectHeight = rect.getHeight() % rectHeight;

            int rectToProcessBotom = rect.getBottom();
            if (lastRectHeight > 0) {
                rectToProcessBotom = rect.getTop() + (rect.getHeight() / rectHeight) * rectHeight;
            }

            final int rectLeft = rect.getLeft();
            final int rectWidth = rect.getWidth();
            int splitedRectTop = rect.getTop();
            while (splitedRectTop < rectToProcessBotom) {
                rectanglesResult.addItem(
                        new Rectangle2(rectLeft, splitedRectTop, rectWidth, rectHeight));
                splitedRectTop += rectHeight;
            }
            if (lastRectHeight > 0) {
                rectanglesResult.addItem(
                        new Rectangle2(rectLeft, rectToProcessBotom, rectWidth, lastRectHeight));
            }
        }
        return rectanglesResult;
    }
}
