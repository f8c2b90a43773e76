/*
 * Collects request settings in fields and buffers a body in a d. getResponse does all the network
 * work: it opens an HttpURLConnection, applies the settings, adds the jar's cookies, sends the
 * body, reads the response and stores its cookies back into the jar. Settings only take effect if
 * made before getResponse, and each call opens a new connection. Because the constructor is
 * package-private, outside code obtains instances through WebRequest.create.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * An HTTP request: method, content type, referer, cookies, redirects and a body written to
 * {@link #getRequestStream()}; {@link #getResponse()} sends it and returns the response.
 */
public class HttpWebRequest extends WebRequest {
    private final String url;
    private String method = "GET";
    private String contentType;
    private String referer;
    /**
     * -1 means not set, and getResponse then uses the length of the buffered body.
     */
    private long contentLength = -1;
    private boolean allowRedirect = true;
    /**
     * When null, getResponse neither sends nor stores cookies.
     */
    private J cookies;
    /**
     * Created lazily by getRequestStream; while it stays null, no body is sent at all.
     */
    private d body;

    HttpWebRequest(String url) {
        this.url = url;
    }

    /** Sets the method ("GET", "POST" ...). */
    public void setMethod(String value) {
        method = value;
    }

    /** Sets the cookie jar. */
    public void setCookieContainer(J value) {
        cookies = value;
    }

    /** Sets the content type. */
    public void setContentType(String value) {
        contentType = value;
    }

    /** Sets the referer. */
    public void setReferer(String value) {
        referer = value;
    }

    /** Sets the content length. */
    public void setContentLength(long value) {
        contentLength = value;
    }

    /** Sets whether redirects are followed. */
    public void setAllowAutoRedirect(boolean value) {
        allowRedirect = value;
    }

    /** The stream the body is written to. */
    public e getRequestStream() {
        if (body == null) {
            // Repeated calls return the same d, so separate writes add up to one body.
            body = new d();
        }
        return body;
    }

    /** Sends the request and returns the response (its cookies also go to the jar). */
    public HttpWebResponse getResponse() {
        try {
            // This URI is the key for the cookie lookup and store, while the URL is what gets
            // connected.
            URI uri = URI.create(url);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setInstanceFollowRedirects(allowRedirect);
            if (contentType != null) {
                c.setRequestProperty("Content-Type", contentType);
            }
            if (referer != null) {
                c.setRequestProperty("Referer", referer);
            }
            if (cookies != null) {
                // CookieManager.get returns ready request header lines for this URI, usually a
                // single Cookie entry; the empty map means no existing headers are passed in.
                for (Map.Entry<String, List<String>> h : cookies.getManager().get(uri, Map.of()).entrySet()) {
                    for (String v : h.getValue()) {
                        c.addRequestProperty(h.getKey(), v);
                    }
                }
            }
            if (body != null) {
                byte[] bytes = body.toArray();
                c.setDoOutput(true);
                // Fixed-length mode declares the size before sending, so a contentLength that has
                // been set must equal the number of body bytes written.
                c.setFixedLengthStreamingMode(contentLength >= 0 ? contentLength : bytes.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(bytes);
                }
            }
            // Building the response reads the status code, so the exchange completes here and
            // connection failures surface as IOException.
            HttpWebResponse response = new HttpWebResponse(c);
            if (cookies != null) {
                // Every response header is passed in, and the manager picks out the Set-Cookie
                // headers that apply to this URI.
                cookies.getManager().put(uri, c.getHeaderFields());
            }
            return response;
        } catch (IOException ex) {
            // Every I/O failure, a failed connect included, becomes an unchecked WebException that
            // carries the original exception.
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException(ex.getMessage(), ex);
        }
    }
}
