/*
 * Gathers the pixels of the source rectangle from a sequence of short-array regions, which are
 * ordered row by row across the target rectangle, into horizontal bands kept in a short buffer.
 * All the work happens in hasNext: it reads source regions, lets the nested block copy the pixels
 * within its band, and once the shared cursor crosses the band's bottom exposes the band as
 * current and shifts the block down. next just hands back that band, so each next needs exactly
 * one preceding hasNext. The memory scope bounds the band height, and dispose frees that
 * reservation and the source.
 */
package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.Exceptions.InsufficientMemoryException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.c.a.i.internal.iterators.IEnumerator;
import com.belvovio.search.internal.c.a.i.internal.memory.ArrayAllocation;
import com.belvovio.search.internal.imaging.internal.memory.ArrayFactory;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

import java.util.Arrays;
import java.util.Iterator;

/// <summary>
/// Provides iteration over pixels of Int16 rect in fixed memory.
/// </summary>
public class ShortPixelIterator implements IGenericEnumerable<ArrayRegion<Short>>, IGenericEnumerator {
    
    private final Rectangle2 sourceRect = new Rectangle2();
    /**
     * Target rectangle whose rows give the element order of the source arrays; passed to each
     * block.
     */
    private final Rectangle2 targetRect = new Rectangle2();
    private final IGenericEnumerator<ArrayRegion<Short>> sourceIterator;
    private final MemoryScope context;
    /**
     * Cursor value meaning "done": left edge on the row just past sourceRect's bottom.
     */
    private final Point2 limit;
    /**
     * Source-coordinate location of the next pixel; each advance call moves it.
     */
    private final Point2 cursor = new Point2();
    private ArrayRegion<Short> current;
    /**
     * Band under construction; swapped for the band below after each completion.
     */
    private ShortBlock block;
    /**
     * Null until the first hasNext call creates the first block.
     */
    private ArrayRegion<Short> sourceRegion;
    /**
     * Absolute index into the current region's array, retained across calls so a region may feed
     * more than one band.
     */
    private int position;
    
    /// <summary>
    /// Initializes an instance of <see cref="ShortPixelIterator" /> class.
    /// </summary>
    /// <param name="sourceRect">A region to iterate.</param>
    /// <param name="targetRect">A target destination rectangle.</param>
    /// <param name="sourceIterator">A source iterator.</param>
    /// <param name="context">A memory usage context.</param>
    public ShortPixelIterator(Rectangle2 sourceRect, Rectangle2 targetRect, IGenericEnumerator<ArrayRegion<Short>> sourceIterator, MemoryScope context) {
        sourceRect.copyTo(this.sourceRect);
        targetRect.copyTo(this.targetRect);
        this.sourceIterator = sourceIterator;
        this.context = context;
        this.sourceRect.getLocation().copyTo(cursor);
        limit = new Point2(this.sourceRect.getLeft(), this.sourceRect.getBottom());
    }
    
    /// <summary>
    /// Gets the element in the iterated region at the current position of the enumerator.
    /// </summary>
    public final ArrayRegion<Short> getCurrent() {
        return current;
    }
    
    /**
     * Hands back the same object, so iteration happens only once per instance.
     */
    @Override
    public final IGenericEnumerator<ArrayRegion<Short>> getEnumerator() {
        return this;
    }
    
    /// <summary>
    /// Advances the enumerator to the next element in the iterated region.
    /// </summary>
    /// <returns>true if the enumerator was successfully advanced to the next element; false if the enumerator has passed the end of the region.</returns>
    @Override
    public final boolean hasNext() {
        // Check the cursor position
        if (Point2.areEqual(cursor, limit)) {
            // Holds once all bands were returned or the source ended, so later calls answer false.
            return false;
        }
        
        if (sourceRegion == null) {
            // Get next region from the source iterator
            if (!sourceIterator.hasNext()) {
                return false;
            } else {
                sourceRegion = sourceIterator.next();
                position = (int) sourceRegion.offset;
                
                // Create new block
                block = createBlock();
            }
        }
        
        while (true) {
            // Advance
            final int[] positionRef = new int[] { position };
            // The length given is what remains unread, e.g. offset 10, count 90 and position 60
            // leaves 90 - 50 = 40.
            block.advance(cursor, (short[]) sourceRegion.array, positionRef, (int) (sourceRegion.count - (positionRef[0] - sourceRegion.offset))).copyTo(cursor);
            position = positionRef[0];
            
            // The cursor moved below the band's last row, so the band is complete.
            if (cursor.getY() >= block.getBounds().getBottom()) {
                // Return the block
                current = new ArrayRegion<Short>(block.getBuffer(), block.getBounds());
                
                // Prepare the next block if rows remain
                if (block.getBounds().getBottom() < limit.getY()) {
                    // Update the block
                    final int rows = MathUtil.min(block.getBounds().getHeight(), limit.getY() - block.getBounds().getBottom());
                    short[] buffer = block.getBuffer();
                    // A full-height successor shares this array, so current is overwritten by the
                    // next hasNext; only a shorter final band is copied into a smaller array.
                    if (rows < block.getBounds().getHeight()) {
                        buffer = Arrays.copyOf(buffer, rows * block.getBounds().getWidth());
                    }
                    // Example: 50 source rows in 20-row bands from Y 0 gives bands at 0, 20 and
                    // 40, the last min(20, 50 - 40) = 10 rows.
                    block = new ShortBlock(new Rectangle2(block.getBounds().getX(), block.getBounds().getY() + block.getBounds().getHeight(), block.getBounds().getWidth(), rows), targetRect, buffer);
                }
                
                return true;
            } else if (!sourceIterator.hasNext()) {
                // Setting the cursor to the past-the-end position
                limit.copyTo(cursor);
                // The source ended with the band unfilled; it is not returned, and the cursor is
                // parked at limit.
                return false;
            } else {
                // This region is spent before the band filled; continue from the next region's
                // offset.
                sourceRegion = sourceIterator.next();
                position = (int) sourceRegion.offset;
            }
        }
    }
    
    /// <summary>
    /// Performs additional custom processes before releasing iterator resources.
    /// </summary>
    @Override
    public final void dispose() {
        // Frees the reservation taken in createBlock and disposes the source iterator.
        context.releaseMemory(this);
        sourceIterator.dispose();
    }
    
    private ShortBlock createBlock() {
        ArrayAllocation allocation;
        if (context.hasLimit()) {
            // Rows at 2 bytes per short: 3000 / 50 wide / 2 = 30 rows, capped afterwards at the
            // source height.
            final long length = context.reserveMemory(this) / sourceRect.getWidth() / 2;
            // Not even one row fits in the reservation.
            if (length == 0) {
                throw new InsufficientMemoryException();
            }
            final int height = (int) MathUtil.min(length, sourceRect.getHeight());
            final int width = sourceRect.getWidth();
            allocation = ArrayFactory.getInstance(0).allocate(short.class, width, height);
        } else {
            allocation = ArrayFactory.getInstance(0).allocate(short.class, sourceRect.getWidth(), sourceRect.getHeight());
        }
        // The band begins at sourceRect's top-left with the allocation's reported size.
        return new ShortBlock(new Rectangle2(sourceRect.getLocation(), new ImageSize(allocation.getWidth(), allocation.getHeight())), targetRect, (short[]) allocation.getArray());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IEnumerator getNonGenericEnumerator() { return getEnumerator(); }

    @Override
    public Iterator iterator() { return getEnumerator(); }

    /**
     * Returns the band hasNext made ready; the move forward already happened there.
     */
    @Override
    public Object next() { return getCurrent(); }

    /**
     * A horizontal band of sourceRect with a short buffer, filled from source arrays in bufferRect
     * order.
     */
    private static class ShortBlock {
        private final Rectangle2 bounds = new Rectangle2();
        /**
         * Target rectangle; its width is the stride between source rows.
         */
        private final Rectangle2 bufferRect = new Rectangle2();
        private final short[] buffer;
        
        public ShortBlock(Rectangle2 bounds, Rectangle2 bufferRect, short[] buffer) {
            bounds.copyTo(this.bounds);
            bufferRect.copyTo(this.bufferRect);
            this.buffer = buffer;
        }
        
        public final Rectangle2 getBounds() {
            return bounds;
        }
        
        public final short[] getBuffer() {
            return buffer;
        }
        
        /**
         * Copies source elements lying in the band and returns the new cursor; sourcePosition[0]
         * advances over everything consumed, and position can be reset to the band's first row.
         */
        public final Point2 advance(Point2 position, short[] source, int[] sourcePosition, int copyLengthMax) {
            // Save the target cursor position of the source
            Point2 result = nextPoint(position, copyLengthMax);
            
            // Skip the source pixels lying before the first line of the block
            final Point2 lineStart = new Point2(bounds.getX(), MathUtil.max(position.getY(), bounds.getY()));
            // Elements before the band's first row in bufferRect order; positive only when the
            // cursor is above the band or left of its edge, and they are skipped.
            int srcDelta = distance(position, lineStart);
            if (srcDelta > 0) {
                sourcePosition[0] += srcDelta;
                copyLengthMax -= srcDelta;
                if (copyLengthMax <= 0) {
                    return result;
                }
                lineStart.copyTo(position);
            }
            // Elements still to go up to the end of the band's last row; zero or less means the
            // cursor is already past it.
            srcDelta = distance(position, new Point2(bounds.getRight(), bounds.getBottom() - 1));
            if (srcDelta <= 0) {
                return result;
            }
            
            // Same width means contiguous band rows in the source. Example: 8x4 band, bufferRect 8
            // wide at (0,0), cursor (0,0), 20 available: copies 20 and the cursor becomes (4,2).
            if (bounds.getWidth() == bufferRect.getWidth())
            // Just copy array region if blocks width is the same
            {
                final int copyLength = MathUtil.min(copyLengthMax, srcDelta);
                System.arraycopy(source, sourcePosition[0], buffer, offsetOf(position), copyLength);
                sourcePosition[0] += copyLength;
                return nextPoint(position, copyLength);
            } else
            // Copy row by row when the block and buffer widths differ
            {
                // Per pass: one band row into the buffer, then the source skips to the next
                // bufferRect row.
                int arrayPosition = offsetOf(position);
                final int bufferWidth = bufferRect.getWidth();
                final int blockWidth = bounds.getWidth();
                int arrayDelta = 0;
                while (copyLengthMax > 0 && srcDelta > 0) {
                    final int copyRows = MathUtil.min(MathUtil.min(blockWidth, srcDelta), copyLengthMax);
                    System.arraycopy(source, sourcePosition[0], buffer, arrayPosition, copyRows);
                    // Adds whole bufferRect rows, not copied counts. Example: bufferWidth 5, band
                    // 3x2 at (0,0): srcDelta 8, passes copy 3 each, arrayDelta 10, cursor (0,2).
                    arrayDelta += MathUtil.min(copyLengthMax, bufferWidth);
                    copyLengthMax -= bufferWidth;
                    sourcePosition[0] += bufferWidth;
                    arrayPosition += blockWidth;
                    srcDelta -= bufferWidth;
                }
                return nextPoint(position, arrayDelta);
            }
        }
        
        /**
         * Steps a point delta elements through bufferRect's rows, wrapping at its width.
         */
        private Point2 nextPoint(Point2 point, int delta) {
            delta = point.getX() - bufferRect.getLeft() + delta;
            point = new Point2(bufferRect.getLeft() + delta % bufferRect.getWidth(), point.getY() + delta / bufferRect.getWidth());
            // A point beyond the band's right side is moved to the band's left side on the
            // following row.
            if (point.getX() >= bounds.getRight()) {
                point = new Point2(bounds.getLeft(), point.getY() + 1);
            }
            return point;
        }
        
        /**
         * Offset into the band buffer with the band's width as the row stride.
         */
        private int offsetOf(Point2 point) {
            return (point.getY() - bounds.getTop()) * bounds.getWidth() + point.getX() - bounds.getLeft();
        }
        
        /**
         * Offset in bufferRect's row-major order, the order of elements in the source arrays.
         */
        private int indexOf(Point2 point) {
            return (point.getY() - bufferRect.getTop()) * bufferRect.getWidth() + point.getX() - bufferRect.getLeft();
        }
        
        private int distance(Point2 point1, Point2 point2) {
            return indexOf(point2) - indexOf(point1);
        }
    }
}
