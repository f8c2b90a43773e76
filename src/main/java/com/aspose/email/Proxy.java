/*
 * Holds proxy settings and a network stream for subclasses that implement connect; dispose closes
 * the stream's socket and nulls the field, so a repeated call does nothing.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

/**
 * Base class for proxies.
**/
public abstract class Proxy implements s
{
    /**
     * Package-private and abstract, so only subclasses within this package can supply it.
     */
    abstract void connect(e base, String address, int port);

    private com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.s.NetworkStream resource;
    private String address;
    private int port;
    private String username;
    private String password;

    public final String getAddress() {
        return address;
    }
    public final int getPort() {
        return port;
    }
    public final String getUsername() {
        return username;
    }
    public final String getPassword() {
        return password;
    }

    private void releaseResource()
    {
        if (resource != null )
            resource.closeSocket();
        resource = null;
    }

    public void dispose()
    {
        releaseResource(); 
    }
}
