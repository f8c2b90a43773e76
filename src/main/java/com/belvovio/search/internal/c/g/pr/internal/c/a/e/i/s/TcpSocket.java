/*
 * Wraps one java.net.Socket that starts unconnected. The constructor accepts only stream and TCP
 * arguments, setSocketOption records a receive timeout, connect uses that timeout, and receive and
 * send move bytes. NetworkStream does its own I/O through the package-private socket() accessor.
 * The timeout option must be set before connect to also bound the connect.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.s;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.IPEndPoint;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * A TCP socket. Options use the runtime's numbers: level 65535 (socket), 0x1006 receive
 * timeout, 0x1005 send timeout (milliseconds; the send timeout is not supported by java sockets).
 */
public class TcpSocket {
    private final Socket socket = new Socket();
    /**
     * Milliseconds; 0 means wait without limit, both when connecting and when reading.
     */
    private int timeout;

    /** A stream socket; only TCP over IP (family 2 or 23, type 1, protocol 6) is supported. */
    public TcpSocket(int addressFamily, int socketType, int protocolType) {
        // Only socketType 1 together with protocolType 6 passes this check.
        if (socketType != 1 || protocolType != 6) {
            throw new UnsupportedOperationException("Only TCP stream sockets are supported.");
        }
    }

    /** Sets a socket option. */
    public void setSocketOption(int level, int option, int value) {
        // Only the receive-timeout option has any effect; the level and every other option are
        // ignored.
        if (option == 0x1006) {
            timeout = value;
            try {
                socket.setSoTimeout(value);
            } catch (SocketException ex) {
                throw new UncheckedIOException(ex);
            }
        }
    }

    /** Connects to the end point. */
    public void connect(IPEndPoint endPoint) {
        try {
            // The stored timeout also bounds the connect, and a refused or timed-out connect
            // becomes WebException.
            socket.connect(endPoint.toSocketAddress(), timeout);
        } catch (IOException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException(ex.getMessage(), ex);
        }
    }

    /** Receives up to {@code buffer.length} bytes; returns how many (0 when the peer closed). */
    public int receive(byte[] buffer) {
        try {
            // Returns as soon as the first chunk arrives, not when the buffer is full; the -1 that
            // marks end of stream is clamped to 0.
            int n = socket.getInputStream().read(buffer, 0, buffer.length);
            return Math.max(n, 0);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Sends the bytes; returns how many were sent. */
    public int send(byte[] buffer) {
        try {
            socket.getOutputStream().write(buffer);
            // Flushing after every send keeps bytes from waiting in a buffer; the whole array is
            // always written, which is why its full length is returned.
            socket.getOutputStream().flush();
            return buffer.length;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** Closes the socket. */
    public void close() {
        try {
            socket.close();
        } catch (IOException ex) {
            // closing a broken socket changes nothing
        }
    }

    Socket socket() {
        return socket;
    }
}
