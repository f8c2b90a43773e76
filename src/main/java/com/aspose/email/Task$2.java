/*
 * Stream write callback that serializes task at the stored index through writeToAt; set both
 * fields first.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Task$2 extends StreamWriteAction
{
	int index;
	Task task;
	@Override
	public void write(e stream)
	{
		task.writeToAt(stream, index);
	}
	
}
