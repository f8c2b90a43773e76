/*
 * Presents TiledBuffer's inner storage as a ByteSource, forwarding element access and stream
 * transfers to the inner buffer obtained through getByteBuffer. getRegion turns a rectangle into a
 * linear element range and wraps the resulting regions in a byte tile iterator. The static
 * copyBytes overloads all end in one method that unwraps ByteBuffer2 arguments and picks a copy
 * strategy from the concrete source types.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.engine.core.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.array.ByteArray;
import com.belvovio.search.internal.c.a.i.internal.arrays.CodecMatcher;
import com.belvovio.search.internal.imaging.engine.core.internal.formats.PixelFormat;
import com.belvovio.search.internal.bytes.BufferUtils;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.imaging.engine.core.internal.rasterIterators.ByteScanningTileIterator;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.ByteTileIterator;
import com.belvovio.search.internal.c.a.i.internal.rasterIterators.EmptyBlocks;
import com.belvovio.search.internal.imaging.engine.core.internal.reflection.TypeUtils;
import com.belvovio.search.internal.imaging.engine.core.internal.views.ArrayView;
import com.belvovio.search.internal.imaging.engine.core.internal.views.ByteArrayBuffer;
import com.belvovio.search.internal.imaging.engine.core.system.collections.Generic.RegionList;
import com.belvovio.search.internal.imaging.engine.core.system.io.Stream;

public class ByteBuffer2 extends TiledBuffer<Byte> implements ByteSource
{
	public ByteBuffer2(CodecMatcher resourceKey, MemoryScope memoryScope, long length, boolean fallbackAllowed, Byte defaultValue, PixelFormat pixelFormat)
	{
		super(byte.class, resourceKey, memoryScope, length, fallbackAllowed, defaultValue, pixelFormat);
	}
	
	public ByteBuffer2(CodecMatcher resourceKey, MemoryScope memoryScope, Rectangle2 bounds, boolean fallbackAllowed, Byte defaultValue, PixelFormat pixelFormat)
	{
		super(byte.class, resourceKey, memoryScope, bounds, fallbackAllowed, defaultValue, pixelFormat);
	}
	
	@Override
	public byte getByte(int index)
	{
		return getByteBuffer().getByte(index);
	}
	
	@Override
	public void setByte(int index, byte value)
	{
		getByteBuffer().setByte(index, value);
	}

	@Override
	public final byte getByteAt(long index)
	{
		return getByteBuffer().getByteAt(index);
	}
	
	@Override
	public final void setByteAt(long index, byte value)
	{
		getByteBuffer().setByteAt(index, value);
	}
	
	/**
	 * Calls super.getInnerBuffer, not getInnerBuffer, because this class overrides getInnerBuffer
	 * to return this method's result, and the plain call would recurse without end. The cast
	 * throws ClassCastException if the inner buffer is not a ByteSource.
	 */
	public ByteSource getByteBuffer()
	{
		return (ByteSource)super.getInnerBuffer();
	}
	
	@Override
	public RegionList<ArrayRegion<Byte>> getRegion(Rectangle2 rectangle, boolean uploadData)
	{
		Rectangle2 bounds = getBounds();
		if (bounds.isEmpty())
		{
			throw new NotSupportedException2("Current buffer does not support operations with rectangular areas.");
		}
		
		// intersectWith below changes this copy, leaving the caller's rectangle as it was.
		Rectangle2 regionOfInterest = rectangle.copy();
		if (!regionOfInterest.intersects(bounds))
		{
			return new EmptyBlocks<Byte>();
		}
		
		regionOfInterest.intersectWith(bounds);
		// A region covering the whole buffer is served by getAllBlocks(true) with no index
		// arithmetic.
		if (Rectangle2.isEqual(regionOfInterest, bounds))
		{
			return getAllBlocks(true);
		}

		// Row-major index of the region's top-left element relative to the buffer origin, computed
		// in int. Example: bounds top 10, left 20, width 100 and region top 12, left 25 give
		// (12-10)*100 + (25-20) = 205.
		int absoluteStartIndex = (regionOfInterest.getTop() - bounds.getTop()) * bounds.getWidth() + regionOfInterest.getLeft() - bounds.getLeft();
		long absoluteStopIndex = (regionOfInterest.getBottom() - bounds.getTop()) * bounds.getWidth() + regionOfInterest.getRight() - bounds.getRight();
		// The range is requested with downloadData true and uploadData false; uploadData here only
		// chooses which iterator wraps the returned items.
		RegionList<ArrayRegion<Byte>> regions = getRange(absoluteStartIndex, absoluteStopIndex - absoluteStartIndex, true, false);
		
		if (uploadData)
		{
			return new ByteScanningTileIterator(regionOfInterest, bounds, regions.getItems(), getSourceBuffer());
		}
		else
		{
			return new ByteTileIterator(regionOfInterest, bounds, regions.getItems());
		}
	}
	
	public static void copyBytes(ByteSource sourceBuffer, ByteBuffer2 destinationBuffer, long count)
	{
		copyBytes(sourceBuffer, 0L, destinationBuffer, 0L, count);
	}
	
	public static void copyBytes(ByteSource sourceBuffer, long sourceOffset, ByteSource destinationBuffer, long destinationOffset, long count)
	{
		// Null checks come before the unwrapping, so a null argument is reported by name instead
		// of failing later.
		if (sourceBuffer == null)
		{
			throw new ArgumentNullException("sourceBuffer");
		}
		
		if (destinationBuffer == null)
		{
			throw new ArgumentNullException("destinationBuffer");
		}
		
		// A ByteBuffer2 is replaced by its inner source so the type tests below see the concrete
		// storage.
		if (TypeUtils.isInstance(sourceBuffer, ByteBuffer2.class))
		{
			sourceBuffer = ((ByteBuffer2)sourceBuffer).getByteBuffer();
		}

		if (TypeUtils.isInstance(destinationBuffer, ByteBuffer2.class))
		{
			destinationBuffer = ((ByteBuffer2)destinationBuffer).getByteBuffer();
		}
		
		// When both sides are ByteArrayBuffer, the arrays from getData are copied with
		// System.arraycopy; offsets and count are narrowed to int.
		if (TypeUtils.isInstance(sourceBuffer, ByteArrayBuffer.class) && TypeUtils.isInstance(destinationBuffer, ByteArrayBuffer.class))
		{
			System.arraycopy(sourceBuffer.getData(), (int)sourceOffset, destinationBuffer.getData(), (int)destinationOffset, (int)count);
		}
		else
		{
			// Otherwise a ByteArray on either side performs the copy itself, with the source side
			// taking precedence.
			if (TypeUtils.isInstance(sourceBuffer, ByteArray.class))
			{
				((ByteArray)sourceBuffer).copyTo(sourceOffset, destinationBuffer, destinationOffset, count);
			}
			else if (TypeUtils.isInstance(destinationBuffer, ByteArray.class))
			{
				((ByteArray)destinationBuffer).copyFrom(destinationOffset, sourceBuffer, sourceOffset, count);
			}
			else
			{
				// The generic path checks both ranges before copying one byte at a time through
				// getByteAt and setByteAt.
				BufferUtils.checkLongRange(sourceBuffer, sourceOffset, count);
				BufferUtils.checkLongRange(destinationBuffer, destinationOffset, count);
				
				while(count-- > 0)
				{
					destinationBuffer.setByteAt(destinationOffset++, sourceBuffer.getByteAt(sourceOffset++));
				}
			}
		}
	}
	
	public static void copyBytes(byte[] sourceBuffer, long sourceOffset, ByteSource destinationBuffer, long destinationOffset, long count)
	{
		// A null array is passed on as null so the main overload raises ArgumentNullException for
		// it.
		copyBytes(sourceBuffer != null ? new ByteArrayBuffer(sourceBuffer) : null, sourceOffset, destinationBuffer, destinationOffset, count);
	}
	
	public static void copyBytes(ByteSource sourceBuffer, long sourceOffset, byte[] destinationBuffer, long destinationOffset, long count)
	{
		copyBytes(sourceBuffer, sourceOffset, destinationBuffer != null ? new ByteArrayBuffer(destinationBuffer) : null, destinationOffset, count);
	}

	@Override
	public final void writeTo(Stream stream, long offset, long length)
	{
		getByteBuffer().writeTo(stream, offset, length);
	}

	@Override
	public final int readFrom(Stream stream, long offset, long length)
	{
		return getByteBuffer().readFrom(stream, offset, length);
	}

	/**
	 * An equal length is a no-op, and inner sources other than ByteArrayBuffer or ByteArray are
	 * left unchanged. This public method is separate from TiledBuffer's private allocate and does
	 * not override it.
	 */
	public void allocate(long newValue)
	{
		if (newValue == getLength())
		{
			return;
		}
		
		ByteSource byteBuffer = getByteBuffer();
		if (byteBuffer instanceof ByteArrayBuffer)
		{
			((ByteArrayBuffer)byteBuffer).setLength(newValue);
		}
		else if (byteBuffer instanceof ByteArray)
		{
			((ByteArray)byteBuffer).setLength(newValue);
		}
	}

	@Override
	public ArrayView getInnerBuffer()
	{
		return getByteBuffer();
	}
}
