package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.b;

class TemplateRoutine$1 extends b
{
	Object[] args;
	TemplateRoutine routine;

	@Override
	public void a()
	{
		routine.pushResult(routine.invoke(args));
	}
}
