package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Task$1 extends a_2
{
	Task task;
	@Override
	public void a(e stream)
	{
		task.writeTo(stream);
	}
	
}
