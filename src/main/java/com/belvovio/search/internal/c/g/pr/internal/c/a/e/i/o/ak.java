/*
 * Callback interface with one lookup that maps a host, a port and an authentication kind to a w.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

/** Credentials chosen by host: the credential for a host, port and authentication kind (null when none). */
public interface ak {
    w s(String host, int port, String authType);
}
