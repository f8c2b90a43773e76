/*
 * Carries the input and output windows (array, next index, bytes available, running totals) that a
 * DeflateState reads and writes while compressing, and forwards deflate and end to that state. The
 * constructor builds a default state and deflateInit replaces it with one for the given level and
 * wrap mode; after end the state is gone, and deflate or end throw.
 */
package com.belvovio.search.internal.compression.deflate2;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;

final class ZlibStream {
	public byte[] input;
	public int nextIn;
	public int availIn;
	public long totalIn;
	public byte[] output;
	public int nextOut;
	public int availOut;
	public long totalOut;
	DeflateState state;

	private long adler;

	public long getAdler() {
		return adler;
	}

	public void setAdler(long adler) {
		this.adler = adler;
	}

	private int level = 6;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int windowBits = 15;
	public int strategy = 0;

	public ZlibStream() {
		if (this.initDeflate() != 0) {
			throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException(
					"CompressorException: Cannot initialize for deflate.");
		}
	}

	private int initDeflate() {
		return this.deflateInitState(true);
	}

	public int deflateInit(int level, boolean noWrap) {
		this.setLevel(level);
		return this.deflateInitState(noWrap);
	}

	private int deflateInitState(boolean noWrap) {
		this.state = new DeflateState();
		state.setNoWrap(noWrap);
		return state.init(this, this.getLevel());
	}

	public int deflate(boolean flush) {
		if (state == null) {
			throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException(
					"CompressorException: No Deflate State!");
		}
		return state.deflate(flush);
	}

	public int end() {
		if (state == null) {
			throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException(
					"CompressorException: No Deflate State!");
		}
		int ret = state.end();
		state = null;
		return ret;
	}

	/**
	 * Moves as much pending compressed output as fits, min(pendingCount, availOut) bytes. With 300
	 * pending and 100 free, 100 are copied, 200 stay pending and availOut drops to 0; once pending
	 * empties, pendingOut returns to 0 so the next output starts at the front.
	 */
	void flushPending() {
		int len = state.pendingCount;

		if (len > availOut)
			len = availOut;
		if (len == 0)
			return;

		if (state.pending.length <= state.pendingOut || this.output.length <= nextOut
				|| state.pending.length < (state.pendingOut + len) || this.output.length < (nextOut + len)) {
			throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.FontFormatException(
					StringHelper.format(
							"CompressorException: Invalid State. (pending.Length={0}, pendingCount={1})",
							new Object[] { state.pending.length, state.pendingCount }));
		}
		System.arraycopy(state.pending, state.pendingOut, this.output, nextOut, len);

		nextOut += len;
		state.pendingOut += len;
		totalOut += len;
		availOut -= len;
		state.pendingCount -= len;
		if (state.pendingCount == 0) {
			state.pendingOut = 0;
		}
	}

	/**
	 * Copies up to length bytes from the input window into buffer, first extending the Adler value
	 * over exactly those bytes when the state needs a checksum, then advancing nextIn and totalIn;
	 * returns 0 when no input is available.
	 */
	int readOutput(byte[] buffer, int offset, int length) {
		int len = availIn;

		if (len > length)
			len = length;
		if (len == 0)
			return 0;

		availIn -= len;
		if (state.needsChecksum()) {
			setAdler(Adler32.update(getAdler() & 0xFFFFFFFFL, this.input, nextIn, len) & (long) 0xFFFFFFFFL);
		}
		System.arraycopy(input, nextIn, buffer, offset, len);
		nextIn += len;
		totalIn += len;
		return len;
	}
}
