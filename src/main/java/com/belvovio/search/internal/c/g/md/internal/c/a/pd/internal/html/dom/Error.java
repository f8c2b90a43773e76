package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.l5if;

/**
 * An <c>abstract</c> class to derive custom exceptions of the W3C DOM
 * implementation.
 */
public abstract class Error extends l5if {
	/**
	 * The message is kept here and returned by getMessage rather than read from l5if. It may be
	 * null.
	 */
	private final String message;

	/**
	 * Creates a new error with the given message.
	 * @param message The exception's message.
	 */
	public Error(String message) {
		this.message = message;
	}

	/**
	 * Gets the name of the error.
	 * @return The name of the error.
	 */
	public abstract String getName();

	/**
	 * Returns the exception's message.
	 * @return The reason for the current exception.
	 */
	@Override
	public String getMessage() {
		return message;
	}
}
