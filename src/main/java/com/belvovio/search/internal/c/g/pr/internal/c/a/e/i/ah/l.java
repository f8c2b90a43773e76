package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ah;

/** A writing session with a reading and a writing state; disposing it closes both. */
public class l {
    private k readState;
    private k writeState;
    private boolean disposed;

    /** Moves the session to the given reading and writing states. */
    public void a(k read, k write) {
        if (disposed) {
            throw new IllegalStateException("Cannot access a disposed object.");
        }
        this.readState = read;
        this.writeState = write;
    }

    public void dispose() {
        readState = k.a;
        writeState = k.a;
        disposed = true;
    }
}
