/*
 * Collects image resource blocks into one package by storing each block as a property keyed by its
 * ID name. It rebuilds a list of blocks from those properties on demand.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;

public final class ImageResourcePackage extends CustomPackage
{
	ImageResourcePackage(f<ImageResourceBlock> blockList)
	{
		super(MetadataType.ImageResourceBlock);
		Iterator iterator = blockList.th();
		try
		{
			while (iterator.hasNext())
			{
				ImageResourceBlock block = (ImageResourceBlock) iterator.next();
				setValue(block.getID().name(), block);
			}
		}
		finally
		{
			// Runs even if a cast or store throws, so the iterator's dispose step is not skipped.
			if (c.l(iterator, R.class))
			{
				((R) iterator).dispose();
			}
		}
	}
	
	public final IReadOnlyList<ImageResourceBlock> toList()
	{
		ReadOnlyList<ImageResourceBlock> result = new ReadOnlyList<ImageResourceBlock>();
		for (MetadataProperty property : this)
		{
			// Properties with no value or an empty one are skipped rather than converted.
			if (property.getValue() != null && !property.getValue().isEmpty())
			{
				result.add(property.getValue().toClass(ImageResourceBlock.class));
			}
		}
		return result;
	}
}
