/*
 * A work item whose execute calls routine.invoke(args) and stores the return value through
 * pushResult.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ex.WorkItem;

class TemplateRoutine$1 extends WorkItem
{
	/**
	 * Both fields must be set before execute runs, since execute reads them without any check.
	 */
	Object[] args;
	TemplateRoutine routine;

	@Override
	public void execute()
	{
		routine.pushResult(routine.invoke(args));
	}
}
