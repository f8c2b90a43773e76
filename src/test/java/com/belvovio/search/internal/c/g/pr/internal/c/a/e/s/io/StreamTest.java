/*
 * Tests pin down the byte-stream rules the classes built here are expected to keep. Position and
 * length move together on writes, and seeks can be relative to the current position or to the end.
 * Writing beyond the end zero-fills the gap, and setLength truncates. The tests also cover the
 * exceptions for bad seeks, fixed buffers, wrong access and closed streams, and the open modes of
 * the path-based constructor. The last test reads text whose leading byte order mark must be
 * honoured and checks that written text comes out as UTF-8 bytes.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DirectoryNotFoundException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class StreamTest
{
	@Test
	void memoryStreamTracksPositionAndLength()
	{
		d ms = new d();
		ms.write(new byte[] { 1, 2, 3, 4 }, 0, 4);
		assertEquals(4, ms.getLength());
		assertEquals(4, ms.getPosition());
		// Position is 4 after the write, so seeking -2 from the current position lands on index 2.
		// That leaves only bytes 3 and 4, so the read returns 2 even though 10 were asked for.
		ms.seek(-2, e.SEEK_CURRENT);
		byte[] buf = new byte[10];
		assertEquals(2, ms.read(buf, 0, 10));
		assertArrayEquals(new byte[] { 3, 4 }, java.util.Arrays.copyOf(buf, 2));
		// at the end: nothing more to read
		assertEquals(0, ms.read(buf, 0, 10));
		assertEquals(-1, ms.readByte());
		// writing past the end fills the gap with zeros
		ms.setPosition(6);
		ms.writeByte((byte) 9);
		// Position 6 is two past the old length 4, so indices 4 and 5 become 0 and the length
		// grows to 7.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 0, 9 }, ms.toArray());
		// setLength cuts the content and the position
		ms.setLength(2);
		// The position had been 7, beyond the new length, so it is pulled back to 2 rather than
		// left past the end.
		assertEquals(2, ms.getPosition());
		assertArrayEquals(new byte[] { 1, 2 }, ms.toArray());
	}

	@Test
	void memoryStreamErrorPaths()
	{
		d ms = new d(new byte[] { 1, 2, 3 });
		// A seek before index 0 throws a_2 rather than clamping to 0.
		assertThrows(a_2.class, () -> ms.seek(-1, e.SEEK_BEGIN));
		ms.seek(0, e.SEEK_END);
		// a stream over a given array cannot grow
		assertThrows(j.class, () -> ms.writeByte((byte) 4));
		// With false as the second constructor argument, even a write at position 0, inside the
		// two-byte array, is refused with j.
		assertThrows(j.class, () -> new d(new byte[2], false).writeByte((byte) 1));
		// Offset 1 plus count 2 exceeds the two-element buffer, so the read is rejected.
		assertThrows(RuntimeException.class, () -> ms.read(new byte[2], 1, 2));
		ms.close();
		// After close, length queries throw DisposedObjectException, while toArray below still
		// works.
		assertThrows(DisposedObjectException.class, ms::getLength);
		// the content stays readable as an array after closing
		assertEquals(3, ms.toArray().length);
	}

	@Test
	void fileStreamModes(@TempDir File dir)
	{
		String path = new File(dir, "a.bin").getPath();
		c created = new c(path, c.MODE_CREATE);
		created.write(new byte[] { 1, 2, 3 }, 0, 3);
		created.close();
		// The byte written here lands after the three existing ones, giving the length of 4 seen
		// below, and seeking back to 0 throws a_2.
		c appended = new c(path, c.MODE_APPEND, c.ACCESS_WRITE, 0, 16);
		appended.writeByte((byte) 4);
		assertThrows(a_2.class, () -> appended.seek(0, e.SEEK_BEGIN));
		appended.close();
		// Opened for reading, the end-relative seek of -1 reaches index 3 (value 4), the next
		// readByte returns -1, and writeByte throws j.
		c read = new c(path, c.MODE_OPEN, c.ACCESS_READ, 1);
		assertEquals(4, read.getLength());
		read.seek(-1, e.SEEK_END);
		assertEquals(4, read.readByte());
		assertEquals(-1, read.readByte());
		assertThrows(j.class, () -> read.writeByte((byte) 0));
		read.close();
		// MODE_CREATE_NEW fails on an existing file, MODE_OPEN fails on a missing one, and
		// MODE_CREATE does not create missing parent directories.
		assertThrows(a_2.class, () -> new c(path, c.MODE_CREATE_NEW));
		assertThrows(a_2.class, () -> new c(new File(dir, "none").getPath(), c.MODE_OPEN));
		assertThrows(DirectoryNotFoundException.class, () -> new c(new File(dir, "no/such/dir/x").getPath(), c.MODE_CREATE));
	}

	@Test
	void readerHonoursByteOrderMarkAndWriterRoundTrips()
	{
		// U+FEFF encoded as UTF-16LE gives the leading bytes FF FE. The reader must take its
		// encoding from that mark and drop it, and readLine stops at CR LF without returning the
		// line break.
		byte[] utf16 = "\uFEFFa\u00e9\r\nz".getBytes(StandardCharsets.UTF_16LE);
		TextStreamReader reader = new TextStreamReader(new d(utf16));
		assertEquals("a\u00e9", reader.readLine());
		assertEquals("z", reader.readToEnd());
		d target = new d();
		TextStreamWriter writer = new TextStreamWriter(target);
		writer.write("\u00e9");
		writer.flush();
		// C3 A9 is the UTF-8 encoding of U+00E9, so the writer is expected to emit UTF-8 with no
		// byte order mark in front.
		assertArrayEquals(new byte[] { (byte) 0xC3, (byte) 0xA9 }, target.toArray());
	}
}
