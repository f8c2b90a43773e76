package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Threading;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.impl.threading.ManagedThread;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * Thrown when a thread is being aborted.
 */
public final class ThreadAbortException extends SystemException{
	
	/**
	 * Create ThreadAbortException with message "Thread was being aborted".
	 */
	public ThreadAbortException()
	{
		super ("Thread was being aborted");
	}
	
	/**
	 * Reads the abort state of the thread calling this method, so it matches the aborted thread
	 * only when called on that thread.
	 */
	public Object getExceptionState(){
		return ManagedThread.currentThread().getAbortExceptionState();
	}

}
