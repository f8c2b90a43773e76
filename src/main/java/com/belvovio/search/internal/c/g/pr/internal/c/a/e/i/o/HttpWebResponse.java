/*
 * Built by HttpWebRequest right after sending. The constructor reads the status code and parses
 * every Set-Cookie header into a CookieCollection, so both are fixed once construction returns.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** An HTTP response: status, the cookies it set and its body. */
public class HttpWebResponse {
    private final HttpURLConnection connection;
    private final int status;
    private final CookieCollection cookies = new CookieCollection();

    HttpWebResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.status = connection.getResponseCode();
        for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
            // The status line comes back under a null key, hence the null check; the header name
            // is matched without regard to case.
            if (h.getKey() != null && h.getKey().equalsIgnoreCase("Set-Cookie")) {
                for (String v : h.getValue()) {
                    // One header value can hold several cookies, so every parsed cookie is added.
                    for (HttpCookie cookie : HttpCookie.parse(v)) {
                        cookies.add(cookie);
                    }
                }
            }
        }
    }

    /** The cookies the response set. */
    public CookieCollection getCookies() {
        return cookies;
    }
}
