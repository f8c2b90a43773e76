/*
 * Writes settings values to an OutputStream one byte at a time through writeLittleEndian, low byte
 * first, and rethrows IOExceptions unchecked.
 */
package com.belvovio.search;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes the binary form of settings that {@link BinarySettingsReader} reads: little-endian numbers, one byte per
 * boolean, a string as its length and two bytes per character.
 */
public final class BinarySettingsWriter {
	private final OutputStream stream;

	/**
	 * Writes to a stream.
	 */
	public BinarySettingsWriter(OutputStream stream) {
		this.stream = stream;
	}

	private void writeLittleEndian(long value, int byteCount) {
		try {
			for (int i = 0; i < byteCount; i++)
				stream.write((int) (value >>> (8 * i)) & 0xFF);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void write(boolean value) {
		writeLittleEndian(value ? 1 : 0, 1);
	}

	/**
	 * Writes a byte.
	 */
	public void writeByte(byte value) {
		// Gives the same output as write(byte).
		writeLittleEndian(value, 1);
	}

	public void write(byte value) {
		writeLittleEndian(value, 1);
	}

	public void write(int value) {
		writeLittleEndian(value, 4);
	}

	public void write(double value) {
		writeLittleEndian(Double.doubleToLongBits(value), 8);
	}

	/**
	 * Writes the length of the string and then each character.
	 */
	public void write(String value) {
		// The length takes four bytes and counts chars, so a character outside the basic plane is
		// written as two chars. For example, "ab" writes 02 00 00 00, then 61 00 62 00.
		write(value.length());
		for (int i = 0; i < value.length(); i++)
			writeLittleEndian(value.charAt(i), 2);
	}
}
