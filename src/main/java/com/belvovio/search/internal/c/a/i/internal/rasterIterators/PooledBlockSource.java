package com.belvovio.search.internal.c.a.i.internal.rasterIterators;

import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.external.graphics.imaging.internal.blocks.ArrayBlock;
import com.belvovio.search.internal.buffers.ArrayRegion;
import com.belvovio.search.internal.external.graphics.imaging.internal.reflection.TypeUtils;

/**
	 Block source which copies blocks into a typed buffer when the scanner asks for copies
*/
public class PooledBlockSource<T>extends TypedRasterIterator<T>
{
	/**
	 * Element type used to allocate the copy buffer, since T is erased at run time.
	 */
	private final Class<T> elementType;
	private Object pooledBuffer;

	/**
		Initializes new instance of PooledBlockSource
		@param pixels Array with pixels.
		@param scanner The scanner.
	*/
	public PooledBlockSource(Class<T> elementType, ArrayBase pixels, RegionScanner<T> scanner)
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
		// Only blocks that are not already typed arrays are copied, and only when the scanner asks
		// for copies. The copy is kept in pooledBuffer so consumeItem can write it back.
		if (scanner.copyData && !block.isTypedArray())
		{
			this.pooledBuffer = TypeUtils.createArray(elementType, new int[]{(int)block.count});
			SystemArray.copyRaw(block.getArray(), (int)block.offset, pooledBuffer, 0, (int)block.count);
			return new ArrayRegion<T>(pooledBuffer, Rectangle2.getEmpty());
		}

		// A null buffer tells consumeItem that the region points straight into the block's array,
		// so there is nothing to write back.
		pooledBuffer = null;
		return new ArrayRegion<T>(block.getArray(), block.offset, block.count, Rectangle2.getEmpty());
	}

	/**
		Consumes the item.
		@param block The block.
	*/
	@Override
	protected void consumeItem(ArrayBlock block)
	{
		if (pooledBuffer != null)
		{
			// Changes made to the copy reach the block only here, and only when the scanner is not
			// read-only.
			if (!scanner.readOnly)
			{
				SystemArray.copyRaw(pooledBuffer, 0, block.getArray(), (int)block.offset, (int)block.count);
			}

			// Cleared so a later consume without a new copy writes nothing.
			pooledBuffer = null;
		}
	}
	
}
