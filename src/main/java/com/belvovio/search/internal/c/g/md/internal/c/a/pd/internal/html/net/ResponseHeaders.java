/*
 * A response header collection that also exposes a ContentTypeHeaderValue, built once and given
 * this collection at construction; the getter returns that same object each time.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.headers.ContentTypeHeaderValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebHeaderCollection;

public class ResponseHeaders extends WebHeaderCollection {

    private ContentTypeHeaderValue contentType = new ContentTypeHeaderValue(this);

    public ContentTypeHeaderValue getContentType() {
        return this.contentType;
    }

}
