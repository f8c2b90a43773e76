/*
 * Append-only list of HttpCookie objects that HttpWebResponse fills from Set-Cookie headers and
 * that J iterates to fill its jar.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The cookies a response set. */
public class CookieCollection implements Iterable<HttpCookie> {
    /**
     * Keeps insertion order and never merges duplicate cookies.
     */
    private final List<HttpCookie> cookies = new ArrayList<>();

    public void add(HttpCookie cookie) {
        cookies.add(cookie);
    }

    public int size() {
        return cookies.size();
    }

    @Override
    public Iterator<HttpCookie> iterator() {
        return cookies.iterator();
    }
}
