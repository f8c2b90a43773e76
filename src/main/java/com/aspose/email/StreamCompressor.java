/*
 * Converts RTF to and from the compressed form. decompress reads the 16-byte header, then either
 * copies the stored bytes or replays a stream of literal bytes and dictionary references. compress
 * builds that stream with a longest-match search and puts the header in front of it. Both seed a
 * 4096-byte ring dictionary with PREFIX and write every output byte into it, so an offset points
 * to the same byte on both sides.
 */
package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Compressed RTF as MAPI stores it: a 16-byte header (sizes, "LZFu" or "MELA" and a CRC) and an
 * LZ77 stream over a 4096-byte dictionary that starts with a fixed RTF prefix.
 */
public class StreamCompressor
{
	private static final int COMPRESSED = 0x75465A4C;
	private static final int UNCOMPRESSED = 0x414C454D;
	private static final byte[] PREFIX = ("{\\rtf1\\ansi\\mac\\deff0\\deftab720{\\fonttbl;}{\\f0\\fnil \\froman "
		+ "\\fswiss \\fmodern \\fscript \\fdecor MS Sans SerifSymbolArialTimes New RomanCourier"
		+ "{\\colortbl\\red0\\green0\\blue0\r\n\\par \\pard\\plain\\f0\\fs20\\b\\i\\u\\tab\\tx")
		.getBytes(StandardCharsets.US_ASCII);
	private static final int[] CRC_TABLE = new int[256];

	/**
	 * Fills CRC_TABLE once: each entry is its byte value shifted through eight rounds with the
	 * reflected polynomial 0xEDB88320, so crc handles one byte per lookup.
	 */
	static
	{
		for (int n = 0; n < 256; n++)
		{
			int c = n;
			for (int k = 0; k < 8; k++)
				c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
			CRC_TABLE[n] = c;
		}
	}

	static int crc(byte[] data, int offset, int length)
	{
		// Starts at 0 and applies no final inversion; compress stores this value over the body
		// only, and decompress never checks it.
		int crc = 0;
		for (int n = offset; n < offset + length; n++)
			crc = CRC_TABLE[(crc ^ data[n]) & 0xff] ^ (crc >>> 8);
		return crc;
	}

	/** Decompresses compressed RTF; initialSize is only a hint for the output buffer. */
	public final byte[] decompress(byte[] data, int initialSize)
	{
		if (data == null || data.length < 16)
			throw new FileCorruptedException("Compressed RTF header is truncated");
		ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// The header is little-endian: compressed size at 0, raw size at 4 and type at 8; the CRC
		// at 12 is never read here.
		int compSize = header.getInt(0);
		int rawSize = header.getInt(4);
		int type = header.getInt(8);
		// The compressed size counts the bytes after its own field, so data ends at compSize + 4,
		// clipped to the array so a large value cannot overrun it.
		int end = Math.min(data.length, compSize + 4);
		if (type == UNCOMPRESSED)
			return Arrays.copyOfRange(data, 16, Math.min(data.length, 16 + rawSize));
		if (type != COMPRESSED)
			throw new FileCorruptedException("Unknown compressed RTF type");
		byte[] dict = new byte[4096];
		System.arraycopy(PREFIX, 0, dict, 0, PREFIX.length);
		int write = PREFIX.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(initialSize, Math.min(rawSize, data.length)));
		int in = 16;
		while (in < end)
		{
			// Bits of the control byte are read from low to high: clear means one literal byte,
			// set means a two-byte reference; the last group may stop early at end.
			int control = data[in++] & 0xff;
			for (int bit = 0; bit < 8 && in < end; bit++)
			{
				if ((control & (1 << bit)) == 0)
				{
					byte value = data[in++];
					out.write(value);
					dict[write] = value;
					write = (write + 1) & 0xfff;
					continue;
				}
				if (in + 2 > end)
					throw new FileCorruptedException("Compressed RTF reference is truncated");
				// The reference is big-endian: the high 12 bits are the dictionary offset and the
				// low 4 bits are the length minus 2, so bytes 0x12 0x34 mean offset 0x123 and
				// length 6.
				int reference = ((data[in] & 0xff) << 8) | (data[in + 1] & 0xff);
				in += 2;
				int offset = reference >>> 4;
				int length = (reference & 0xf) + 2;
				// A reference to the current write slot is the end marker that compress writes, so
				// decoding stops there even if bytes remain.
				if (offset == write)
					return out.toByteArray();
				// Each copied byte goes into the dictionary at once, so a copy may read bytes
				// written earlier in the same reference.
				for (int n = 0; n < length; n++)
				{
					byte value = dict[(offset + n) & 0xfff];
					out.write(value);
					dict[write] = value;
					write = (write + 1) & 0xfff;
				}
			}
		}
		return out.toByteArray();
	}

	/** Compresses RTF into the "LZFu" form with a greedy longest-match search. */
	public final byte[] compress(byte[] raw)
	{
		byte[] dict = new byte[4096];
		System.arraycopy(PREFIX, 0, dict, 0, PREFIX.length);
		int write = PREFIX.length;
		int dictLength = PREFIX.length;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] run = new byte[16];
		int pos = 0;
		boolean ended = false;
		while (!ended)
		{
			int control = 0;
			int runLength = 0;
			for (int bit = 0; bit < 8; bit++)
			{
				if (pos >= raw.length)
				{
					// The stream ends with a reference whose offset is the current write slot and
					// whose length field is 0, the marker that decompress stops at.
					control |= 1 << bit;
					run[runLength++] = (byte) (write >>> 4);
					run[runLength++] = (byte) ((write & 0xf) << 4);
					ended = true;
					break;
				}
				int bestLength = 0;
				int bestOffset = 0;
				// 17 is the longest length the 4-bit field can hold (15 + 2), and the limit never
				// reaches past the end of the input.
				int limit = Math.min(17, raw.length - pos);
				for (int start = 0; start < dictLength && bestLength < limit; start++)
				{
					// Until the dictionary fills, slots 0 to dictLength - 1 hold data, so start is
					// used as the slot; once it is full, the scan begins at the oldest slot, write
					// itself.
					int candidate = (write - dictLength + start + 4096) & 0xfff;
					if (dictLength < 4096)
						candidate = start;
					int length = 0;
					// a match may not overlap the byte being written
					while (length < limit && ((candidate + length) & 0xfff) != write
						&& dict[(candidate + length) & 0xfff] == raw[pos + length])
						length++;
					if (length > bestLength)
					{
						bestLength = length;
						bestOffset = candidate;
					}
				}
				// A match shorter than 2 bytes is written as a literal, because a reference costs
				// two bytes.
				if (bestLength >= 2)
				{
					control |= 1 << bit;
					int reference = (bestOffset << 4) | (bestLength - 2);
					run[runLength++] = (byte) (reference >>> 8);
					run[runLength++] = (byte) reference;
					// Matched bytes go into the dictionary exactly as decompress will write them,
					// which keeps the two dictionaries identical.
					for (int n = 0; n < bestLength; n++)
					{
						dict[write] = raw[pos++];
						write = (write + 1) & 0xfff;
						dictLength = Math.min(4096, dictLength + 1);
					}
				}
				else
				{
					run[runLength++] = raw[pos];
					dict[write] = raw[pos++];
					write = (write + 1) & 0xfff;
					dictLength = Math.min(4096, dictLength + 1);
				}
			}
			body.write(control);
			body.write(run, 0, runLength);
		}
		byte[] content = body.toByteArray();
		ByteBuffer result = ByteBuffer.allocate(16 + content.length).order(ByteOrder.LITTLE_ENDIAN);
		// The size field counts the body plus the 12 header bytes after it, which matches
		// decompress's compSize + 4; a 100-byte body gives 112 and a 116-byte array.
		result.putInt(content.length + 12);
		result.putInt(raw.length);
		result.putInt(COMPRESSED);
		result.putInt(crc(content, 0, content.length));
		result.put(content);
		return result.array();
	}
}
