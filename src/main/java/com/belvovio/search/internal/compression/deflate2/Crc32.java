/*
 * Keeps a table-driven CRC-32 running value over the bytes passed to update, along with the count
 * of bytes seen.
 */
package com.belvovio.search.internal.compression.deflate2;

class Crc32 {

	private static final long[] CRC_TABLE = new long[256];
	private long crc;

	private long totalLength;

	static {
		final long crc32Poly = 0xEDB88320L;

		// Entry i is byte i run through eight right shifts, xoring the polynomial whenever the low
		// bit is set, so update handles a whole byte per lookup.
		for (long i = 0; i < 256; i++) {
			long val = i;
			for (long bit = 8; bit > 0; bit--) {
				if ((val & 1) == 1)
					val = (val >> 1) ^ crc32Poly;
				else
					val >>= 1;
			}
			CRC_TABLE[(int) i] = val;
		}
	}

	public void update(final byte[] buffer, final int index, final int count) {
		if (buffer == null) {
			throw new com.belvovio.search.internal.ported.runtime.core.internal.Exceptions.InvalidArgumentException(
					"CompressorException: The data buffer must not be null.");
		}
		for (int i = 0; i < count; i++) {
			this.crc = (this.crc >> 8) ^ CRC_TABLE[(int) ((buffer[index + i] & 0xFF) ^ (this.crc & 0xFF))];
		}
		this.totalLength += count;
	}
}
