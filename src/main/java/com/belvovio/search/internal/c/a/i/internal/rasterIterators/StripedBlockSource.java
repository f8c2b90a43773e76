package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.external.graphics.imaging.internal.blocks.ArrayBlock;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.external.graphics.imaging.internal.reflection.TypeUtils;

/**
	Block source which assigns each block the next horizontal strip of the scanned bounds
*/
public class StripedBlockSource<T>extends TypedRasterIterator<T>
{
	private final Class<T> elementType;
	private int rowOffset;
	private Object buffer;

	/**
		Initializes new instance of StripedBlockSource
		@param pixels Array with pixels
		@param scanner The scanner.
	*/
	public StripedBlockSource(Class<T> elementType, ArrayBase pixels, RegionScanner<T> scanner)
	{
		super(pixels, scanner);

		this.elementType = elementType;
	}

	/**
		Creates the item.
		@param block The block.
		@return New array region
	*/
	@Override
	protected ArrayRegion<T> createItem(ArrayBlock block)
	{
		// The strip is the next band of rows of the scanned bounds, taken from a copy of the
		// scanner's bounds.
		Rectangle2 scanRect = scanner.bounds.copy();
		Rectangle2 stripRect = new Rectangle2();
		// An empty scan rectangle gives an empty strip, skips the division by width and leaves
		// rowOffset unchanged.
		if (scanRect.isEmpty())
		{
			Rectangle2.getEmpty().copyTo(stripRect);
		}
		else
		{
			// Only whole rows of scan width count. For example, count 1000 over width 300 gives
			// height 3, and the 100 leftover elements get no rows.
			int stripHeight = (int)(block.count / scanRect.getWidth());
			stripRect = new Rectangle2(scanRect.getX(), scanRect.getY() + this.rowOffset, scanRect.getWidth(), stripHeight);
			// rowOffset only grows and is never reset, so blocks must be created top to bottom and
			// one instance serves one pass.
			this.rowOffset += stripHeight;
		}

		// The copy is kept in buffer so consumeItem can write it back into the block.
		if (scanner.copyData && !block.isTypedArray())
		{
			buffer = TypeUtils.createArray(elementType, new int[]{(int)block.count});
			SystemArray.copyRaw(block.getArray(), (int)block.offset, buffer, 0, (int)block.count);
			return new ArrayRegion<T>(buffer, stripRect);
		}

		// A null buffer marks a region that aliases the block's array, so consumeItem skips the
		// write-back.
		this.buffer = null;
		return new ArrayRegion<T>(block.getArray(), block.offset, block.count, stripRect);
	}

	/**
		Consumes the item.
		@param block The block.
	*/
	@Override
	protected void consumeItem(ArrayBlock block)
	{
		if (buffer != null)
		{
			// Edits to the copy reach the block only here, and only when the scanner is not
			// read-only.
			if (!scanner.readOnly)
			{
				SystemArray.copyRaw(buffer, 0, block.getArray(), (int)block.offset, (int)block.count);
			}

			buffer = null;
		}
	}
}
