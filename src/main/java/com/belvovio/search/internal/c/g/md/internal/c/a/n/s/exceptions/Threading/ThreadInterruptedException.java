/*
 * Represents an interrupted thread as a SystemException; each constructor passes its message, or a
 * fixed default text, and any inner exception straight to SystemException.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Threading;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * Thrown when a thread is interrupted.
 */
public class ThreadInterruptedException extends SystemException{
	
	public ThreadInterruptedException()
	{
		super ("Thread interrupted");
	}

	public ThreadInterruptedException (String message) {	
		super(message);
	}

	/**
	 * Exception here is the imported vendor type, which shadows java.lang.Exception in this file.
	 */
	public ThreadInterruptedException (String message, Exception innerException){
		super(message, innerException);
	}

}
