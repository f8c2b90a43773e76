/*
 * Work item that, when executed, passes its stored item to its callback; both fields must be set
 * before that.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class BeforeItemTask extends WorkItem
{
	ItemCallbackArgs item;
	BeforeItemCallback callback;

	@Override
	public void execute()
	{
		callback.onBeforeItem(item);
	}
}
