/*
 * I/O exception for a path whose directory is not found. With no arguments it uses defaultMessage;
 * otherwise it passes the message and optional cause to IOException.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.IO;

import com.belvovio.search.internal.c.a.psd.core.ExceptionMarker;

@ExceptionMarker
public class DirectoryNotFoundException extends IOException {

	private static final String defaultMessage = "Attempted to access a path that is not on the disk.";

	public DirectoryNotFoundException() {
		super(defaultMessage);
	}

	public DirectoryNotFoundException(String message) {
		super(message);
	}

	public DirectoryNotFoundException(String message, Throwable innerException) {
		super(message, innerException);
	}

}
