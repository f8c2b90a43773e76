/*
 * Names the account a request acts for through two independent string fields, the primary SMTP
 * address and the user principal name. The setters store values unchecked, so both, either or
 * neither may be set.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types;

/** The account a request acts for: by SMTP address or by user principal name (ConnectingSIDType). */
public class ConnectingSIDType {
    private String primarySmtpAddress;
    private String principalName;

    /** Sets the primary SMTP address. */
    public void setPrimarySmtpAddress(String value) {
        primarySmtpAddress = value;
    }

    /** Sets the user principal name. */
    public void setPrincipalName(String value) {
        principalName = value;
    }

    public String getPrimarySmtpAddress() {
        return primarySmtpAddress;
    }

    public String getPrincipalName() {
        return principalName;
    }
}
