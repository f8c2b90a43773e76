package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class StorageProcessedEventHandler$1 extends b
{
	Object sender;
	StorageProcessedEventArgs args;
	StorageProcessedEventHandler handler;
	@Override
	public void a()
	{
		handler.invoke(sender, args);
	}
}
