/*
 * Checks that StreamCompressor output carries a little-endian 16-byte header: the size after the
 * first field, the raw size, and a CRC of the bytes from offset 16. It also checks that the output
 * decompresses to the input and that a fixed compressed sample decodes. It then checks that the
 * uncompressed form comes back as stored, and that short input or an unknown header raises
 * FileCorruptedException.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class StreamCompressorTest
{
	@Test
	void compressedRtfDecompressesToTheSameTextWithAValidHeader()
	{
		StringBuilder text = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\pard hello world}");
		// Three hundred repeats of seven distinct lines give the compressor repeated text, so the
		// output must come out smaller than the input.
		for (int n = 0; n < 300; n++)
			text.append("\\par line ").append(n % 7).append(" of the body ");
		byte[] raw = text.toString().getBytes(StandardCharsets.US_ASCII);
		StreamCompressor compressor = new StreamCompressor();

		byte[] compressed = compressor.compress(raw);

		ByteBuffer header = ByteBuffer.wrap(compressed).order(ByteOrder.LITTLE_ENDIAN);
		// The first field counts every byte after itself, hence the length minus 4.
		assertEquals(compressed.length - 4, header.getInt(0));
		assertEquals(raw.length, header.getInt(4));
		// The CRC covers only the payload after the 16-byte header.
		assertEquals(StreamCompressor.crc(compressed, 16, compressed.length - 16), header.getInt(12));
		assertTrue(compressed.length < raw.length);
		assertArrayEquals(raw, compressor.decompress(compressed, 100));

		int[] v = {0x2d, 0x00, 0x00, 0x00, 0x2b, 0x00, 0x00, 0x00, 0x4c, 0x5a, 0x46, 0x75, 0xf1, 0xc5, 0xc7, 0xa7, 0x03, 0x00,
				0x0a, 0x00, 0x72, 0x63, 0x70, 0x67, 0x31, 0x32, 0x35, 0x42, 0x32, 0x0a, 0xf3, 0x20, 0x68, 0x65, 0x6c, 0x09, 0x00,
				0x20, 0x62, 0x77, 0x05, 0xb0, 0x6c, 0x64, 0x7d, 0x0a, 0x80, 0x0f, 0xa0};
		byte[] known = new byte[v.length];
		for (int k = 0; k < v.length; k++)
			known[k] = (byte) v[k];
		// decompress must reproduce this text exactly from the fixed bytes, trailing CRLF
		// included.
		assertEquals("{\\rtf1\\ansi\\ansicpg1252\\pard hello world}\r\n",
				new String(compressor.decompress(known, 0), StandardCharsets.ISO_8859_1));
	}

	@Test
	void uncompressedFormIsReturnedAsItIsAndBadInputIsRejected()
	{
		// The buffer is a 16-byte header plus a 3-byte body. The first field, 15, is 19 minus 4,
		// the raw size is 3, and the third field holds the value decompress treats as the stored
		// form.
		ByteBuffer mela = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
		mela.putInt(15).putInt(3).putInt(0x414C454D).putInt(0).put(new byte[] { 'a', 'b', 'c' });
		assertArrayEquals(new byte[] { 'a', 'b', 'c' }, new StreamCompressor().decompress(mela.array(), 0));

		// Eight zero bytes cannot hold the 16-byte header that decompress reads.
		assertThrows(FileCorruptedException.class, () -> new StreamCompressor().decompress(new byte[8], 0));
		ByteBuffer unknown = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(12).putInt(0).putInt(0x12345678);
		// A full header whose third field matches neither form is refused rather than passed
		// through.
		assertThrows(FileCorruptedException.class, () -> new StreamCompressor().decompress(unknown.array(), 0));
	}
}
