/*
 * Encodes strings as UTF-8 and passes the bytes straight to a DataStream; this class does no
 * buffering. Every write path ends in write(String), which holds the closed check. dispose
 * releases the stream and marks the writer closed.
 */
package com.belvovio.search.internal.compat.net.ms.System.IO;

import com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.runtime.ms.System.ObjectDisposedException;

import java.nio.charset.StandardCharsets;

/** Writes UTF-8 text (without byte order mark) to a stream or file; lines end with the platform line separator. */
public class TextWriter implements com.belvovio.search.internal.compat.runtime.ms.System.IDisposable, com.belvovio.search.internal.c.a.ms.System.IDisposable, com.belvovio.search.internal.c.a.ms.d.IDisposable {
    private com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream;

    public TextWriter(com.belvovio.search.internal.core.platform.ms.System.IO.DataStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        this.stream = stream;
    }

    /** Opens a file for writing: appends when append is set, else replaces it. */
    public TextWriter(String path, boolean append) {
        // With append set, MODE_APPEND keeps the existing content; otherwise MODE_CREATE is used.
        // Access is write-only in both cases.
        this(new com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream(path, append ? com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream.MODE_APPEND : com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream.MODE_CREATE, com.belvovio.search.internal.compat.runtime.ms.System.IO.FileStream.ACCESS_WRITE));
    }

    public void write(String text) {
        // The closed check comes before the empty check, so even write("") throws after dispose.
        if (stream == null) throw new ObjectDisposedException(null, "Cannot write to a closed TextWriter.");
        if (text == null || text.isEmpty()) return;
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        stream.write(b, 0, b.length);
    }

    public void write(char c) {
        write(String.valueOf(c));
    }

    public void writeLine(String text) {
        // A null text writes just the separator, so writeLine(null) and writeLine() give the same
        // output.
        write((text == null ? "" : text) + System.lineSeparator());
    }

    public void writeLine() {
        writeLine("");
    }

    public void dispose() {
        // A second dispose does nothing, because stream is already null.
        if (stream != null) stream.dispose();
        stream = null;
    }
}
