/*
 * Exception for a lookup whose key is absent. The no-argument constructor supplies a fixed default
 * message; the other two pass the caller's message and optional cause straight to SystemException.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Collections.Generic;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class KeyNotFoundException extends SystemException {

	public KeyNotFoundException() {
		super("The given key was not present in the dictionary.");
	}

	public KeyNotFoundException(String message) {
		super(message);
	}

	public KeyNotFoundException(String message, Throwable innerException) {
		super(message, innerException);
	}

}
