/*
 * Stream write callback that serializes task through writeTo, which always writes at index 0.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamWriteAction;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Task$1 extends StreamWriteAction
{
	Task task;
	@Override
	public void write(e stream)
	{
		task.writeTo(stream);
	}
	
}
