package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class SyntaxValidatingEventHandler$1 extends b
{
	Object sender;
	SyntaxValidatingEventArgs args;
	SyntaxValidatingEventHandler handler;
	@Override
	public void a()
	{
		handler.invoke(sender, args);
	}
}
