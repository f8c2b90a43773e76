/*
 * Handles HTTP and HTTPS requests by opening a java.net HttpURLConnection for the request URI,
 * reading the whole body as text, and storing the status, content, cookies and headers in the
 * context's response. It also holds the static header-copy helpers that the file and FTP handlers
 * call. One copies request headers onto a WebRequest, routing restricted names to typed
 * HttpWebRequest properties; the other copies unrestricted response headers from a WebResponse or
 * a connection. invoke calls getRequest and then read, turns an IOException into a 400 response,
 * and then calls next.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagehandlers;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.net.NetworkProtocols;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.StringConverter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.StringSwitchMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CookieCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.Cookie;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebHeaders;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebRequest;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebResponse;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.HttpWebRequest;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements HTTP and HTTPS network protocol message handler.
 */
public class HttpProtocolMessageHandler extends MessageHandler {
    /**
     * The position of each name is the case number in the switch of copyHeadersToRequest: 0 is
     * Accept, 1 is User-Agent, 2 is Content-Type and 3 is Expect. Reordering the array without
     * changing the cases sends values to the wrong setters.
     */
    private static final StringSwitchMap gStringSwitchMap = new StringSwitchMap(new String[] { "Accept", "User-Agent", "Content-Type", "Expect" });

    public HttpProtocolMessageHandler() {
        // A single filter accepts either protocol, so this handler serves both HTTP and HTTPS.
        getFilters().addItem(new ProtocolMessageFilter(StringConverter.convert(NetworkProtocols.HTTP),
                StringConverter.convert(NetworkProtocols.HTTPS)));
    }

    /**
     * Copies headers to the response.
     * 
     * @param response Web response.
     * @param responseMessage Response.
     */
    public static void copyHeadersToResponse(WebResponse response, ResponseMessage responseMessage) {
        Iterator keyIterator = response.getHeaders().getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // Keys for which WebHeaders.isRestricted(key, true) holds are left out of the
                // response message; all others are added with their value.
                if (!WebHeaders.isRestricted(key, true))
                    responseMessage.getHeaders().add(key, response.getHeaders().get(key));
            }
        } finally {
            // Plain Java iterators are not Disposable, so they are skipped; only an iterator that
            // implements Disposable is released.
            if (CastUtil.is(keyIterator, Disposable.class))
                ((Disposable) keyIterator).dispose();
        }
    }

    /**
     * Copies headers to the request.
     * 
     * @param requestHeaders Request headers.
     * @param request Request.
     */
    public static void copyHeadersToRequest(WebHeaders requestHeaders, WebRequest request) {
        Iterator keyIterator = requestHeaders.getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // Unrestricted headers go straight into the request's header collection;
                // restricted ones can only be applied through typed properties.
                if (!WebHeaders.isRestricted(key))
                    request.getHeaders().set(key, requestHeaders.get_Item(key));
                else {
                    // tryCast yields null for requests that are not HttpWebRequest, such as file
                    // or FTP requests, so their restricted headers are dropped.
                    HttpWebRequest httpRequest = CastUtil.tryCast(request, HttpWebRequest.class);
                    if (httpRequest != null) {
                        // For example, "User-Agent" is at index 1 and goes to setUserAgent; a
                        // restricted name that is not in the map matches no case and is dropped.
                        switch (gStringSwitchMap.indexOf(key)) {
                            case 0 : {
                                httpRequest.setAccept(requestHeaders.get_Item(key));
                                break;
                            }
                            case 1 : {
                                httpRequest.setUserAgent(requestHeaders.get_Item(key));
                                break;
                            }
                            case 2 : {
                                httpRequest.setContentType(requestHeaders.get_Item(key));
                                break;
                            }
                            case 3 : {
                                httpRequest.setExpect(requestHeaders.get_Item(key));
                                break;
                            }
                        }
                    }
                }
            }
        } finally {
            if (CastUtil.is(keyIterator, Disposable.class))
                ((Disposable) keyIterator).dispose();
        }
    }

    /**
     * Sends the message and receives response.
     *
     * @param context Message handling context.
     */
    @Override
    public void invoke(INetworkOperationContext context) {
        try {
            // getRequest already sends the request when it asks for the status code; read then
            // consumes the reply from the returned connection.
            read(context, getRequest(context));
        } catch (IOException exc) {
            context.setResponse(new ResponseMessage(400));
            context.getResponse().setContent(new StringContent(exc.getMessage() != null ? exc.getMessage() : exc.toString()));
        }

        this.next(context);
    }

    private static void read(INetworkOperationContext context, HttpURLConnection con) throws IOException {
        // For status 400 and above, HttpURLConnection.getInputStream throws, so the error stream
        // is read instead; if that is null, getInputStream is tried and its IOException ends in a
        // 400 response.
        InputStream errorStream = con.getResponseCode() >= 400 ? con.getErrorStream() : null;
        BufferedReader rd = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : con.getInputStream()));

        String line;
        StringBuffer result = new StringBuffer();

        // readLine strips line terminators and each line gets '\n' back, so "a\r\nb" becomes
        // "a\nb\n"; an empty body gives an empty string.
        while ((line = rd.readLine()) != null) {
            result.append(line).append('\n');
        }

        context.setResponse(new ResponseMessage(con.getResponseCode()));
        context.getResponse().setRequest(context.getRequest());
        context.getResponse().setContent(new StringContent(result.toString()));
        // Cookies are parsed from the raw Set-Cookie headers; they are stored separately from the
        // copied headers.
        context.getResponse().setCookies(getCookies(con));
        copyHeadersToResponse(con, context.getResponse());
    }

    private static HttpURLConnection getRequest(INetworkOperationContext context) throws IOException {
        // A malformed href throws MalformedURLException, an IOException, which invoke turns into a
        // 400 response.
        URL url = new URL(context.getRequest().getRequestUri().getHref());
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // When the request has no method, GET's name is used; a name that HttpURLConnection does
        // not support throws ProtocolException, also handled as a 400.
        con.setRequestMethod(
                context.getRequest().getMethod() != null
                ? context.getRequest().getMethod().getName()
                : HttpMethod.getGet().getName());
        // Only a read timeout is set, taken from the total milliseconds and truncated by intValue,
        // so 1500.9 becomes 1500.
        con.setReadTimeout(new Double(context.getRequest().getTimeout().getTotalMilliseconds()).intValue());

        con.setInstanceFollowRedirects(true);
        con.setAllowUserInteraction(false);
        // Asking for the status sends the request. HttpURLConnection follows redirects only within
        // the same protocol, so a 301 or 302 left here (for example from http to https) is
        // followed by hand below.
        int status = con.getResponseCode();
        if (status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM) {
            String location = con.getHeaderField("Location");
            // Location is parsed without a base URL, so a relative or missing Location throws
            // MalformedURLException and results in a 400 response.
            URL query = new URL(location);
            // The replacement connection is returned with default settings; the method and read
            // timeout set above are not applied to it, and a further redirect from it is not
            // checked here.
            con = (HttpURLConnection) query.openConnection();
        }

        return con;
    }

    /**
     * Copies headers to the response.
     *
     * @param response Connection response.
     * @param responseMessage Response.
     */
    public static void copyHeadersToResponse(HttpURLConnection response, ResponseMessage responseMessage) {
        // getHeaderFields maps the status line to a null key, which the null check below skips.
        for (Map.Entry<String, List<String>> entry : response.getHeaderFields().entrySet()) {
            String name = entry.getKey();
            List<String> values = entry.getValue();
            // Each value of a multi-valued header is added separately, under the same name.
            if (name != null && !WebHeaders.isRestricted(name, true))
                for (String value : values)
                    responseMessage.getHeaders().add(name, value);
        }
    }

    /**
     * Builds one Cookie for each Set-Cookie header value, taking the name and value from the first
     * field and the expires, domain, path and secure attributes from the rest.
     */
    private static CookieCollection getCookies(HttpURLConnection conn) {
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        Set<String> headerFieldsSet = headerFields.keySet();
        Iterator<String> hearerFieldsIter = headerFieldsSet.iterator();

        CookieCollection cookies = new CookieCollection();

        while (hearerFieldsIter.hasNext()) {
        String headerFieldKey = hearerFieldsIter.next();
            // The header name is compared without regard to case, so "set-cookie" matches too.
            if ("Set-Cookie".equalsIgnoreCase(headerFieldKey)) {
                List<String> headerFieldValue = headerFields.get(headerFieldKey);

                for (String headerValue : headerFieldValue) {
                    // For example, "id=42; Path=/; Secure" splits into "id=42", "Path=/" and
                    // "Secure", giving name id, value 42, path "/" and secure true.
                    String[] fields = headerValue.split(";\\s*");

                    int eq = fields[0].indexOf('=');
                    // A first field without '=' gives an empty name and is used whole as the
                    // value.
                    String cookieName = eq >= 0 ? fields[0].substring(0, eq) : "";
                    String cookieValue = eq >= 0 ? fields[0].substring(eq + 1) : fields[0];
                    String expires = null;
                    String path = null;
                    String domain = null;
                    boolean secure = false;

                    // Parse each field
                    for (int j = 1; j < fields.length; j++) {
                        if ("secure".equalsIgnoreCase(fields[j])) {
                            secure = true;
                        } else if (fields[j].indexOf('=') > 0) {
                            String[] f = fields[j].split("=");
                            if ("expires".equalsIgnoreCase(f[0])) {
                                expires = f[1];
                            } else if ("domain".equalsIgnoreCase(f[0])) {
                                domain = f[1];
                            } else if ("path".equalsIgnoreCase(f[0])) {
                                path = f[1];
                            }
                        }
                    }

                    Cookie cookie = new Cookie();
                    cookie.setName(cookieName);
                    try {
                        cookie.setExpires(DateTime.parse(expires));
                    } catch (Exception ex) {
                        // a missing or unparsable expiry date is ignored
                    }

                    cookie.setPath(path);
                    cookie.setDomain(domain);
                    cookie.setSecure(secure);
                    cookie.setValue(cookieValue);
                    // Each parsed value adds a cookie, even when name, path or domain are empty or
                    // null.
                    cookies.add(cookie);
                }
            }
        }

        // With no Set-Cookie header, the collection is returned empty.
        return cookies;
    }
}
