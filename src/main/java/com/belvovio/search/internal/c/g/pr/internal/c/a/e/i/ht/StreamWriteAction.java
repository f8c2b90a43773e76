/*
 * Pairs an abstract write on a runtime stream with an optional java output stream.
 * StreamBridge.runWriteAction requires that output and sends it the bytes the action wrote.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.OutputStream;

/**
 * A write action on a runtime stream; when it has a java output stream, {@link StreamBridge#runWriteAction(a_2)} runs it
 * over a memory stream and copies what it wrote to that output.
 */
public abstract class StreamWriteAction {
    private final OutputStream output;

    /**
     * Leaves the output null, so runWriteAction throws IllegalArgumentException for such an
     * action.
     */
    protected StreamWriteAction() {
        this(null);
    }

    protected StreamWriteAction(OutputStream output) {
        this.output = output;
    }

    /** The java output stream the action's bytes go to (null when none). */
    public OutputStream getOutput() {
        return output;
    }

    /** Writes to {@code stream}. */
    public abstract void write(e stream);
}
