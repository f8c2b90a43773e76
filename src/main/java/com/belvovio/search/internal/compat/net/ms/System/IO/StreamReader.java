/*
 * Reads a whole stream into memory on the first read and decodes it once by its byte order mark.
 * It then returns lines from the cached string. text() does the loading; readLine and
 * getEndOfStream both go through it, and pos marks where the next line starts. dispose releases
 * the stream, but text that is already cached stays readable afterwards.
 */
package com.belvovio.search.internal.compat.net.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ObjectDisposedException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text from a stream or file, line by line. The encoding is UTF-8 unless the data starts with a
 * UTF-16 or UTF-8 byte order mark; the text is decoded when first read.
 */
public class StreamReader implements com.belvovio.search.internal.compat.runtime.ms.System.IDisposable, com.belvovio.search.internal.c.a.ms.System.IDisposable, com.belvovio.search.internal.c.a.ms.d.IDisposable {
    private com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream;
    private String text;
    /**
     * Index in text of the next unread character. It only moves forward.
     */
    private int pos;

    public StreamReader(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        this.stream = stream;
    }

    public StreamReader(String path) {
        // The stream comes from File.openRead(path), so a failure to open the file surfaces from
        // that call before the null check runs.
        this(com.belvovio.search.internal.compat.runtime.ms.System.IO.File.openRead(path));
    }

    /** Decodes length bytes by their byte order mark, UTF-8 when there is none. */
    public static String decode(byte[] b, int length) {
        // The UTF-8 mark is three bytes and each UTF-16 mark is two. The mark is skipped, so the
        // decoded text never starts with it.
        if (length >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF)
            return new String(b, 3, length - 3, StandardCharsets.UTF_8);
        if (length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) return new String(b, 2, length - 2, StandardCharsets.UTF_16LE);
        if (length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) return new String(b, 2, length - 2, StandardCharsets.UTF_16BE);
        // With no mark, all length bytes are decoded as UTF-8, and malformed sequences become
        // replacement characters.
        return new String(b, 0, length, StandardCharsets.UTF_8);
    }

    private String text() {
        if (text == null) {
            if (stream == null) throw new ObjectDisposedException(null, "Cannot read from a closed TextReader.");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = stream.read(buf, 0, buf.length)) > 0) out.write(buf, 0, n);
            byte[] all = out.toByteArray();
            text = decode(all, all.length);
        }
        return text;
    }

    /** The next line without its end (\n, \r or \r\n), or null at the end. */
    public String readLine() {
        String t = text();
        // Once pos reaches the end, every later call returns null. A text ending in a newline
        // therefore gives no extra empty line.
        if (pos >= t.length()) return null;
        int start = pos;
        while (pos < t.length() && t.charAt(pos) != '\n' && t.charAt(pos) != '\r') pos++;
        String line = t.substring(start, pos);
        // For "a\r\nb", the loop stops at the \r and pos steps past it. The \n check below then
        // consumes the \n, so this call returns "a" and the next call returns "b".
        if (pos < t.length() && t.charAt(pos) == '\r') pos++;
        else if (pos < t.length()) {
            // A lone \n ends the line at once. Returning here skips the \n check, so "a\n\nb"
            // gives "a", then an empty line, then "b".
            pos++;
            return line;
        }
        if (pos < t.length() && t.charAt(pos) == '\n') pos++;
        return line;
    }

    public boolean getEndOfStream() {
        // This call triggers loading, so it throws ObjectDisposedException on a disposed reader
        // that has not read yet.
        return pos >= text().length();
    }

    public void dispose() {
        // Setting stream to null makes a second dispose do nothing.
        if (stream != null) stream.dispose();
        stream = null;
    }
}
