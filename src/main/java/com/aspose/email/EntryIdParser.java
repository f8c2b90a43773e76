/*
 * Reads one flag bit from the raw bytes of a one-off entry id and never throws on bad input: a
 * null or too-short buffer yields 0.
 */
package com.aspose.email;

/** Reads the parts of a one-off entry id. */
final class EntryIdParser
{
	private EntryIdParser()
	{
	}

	/** 1 when the one-off entry id whose provider id starts at offset holds Unicode strings, else 0. */
	static int readFlags(byte[] data, int offset)
	{
		int at = offset + 16 + 2;
		if (data == null || at + 2 > data.length)
			return 0;
		// The two bytes at offset + 18 form a little-endian word; for example, bytes 0x00, 0x80
		// give 0x8000, so the result is 1.
		int flags = (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
		return (flags & 0x8000) != 0 ? 1 : 0;
	}
}
