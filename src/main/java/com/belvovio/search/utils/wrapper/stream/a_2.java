/*
 * Adapts the wrapped stream to InputStream by forwarding reads to it.
 */
package com.belvovio.search.utils.wrapper.stream;

import com.belvovio.search.internal.c.a.ms.System.IO.r;

import java.io.InputStream;

/**
 * Reads a runtime stream as a java.io.InputStream, from its current position; dispose() releases
 * the wrapper without closing the stream it wraps.
 */
public class a_2 extends InputStream {
	private r stream;

	public a_2(r stream) {
		this.stream = stream;
	}

	@Override
	public int read() {
		return stream.readByte();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		// A zero-length read returns 0 without touching the wrapped stream, as InputStream
		// requires.
		if (count == 0) {
			return 0;
		}
		int n = stream.read(buffer, offset, count);
		// Any result of 0 or less becomes -1, the InputStream end-of-stream value.
		return n <= 0 ? -1 : n;
	}

	/** Releases the wrapper; the wrapped stream stays open. */
	public void dispose() {
		// Afterwards the field is null, so any further read throws NullPointerException.
		stream = null;
	}
}
