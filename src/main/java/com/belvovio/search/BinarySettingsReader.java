/*
 * Pulls settings values byte by byte from an InputStream and assembles numbers low byte first.
 * Every failure, including running out of data, reaches the caller as an UncheckedIOException.
 */
package com.belvovio.search;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads the binary form of settings that {@link BinarySettingsWriter} writes: little-endian numbers, one byte per
 * boolean, two bytes per character.
 */
public final class BinarySettingsReader {
	private final InputStream stream;

	/**
	 * Reads from a stream.
	 */
	public BinarySettingsReader(InputStream stream) {
		this.stream = stream;
	}

	private int next() {
		try {
			int value = stream.read();
			// EOFException is an IOException, so the catch below wraps it as well.
			if (value < 0)
				throw new EOFException("Unexpected end of the data.");
			return value;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private long readLittleEndian(int byteCount) {
		long value = 0;
		for (int i = 0; i < byteCount; i++)
			value |= (long) next() << (8 * i);
		return value;
	}

	public boolean readBoolean() {
		return next() != 0;
	}

	public byte readByte() {
		return (byte) next();
	}

	public char readChar() {
		return (char) readLittleEndian(2);
	}

	public int readInt32() {
		return (int) readLittleEndian(4);
	}

	public double readDouble() {
		return Double.longBitsToDouble(readLittleEndian(8));
	}
}
