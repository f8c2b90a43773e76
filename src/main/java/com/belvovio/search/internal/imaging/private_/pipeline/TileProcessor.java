/*
 * Runs a PartialProcessor over a rectangle piece by piece, cutting the work into smaller tiles
 * whenever a tile costs too much or fails. process validates the area, builds a queue of
 * rectangles and drains it from the head. A processor that is also a TileMetrics has each tile's
 * cost checked against BufferPool.get(0) before apply. Any other processor is simply applied and
 * is split only after a SizeLimitException or OutOfMemoryError. Splitting reinserts the tile at
 * the head and rewrites the whole queue into row bands, then single rows, then column strips;
 * boolean flags track the stage for one drain and reach the helpers in one-element arrays. When
 * splitting can go no further, another failure ends with InvalidOperationException.
 */
package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.external.lib.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.external.lib.imaging.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.external.lib.imaging.exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.a.t.private_.collections.IList;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.c.a.t.private_.paint.IntRect;
import com.belvovio.search.internal.external.lib.imaging.private_.interop.Operators;
import com.belvovio.search.internal.external.lib.imaging.private_.limits.SizeLimitException;
import com.belvovio.search.internal.external.lib.imaging.private_.memory.BufferPool;
import com.belvovio.search.internal.external.lib.imaging.private_.processing.PartialProcessor;
import com.belvovio.search.internal.external.lib.imaging.private_.processing.TileMetrics;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.external.lib.imaging.private_.system.ObjectHelper;

import java.util.Iterator;

public class TileProcessor {
	public static void process(IntRect areaToProcess, PartialProcessor partialProcessor) /* static */ {
		// Passes tile priority 0 and a zero source size, so the whole area becomes the single
		// initial tile.
		processArea(areaToProcess.memberwiseClone(), partialProcessor, 0, 0, 0);
	}

	private static void processArea(IntRect areaToProcess, PartialProcessor partialProcessor, int tilePriority,
			int sourceImageWidth, int sourceImageHeight) /* static */ {
		// Validation requires a positive width and height and a non-negative left and top, so a
		// zero-width or zero-height area is rejected before any tile is queued.
		if (partialProcessor == null) {
			throw new ArgumentNullException("partialProcessor");
		}

		if (areaToProcess.getWidth() <= 0) {
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area widht must be positive and more than 0.");
		}

		if (areaToProcess.getHeight() <= 0) {
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area height must be positive and more than 0.");
		}

		if (areaToProcess.getLeft() < 0) {
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area left must be positive.");
		}

		if (areaToProcess.getTop() < 0) {
			throw new ArgumentOutOfRangeException("areaToProcess", "The processing area top must be positive.");
		}

		ResizableList<IntRect> tileList = new ResizableList<IntRect>();
		if (tilePriority == 1) {
			// Interlaced rows: queued so that rows 0, 4, 2 and 1 (modulo 8) come in pass order
			int initialTiles = 0;
			// areaHeight starts as the area's bottom edge and bounds only the first row pass that
			// runs; every later pass runs to sourceImageHeight.
			int areaHeight = areaToProcess.getBottom();
			// For areas shorter than eight rows, initialTiles records the latest interlace pass
			// that any covered row belongs to. An odd row means 4 and stops the scan, a row at 2
			// mod 4 means 3, a row at 4 mod 8 means at least 2, and a row at 0 mod 8 means at
			// least 1. For example, rows 2 and 3 give 4 because row 3 is odd.
			if (areaToProcess.getHeight() < 8) {
				for (int top = areaToProcess.getTop(); top < areaHeight; top++) {
					if (top % 2 == 1) {
						initialTiles = 4;
						break;
					}

					if (top % 4 == 2) {
						initialTiles = 3;
					} else {
						switch (top % 8) {
						case 4:
							initialTiles = MathClamp.max(initialTiles, 2);
							break;
						case 0:
							initialTiles = MathClamp.max(initialTiles, 1);
							break;
						}
					}
				}
			} else {
				// Eight or more rows always include an odd row, so every pass is queued.
				initialTiles = 4;
			}

			// Each pass adds full-width one-row rectangles starting at x 0, and each later pass
			// inserts its rows ahead of the earlier ones. With the bottom and sourceImageHeight
			// both at 10, the queue ends as rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
			if (initialTiles == 4) {
				for (int j = 1; j < areaHeight; j += 2) {
					tileList.addItem(new IntRect(0, j, sourceImageWidth, 1));
				}

				areaHeight = sourceImageHeight;
			}

			if (initialTiles >= 3) {
				int n = 0;
				for (int j = 2; j < areaHeight; j += 4) {
					tileList.insertItem(n++, new IntRect(0, j, sourceImageWidth, 1));
				}

				areaHeight = sourceImageHeight;
			}

			if (initialTiles >= 2) {
				int n = 0;
				for (int j = 4; j < areaHeight; j += 8) {
					tileList.insertItem(n++, new IntRect(0, j, sourceImageWidth, 1));
				}

				areaHeight = sourceImageHeight;
			}

			if (initialTiles >= 1) {
				int n = 0;
				for (int j = 0; j < areaHeight; j += 8) {
					tileList.insertItem(n++, new IntRect(0, j, sourceImageWidth, 1));
				}
			}
		} else {
			tileList.addItem(areaToProcess.memberwiseClone());
		}

		// A processor that casts to TileMetrics gets the cost-aware queue; if the cast yields
		// null, the plain queue is used.
		TileMetrics tileMetrics = (TileMetrics) Operators.cast(partialProcessor, TileMetrics.class);
		if (!ObjectHelper.equals(tileMetrics, null)) {
			processTileQueue(tileMetrics, tileList);
		} else {
			processQueue(partialProcessor, tileList);
		}
	}

	private static void processTileQueue(TileMetrics tileMetrics, IList<IntRect> tileQueue)
			/* static */ {
		// These flags persist across all tiles of one drain, so a splitting decision made for one
		// tile changes how later tiles and failures are handled.
		boolean sizeOptimized = false;
		boolean memoryOptimized = false;
		boolean avoidExceptions = false;

		while (tileQueue.size() > 0) {
			IntRect tile = tileQueue.getItem(0).memberwiseClone();
			tileQueue.removeAt(0);
			try {
				// A tile whose getCost fits the first buffer pool is applied directly. Any other
				// tile goes to processTile, which reinserts it at the head and may rewrite the
				// queue into smaller pieces.
				long needSize = tileMetrics.getCost(tile.memberwiseClone());
				if (BufferPool.get(0).fits(needSize)) {
					// If memory fits
					tileMetrics.apply(tile.memberwiseClone());
				} else {
					// Single-element arrays carry the state back from the callee
					IList[] tmpreceiver0 = new IList[] { tileQueue };
					boolean[] tmpreceiver1 = new boolean[] { memoryOptimized };
					boolean[] tmpreceiver2 = new boolean[] { sizeOptimized };
					boolean[] tmpreceiver3 = new boolean[] { avoidExceptions };
					processTile(tileMetrics, tile.memberwiseClone(), tmpreceiver0, tmpreceiver1, tmpreceiver2,
							tmpreceiver3);
					tileQueue = tmpreceiver0[0];
					memoryOptimized = tmpreceiver1[0];
					sizeOptimized = tmpreceiver2[0];
					avoidExceptions = tmpreceiver3[0];
				}
			} catch (SizeLimitException ex) {
				// Here the local sizeOptimized and avoidExceptions fill splitTile's
				// memoryOptimized and sizeOptimized slots, and memoryOptimized is not passed. The
				// exception's limit sets the band height.
				IList[] tmpreceiver4 = new IList[] { tileQueue };
				boolean[] tmpreceiver5 = new boolean[] { sizeOptimized };
				boolean[] tmpreceiver6 = new boolean[] { avoidExceptions };
				splitByFactor(tile.memberwiseClone(), tmpreceiver4, tmpreceiver5, tmpreceiver6, (int) ex.getLimit());
				tileQueue = tmpreceiver4[0];
				sizeOptimized = tmpreceiver5[0];
				avoidExceptions = tmpreceiver6[0];
			} catch (OutOfMemoryError ex) {
				// An out-of-memory error is caught and answered by cutting into single rows, and
				// later narrower columns, instead of ending the drain.
				IList[] tmpreceiver7 = new IList[] { tileQueue };
				boolean[] tmpreceiver8 = new boolean[] { sizeOptimized };
				boolean[] tmpreceiver9 = new boolean[] { avoidExceptions };
				splitByOne(tile.memberwiseClone(), tmpreceiver7, tmpreceiver8, tmpreceiver9);
				tileQueue = tmpreceiver7[0];
				sizeOptimized = tmpreceiver8[0];
				avoidExceptions = tmpreceiver9[0];
			}
		}
	}

	/**
	 * Only the first call in a drain searches for a split, because it sets memoryOptimized at the
	 * end and later calls fall through to splitByOne. The search halves the row height, starting
	 * from the tile height, and takes the first height whose cost fits the pool. For a 100-row
	 * tile it tries 50, 25, 12, 6, 3 and then 1.
	 */
	private static void processTile(TileMetrics tileMetrics, IntRect tile, IList<IntRect>[] tileQueue,
			boolean[] memoryOptimized, boolean[] sizeOptimized, boolean[] avoidExceptions)
					/* static */ {
		if (!memoryOptimized[0]) {
			long pixelCost = tileMetrics.getUnitCost(tile.memberwiseClone());
			long maskCost = tileMetrics.getBaseCost();

			int xSplitFactor = tile.getHeight();
			int ySplitFactor = tile.getWidth();

			// The tile goes back to the head first because splitRows and splitColumns rewrite the
			// whole queue, so every pending tile is cut to the same size, not only this one.
			tileQueue[0].insertItem(0, tile.memberwiseClone());
			do {
				if (xSplitFactor > 1)
				{
					xSplitFactor /= 2;
					long splitCost = pixelCost * Operators.pow(xSplitFactor, 9);
					if (BufferPool.get(0).fits(splitCost)) {
						tileQueue[0] = splitRows(tileQueue[0], xSplitFactor);
						break;
					}
				} else {
					// When bands cannot shrink further, the queue is cut into single rows once,
					// and avoidExceptions records that this happened.
					if (!avoidExceptions[0]) {
						tileQueue[0] = splitRows(tileQueue[0], 1);

						avoidExceptions[0] = true;
					}

					// Column widths then halve from the tile width in the same way, costed with
					// maskCost. A width of 1 sets sizeOptimized and ends the search.
					if (ySplitFactor > 1)
					{
						ySplitFactor /= 2;
						if (ySplitFactor >= 1) {
							long rowCost = maskCost * Operators.pow(ySplitFactor, 9);
							if (BufferPool.get(0).fits(rowCost)) {
								tileQueue[0] = splitColumns(tileQueue[0], ySplitFactor);
								break;
							}
						} else {
							sizeOptimized[0] = true;
							break;
						}
					} else {
						sizeOptimized[0] = true;
						break;
					}
				}

			} while (xSplitFactor > 1 || ySplitFactor > 1);
			memoryOptimized[0] = true;
		} else {
			// splitByOne receives sizeOptimized and avoidExceptions here in its memoryOptimized
			// and sizeOptimized slots.
			splitByOne(tile.memberwiseClone(), tileQueue, sizeOptimized, avoidExceptions);
		}
	}

	private static void splitByFactor(IntRect tile, IList<IntRect>[] tileQueue, boolean[] memoryOptimized,
			boolean[] sizeOptimized, int factor) /* static */ {
		// The band height is the tile height divided by the exception's limit, but at least 1. A
		// 100-row tile with limit 30 gives bands of 3 rows, a limit above the height gives 1, and
		// a limit of 0 throws ArithmeticException.
		int splitFactor = MathClamp.max(1, tile.getHeight() / factor);
		splitTile(tile.memberwiseClone(), tileQueue, memoryOptimized, sizeOptimized, splitFactor);
	}

	private static void splitByOne(IntRect tile, IList<IntRect>[] tileQueue, boolean[] memoryOptimized,
			boolean[] sizeOptimized) /* static */ {
		splitTile(tile.memberwiseClone(), tileQueue, memoryOptimized, sizeOptimized, 1);
	}

	private static void splitTile(IntRect tile, IList<IntRect>[] tileQueue, boolean[] memoryOptimized,
			boolean[] sizeOptimized, int splitFactory) /* static */ {
		// A set first flag means the tiles are already as small as this strategy allows, so the
		// failure surfaces instead of looping.
		if (memoryOptimized[0]) {
			throw new InvalidOperationException();
		}

		// First stage: cut the queue into row bands. A factor of 1 means single rows, which moves
		// the next failure to the column stage.
		if (!sizeOptimized[0]) {
			sizeOptimized[0] = splitFactory == 1;

			tileQueue[0].insertItem(0, tile.memberwiseClone());

			tileQueue[0] = splitRows(tileQueue[0], splitFactory);
		} else {
			tileQueue[0].insertItem(0, tile.memberwiseClone());

			// Column stage: strips are half the tile width, so a 5-wide tile yields widths 2, 2
			// and 1. A 1-wide tile cannot shrink, so it sets the first flag instead and stays
			// queued for one more try.
			if (tile.getWidth() / 2 >= 1) {
				tileQueue[0] = splitColumns(tileQueue[0], tile.getWidth() / 2);
			} else {
				memoryOptimized[0] = true;
			}
		}
	}

	/**
	 * Drains the queue like processTileQueue but without a cost check: a tile is split only after
	 * apply throws, and the flags are passed in matching order.
	 */
	private static void processQueue(PartialProcessor partialProcessor, IList<IntRect> tileQueue)
			/* static */ {
		boolean memoryOptimized = false;
		boolean sizeOptimized = false;
		while (tileQueue.size() > 0) {
			IntRect tile = tileQueue.getItem(0).memberwiseClone();
			tileQueue.removeAt(0);
			try {
				partialProcessor.apply(tile.memberwiseClone());
			} catch (SizeLimitException ex) {
				IList[] tmpreceiver0 = new IList[] { tileQueue };
				boolean[] tmpreceiver1 = new boolean[] { memoryOptimized };
				boolean[] tmpreceiver2 = new boolean[] { sizeOptimized };
				splitByFactor(tile.memberwiseClone(), tmpreceiver0, tmpreceiver1, tmpreceiver2, (int) ex.getLimit());
				tileQueue = tmpreceiver0[0];
				memoryOptimized = tmpreceiver1[0];
				sizeOptimized = tmpreceiver2[0];
			} catch (OutOfMemoryError ex) {
				IList[] tmpreceiver3 = new IList[] { tileQueue };
				boolean[] tmpreceiver4 = new boolean[] { memoryOptimized };
				boolean[] tmpreceiver5 = new boolean[] { sizeOptimized };
				splitByOne(tile.memberwiseClone(), tmpreceiver3, tmpreceiver4, tmpreceiver5);
				tileQueue = tmpreceiver3[0];
				memoryOptimized = tmpreceiver4[0];
				sizeOptimized = tmpreceiver5[0];
			}
		}
	}

	/**
	 * Tiles one column wide pass through unchanged; wider tiles are cut into strips, and any empty
	 * strip is dropped.
	 */
	private static IList<IntRect> splitColumns(IList<IntRect> tileList, int ySplitFactor)
			/* static */ {
		IList<IntRect> splittedQueue = new ResizableList<IntRect>(tileList.size() * 2);

		Iterator<IntRect> iter_ = tileList.iterator();
		try {
			while (iter_.hasNext()) {
				IntRect tile = iter_.next();
				if (tile.getWidth() > 1) {
					Iterator<IntRect> iter1_ = splitVertical(tile.memberwiseClone(), ySplitFactor).iterator();
					try {
						while (iter1_.hasNext()) {
							IntRect smallTile = iter1_.next();
							if (smallTile.getWidth() > 0 && smallTile.getHeight() > 0) {
								splittedQueue.addItem(smallTile.memberwiseClone());
							}
						}
					} finally {
						if (Operators.isInstance(iter1_, Closeable2.class)) {
							((Closeable2) iter1_).close();
						}
					}
				} else {
					splittedQueue.addItem(tile.memberwiseClone());
				}
			}
		} finally {
			if (Operators.isInstance(iter_, Closeable2.class)) {
				((Closeable2) iter_).close();
			}
		}
		return splittedQueue;
	}

	private static IList<IntRect> splitVertical(IntRect tile, int ySplitFactor) /* static */ {
		IList<IntRect> list = new ResizableList<IntRect>(tile.getWidth() / ySplitFactor);
		// Strips start at the tile's left edge and are each ySplitFactor wide, except the last,
		// which is narrowed to end at the right edge.
		for (int x = tile.getLeft(); x < tile.getRight(); x += ySplitFactor) {
			int width = (x + ySplitFactor) < tile.getRight() ? ySplitFactor : tile.getRight() - x;
			list.addItem(new IntRect(x, tile.getTop(), width, tile.getHeight()).memberwiseClone());
		}

		return list;
	}

	/**
	 * Tiles one row high pass through unchanged; taller tiles are cut into bands of xSplitFactor
	 * rows, keeping the queue order.
	 */
	private static IList<IntRect> splitRows(IList<IntRect> tileList, int xSplitFactor) /* static */ {
		IList<IntRect> splittedQueue = new ResizableList<IntRect>();

		Iterator<IntRect> iter_ = tileList.iterator();
		try {
			while (iter_.hasNext()) {
				IntRect tile = iter_.next();
				if (tile.getHeight() > 1) {
					Iterator<IntRect> iter1_ = splitHorizontal(tile.memberwiseClone(), xSplitFactor).iterator();
					try {
						while (iter1_.hasNext()) {
							IntRect smallTile = iter1_.next();
							if (smallTile.getWidth() > 0 && smallTile.getHeight() > 0) {
								splittedQueue.addItem(smallTile.memberwiseClone());
							}
						}
					} finally {
						if (Operators.isInstance(iter1_, Closeable2.class)) {
							((Closeable2) iter1_).close();
						}
					}
				} else {
					splittedQueue.addItem(tile.memberwiseClone());
				}
			}
		} finally {
			if (Operators.isInstance(iter_, Closeable2.class)) {
				((Closeable2) iter_).close();
			}
		}
		return splittedQueue;
	}

	private static IList<IntRect> splitHorizontal(IntRect tile, int xSplitFactor)
			/* static */ {
		IList<IntRect> list = new ResizableList<IntRect>(tile.getHeight() / xSplitFactor);

		// A factor at or above the tile height leaves the tile whole.
		if (xSplitFactor >= tile.getHeight()) {
			list.addItem(tile.memberwiseClone());
		} else {
			// Full bands run up to top plus the largest multiple of the factor, and the remainder
			// becomes one shorter band. For example, top 10, height 7 and factor 3 give 3-row
			// bands at 10 and 13 and a 1-row band at 16.
			int excess = tile.getHeight() % xSplitFactor;
			int maxHeight = tile.getBottom();
			if (excess > 0) { // Has excess
				maxHeight = tile.getTop() + (tile.getHeight() / xSplitFactor) * xSplitFactor;
			}

			for (int y = tile.getTop(); y < maxHeight; y += xSplitFactor) {
				list.addItem(new IntRect(tile.getLeft(), y, tile.getWidth(), xSplitFactor).memberwiseClone());
			}

			if (excess > 0) { // Has excess
				list.addItem(new IntRect(tile.getLeft(), maxHeight, tile.getWidth(), excess).memberwiseClone());
			}
		}

		return list;
	}

}
