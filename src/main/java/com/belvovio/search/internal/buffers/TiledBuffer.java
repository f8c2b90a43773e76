/*
 * Holds a typed element buffer of a fixed area, either a plain count or the width times height of
 * a rectangle, backed by an inner ArrayView created on demand. ensureCapacity builds or rebuilds
 * that storage: in memory as a macroblock list, or through allocate as an allocator-backed array
 * or file stream depending on the pixel format. It copies the old contents whenever it replaces a
 * buffer. getRange, getAllBlocks and getRegion need the inner buffer to exist, and
 * releaseManagedResources disposes it.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.ComponentModel.UnsupportedTypeException;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.imaging.engine.core.internal.allocation.ArrayAllocator;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.file.PathUtils;
import com.belvovio.search.internal.imaging.engine.core.internal.formats.PixelFormat;
import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.EmptyBlocks;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.RegionScanner;
import com.belvovio.search.internal.imaging.engine.core.internal.rasterIterators.ScanningTileIterator;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.TileIterator;
import com.belvovio.search.internal.imaging.engine.core.internal.types.ElementSizes;
import com.belvovio.search.internal.imaging.engine.core.internal.views.ArrayView;
import com.belvovio.search.internal.imaging.engine.core.internal.views.MacroblockListFactory;
import com.belvovio.search.internal.imaging.engine.core.system.collections.Generic.RegionList;

public class TiledBuffer<T> extends ManagedBase implements ArrayView<T>
{
	private ArrayView<T> innerBuffer;
	private Class<?> elementType;
	private final PixelFormat pixelFormat;
	private final T defaultValue;
	/**
	 * Decides whether an allocation failure falls back to allocate; each ensureCapacity call that
	 * completes sets it to true, so the constructor value governs only until then.
	 */
	private boolean fallbackAllowed;
	/**
	 * Element count the buffer is sized for; length instead holds the inner buffer's reported
	 * length after each (re)allocation.
	 */
	private long area;
	private long length;
	/**
	 * Only the rectangle constructor copies bounds into it; getRegion throws while it is empty.
	 */
	private final Rectangle2 bounds = new Rectangle2();
	
	public TiledBuffer(Class<T> elementType, CodecMatcher resourceKey, MemoryScope memoryScope, long area, boolean fallbackAllowed, T defaultValue, PixelFormat pixelFormat)
	{
		this(elementType, resourceKey, memoryScope, fallbackAllowed, defaultValue, pixelFormat);
		this.elementType = elementType;
		this.area = area;
		if (area < 0)
		{
			throw new ArgumentOutOfRangeException();
		}
	}

	public TiledBuffer(Class<?> elementType, CodecMatcher resourceKey, MemoryScope memoryScope, Rectangle2 bounds, boolean fallbackAllowed, T defaultValue, PixelFormat pixelFormat)
	{
		this(elementType, resourceKey, memoryScope, fallbackAllowed, defaultValue, pixelFormat);
		bounds.normalize();
		// Widened to long before multiplying so large rectangles do not overflow int: 50000 x
		// 50000 gives 2,500,000,000, which is above Integer.MAX_VALUE.
		area = (long)bounds.getWidth() * bounds.getHeight();
		bounds.copyTo(this.bounds);
	}

	private TiledBuffer(Class<?> elementType, CodecMatcher resourceKey, MemoryScope memoryScope, boolean fallbackAllowed, T defaultValue, PixelFormat pixelFormat)
	{
		super(resourceKey, memoryScope);
		this.elementType = elementType;
		this.fallbackAllowed = fallbackAllowed;
		this.defaultValue = defaultValue;
		this.pixelFormat = pixelFormat;
	}

	@Override
	public long getSizeInBytes()
	{
		int blockSize = getBlockSize();		
		long totalBytes = area * ElementSizes.sizeOf(elementType);
		// The count of full blocks plus MathUtil.roundUpFlag of the leftover bytes, multiplied
		// back by the block size.
		return (totalBytes / blockSize + MathUtil.roundUpFlag(totalBytes % blockSize)) * blockSize;
	}
	
	public Rectangle2 getBounds()
	{
		return bounds;
	}
	
	public ArrayView<T> getInnerBuffer()
	{
		return innerBuffer;
	}
	
	@Override
	public final int getCapacity()
	{
		return (int)length;
	}

	@Override
	public final long getLength()
	{
		return length;
	}

	@Override
	public boolean isAllocated()
	{
		return innerBuffer != null && innerBuffer.isAllocated();
	}

	@Override
	public <ArrayType> ArrayType getData()
	{
		return innerBuffer.getData();
	}
	
	@Override
	public ArrayBase getFlatArray()
	{
		return innerBuffer.getFlatArray();
	}
	
	@Override
	public final T getItem(int index)
	{
		return innerBuffer.getItem(index);
	}
	
	@Override
	public final void setItem(int index, T value)
	{
		innerBuffer.setItem(index, value);
	}

	@Override
	public final T getItemAt(long index)
	{
		return innerBuffer.getItemAt(index);
	}

	@Override
	public final void setItemAt(long index, T value)
	{
		innerBuffer.setItemAt(index, value);
	}

	public final RegionList<ArrayRegion<T>> getAllBlocks(boolean downloadData)
	{
		return getRange(0L, area, downloadData, true);
	}
	
	public final RegionList<ArrayRegion<T>> getRange(long offset, long length, boolean downloadData, boolean uploadData)
	{
		// Throws until ensureCapacity has created the inner buffer, and again after
		// releaseManagedResources.
		if (innerBuffer == null)
		{
			throw new InvalidOperationException("Internal buffer is empty");
		}
		BufferUtils.checkLongRange(innerBuffer, offset, length);
		return new RegionScanner<T>(elementType, innerBuffer, bounds, offset, length, downloadData, uploadData);
	}
	
	public RegionList<ArrayRegion<T>> getRegion(Rectangle2 rectangle, boolean uploadData)
	{
		if (bounds.isEmpty())
		{
			throw new NotSupportedException2("Current buffer does not support operations with rectangular areas.");
		}
		if (!rectangle.intersects(bounds))
		{
			return new EmptyBlocks<T>();
		}
		
		Rectangle2 currentRegion = Rectangle2.intersection(rectangle, bounds);
		if (Rectangle2.isEqual(currentRegion, bounds))
		{
			return getAllBlocks(true);
		}
		
		// Offsets are computed in long: bounds top 0, left 0, width 100000 and region top 30000,
		// left 7 give 30000*100000 + 7 = 3,000,000,007, which would not fit in int.
		long absoluteOffset = (long)(currentRegion.getTop() - bounds.getTop()) * bounds.getWidth() + currentRegion.getLeft() - bounds.getLeft();
		long regionLength = ((long)(currentRegion.getBottom() - bounds.getTop()) * bounds.getWidth() + currentRegion.getRight() - bounds.getRight()) - absoluteOffset;
		// The range is taken with downloadData true and uploadData false; the uploadData argument
		// only picks the iterator type below.
		RegionList<ArrayRegion<T>> regions = getRange(absoluteOffset, regionLength, true, false);
		
		if (uploadData)
		{
			return new ScanningTileIterator<T>(elementType, currentRegion, bounds, regions.getItems(), getSourceBuffer());
		}
		else
		{
			return new TileIterator<T>(currentRegion, bounds, regions.getItems());
		}
	}

	@Override
	protected void releaseManagedResources()
	{
		BufferUtils.dispose(innerBuffer);
		// Reset to null so isAllocated returns false and getRange refuses further use.
		innerBuffer = null;
		super.releaseManagedResources();
	}

	@Override
	protected void ensureCapacity(long previousValue, long newValue)
	{
		// A non-positive newValue requests the default in-memory storage sized to area; a positive
		// one that differs from previousValue requests allocator-backed storage of that capacity.
		if (newValue <= 0)
		{
			// An inner buffer already holding exactly area elements is kept as it is.
			if (innerBuffer != null && innerBuffer.getLength() == area)
			{
				return;
			}
			
			if (innerBuffer == null || !innerBuffer.isAllocated())
			{
				try
				{
					MacroblockListFactory newBuffer = MacroblockListFactory.create(this.elementType, (int)area, defaultValue);
					if (innerBuffer != null)
					{
						// Existing elements are copied across before the old buffer is disposed,
						// so the contents survive the rebuild.
						BufferUtils.copy(innerBuffer, newBuffer, area);
						BufferUtils.dispose(innerBuffer);
					}
					innerBuffer = newBuffer;
					length = newBuffer.getLength();
				}
				catch (ArithmeticException err)
				{
					// An ArithmeticException or OutOfMemoryError propagates unless fallback is
					// allowed, in which case allocate(Long.MAX_VALUE) is tried instead.
					if (!fallbackAllowed)
					{
						throw err;
					}
					// fall back to the configured storage
					allocate(Long.MAX_VALUE);
				}
				catch (OutOfMemoryError err)
				{
					if (!fallbackAllowed)
					{
						throw err;
					}
					allocate(Long.MAX_VALUE);
				}
			}
		}
		else if (newValue != previousValue)
		{
			if (innerBuffer != null && innerBuffer.isAllocated())
			{
				// The replacement storage gets newValue as its allocator capacity, and the old
				// area elements are copied in before the old buffer is disposed.
				ArrayView<T> newBuffer = ArrayBase.createArray(this.elementType, area, defaultValue, createStorage(newValue));
				BufferUtils.copy(innerBuffer, newBuffer, area);
				BufferUtils.dispose(innerBuffer);
				innerBuffer = newBuffer;
				length = newBuffer.getLength();
			}
			else
			{
				allocate(newValue);
			}
		}
		fallbackAllowed = true;
	}

	private void allocate(long capacity)
	{
		// With an existing inner buffer only FlatArray acts, moving the array's position to
		// capacity and marking it read-only; other formats leave it unchanged.
		if (innerBuffer != null)
		{
			if (pixelFormat == PixelFormat.FlatArray)
			{
				ArrayBase arrayBase = (ArrayBase)innerBuffer;
				arrayBase.setPosition(capacity);
				arrayBase.setReadOnly(true);
				length = innerBuffer.getLength();
			}
		}
		else
		{
			// Without one, FlatArray builds an allocator-backed read-only array and FileStream a
			// file stream buffer; any other format throws UnsupportedTypeException.
			switch (pixelFormat)
			{
				case FlatArray:
					innerBuffer = ArrayBase.createArray(elementType, area, defaultValue, createStorage(capacity));
					((ArrayBase)innerBuffer).setReadOnly(true);
					length = innerBuffer.getLength();
					break;
				case FileStream:
					innerBuffer = FileStreamBuffer.create(elementType, area, defaultValue, 0L);
					length = innerBuffer.getLength();
					break;
				default:
					throw new UnsupportedTypeException(StringHelper.format(new Object[]{"This type: ", pixelFormat, " not supported."}));
			}
		}
	}
	
	private ArrayAllocator createStorage(long capacity)
	{
		// The storage directory comes from PathUtils.getCurrentDirectory, and the block size is
		// the same one getSizeInBytes uses.
		ArrayAllocator storage = ArrayAllocator.newInstance();
		storage.setDirectory(PathUtils.getCurrentDirectory());
		storage.setCapacity(capacity);
		storage.setBlockSize(getBlockSize());
		return storage;
	}

	private int getBlockSize()
	{
		// Without a positive width and height the fixed 87040-byte block is used.
		if (bounds.getWidth() > 0 && bounds.getHeight() > 0)
		{   
			int elementSize = ElementSizes.sizeOf(elementType);
			int rowCount = 87040 / elementSize;

			// A buffer with fewer than 87040/elementSize elements gets one block of its own byte
			// size: 100 four-byte elements give 400 bytes.
			if (area < rowCount)
			{
				return elementSize * (int)area;
			}
			else
			{
				// whole rows only
				int minBlockWidth = bounds.getWidth();
				// Integer division keeps whole rows. For width 1000 and 4-byte elements:
				// 21760/1000 = 21 rows, so 21*1000*4 = 84000 bytes. At least one row is always kept.
				return Math.max(1, rowCount / minBlockWidth) * minBlockWidth * elementSize;
			}
		}
		return 87040;
	}
}
