/*
 * Argument exception raised when bytes cannot be decoded; besides the message, it can carry the
 * offending bytes and their index, and only the three-argument constructor with a byte array fills
 * those two.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

@ExceptionMarker
public final class DecoderFallbackException extends ArgumentException {

	private byte[] bytesUnknown;
	/**
	 * Stays -1, and bytesUnknown stays null, unless the constructor taking bytes and an index is
	 * used.
	 */
	private int index = -1;

	public DecoderFallbackException() {
		this("Value does not fall within the expected range.");
	}

	public DecoderFallbackException(String message) {
		super(message);
	}

	public DecoderFallbackException(String message, Throwable innerException) {
		super(message, innerException);
	}

	public DecoderFallbackException(String message, byte[] bytesUnknown, int index) {
		super(message);
		this.bytesUnknown = bytesUnknown;
		this.index = index;
	}

	public byte[] getBytesUnknown() {
		// Returns the stored array reference itself rather than a copy.
		return bytesUnknown;
	}
	
	public int getIndex() {
		return index;
	}
}
