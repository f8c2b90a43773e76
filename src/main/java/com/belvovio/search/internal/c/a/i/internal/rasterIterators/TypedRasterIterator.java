package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.c.a.i.internal.segments.DataSegment;
import com.belvovio.search.internal.c.a.i.internal.sync.SyncUtil;
import com.belvovio.search.internal.c.a.i.system.Threading.Monitor;
import com.belvovio.search.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

/// <summary>
/// A base class for typed raster iterators.
/// </summary>
/// <typeparam name="T">An iteration item type.</typeparam>
public abstract class TypedRasterIterator<T> extends RasterIteratorBase<T> {
    
    /**
     * Segments covering the region from startOffset for length items, opened read-only when the
     * region is.
     */
    private final IGenericEnumerator<DataSegment> source;
    private final ArrayBase factory;
    private boolean hasCurrent;
    /**
     * The monitor currently held by this iterator, or null when none is held.
     */
    private Object lockedObject;
    
    /// <summary>
    /// Initializes an instance of <see cref="TypedRasterIterator&lt;T&gt;" /> class.
    /// </summary>
    /// <param name="factory">A factory to create the iterator.</param>
    /// <param name="region">A region to iterate.</param>
    protected TypedRasterIterator(ArrayBase factory, RegionScanner<T> region) {
        super(region);
        
        this.factory = factory;
        
        // Get item segments from the factory
        source = factory.getSegments(region.startOffset, region.length, region.readOnly).getEnumerator();
    }
    
    /// <summary>
    /// Advances the enumerator to the next element in the iterated region.
    /// </summary>
    /// <returns>true if the enumerator was successfully advanced to the next element; false if the enumerator has passed the end of the region.</returns>
    @Override
    public final boolean moveNext() {
        // Consume current element
        if (hasCurrent) {
            // The previous segment is consumed while its lock is still held, and only then
            // unlocked.
            consumeItem(source.next());
            
            // Release lock
            releaseLock();
            
            // Writable factory: synchronize after consuming the segment
            if (!factory.isReadOnly()) {
                // The flush comes after the lock is released and happens only for a writable
                // factory.
                SyncUtil.flush();
            }
        }
        
        // Move next
        hasCurrent = source.hasNext();
        
        // Create the current element
        if (hasCurrent) {
            // Acquire lock on data
            acquireLock(source.next().getSyncRoot());
            
            // Create item
            currentItem.setValue(createItem(source.next()));
        }
        
        // When false is returned, no lock is held, because the lock is taken only for a new
        // current item.
        return hasCurrent;
    }
    
    /// <summary>
    /// Performs additional custom processes in iterator disposing.
    /// </summary>
    @Override
    protected void releaseManagedResources() {
        // Release source
        source.dispose();
        
        // The source is disposed before the base class releases its own resources.
        super.releaseManagedResources();
    }
    
    /// <summary>
    /// Performs additional custom processes in iterator disposing.
    /// </summary>
    @Override
    protected void releaseUnmanagedResources() {
        // Release lock
        releaseLock();
        
        // Disposing while an item is still current also exits that item's monitor.
        super.releaseUnmanagedResources();
    }
    
    /// <summary>
    /// Creates new item from the source segment
    /// </summary>
    /// <param name="segment">A source segment.</param>
    /// <returns>A newly created item.</returns>
    protected abstract ArrayRegion<T> createItem(DataSegment segment);
    
    /// <summary>
    /// Consumes the source segment
    /// </summary>
    /// <param name="segment">A source segment.</param>
    protected abstract void consumeItem(DataSegment segment);
    
    /// <summary>
    /// Acquires lock on a source data object.
    /// </summary>
    /// <param name="lockObject">A data object to lock.</param>
    private void acquireLock(Object lockObject) {
        // The monitor is entered before the item is built and held until the next moveNext or
        // disposal.
        Monitor.enter(lockObject);
        this.lockedObject = lockObject;
    }
    
    /// <summary>
    /// Releases lock on a source data object.
    /// </summary>
    private void releaseLock() {
        // The null check makes a second release a no-op, since both moveNext and disposal call it.
        if (lockedObject != null) {
            Monitor.exit(lockedObject);
            lockedObject = null;
        }
    }
}
