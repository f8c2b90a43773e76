/*
 * Adapts a task write to StreamWriteAction: write forwards the stream and the stored page index to
 * task.writeToAt, so both fields must be set first.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

@SuppressWarnings("ALL")
class ExchangeTaskWriteAction extends StreamWriteAction 
{
	int index;
	ExchangeTask task;

	@Override
	public void write( e stream)
	{
		this.task.writeToAt(stream, this.index);
	}
}
