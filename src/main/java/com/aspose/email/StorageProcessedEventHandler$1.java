/*
 * Work item whose execute calls handler.invoke(sender, args); all three fields must be set before
 * it runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class StorageProcessedEventHandler$1 extends WorkItem
{
	Object sender;
	StorageProcessedEventArgs args;
	StorageProcessedEventHandler handler;
	@Override
	public void execute()
	{
		handler.invoke(sender, args);
	}
}
