/*
 * Holds the settings of one outgoing request: method, target Url, headers, body, timeout,
 * credentials, cookie container and a pre-authenticate flag. Headers are created lazily on first
 * access. The timeout passes through TimeSpan.copy on both get and set. Disposal releases the body
 * if one is set.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CookieContainer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.HostCredentialProvider;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.TimeSpan;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.GC;

public class RequestMessage implements Disposable {
    private HttpMethod method;
    private Url requestUri;
    private RequestHeaders headers;
    private Content content;
    /**
     * This initial value is replaced by the constructor before any caller can read it.
     */
    private TimeSpan timeout = new TimeSpan();
    private HostCredentialProvider credentials;
    private CookieContainer cookieContainer;
    private boolean preAuthenticate;

    /**
     * The string is turned into a Url by Url's own constructor; the method stays null until
     * setMethod is called.
     */
    public RequestMessage(String requestUriString) {
        this(new Url(requestUriString));
    }

    public RequestMessage(Url requestUri) {
        this.setRequestUri(requestUri);
        // The default timeout is 100 seconds.
        this.setTimeout(TimeSpan.fromMilliseconds(100000.0).copy());
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod value) {
        method = value;
    }

    public Url getRequestUri() {
        return requestUri;
    }

    public void setRequestUri(Url value) {
        requestUri = value;
    }

    public RequestHeaders getHeaders() {
        // Created on the first call, so a message that never touches its headers holds none; the
        // same instance is returned afterwards.
        if (this.headers == null) {
            this.headers = new RequestHeaders();
        }
        return headers;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content value) {
        content = value;
    }

    public TimeSpan getTimeout() {
        return timeout.copy();
    }

    public void setTimeout(TimeSpan value) {
        timeout = value.copy();
    }

    public HostCredentialProvider getCredentials() {
        return credentials;
    }

    public void setCredentials(HostCredentialProvider value) {
        credentials = value;
    }

    public CookieContainer getCookieContainer() {
        return cookieContainer;
    }

    public void setCookieContainer(CookieContainer value) {
        cookieContainer = value;
    }

    public boolean getPreAuthenticate() {
        return preAuthenticate;
    }

    public void setPreAuthenticate(boolean value) {
        preAuthenticate = value;
    }

    /**
     * Only the body is released; headers, credentials and the cookie container are left alone.
     * Called with false, this does nothing.
     */
    protected void dispose(boolean disposing) {
        if (disposing && this.getContent() != null) {
            this.getContent().dispose();
        }
    }

    @Override
    public void dispose() {
        this.dispose(true);
        // Called after dispose(true), following the usual dispose pattern paired with the GC
        // helper.
        GC.suppressFinalize(this);
    }
}
