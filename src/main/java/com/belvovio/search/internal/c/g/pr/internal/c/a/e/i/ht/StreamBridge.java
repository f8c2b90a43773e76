/*
 * Moves bytes from the runtime stream types to java.io.OutputStream. One method buffers a write
 * action in memory and then copies the bytes out, and the other copies a stream's tail into an
 * output. Neither closes the output; both flush it and wrap IOException in UncheckedIOException.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Bridges runtime streams to java output streams. */
public final class StreamBridge {
    private StreamBridge() {
    }

    /** Runs the write action over a memory stream and copies the bytes to its output. */
    public static void runWriteAction(StreamWriteAction action) {
        // The output is checked before the action runs, so an action without one writes nothing.
        if (action.getOutput() == null) {
            throw new IllegalArgumentException("stream");
        }
        d memory = new d();
        // The whole result is buffered first, so if write throws, nothing reaches the output.
        action.write(memory);
        try {
            action.getOutput().write(memory.toArray());
            action.getOutput().flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Copies {@code stream} from {@code position} to its end into {@code output}; the stream ends at its end. */
    public static void copyToOutput(e stream, OutputStream output, long position) {
        // Reading starts at the given position, not where the stream already was. The loop ends at
        // the first read that returns 0 or less.
        stream.setPosition(position);
        byte[] buffer = new byte[81920];
        try {
            int n;
            while ((n = stream.read(buffer, 0, buffer.length)) > 0) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
