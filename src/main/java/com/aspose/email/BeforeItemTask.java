package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class BeforeItemTask extends b
{
	ItemCallbackArgs item;
	BeforeItemCallback callback;

	@Override
	public void a()
	{
		callback.onBeforeItem(item);
	}
}
