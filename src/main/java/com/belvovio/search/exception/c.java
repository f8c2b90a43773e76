/*
 * A checked exception that carries only a message.
 */
package com.belvovio.search.exception;

/**
 * Error of the search library's licensing: a metered key that does not authenticate.
 */
public class c extends Exception {
	public c(String message) {
		super(message);
	}
}
