package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class TemplateRoutine extends v
{
	private Object result;

	public abstract Object invoke(Object[] args);

	/** Keeps the result of a call that ran as a separate unit of work. */
	final void pushResult(Object value)
	{
		this.result = value;
	}
}
