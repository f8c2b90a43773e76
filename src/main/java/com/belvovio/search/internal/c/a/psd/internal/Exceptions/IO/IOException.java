/*
 * Base I/O exception for this package's file, directory and drive errors. It gives SystemException
 * a fixed default message or the caller's message with an optional cause.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.IO;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class IOException extends SystemException {

	public IOException() {
		super("I/O error occurred.");
	}

	public IOException(String message) {
		super(message);
	}

	public IOException(String message, Throwable innerException) {
		super(message, innerException);
	}

}
