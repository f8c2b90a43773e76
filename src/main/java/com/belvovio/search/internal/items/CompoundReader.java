/*
 * Reads a compound file from a stream and builds a MapiMessage from the entries of its root
 * storage. The constructor keeps the builder's root ContextMap. readEntries sorts each root key
 * into a folder entry or a stream entry with a length, then passes every entry, the message and
 * the root storage to a handler looked up by the entry's name.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.api.impl.engine.runtime.Disposable;
import com.belvovio.a.c.a.a.e.a.conversion.SizeLimit;

import java.io.Closeable;

public final class CompoundReader implements Disposable, Closeable
{
	private final CompoundFileBuilder source;
	private final ContextMap rootStorage;
	private ReadContext context = new ReadContext();
	private boolean disposed;

	CompoundReader(com.belvovio.shaded.core.api.impl.engine.runtime.io.Stream stream)
	{
		// A null stream is rejected before any builder is created, so source and rootStorage are
		// set on every reader that gets built.
		if (stream == null)
		{
			throw new com.belvovio.shaded.core.api.impl.engine.runtime.exceptions.ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		this.source = new CompoundFileBuilder(stream);
		this.rootStorage = this.source.getRoot();
	}

	public final MapiMessage readEntries()
	{
		MapiMessage message = MapiMessage.fromStorage(this.context);
		EntryList entries = new EntryList();
		for (String name : this.rootStorage.getKeys())
		{
			Object tag = this.rootStorage.getObject(name);
			// Any root value that is not a ContextMap is cast to MemoryStream below to read its
			// length.
			boolean isFolder = tag instanceof ContextMap;
			EntryInfo eb = new EntryInfo();
			// 1 marks a storage, 2 marks a stream
			eb.kind = isFolder ? 1 : 2;
			eb.name = name.toString();
			if (isFolder)
			{
				entries.add(new FolderEntry(eb.build()));
			}
			else
			{
				eb.length = ((com.belvovio.shaded.core.api.impl.engine.runtime.io.MemoryStream)tag).getLength();
				entries.add(new StreamEntry(eb.build()));
			}
		}
		if (entries.size() > 0)
		{
			for (int i = 0; i < entries.size(); i++)
			{
				EntryItem entryItem = entries.get_Item(i);
				EntryHandler handler = HandlerRegistry.getInstance().lookup(entryItem.getName());
				// tryHandle gets the first chance at each entry, and the looked-up handler's own
				// handle runs only when it returns false.
				if (!HandlerSelector.tryHandle(handler, message, entryItem, this.rootStorage))
				{
					handler.handle(message, entryItem, this.rootStorage);
				}
			}
		}
		return message;
	}

	@Override
	public final void dispose()
	{
		disposeCore(true);
		SizeLimit.suppress(this);
	}

	@Override
	public void close()
	{
		dispose();
	}

	private void disposeCore(boolean disposing)
	{
		if (!this.disposed)
		{
			this.disposed = true;
		}
	}
	
	/**
	 * readEntries makes its message from this context, so a replacement counts only if it is set
	 * before that call.
	 */
	final void setContext(ReadContext value)
	{
		context = value;
	}
}
