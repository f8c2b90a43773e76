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
		for (int n = 0; n < 300; n++)
			text.append("\\par line ").append(n % 7).append(" of the body ");
		byte[] raw = text.toString().getBytes(StandardCharsets.US_ASCII);
		StreamCompressor compressor = new StreamCompressor();

		byte[] compressed = compressor.compress(raw);

		ByteBuffer header = ByteBuffer.wrap(compressed).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(compressed.length - 4, header.getInt(0));
		assertEquals(raw.length, header.getInt(4));
		assertEquals(StreamCompressor.crc(compressed, 16, compressed.length - 16), header.getInt(12));
		assertTrue(compressed.length < raw.length);
		assertArrayEquals(raw, compressor.decompress(compressed, 100));
	}

	@Test
	void uncompressedFormIsReturnedAsItIsAndBadInputIsRejected()
	{
		ByteBuffer mela = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
		mela.putInt(15).putInt(3).putInt(0x414C454D).putInt(0).put(new byte[] { 'a', 'b', 'c' });
		assertArrayEquals(new byte[] { 'a', 'b', 'c' }, new StreamCompressor().decompress(mela.array(), 0));

		assertThrows(FileCorruptedException.class, () -> new StreamCompressor().decompress(new byte[8], 0));
		ByteBuffer unknown = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(12).putInt(0).putInt(0x12345678);
		assertThrows(FileCorruptedException.class, () -> new StreamCompressor().decompress(unknown.array(), 0));
	}
}
