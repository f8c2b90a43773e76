/*
 * Represents an invalid thread state as a SystemException; each constructor forwards its message,
 * or a fixed default text, and any inner exception to SystemException.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Threading;

import com.belvovio.search.internal.shaded.vendor.md.internal.core.api.net.system.exceptions.Exception;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * Thrown when a thread is in an invalid state.
 */
public class ThreadStateException extends SystemException{

	public ThreadStateException()
	{
		super("Thread State Error");
	}

	public ThreadStateException(String message) {	
		super(message);
	}

	/**
	 * Exception resolves to the imported vendor type, not java.lang.Exception.
	 */
	public ThreadStateException(String message, Exception innerException){
		super(message, innerException);
	}
	
}
