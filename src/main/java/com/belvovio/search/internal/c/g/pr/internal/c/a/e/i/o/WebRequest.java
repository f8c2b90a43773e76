/*
 * Factory base class; create checks the scheme without regard to case and returns an
 * HttpWebRequest.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

/** A request to a web address; {@link #create(String)} makes the request for an http(s) address. */
public abstract class WebRequest {
    /** A request for {@code url}; other schemes than http and https throw. */
    public static WebRequest create(String url) {
        String lower = url == null ? "" : url.toLowerCase(java.util.Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            throw new UnsupportedOperationException("The URI prefix is not recognized: " + url);
        }
        return new HttpWebRequest(url);
    }
}
