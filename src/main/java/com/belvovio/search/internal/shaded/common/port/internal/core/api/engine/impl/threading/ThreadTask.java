/*
 * Adapts invoke to Runnable so a subclass can run on a Thread or executor.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.impl.threading;

/** A unit of work that a thread runs: run() calls invoke(). */
public abstract class ThreadTask implements Runnable
{
	public abstract void invoke();

	@Override
	public void run()
	{
		invoke();
	}
}
