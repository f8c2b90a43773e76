/*
 * Holds one CookieManager that accepts every cookie. HttpWebRequest reads from it and writes to
 * it, and a(...) adds response cookies straight to its store.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

/** A cookie jar shared by the requests given it: keeps the cookies servers set. */
public class J {
    /**
     * A null store makes CookieManager use its default in-memory store.
     */
    private final CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public CookieManager getManager() {
        return manager;
    }

    public CookieStore getStore() {
        return manager.getCookieStore();
    }

    /** Adds the cookies (e.g. those a log-on response set) to the jar. */
    public void a(CookieCollection cookies) {
        for (java.net.HttpCookie cookie : cookies) {
            // A null URI stores the cookie without tying it to a particular URI.
            manager.getCookieStore().add(null, cookie);
        }
    }
}
