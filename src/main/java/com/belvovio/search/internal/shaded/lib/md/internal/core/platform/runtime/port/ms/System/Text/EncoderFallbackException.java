/*
 * Reports a character that an encoder could not convert, carrying either a single char or a
 * surrogate high and low pair, plus the position where it was found. Index is -1 unless a
 * constructor that takes one sets it.
 */
package com.belvovio.search.internal.shaded.lib.md.internal.core.platform.runtime.port.ms.System.Text;

import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.runtime.port.Exceptions.ArgumentException;
import com.belvovio.search.internal.shaded.lib.md.internal.core.platform.runtime.types.PortedClass;

@PortedClass
public final class EncoderFallbackException extends ArgumentException {
	private char charUnknown;
	private char charUnknownHigh;
	private char charUnknownLow;
	private int index;

	public EncoderFallbackException() {
		super("Value does not fall within the expected range.");
		this.index = -1;
	}

	public EncoderFallbackException(String message) {
		super(message);
		this.index = -1;
	}

	public EncoderFallbackException(String message, Throwable innerException) {
		super(message, innerException);
		this.index = -1;
	}

	public EncoderFallbackException(String message, char charUnknown, int index) {
		super(message);
		// The index is first reset to -1 like the other constructors, then overwritten by the
		// given position.
		this.index = -1;
		this.charUnknown = charUnknown;
		this.index = index;
	}

	public EncoderFallbackException(String message, char charUnknownHigh, char charUnknownLow, int index) {
		super(message);
		this.index = -1;
		this.charUnknownHigh = charUnknownHigh;
		this.charUnknownLow = charUnknownLow;
		this.index = index;
	}

	public char getCharUnknown() {
		return this.charUnknown;
	}

	public char getCharUnknownHigh() {
		return this.charUnknownHigh;
	}

	public char getCharUnknownLow() {
		return this.charUnknownLow;
	}

	public int getIndex() {
		return this.index;
	}

	/**
	 * Only the four-argument constructor sets the high char, so this is true only when a non-zero
	 * high surrogate was passed there; single-char exceptions report false.
	 */
	public boolean isUnknownSurrogate() {
		return getCharUnknownHigh() != '\000';
	}
}
