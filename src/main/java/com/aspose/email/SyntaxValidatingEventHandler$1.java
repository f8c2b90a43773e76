/*
 * Work item whose execute calls handler.invoke(sender, args); set all three fields before it runs.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class SyntaxValidatingEventHandler$1 extends WorkItem
{
	Object sender;
	SyntaxValidatingEventArgs args;
	SyntaxValidatingEventHandler handler;
	@Override
	public void execute()
	{
		handler.invoke(sender, args);
	}
}
