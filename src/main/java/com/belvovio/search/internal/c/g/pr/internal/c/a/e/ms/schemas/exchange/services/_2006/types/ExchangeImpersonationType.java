/*
 * Wraps the ConnectingSIDType that names the impersonated account. The object is stored by
 * reference, so later changes to it show through getConnectingSID.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** Impersonation: the account requests act for (ExchangeImpersonationType). */
public class ExchangeImpersonationType {
    private ConnectingSIDType connectingSid;

    /** Sets the account. */
    public void setConnectingSID(ConnectingSIDType value) {
        connectingSid = value;
    }

    /** The account. */
    public ConnectingSIDType getConnectingSID() {
        return connectingSid;
    }
}
