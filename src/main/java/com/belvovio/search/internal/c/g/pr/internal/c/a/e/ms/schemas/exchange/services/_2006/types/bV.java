package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The server version a request asks for (RequestServerVersion header). */
public class bV {
    private ar version;

    /** Sets the version. */
    public void a(ar value) {
        version = value;
    }

    public ar getVersion() {
        return version;
    }
}
