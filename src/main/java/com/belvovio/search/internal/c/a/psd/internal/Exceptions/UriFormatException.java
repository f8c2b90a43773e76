/*
 * FormatException subclass for malformed URIs, whose three constructors forward straight to the
 * matching parent constructors.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions;

public class UriFormatException extends FormatException {
	
	public UriFormatException() {
		super();
	}
	
	public UriFormatException(String message) {
		super(message);
	}
	
	public UriFormatException(String message, Throwable cause) {
		super(message, cause);
	}

}
