/*
 * Draws a blocky grey pattern, scales a copy to double size and encodes it as JPEG, then checks
 * that PerceptualHash gives one equal hash for both. It then fills a CompactTrieIndex with three
 * keys. The index is queried once serially and once through a thread manager and a worker pool.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.ArrayList2;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Reverse image search rests on: the perceptual hash of a picture survives rescaling and
 * re-encoding, and the compact trie finds stored hashes within a bit distance, grouped by distance.
 */
class ImageHashTest
{
	@Test
	void rescaledCopyHasTheSameHash() throws Exception
	{
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 150; y++)
			for (int x = 0; x < 200; x++)
				image.setRGB(x, y, (((x / 25) * 7 + (y / 30) * 13) % 5) * 50 * 0x010101);
		BufferedImage larger = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = larger.createGraphics();
		graphics.drawImage(image, 0, 0, 400, 300, null);
		graphics.dispose();

		long[] original = PerceptualHash.computeHashes(new ByteArrayInputStream(encode(image, "png")));
		long[] copy = PerceptualHash.computeHashes(new ByteArrayInputStream(encode(larger, "jpg")));
		// One picture gives one hash, and the copy's hash must equal it.
		assertEquals(1, original.length);
		assertEquals(original[0], copy[0]);
		// Three bytes that are not an image make computeHashes throw.
		assertThrows(RuntimeException.class, () -> PerceptualHash.computeHashes(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}

	@Test
	void trieFindsKeysWithinDistance()
	{
		long key = 0x0123456789ABCDEFL;
		CompactTrieIndex index = new CompactTrieIndex();
		index.insert(key, 1);
		// This key differs from the first in one bit; the next key differs in three bits, the 0x7
		// in the top nibble.
		index.insert(key ^ 0x100L, 2);
		index.insert(key ^ 0x7000000000000000L, 3);
		assertEquals(2, index.lookup(key ^ 0x100L));

		// With distance 2, the result holds one list per distance from 0 to 2: the key itself at
		// 0, the second key at 1 and none at 2. The third key is three bits away and is left out.
		ArrayList2<Long>[] serial = index.queryPostings(null, null, key, 2);
		assertArrayEquals(new Object[] { key }, serial[0].toArray());
		assertArrayEquals(new Object[] { key ^ 0x100L }, serial[1].toArray());
		assertEquals(0, serial[2].size());

		WorkerPool<MatchCollector> pool = new WorkerPool<MatchCollector>(2, new WorkerFactory()
		{
			@Override
			public Object invoke(Object workers)
			{
				// The pool calls this factory for each worker it creates, so each worker gets its
				// own MatchCollector.
				return new MatchCollector();
			}
		});
		// With distance 3, a thread manager and a pool of two workers find all three keys, one at
		// each of distances 0, 1 and 3.
		ArrayList2<Long>[] parallel = index.queryPostings(new ThreadManager(2), pool, key, 3);
		assertEquals(1, parallel[0].size());
		assertEquals(1, parallel[1].size());
		assertEquals(1, parallel[3].size());
	}

	private static byte[] encode(BufferedImage image, String format) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}
}
