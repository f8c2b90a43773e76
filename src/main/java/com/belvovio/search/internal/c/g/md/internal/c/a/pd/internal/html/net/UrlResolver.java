/*
 * Resolves a relative address against a base by passing both to the Url constructor, relative
 * first; the Url overload passes the base's href string.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;

public class UrlResolver {

    public Url resolve(String baseUri, String relativeUri) {
        return new Url(relativeUri, baseUri);
    }

    public Url resolve(Url baseUri, String relativeUri) {
        return new Url(relativeUri, baseUri.getHref());
    }
}
