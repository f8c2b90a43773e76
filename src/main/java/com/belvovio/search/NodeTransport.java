/*
 * Opens the server socket in the constructor and starts a daemon thread that accepts connections.
 * Each accepted socket gets its own daemon reader thread, which reads length-prefixed messages and
 * passes the bytes to the dispatcher. Open sockets are tracked in a copy-on-write list, so dispose
 * can close them all while reader threads remove themselves. Setting the disposed flag and closing
 * the sockets ends both loops.
 */
package com.belvovio.search;

import com.belvovio.search.scaling.configuring.TcpSettings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The receiving side of a node: listens at the address and port of its TCP settings and hands
 * every message that arrives to the dispatcher. Each message is its length, then its bytes; a
 * message that does not deserialize is reported and the connection goes on.
 */
class NodeTransport {
    private final int nodeIndex;
    private final NodeDiagnostics diagnostics;
    private final MessageDispatcher dispatcher;
    private final ServerSocket serverSocket;
    private final List<Socket> sockets = new CopyOnWriteArrayList<Socket>();
    /**
     * Volatile, so the accept and receive loops on other threads see dispose promptly. It also
     * stops them from reporting the errors that closing causes.
     */
    private volatile boolean disposed;

    NodeTransport(int nodeIndex, NodeDiagnostics diagnostics, MessageDispatcher dispatcher, TcpSettings settings) {
        this.nodeIndex = nodeIndex;
        this.diagnostics = diagnostics;
        this.dispatcher = dispatcher;
        try {
            // Allows a backlog of 50 pending connections. A bind failure becomes an
            // IllegalStateException naming the node and the address, so construction fails instead
            // of leaving a transport that never listens.
            serverSocket = new ServerSocket(settings.getPort(), 50, InetAddress.getByName(settings.getAddress()));
        } catch (IOException e) {
            throw new IllegalStateException("The node " + nodeIndex + " cannot listen at " + settings.getAddress() + ":" + settings.getPort() + ".", e);
        }
        Thread acceptor = new Thread(this::acceptConnections, "search node " + nodeIndex + " listener");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Gets the port the node listens on.
     */
    final int getPort() {
        return serverSocket.getLocalPort();
    }

    private void acceptConnections() {
        while (!disposed) {
            try {
                // Blocks until a client connects. Closing the server socket in dispose makes this
                // throw, and the loop then ends because disposed is set.
                final Socket socket = serverSocket.accept();
                sockets.add(socket);
                Thread reader = new Thread(() -> receive(socket), "search node " + nodeIndex + " receiver");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!disposed) {
                    diagnostics.trace("Accepting a connection failed: " + e.getMessage());
                }
            }
        }
    }

    private void receive(Socket socket) {
        try (DataInputStream input = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
            while (!disposed) {
                int length;
                try {
                    // DataInputStream.readInt reads a 4-byte big-endian length. A clean end of
                    // stream here, between messages, ends the reader quietly.
                    length = input.readInt();
                } catch (EOFException e) {
                    return;
                }
                // A negative length ends this connection through the IOException handler below.
                if (length < 0) {
                    throw new IOException("Invalid message length: " + length);
                }
                byte[] data = readMessage(input, length);
                try {
                    // A handling failure is logged, but the connection keeps reading the next
                    // message.
                    dispatcher.dispatch(data);
                } catch (RuntimeException e) {
                    diagnostics.error("Message handling error: ", e);
                }
            }
        } catch (IOException e) {
            if (!disposed) {
                diagnostics.trace("A connection closed: " + e.getMessage());
            }
        } finally {
            // Runs on every exit path, so the list holds only sockets that are still being read.
            sockets.remove(socket);
        }
    }

    private static byte[] readMessage(DataInputStream input, int length) throws IOException {
        // Reads in pieces of at most 8192 bytes. For example, 20000 bytes takes reads of 8192,
        // 8192 and 3616 when each read fills the buffer. A length of 0 skips the loop and yields
        // an empty array.
        byte[] buffer = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream message = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int read = input.read(buffer, 0, Math.min(remaining, buffer.length));
            // An end of stream in the middle of a message throws EOFException, which the receive
            // loop treats as a closed connection.
            if (read < 0) {
                throw new EOFException();
            }
            message.write(buffer, 0, read);
            remaining -= read;
        }
        return message.toByteArray();
    }

    final void dispose() {
        // Set before closing, so the exceptions the closes cause in the loops are not logged.
        disposed = true;
        try {
            serverSocket.close();
        } catch (IOException e) {
            diagnostics.trace("Closing the listener failed: " + e.getMessage());
        }
        for (Socket socket : sockets) {
            try {
                socket.close();
            } catch (IOException e) {
                diagnostics.trace("Closing a connection failed: " + e.getMessage());
            }
        }
    }
}
