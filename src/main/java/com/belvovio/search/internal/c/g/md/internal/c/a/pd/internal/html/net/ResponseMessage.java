/*
 * Holds a received response: status code, lazily created headers, body, cookies and the request
 * that produced it. isSuccess reports whether the status lies in 200 to 299, and disposal releases
 * only the body.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CookieCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.GC;

public class ResponseMessage implements Disposable {
    private ResponseHeaders headers;
    private Content content;
    private CookieCollection cookies;
    private RequestMessage request;
    private int statusCode;

    public ResponseMessage(int status) {
        this.setStatusCode(status);
    }

    public ResponseHeaders getHeaders() {
        if (headers == null) {
            headers = new ResponseHeaders();
        }
        return headers;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content value) {
        content = value;
    }

    public CookieCollection getCookies() {
        return cookies;
    }

    public void setCookies(CookieCollection value) {
        cookies = value;
    }

    public RequestMessage getRequest() {
        return request;
    }

    public void setRequest(RequestMessage value) {
        request = value;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }

    /**
     * For example, 200 and 204 are successes, while 199 and 300 are not.
     */
    public boolean isSuccess() {
        return getStatusCode() >= 200 && getStatusCode() < 300;
    }

    /**
     * Headers, cookies and the linked request are not disposed here, so the request's own content
     * is released only by disposing the request.
     */
    protected void dispose(boolean disposing) {
        if (disposing && this.getContent() != null)
        {
            this.getContent().dispose();
        }
    }

    @Override
    public void dispose() {
        this.dispose(true);
        GC.suppressFinalize(this);
    }
}
