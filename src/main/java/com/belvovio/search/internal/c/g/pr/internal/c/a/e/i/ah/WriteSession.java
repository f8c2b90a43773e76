/*
 * Holds a read state and a write state. setStates refuses any change once dispose has run, and
 * dispose forces both states to CLOSED before setting the flag.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ah;

/** A writing session with a reading and a writing state; disposing it closes both. */
public class WriteSession {
    private SessionState readState;
    private SessionState writeState;
    private boolean disposed;

    /** Moves the session to the given reading and writing states. */
    public void setStates(SessionState read, SessionState write) {
        // After disposal every state change fails, so the states stay CLOSED.
        if (disposed) {
            throw new IllegalStateException("Cannot access a disposed object.");
        }
        this.readState = read;
        this.writeState = write;
    }

    /**
     * Dispose never throws, so calling it a second time only writes CLOSED again.
     */
    public void dispose() {
        readState = SessionState.CLOSED;
        writeState = SessionState.CLOSED;
        disposed = true;
    }
}
