/*
 * Tests the stream and file helpers. For in-memory streams they cover positions, gap filling,
 * truncation, fixed buffers and disposal. For file streams they cover open modes, append,
 * read-only access and disposal. Further checks cover file move, existence tests, reading a whole
 * file, directory listing, and line-based text reading and writing. The text test expects a UTF-8
 * byte order mark to be skipped, and CR LF, a lone CR and a lone LF each to end a line.
 */
package com.belvovio.search.internal.compat.runtime.ms.System.IO;

import com.belvovio.search.internal.compat.net.ms.System.IO.StreamReader;
import com.belvovio.search.internal.compat.net.ms.System.IO.TextWriter;
import com.belvovio.search.internal.compat.runtime.ms.System.IOException;
import com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException;
import com.belvovio.search.internal.compat.runtime.ms.System.ObjectDisposedException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class StreamIOTest {
    @Test
    void memoryStreamPositionsAndEnd() {
        MemoryStream ms = new MemoryStream();
        ms.write(new byte[] {1, 2, 3, 4}, 0, 4);
        assertEquals(4, ms.getLength());
        // seek returns the new position: 4 minus 2 gives 2, leaving two bytes for the read below.
        assertEquals(2, ms.seek(-2, Stream.SEEK_CURRENT));
        byte[] buf = new byte[10];
        assertEquals(2, ms.read(buf, 0, 10));
        assertEquals(0, ms.read(buf, 0, 10));
        assertEquals(-1, ms.readByte());
        // Position 6 is past the length 4, so the write at 6 zero-fills indices 4 and 5 and makes
        // the length 7.
        ms.setPosition(6);
        ms.writeByte((byte) 9);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 0, 9}, ms.toArray());
        // Shrinking to 2 also pulls the position back from 7 to 2.
        ms.setLength(2);
        assertEquals(2, ms.getPosition());
        assertThrows(IOException.class, () -> ms.seek(-1, Stream.SEEK_BEGIN));
        // A stream over a given array cannot grow, so a write at its end throws
        // NotSupportedException, unlike the growable stream above.
        MemoryStream fixed = new MemoryStream(new byte[] {1, 2});
        fixed.seek(0, Stream.SEEK_END);
        assertThrows(NotSupportedException.class, () -> fixed.writeByte((byte) 3));
        fixed.dispose();
        assertThrows(ObjectDisposedException.class, fixed::getLength);
        // toArray still works after dispose, while getLength does not.
        assertEquals(2, fixed.toArray().length);
    }

    @Test
    void fileStreamModesAndFiles(@TempDir java.io.File dir) {
        String path = Path.combine(dir.getPath(), "a.bin");
        // Opening the file in MODE_OPEN before File.create has made it throws the nested
        // FileNotFound type.
        assertThrows(FileStream.FileNotFound.class, () -> new FileStream(path, FileStream.MODE_OPEN, FileStream.ACCESS_READ));
        FileStream fs = File.create(path);
        fs.write(new byte[] {5, 6, 7}, 0, 3);
        fs.dispose();
        // Append mode starts at the existing length, 3, so byte 8 becomes the fourth byte.
        FileStream app = new FileStream(path, FileStream.MODE_APPEND, FileStream.ACCESS_WRITE);
        assertEquals(3, app.getPosition());
        app.writeByte((byte) 8);
        app.dispose();
        FileStream in = File.openRead(path);
        byte[] buf = new byte[8];
        // The buffer has room for 8 but only the four file bytes come back, and the next read
        // returns 0 at the end rather than -1.
        assertEquals(4, in.read(buf, 0, 8));
        assertEquals(0, in.read(buf, 0, 8));
        assertThrows(NotSupportedException.class, () -> in.writeByte((byte) 1));
        in.dispose();
        assertThrows(ObjectDisposedException.class, in::getPosition);

        String moved = Path.combine(dir.getPath(), "b.bin");
        File.move(path, moved);
        assertFalse(File.exists(path));
        assertArrayEquals(new byte[] {5, 6, 7, 8}, File.readAllBytes(moved));
        // Moving a file onto its own path throws IOException rather than doing nothing.
        assertThrows(IOException.class, () -> File.move(moved, moved));
        // The listing returns full paths, matching the string Path.combine built, not bare file
        // names.
        assertArrayEquals(new String[] {moved}, Directory.getFiles(dir.getPath(), "*.bin", 0));
    }

    @Test
    void textLinesRoundTrip(@TempDir java.io.File dir) {
        // The text mixes CR LF, a lone CR, a lone LF and an empty line, so five lines come out
        // with the fourth empty, and the leading U+FEFF must not appear in the first line.
        MemoryStream ms = new MemoryStream("\uFEFFone\r\ntwo\rthree\n\nfour".getBytes(StandardCharsets.UTF_8));
        StreamReader r = new StreamReader(ms);
        assertEquals(Arrays.asList("one", "two", "three", "", "four"),
                Arrays.asList(r.readLine(), r.readLine(), r.readLine(), r.readLine(), r.readLine()));
        assertTrue(r.getEndOfStream());
        // Once the end is reached, readLine returns null instead of an empty string.
        assertNull(r.readLine());

        String path = Path.combine(dir.getPath(), "t.txt");
        TextWriter w = new TextWriter(path, false);
        w.writeLine("a");
        // No line break follows b, yet readLine below still returns b as the last line because the
        // end of the file ends it.
        w.write('b');
        w.dispose();
        StreamReader back = new StreamReader(path);
        assertEquals("a", back.readLine());
        assertEquals("b", back.readLine());
        back.dispose();
    }
}
