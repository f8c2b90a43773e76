/*
 * Looks up a credential by matching the request address against stored entries.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.aa;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.CredentialSource;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A credential cache: credentials by address prefix and authentication kind; the longest prefix wins. */
public class CredentialCache implements CredentialSource {
    /**
     * Each entry is {address prefix, authentication kind, credential}, and getCredential reads the
     * parts by position.
     */
    private final List<Object[]> entries = new ArrayList<>();

    @Override
    public w getCredential(Object uri, String authType) {
        String address = String.valueOf(uri).toLowerCase(Locale.ROOT);
        w best = null;
        int bestLength = -1;
        for (Object[] e : entries) {
            String prefix = ((String) e[0]).toLowerCase(Locale.ROOT);
            if (address.startsWith(prefix) && ((String) e[1]).equalsIgnoreCase(authType) && prefix.length() > bestLength) {
                best = (w) e[2];
                bestLength = prefix.length();
            }
        }
        return best;
    }
}
