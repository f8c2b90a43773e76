package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

public abstract class TemplateRoutine extends v
{
	public abstract Object invoke(Object[] args);
}
