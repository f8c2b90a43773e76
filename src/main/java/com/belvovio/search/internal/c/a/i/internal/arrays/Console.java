/*
 * Holds process-wide console writers and a reader, all built once by the static initialiser.
 * Standard output and standard error are each wrapped in a write-only Stream adapter, then an
 * auto-flushing StreamWriter, then a synchronized TextWriter, while standard input is wrapped in a
 * read-only adapter and a StreamReader. All three are registered with ResourceRegistry, and
 * writeLine sends text to the synchronized output writer.
 */
package com.belvovio.search.internal.c.a.i.internal.arrays;

import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.file.TextReader;
import com.belvovio.search.internal.c.a.i.internal.file.TextWriter;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.common.platform.dotnet.system.io.Stream;
import com.belvovio.search.internal.common.platform.dotnet.system.io.StreamReader;
import com.belvovio.search.internal.common.platform.dotnet.system.io.StreamWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Console {

    static TextWriter out;
    private static TextWriter errorWriter;
    private static TextReader input;

    /**
     * Both fields start as the default encoding. They must be declared before the static block,
     * because static initialisers run in textual order and initialize would otherwise receive
     * null.
     */
    static Encoding outLock = Encoding.getDefault();
    static Encoding errorLock = Encoding.getDefault();

    static
    {
        // outLock is passed as the input encoding, and errorLock becomes the output encoding
        // shared by both writers.
        Console.initialize(outLock, errorLock);
    }

    public static TextWriter getErrorWriter() {
        return errorWriter;
    }

    /**
     * Write-only adapter over a PrintStream. It reports itself as seekable, yet every seek,
     * position or length change throws; length reads 0 and position reads 1, and writes and
     * flushes pass straight to the PrintStream.
     */
    private static class StdoutStream extends Stream {
        private PrintStream printStream;

        private StdoutStream(PrintStream printStream) {
            this.printStream = printStream;
        }

        @Override
        public boolean canRead() {
            return false;
        }

        @Override
        public boolean canSeek() {
            return true;
        }

        @Override
        public boolean canWrite() {
            return true;
        }

        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 1;
        }

        @Override
        public void setPosition(long value) {
            throw new NotSupportedException2();
        }

        @Override
        public void flush() {
            printStream.flush();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            throw new NotSupportedException2();
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException2();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException2();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            printStream.write(buffer, offset, count);
        }
    }

    /**
     * Read-only adapter: read forwards to InputStream.read, which returns -1 at end of input, and
     * wraps any IOException in an unchecked RuntimeException. Every other operation throws or
     * reports a fixed value.
     */
    private static class StdinStream extends Stream {
        private InputStream stream;
        private StdinStream(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public boolean canRead() {
            return true;
        }

        @Override
        public boolean canSeek() {
            return false;
        }

        @Override
        public boolean canWrite() {
            return false;
        }

        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public void setPosition(long value) {
            throw new NotSupportedException2();
        }

        @Override
        public void flush() {
            throw new NotSupportedException2();
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            try {
                return stream.read(buffer, offset, count);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException2();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException2();
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException2();
        }
    }

    public static Stream createStdinStream() {
        return new StdinStream(System.in);
    }

    public static Stream createStdoutStream() {
        return new StdoutStream(System.out);
    }

    public static void writeLine(String line) {
        out.writeLine(line);
    }

    public static void writeLine(String format, Object... args) {
        // args is null only when a caller passes an explicit null array; a call such as
        // writeLine("x") with no extra arguments binds to the single-argument overload.
        if (args == null) {
            out.writeLine(format);
        }
        else {
            out.writeLine(format, args);
        }
    }

    static void initialize(Encoding inputEncoding, Encoding outputEncoding) {
        StreamWriter stdout = new StreamWriter(createStdoutStream(), outputEncoding);
        // Auto-flush is set on each StreamWriter before wrapping, because callers only ever hold
        // the synchronized wrapper.
        stdout.setAutoFlush(true);

        Console.out = TextWriter.synchronizedWriter(stdout);

        // Standard error reuses the stdout adapter class over System.err, so both writers behave
        // alike and share outputEncoding.
        StreamWriter stderr = new StreamWriter(new StdoutStream(System.err), outputEncoding);
        stderr.setAutoFlush(true);

        Console.errorWriter = TextWriter.synchronizedWriter(stderr);

        Console.input = new StreamReader(createStdinStream(), inputEncoding);

        ResourceRegistry.register(Console.out);
        ResourceRegistry.register(Console.errorWriter);
        ResourceRegistry.register(Console.input);
    }
}
