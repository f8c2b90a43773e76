/*
 * Adapts a java.nio SocketChannel, and a ServerSocketChannel when one is set, to a status-code
 * style socket interface. Each method that takes LastError first clears LastError[0] and then
 * reports failures as a number there, mostly instead of throwing. The constructor opens a client
 * channel and keeps its peer Socket, so bind, options and state checks go through the Socket while
 * connect, read and write go through the channel. poll opens a throwaway Selector, lets register
 * choose the interest operation, and closes the selector afterwards. close nulls the fields, after
 * which the other methods return their not-open codes.
 */
package com.belvovio.search.internal.c.a.t.private_.mx6;

import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.et3.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.frz.IoHelper;
import com.belvovio.search.internal.c.a.t.private_.http.AddressHolder;
import com.belvovio.search.internal.c.a.t.private_.http.Endpoint;
import com.belvovio.search.internal.c.a.t.private_.http.SocketFlags;
import com.belvovio.search.internal.c.a.t.private_.ild.Attachment;
import com.belvovio.search.internal.c.a.t.private_.ild.LingerOption;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.Channels;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

class SocketWrapper implements SocketOperations {
    private ServerSocket serverSocket;
    private Socket socket;
    private ServerSocketChannel serverChannel;
    private SocketChannel channel;
    /**
     * Holds the address the temporary socket in bind actually received, which is then used to bind
     * the real socket.
     */
    private InetSocketAddress localAddress;

    /**
     * Any IOException from opening the channel is rethrown unchecked, so a constructed wrapper
     * always starts with a non-null, unbound client channel and its peer socket.
     */
    public SocketWrapper() {
        try {
            channel = SocketChannel.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        socket = channel.socket();
    }



    /**
     * Returns -1 once both sockets are gone; otherwise it hashes the toString of the server socket
     * if present, else the client socket, so the value can change after close.
     */
    @Override
    public int hashCode() {
        if (socket == null && serverSocket == null)
            return -1;
        if (serverSocket != null)
            return serverSocket.toString().hashCode();
        return socket.toString().hashCode();
    }

    /**
     * The server channel takes precedence when both exist; any failure from configureBlocking is
     * reported as 0x2726 rather than thrown.
     */
    @Override
    public void setBlocking(boolean blocking, int[] LastError) {
        LastError[0] = 0;
        if (socket == null && serverSocket == null) {
            LastError[0] = 0x2726;
            return;
        }
        try {
            if (serverSocket != null)
                serverChannel.configureBlocking(blocking);
            else
                channel.configureBlocking(blocking);
        } catch (Exception e) {
            LastError[0] = 0x2726;
            return;
        }
    }

    /**
     * Rejects addresses that are not an Endpoint with 0x273C, and sockets that are closed, already
     * bound, connected or mid-connect with 0x2726; any failure while resolving or binding gives
     * 0x2740.
     */
    @Override
    public void bind(AddressHolder address, int[] LastError) {
        LastError[0] = 0;
        Endpoint e1 = TypeUtil.tryCast(address, Endpoint.class);
        if (e1 == null) {
            LastError[0] = 0x273C;
            return;
        }
        if (socket == null || socket.isBound() || socket.isConnected() || channel.isConnectionPending()) {
            LastError[0] = 0x2726;
            return;
        }
        try {
            // Bind a temporary socket to resolve the actual local address, then bind the real one to it
            Socket s = new Socket();
            // With port 0 the temporary socket gets a port picked by the system, say 50123, and
            // the real socket is then bound to that same port and address.
            s.bind(new InetSocketAddress(InetAddress.getByName(e1.getAddress().toString()), e1.getPort()));
            localAddress = (InetSocketAddress) s.getLocalSocketAddress();
            s.close();
            socket.bind(localAddress);
        } catch (Exception e) {
            LastError[0] = 0x2740;
            return;
        }
    }

    @Override
    public void close(int[] LastError) {
        LastError[0] = 0;
        // The server branch wins when both sockets are set, so a client socket is only closed when
        // no server socket exists. Both closes are tried even if the first fails, and the last
        // failure leaves 0x2726.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                LastError[0] = 0x2726;
            }
            try {
                serverChannel.close();
            } catch (Exception e) {
                LastError[0] = 0x2726;
            }
            serverSocket = null;
            serverChannel = null;
        } else if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                LastError[0] = 0x2726;
            }
            try {
                channel.close();
            } catch (Exception e) {
                LastError[0] = 0x2726;
            }
            // Nulling the references makes later calls see a closed wrapper; calling close again
            // touches neither branch and leaves LastError at 0.
            socket = null;
            channel = null;
        }
    }

    @Override
    public void connect(AddressHolder address, int[] LastError) {
        LastError[0] = 0;
        Endpoint e1 = TypeUtil.tryCast(address, Endpoint.class);
        if (e1 == null) {
            LastError[0] = 0x273C;
            return;
        }
        if (socket == null) {
            LastError[0] = 0x2726;
            return;
        }
        // A connected socket or a connect still in progress is refused with 0x2748 before the
        // channel is touched.
        if (socket.isConnected() || channel.isConnectionPending()) {
            LastError[0] = 0x2748;
            return;
        }
        try {
            // A non-blocking channel returns false when the connect has started but not finished,
            // which is reported as 0x2733. The caller then completes it through poll, receive or
            // send, which call finishConnect.
            if (!channel.connect(new InetSocketAddress(InetAddress.getByName(e1.getAddress().toString()), e1.getPort())))
                LastError[0] = 0x2733;
        } catch (AlreadyConnectedException e) {
            LastError[0] = 0x2748;
        } catch (ConnectionPendingException e) {
            LastError[0] = 0x2734;
        } catch (UnresolvedAddressException e) {
            LastError[0] = 0x2737;
        } catch (UnsupportedAddressTypeException e) {
            LastError[0] = 0x2739;
        } catch (AsynchronousCloseException e) {
            LastError[0] = 0x2714;
        } catch (Exception e) {
            LastError[0] = 0x274D;
        }
        return;
    }

    /**
     * Mode 0 waits for readability or accept. Any other mode waits for connect completion or
     * writability. Mode 2 inverts the result so that it reports a failed pending connect.
     */
    @Override
    public boolean poll(int mode, int timeout, Attachment attach, int[] LastError) {
        LastError[0] = 0;
        // For mode 2 without a pending connect there is nothing to report, so it returns false
        // without opening a selector.
        if (mode == 2) {
            if (!channel.isConnectionPending())
                return false;
        }
        Selector selector = null;
        try {
            selector = Selector.open();
        } catch (IOException e) {
            LastError[0] = 0;
        }
        // Every mode except 0 is passed to register as 1, so register only distinguishes read from
        // connect or write.
        register(selector, mode == 0 ? 0 : 1, attach, LastError);
        if (LastError[0] != 0) {
            LastError[0] = 0;
            SelectorUtils.closeSelector(selector);
            // If registration fails, only mode 2 reports true, and the error code is cleared
            // rather than returned.
            return mode == 2;
        }
        boolean res = false;
        // The wait starts at convertToLong(1, 9); a negative timeout uses convertToLong(0, 9), and
        // timeouts of 1000 or more use whole thousands, so 2500 gives convertToLong(2, 9) and 500
        // keeps the default.
        long t = TypeUtil.convertToLong(1, 9);
        if (timeout < 0)
            t = TypeUtil.convertToLong(0, 9);
        else if (timeout > 999)
            t = TypeUtil.convertToLong(timeout / 1000, 9);
        int n = 0;
        try {
            n = selector.select(t);
        } catch (Exception e) {
            LastError[0] = 10022;
        }
        // When the selected socket still has a pending connect, finishConnect decides the result.
        // A completed connect gives true for modes other than 2; an incomplete or failed one gives
        // true only for mode 2.
        if (n > 0) {
            if (socket != null && channel.isConnectionPending()) {
                boolean status = false;
                try {
                    status = channel.finishConnect();
                } catch (Exception e) {
                }
                if (status) {
                    res = mode != 2;
                } else {
                    res = mode == 2;
                }
            } else {
                res = true;
            }
        }
        SelectorUtils.closeSelector(selector);
        return res;
    }

    /**
     * Leaves the registered channel in non-blocking mode, because a selector only accepts
     * non-blocking channels; callers that need blocking I/O afterwards must call setBlocking
     * again.
     */
    public void register(Selector selector, int mode, Attachment attach, int[] LastError) {
        LastError[0] = 0;
        // A server socket is only registered for accept, and only when mode is 0. Other modes
        // return with no registration and no error, so the later select finds nothing ready.
        if (serverSocket != null) {
            if (mode != 0) {
                return;
            }
            try {
                if (serverChannel.isBlocking()) {
                    serverChannel.configureBlocking(false);
                }
                serverChannel.register(selector, SelectionKey.OP_ACCEPT, attach);
            } catch (Exception e) {
                LastError[0] = 10022;
            }
        } else {
            try {
                // Mode 0 selects OP_READ. A positive mode selects OP_CONNECT while a connect is
                // pending and OP_WRITE once it is not.
                int opFlag = SelectionKey.OP_READ;
                if (mode > 0) {
                    if (channel.isConnectionPending()) {
                        opFlag = SelectionKey.OP_CONNECT;
                    } else {
                        opFlag = SelectionKey.OP_WRITE;
                    }
                }
                if (channel.isBlocking()) {
                    channel.configureBlocking(false);
                }
                channel.register(selector, opFlag, attach);
            } catch (Exception e) {
                LastError[0] = 10022;
            }
        }
    }

    /**
     * The flags argument is not used. An unopened or unconnected socket gives 0x2749. A pending
     * connect is finished first, and if it has not completed the call returns 0 with 10022.
     */
    @Override
    public int receive(byte[] buffer, int offset, int length, int flags, int[] LastError) {
        LastError[0] = 0;
        int n = 0;
        if (socket == null) {
            LastError[0] = 0x2749;
            return n;
        }
        try {
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    LastError[0] = 10022;
                    return 0;
                }
            } else if (!channel.isConnected()) {
                LastError[0] = 0x2749;
                return n;
            }
            ByteBuffer buf = ByteBuffer.wrap(IoHelper.toBytes(buffer), offset, length);
            // A blocking channel is read through a channel made from the socket's input stream; a
            // non-blocking one is read directly.
            ReadableByteChannel readChannel = channel.isBlocking() ? Channels.newChannel(channel.socket().getInputStream()) : channel;
            n = readChannel.read(buf);
            // End of stream (-1) is reported as 0 bytes, the same as no data.
            if (n < 0)
                n = 0;
        } catch (Exception e) {
            LastError[0] = 0x2746;
            n = 0;
        }
        // On a non-blocking channel, any zero result, including end of stream or an I/O error,
        // ends with 0x2733 as its code.
        if (n == 0 && !channel.isBlocking()) {
            LastError[0] = 0x2733;
        }
        return n;
    }

    /**
     * The SocketFlags array is ignored, so this behaves exactly like receive.
     */
    @Override
    public int receiveWithFlags(byte[] buffer, int offset, int length, int flags, SocketFlags[] _flags, int[] LastError) {
        return receive(buffer, offset, length, flags, LastError);
    }

    /**
     * Follows the same checks and return rules as receive, but always writes through the channel,
     * whatever its blocking mode; flags are unused.
     */
    @Override
    public int send(byte[] buffer, int offset, int length, int flags, int[] LastError) {
        LastError[0] = 0;
        int n = 0;
        if (socket == null) {
            LastError[0] = 0x2749;
            return n;
        }
        try {
            if (channel.isConnectionPending()) {
                if (!channel.finishConnect()) {
                    LastError[0] = 10022;
                    return 0;
                }
            } else if (!channel.isConnected()) {
                LastError[0] = 0x2749;
                return n;
            }
            ByteBuffer buf = ByteBuffer.wrap(IoHelper.toBytes(buffer), offset, length);
            n = channel.write(buf);
            if (n < 0)
                n = 0;
        } catch (Exception e) {
            LastError[0] = 0x2746;
            n = 0;
        }
        if (n == 0 && !channel.isBlocking()) {
            LastError[0] = 0x2733;
        }
        return n;
    }

    /**
     * The remote address is ignored; the data goes to the peer the channel is already connected
     * to.
     */
    @Override
    public int sendWithAddress(byte[] message, int offset, int length, int flags, AddressHolder remoteAddress, int[] LastError) {
        return send(message, offset, length, flags, LastError);
    }

    /**
     * value, when non-null, overrides value1 and is unboxed to an int; for boolean options any
     * nonzero value means true. A non-null value0 sets -1 and throws EvalException.
     */
    @Override
    public void setOption(int level, int name, Object value, byte[] value0, int value1, int[] LastError) {
        LastError[0] = 0;
        if (value0 != null) {
            LastError[0] = -1;
            throw new EvalException();
        }
        if (socket == null && serverSocket == null) {
            LastError[0] = 10022;
            return;
        }
        // Levels 0 and 6 let only name 1 through. Levels 17 and 41 always return an error. Any
        // other level falls through to the name switch unchecked. For example, level 6, name 1 and
        // value Integer 1 calls setTcpNoDelay(true), while level 0, name 4 stops here with 0x273A.
        switch (level) {
            case 0:
                if (name != 1) {
                    LastError[0] = 0x273A;
                    return;
                }
                break;

            case 6:
                if (name != 1) {
                    LastError[0] = 10022;
                    return;
                }
                break;
            case 17:
                if (name != 1) {
                    LastError[0] = 10022;
                }else{
                    LastError[0] = 0x273A;
                }
                return;
            case 41:
                LastError[0] = 0x273A;
                return;
        }
        // Options that use the client socket while only a server socket exists fail with an
        // exception, which is caught and reported as 10022 like any other setter failure.
        try {
            switch (name) {
                case 1:
                {
                    boolean val = value1 != 0;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue() != 0;
                    }
                    socket.setTcpNoDelay(val);
                    break;
                }

                case 4:
                {
                    boolean val = value1 != 0;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue() != 0;
                    }
                    if (serverSocket != null)
                        serverSocket.setReuseAddress(val);
                    else
                        socket.setReuseAddress(val);
                    break;
                }

                case 8:
                {
                    boolean val = value1 != 0;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue() != 0;
                    }
                    socket.setKeepAlive(val);
                    break;
                }

                case 128:
                {
                    // Only a LingerOption value is accepted; a null or other type gives 10022
                    // without changing the socket.
                    LingerOption val = TypeUtil.tryCast(value, LingerOption.class);
                    if (val != null) {
                        socket.setSoLinger(val.isEnabled(), val.getLingerTime());
                    } else {
                        LastError[0] = 10022;
                    }
                    break;
                }

                case 256:
                {
                    boolean val = value1 != 0;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue() != 0;
                    }
                    socket.setOOBInline(val);
                    break;
                }

                case 4097:
                {
                    int val = value1;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue();
                    }
                    socket.setSendBufferSize(val);
                    break;
                }

                case 4098:
                {
                    int val = value1;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue();
                    }
                    if (serverSocket != null)
                        serverSocket.setReceiveBufferSize(val);
                    else
                        socket.setReceiveBufferSize(val);
                    break;
                }

                case 4102:
                {
                    int val = value1;
                    if (value != null) {
                        val = TypeUtil.unbox(value, int.class).intValue();
                    }
                    if (serverSocket != null)
                        serverSocket.setSoTimeout(val);
                    else
                        socket.setSoTimeout(val);
                    break;
                }

                // Turns lingering off regardless of value or value1.
                case -129:
                    socket.setSoLinger(false, 0);
                    break;

                default:
                    LastError[0] = 10022;
            }
        } catch (Exception e) {
            LastError[0] = 10022;
        }
    }
}
