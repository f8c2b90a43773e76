package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

class Task$2 extends a_2
{
	int index;
	Task task;
	@Override
	public void a(e stream)
	{
		task.writeToAt(stream, index);
	}
	
}
