/*
 * Carries the one ExchangeVersionType a request asks for; the field is null until setVersion is
 * called, and getVersion returns it unchanged.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The server version a request asks for (RequestServerVersion header). */
public class RequestServerVersion {
    private ExchangeVersionType version;

    /** Sets the version. */
    public void setVersion(ExchangeVersionType value) {
        version = value;
    }

    public ExchangeVersionType getVersion() {
        return version;
    }
}
