/*
 * Keeps static stacks of reusable EPS parsers. Each stack has its own lock, and a new parser is
 * created whenever the stack is empty.
 */
package com.belvovio.search.internal.c.a.i.internal.eps;

import com.belvovio.search.internal.imaging.internal.collections.ObjectStack;

public final class EpsReaderPool
{
	public final static ObjectStack<EpsBinaryParser> subformatPool = new ObjectStack<EpsBinaryParser>();
	public final static ObjectStack<EpsPreviewReader> previewPool = new ObjectStack<EpsPreviewReader>();

	public final static Object subformatLock = new Object();
	public final static Object previewLock = new Object();

	public static EpsBinaryParser acquireSubformat()
	{
		synchronized (subformatLock)
		{
			// The size check and pop share the lock, so two threads cannot take the same instance;
			// the fallback construction happens outside the lock.
			if (subformatPool.size() > 0)
			{
				return subformatPool.pop();
			}
		}
		return new EpsBinaryParser();
	}

	public static EpsPreviewReader acquirePreview()
    {
		synchronized (previewLock)
		{
            if (previewPool.size() > 0)
            {
                return previewPool.pop();
            }
        }
        return new EpsPreviewReader();
    }

	public static void releaseSubformat(EpsBinaryParser reader)
	{
		synchronized (subformatLock)
		{
			// Reset before pushing, so the next caller never sees state left from the previous
			// parse.
			reader.reset();
			subformatPool.push(reader);
		}
	}

	public static void releasePreview(EpsPreviewReader reader)
	{
		synchronized (previewLock)
		{
			reader.reset();
			previewPool.push(reader);
		}
	}
}
