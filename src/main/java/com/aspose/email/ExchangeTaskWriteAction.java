package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

@SuppressWarnings("ALL")
class ExchangeTaskWriteAction extends a_2 
{
	int index;
	ExchangeTask task;

	@Override
	public void a( e stream)
	{
		this.task.writeToAt(stream, this.index);
	}
}
