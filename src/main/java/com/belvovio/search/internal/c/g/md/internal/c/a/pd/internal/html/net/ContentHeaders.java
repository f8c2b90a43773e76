/*
 * A header collection that also carries a content-type value built over the same collection,
 * created once in the constructor and returned by getContentType.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.headers.ContentTypeHeaderValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.HeaderCollection;

/**
 * Represents of collection the HTTP content headers.
 */
public class ContentHeaders extends HeaderCollection
{
    private ContentTypeHeaderValue contentType;

    public ContentHeaders()
    {
        contentType = new ContentTypeHeaderValue(this);
    }

    public ContentTypeHeaderValue getContentType()
    {
        return contentType;
    }
}
