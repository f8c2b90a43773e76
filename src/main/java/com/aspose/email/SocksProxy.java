/*
 * Opens a tunnel through a socks proxy over a stream the caller already holds. connect picks the
 * socks 4 or socks 5 handshake from the version given at construction. Each handshake runs its
 * request objects in order and throws AsposeException when the proxy's reply is not the success
 * code.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumHelper;

/**
 * Configures methods for communicating through proxy-server of socks protocol
 */
public class SocksProxy extends Proxy
{
    private byte version;
    private byte authMethod;

    /**
     * Creates a proxy that speaks the given socks version (4 or 5).
     */
    public SocksProxy(byte version) {
        this.version = version;
    }

    public final byte getVersion() {
        return version;
    }

    public final byte getAuthMethod() {
        return authMethod;
    }

    /**
     * Proxies the connection to the specified address and port.
     */
    @Override
    public void connect(e stream, String host, int port)
    {
        ArgumentGuard.checkNotNull(stream, zbla.a(new byte[]{}));

        // A version other than 4 or 5 matches no case, so connect returns without sending
        // anything.
        switch (this.getVersion())
        {
            case 4:
                connectSocks4(stream, host, port);
                break;
            case 5:
                connectSocks5(stream, host, port);
                break;
        }
    }

    private void connectSocks4(e stream, String host, int port)
    {
        // Masking keeps the low 16 bits of the port, so 70000 becomes 4464 and -1 becomes 65535.
        SocksConnectRequest connect = new SocksConnectRequest(this, stream, port & 0xFFFF, host);
        connect.execute();
        // Socks 4 grants a request with reply code 90, and every other code ends the connect.
        if (connect.getReplyCode() != 90)
        {
            // The 0xFF mask prints the code's low eight bits as a number from 0 to 255.
            throw new AsposeException(T.a("Connect request failed. Response status: {0}({1})", new Object[]{EnumHelper.toString(SocksReplyCode.class, connect.getReplyCode()), Integer.valueOf(connect.getReplyCode() & 0xFF)}));
        }
    }

    private void connectSocks5(e stream, String host, int port)
    {
        SocksMethodSelectionRequest methodSelection = new SocksMethodSelectionRequest(this, stream);
        methodSelection.execute();
        // Method 0 needs no further step and method 2 must first pass SocksAuthenticationRequest.
        // Any other selection is refused before a connect request is sent.
        switch (methodSelection.getSelectedMethod())
        {
            case 0:
                break;
            case 2:
                SocksAuthenticationRequest auth = new SocksAuthenticationRequest(this, stream);
                auth.execute();

                if (!auth.isSuccess())
                {
                    throw new AsposeException("Authentication failed.");
                }
                break;
            default:
                throw new AsposeException("Authentication is not supported");
        }

        SocksV5ConnectRequest connect = new SocksV5ConnectRequest(this, stream, port & 0xFFFF, host);
        connect.execute();
        // Socks 5 signals success with reply code 0.
        if (connect.getReplyCode() != 0)
        {
            throw new AsposeException(T.a("Connect request failed. Response status: {0}({1})", new Object[]{EnumHelper.toString(SocksV5ReplyCode.class, connect.getReplyCode()), Integer.valueOf(connect.getReplyCode() & 0xFF)}));
        }
    }
}
