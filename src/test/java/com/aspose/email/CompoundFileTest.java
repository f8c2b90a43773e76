/*
 * Tests compound file storage. Streams and nested storages written with toBytes must read back
 * unchanged, directory names must sort by length and then without regard to case, and truncated or
 * foreign bytes must raise FileCorruptedException.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CompoundFileTest
{
	/**
	 * Fills a repeatable pattern of n*31+seed cut to a byte, so different seeds give different
	 * stream contents to compare.
	 */
	private static byte[] bytes(int length, int seed)
	{
		byte[] data = new byte[length];
		for (int n = 0; n < length; n++)
			data[n] = (byte) (n * 31 + seed);
		return data;
	}

	@Test
	void storagesAndStreamsOfBothSizesSurviveARoundTrip()
	{
		CompoundFile file = new CompoundFile(new w(new byte[16]));
		file.getRootStorage().addItem("__substg1.0_0037001F", bytes(100, 1));
		// 9000 bytes exceed the 4096-byte mini stream cutoff of the compound file format, while
		// the 100-byte and 40-byte streams stay below it.
		file.getRootStorage().addItem("__substg1.0_10000102", bytes(9000, 2));
		CompoundStorage recipient = new CompoundStorage();
		recipient.addItem("__properties_version1.0", bytes(40, 3));
		file.getRootStorage().addStorage("__recip_version1.0_#00000000", recipient);

		CompoundFile read = new CompoundFile(file.toBytes());

		assertArrayEquals(bytes(100, 1), read.getRootStorage().getStreamData("__substg1.0_0037001F"));
		assertArrayEquals(bytes(9000, 2), read.getRootStorage().getStreamData("__substg1.0_10000102"));
		CompoundStorage child = (CompoundStorage) read.getRootStorage().getChild("__recip_version1.0_#00000000");
		assertArrayEquals(bytes(40, 3), child.getStreamData("__properties_version1.0"));
		// The root holds two streams and one storage, so it has three children.
		assertEquals(3, read.getRootStorage().rNU().size());
	}

	@Test
	void directoryOrderIsLengthThenUpperCase()
	{
		// Length is compared first, so the one-letter B comes before aa. Names of equal length
		// compare upper-cased, and names that differ only in case are equal.
		assertTrue(CompoundFile.compareNames("B", "aa") < 0);
		assertTrue(CompoundFile.compareNames("ab", "AC") < 0);
		assertEquals(0, CompoundFile.compareNames("abc", "ABC"));
	}

	@Test
	void aTruncatedOrForeignFileIsRejected()
	{
		CompoundFile file = new CompoundFile(new w(new byte[16]));
		file.getRootStorage().addItem("big", bytes(9000, 4));
		byte[] data = file.toBytes();

		// Half of a file whose large stream spans many sectors must be rejected, and so must
		// zero-filled buffers.
		assertThrows(FileCorruptedException.class, () -> new CompoundFile(Arrays.copyOf(data, data.length / 2)));
		assertThrows(FileCorruptedException.class, () -> new CompoundFile(new byte[600]));
		assertThrows(FileCorruptedException.class, () -> new CompoundFile(new byte[100]));
	}
}
