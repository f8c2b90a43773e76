/*
 * Keeps one outgoing TCP connection per target node index, opened on demand from the address table
 * and cached in connections, which also serves as the lock for every change to that map. send
 * looks up or opens the connection under the lock and then writes outside it, so the lock is not
 * held during network I/O. A failed connect or write drops the connection and raises
 * connectionLost before send throws IllegalStateException. dispose closes everything and makes
 * later sends fail.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.Dictionary;
import com.belvovio.search.internal.core.arrays.ms.System.Net.IPEndPoint;
import com.belvovio.search.scaling.configuring.TcpSettings;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.BufferedOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * The TCP connections of a node to the other nodes, at the addresses of the configuration: each
 * connection is opened on first use and each message goes as its length and its bytes. A
 * connection that fails is closed and reported through connectionLost.
 */
class ConnectionManager {
    /**
     * Handlers receive the index of the lost node, boxed as an Integer.
     */
    final Event<Action1> connectionLost = new Event<Action1>() {
    };

    private final int nodeIndex;
    private final NodeDiagnostics diagnostics;
    private final TcpSettings settings;
    private final Dictionary<Integer, IPEndPoint> addresses;
    private final Map<Integer, Connection> connections = new HashMap<Integer, Connection>();
    private boolean disposed;

    ConnectionManager(int nodeIndex, NodeDiagnostics diagnostics, TcpSettings settings, Dictionary<Integer, IPEndPoint> addresses) {
        this.nodeIndex = nodeIndex;
        this.diagnostics = diagnostics;
        this.settings = settings;
        this.addresses = addresses;
    }

    /**
     * What the channels of the node send through.
     */
    final ConnectionManager getChannelInfo() {
        return this;
    }

    final int getNodeIndex() {
        return nodeIndex;
    }

    /**
     * Sends the bytes of a message to a node.
     *
     * @throws IllegalStateException when the node is unknown or cannot be reached
     */
    final void send(int targetNodeIndex, byte[] data) {
        Connection connection;
        synchronized (connections) {
            // The flag is checked under the same lock dispose sets it under, so no connection is
            // opened or cached after dispose has cleared the map.
            if (disposed) {
                throw new IllegalStateException("The connections of the node are closed.");
            }
            connection = connections.get(targetNodeIndex);
            if (connection == null) {
                // A node missing from the address table throws without raising connectionLost.
                if (!addresses.containsKey(targetNodeIndex)) {
                    throw new IllegalStateException("The configuration has no node with index " + targetNodeIndex + ".");
                }
                InetSocketAddress address = addresses.get_Item(targetNodeIndex).toInetSocketAddress();
                try {
                    connection = new Connection(address);
                } catch (IOException e) {
                    // A failed connect reports the node as lost and caches nothing, so the next
                    // send tries to connect again.
                    onLost(targetNodeIndex);
                    throw new IllegalStateException("The node " + targetNodeIndex + " cannot be reached at " + address + ".", e);
                }
                connections.put(targetNodeIndex, connection);
            }
        }
        try {
            // Connection.write is synchronized, so two threads sending to the same node do not
            // interleave their frames.
            connection.write(data);
        } catch (IOException e) {
            synchronized (connections) {
                // Removing the connection before closing it means the next send to this node opens
                // a new one.
                connections.remove(targetNodeIndex);
            }
            connection.close();
            onLost(targetNodeIndex);
            throw new IllegalStateException("The connection to the node " + targetNodeIndex + " was lost.", e);
        }
    }

    private void onLost(int targetNodeIndex) {
        diagnostics.trace("Connection lost to node " + targetNodeIndex);
        // Handlers run on the failing thread, and in the connect-failure case they run while the
        // connections lock is held. A handler that throws stops the remaining handlers and
        // replaces the exception send would throw.
        for (Action1 handler : connectionLost.invocationList) {
            handler.invoke(Integer.valueOf(targetNodeIndex));
        }
    }

    final void dispose() {
        synchronized (connections) {
            disposed = true;
            for (Connection connection : connections.values()) {
                connection.close();
            }
            connections.clear();
        }
    }

    private final class Connection {
        private final Socket socket;
        private final DataOutputStream output;

        Connection(InetSocketAddress address) throws IOException {
            socket = new Socket();
            try {
                // The connect timeout comes from the TCP settings. TCP_NODELAY sends each small
                // framed message without waiting to batch it.
                socket.connect(address, settings.getConnectTimeout());
                socket.setTcpNoDelay(true);
                output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            } catch (IOException e) {
                // The socket is closed if connecting or setup fails, and the original exception is
                // rethrown.
                socket.close();
                throw e;
            }
        }

        synchronized void write(byte[] data) throws IOException {
            // Each frame is a four-byte big-endian length followed by the bytes, and flush sends
            // the buffered frame at once.
            output.writeInt(data.length);
            output.write(data);
            output.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // Close failures are only traced, so dispose and the failure path in send always
                // carry on.
                diagnostics.trace("Closing a connection failed: " + e.getMessage());
            }
        }
    }
}
