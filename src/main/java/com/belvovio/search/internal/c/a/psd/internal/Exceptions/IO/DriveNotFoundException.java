/*
 * I/O exception for a drive that is not available. It offers a fixed default message or a caller's
 * message with an optional cause, all passed to IOException.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.IO;

import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class DriveNotFoundException extends IOException {

	public DriveNotFoundException() {
		super("Attempted to access a drive that is not available.");
	}

	public DriveNotFoundException(String message) {
		super(message);
	}

	public DriveNotFoundException(String message, Throwable innerException) {
		super(message, innerException);
	}

}
