package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Impersonation: the account requests act for (ExchangeImpersonationType). */
public class aq {
    private L connectingSid;

    /** Sets the account. */
    public void a(L value) {
        connectingSid = value;
    }

    /** The account. */
    public L rMg() {
        return connectingSid;
    }
}
