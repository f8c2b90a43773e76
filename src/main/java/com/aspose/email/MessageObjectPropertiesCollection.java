/*
 * Keeps MessageObjectProperty items keyed by their getKey() value, which getKeyForItem obtains
 * through toKey. getProperty gives null instead of an exception for a failed lookup.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.collections.KeyedCollection;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.diagnostics.DebugOutput;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException;

/**
 * Represents collection of MessageObject properties
 */
public final class MessageObjectPropertiesCollection extends KeyedCollection
{
	protected Long toKey(MessageObjectProperty item)
	{
		// A null item has no key, so it is refused with ArgumentNullException.
		if (item == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		return item.getKey();
	}

	public final MessageObjectProperty getProperty(long key)
	{
		try
		{
			// Any RuntimeException from get_Item is written to debug output and becomes null.
			// Callers such as MessageObject.getPropertyInt therefore test for null.
			return (MessageObjectProperty)get_Item(key);
		}
		catch (RuntimeException ex)
		{
			DebugOutput.writeLine(ex.getMessage());
			return null;
		}
	}

	@Override
	protected Object getKeyForItem(Object item)
	{
		return toKey((MessageObjectProperty)item);
	}
}
