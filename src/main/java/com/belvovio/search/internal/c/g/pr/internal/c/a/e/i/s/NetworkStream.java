/*
 * Adapts a TcpSocket to the e stream contract. Reads, writes and flush go straight to the socket's
 * Java input and output streams, while every length, position and seek member throws, since a
 * network stream has no position. The stream keeps no buffer of its own, and closeSocket closes
 * the socket underneath.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.IOException;
import java.io.UncheckedIOException;

/** A stream over a connected socket: reads and writes go to the network. */
public class NetworkStream extends e {
    private final TcpSocket socket;

    public NetworkStream(TcpSocket socket) {
        this.socket = socket;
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
        return true;
    }

    /**
     * All five positional members throw UnsupportedOperationException, which matches canSeek
     * returning false.
     */
    @Override
    public long getLength() {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    @Override
    public long getPosition() {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    @Override
    public void setPosition(long value) {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    @Override
    public long seek(long offset, int origin) {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    @Override
    public void setLength(long value) {
        throw new UnsupportedOperationException("This stream does not support seek operations.");
    }

    @Override
    public void flush() {
        try {
            socket.socket().getOutputStream().flush();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            // A blocking read that may return fewer bytes than count; if a receive timeout is set
            // and expires, the SocketTimeoutException arrives wrapped in UncheckedIOException.
            int n = socket.socket().getInputStream().read(buffer, offset, count);
            // Java reports end of stream as -1; clamping turns that into 0, so callers see 0 bytes
            // at the end.
            return Math.max(n, 0);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            socket.socket().getOutputStream().write(buffer, offset, count);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Closes the stream and its socket. */
    public void closeSocket() {
        socket.close();
    }
}
