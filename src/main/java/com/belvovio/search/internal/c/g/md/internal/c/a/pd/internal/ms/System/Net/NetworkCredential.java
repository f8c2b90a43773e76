/*
 * Holds a user name, password and optional domain, and acts as its own credential provider: both
 * lookup methods ignore their arguments and return this same object. Setters store values as
 * given, including null, while getters swap a null field for NullValue.Empty.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Uri;

public class NetworkCredential implements CredentialProvider, HostCredentialProvider {
    private String userName;
    private String password;
    private String domain;

    public NetworkCredential() {
    }

    public NetworkCredential(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public NetworkCredential(String userName, String password, String domain) {
        // Chains to the two-argument constructor so user name and password are assigned in one
        // place before the domain is added.
        this(userName, password);
        this.domain = domain;
    }

    public String getDomain() {
        // A null domain, whether never set or set through setDomain(null), is read back as
        // NullValue.Empty.
        return domain != null ? domain : NullValue.Empty;
    }

    public void setDomain(String value) {
        this.domain = value;
    }

    public String getUserName() {
        return userName != null ? userName : NullValue.Empty;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getPassword() {
        return password != null ? password : NullValue.Empty;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    @Override
    public NetworkCredential getCredential(Uri uri, String authType) {
        // Every URI and authentication type yields this instance, so setter changes show up in any
        // later lookup.
        return this;
    }

    @Override
    public NetworkCredential getCredential(String host, int port, String authenticationType) {
        return this;
    }
}
