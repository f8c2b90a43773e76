/*
 * Holds the unhandled exception, kept as a plain Object rather than a Throwable, and a terminating
 * flag. Both are fixed at construction and only read through getters.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions;

public class UnhandledExceptionEventArgs {
	
	private Object exception;
	private boolean terminating;

	public UnhandledExceptionEventArgs(Object exception, boolean terminating) {
		this.exception = exception;
		this.terminating = terminating;
	}

	public Object getException() {
		return exception;
	}

	public boolean isTerminating() {
		return terminating;
	}

}
