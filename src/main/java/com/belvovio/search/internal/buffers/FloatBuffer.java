/*
 * Float counterpart of the byte buffer: it forwards float access to the inherited inner buffer
 * cast to FloatArrayAccess, and maps a rectangle onto a linear range served by float tile
 * iterators. Only the area-based constructor exists, so this class never copies bounds from a
 * rectangle.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.imaging.engine.core.internal.formats.PixelFormat;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.EmptyBlocks;
import com.belvovio.search.internal.imaging.engine.core.internal.rasterIterators.FloatScanningTileIterator;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.FloatTileIterator;
import com.belvovio.search.internal.imaging.engine.core.internal.views.ArrayView;
import com.belvovio.search.internal.imaging.engine.core.system.collections.Generic.RegionList;

public class FloatBuffer extends TiledBuffer<Float> implements FloatArrayAccess
{
	public FloatBuffer(CodecMatcher resourceKey, MemoryScope memoryScope, long length, boolean fallbackAllowed, Float defaultValue, PixelFormat pixelFormat)
	{
		super(float.class, resourceKey, memoryScope, length, fallbackAllowed, defaultValue, pixelFormat);
	}
	
	@Override
	public float getFloat(int index)
	{
		return getFloatBuffer().getFloat(index);
	}
	
	@Override
	public void setFloat(int index, float value)
	{
		getFloatBuffer().setFloat(index, value);
	}

	@Override
	public float getFloatAt(long index)
	{
		return getFloatBuffer().getFloatAt(index);
	}
	
	/**
	 * Uses super.getInnerBuffer because getInnerBuffer is overridden below to call this method;
	 * the cast fails if the inner buffer is not FloatArrayAccess.
	 */
	public FloatArrayAccess getFloatBuffer()
	{
		return (FloatArrayAccess)super.getInnerBuffer();
	}
	
	@Override
	public final RegionList<ArrayRegion<Float>> getRegion(Rectangle2 rectangle, boolean uploadData)
	{
		Rectangle2 bounds = getBounds();
		if (bounds.isEmpty())
		{
			throw new NotSupportedException2("Current buffer does not support operations with rectangular areas.");
		}
		
		// The intersection is computed on a copy, so the caller's rectangle is not the one
		// intersectWith changes.
		Rectangle2 regionOfInterest = rectangle.copy();
		if (!regionOfInterest.intersects(bounds))
		{
			return new EmptyBlocks<Float>();
		}
		
		regionOfInterest.intersectWith(bounds);
		// Whole-buffer requests skip the index arithmetic and fetch every block.
		if (Rectangle2.isEqual(regionOfInterest, bounds))
		{
			return getAllBlocks(true);
		}

		// Index of the region's first element in row-major order: bounds top 0, left 0, width 640
		// and region top 3, left 5 give 3*640 + 5 = 1925.
		int absoluteStartIndex = (regionOfInterest.getTop() - bounds.getTop()) * bounds.getWidth() + regionOfInterest.getLeft() - bounds.getLeft();
		long absoluteStopIndex = (regionOfInterest.getBottom() - bounds.getTop()) * bounds.getWidth() + regionOfInterest.getRight() - bounds.getRight();
		RegionList<ArrayRegion<Float>> regions = getRange(absoluteStartIndex, absoluteStopIndex - absoluteStartIndex, true, false);
		
		// uploadData selects the scanning iterator, which also receives the source buffer.
		if (uploadData)
		{
			return new FloatScanningTileIterator(regionOfInterest, bounds, regions.getItems(), getSourceBuffer());
		}
		else
		{
			return new FloatTileIterator(regionOfInterest, bounds, regions.getItems());
		}
	}

	@Override
	public ArrayView getInnerBuffer()
	{
		return getFloatBuffer();
	}
}
