package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.Encoding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.StringExtensions;

public class StringContent extends ByteArrayContent {

    private static final String defaultMediaType = "text/plain";

    public StringContent(String content) {
        this(content, null, null);
    }

    public StringContent(String content, Encoding encoding) {
        this(content, encoding, null);
    }

    /**
     * A null encoding falls back to DEFAULT_STRING_ENCODING for both the bytes and the header, and
     * a null mediaType falls back to text/plain. The header takes the form "{0}; charset={1}", for example
     * "text/plain; charset=utf-8" when the encoding's name is utf-8.
     */
    public StringContent(String content, Encoding encoding, String mediaType) {
        super(getContentByteArray(content, encoding));
        String mediaTypeValue = mediaType == null ? defaultMediaType : mediaType;

        // 12 = Content-Type header
        this.getHeaders().setByHttpRequestHeader(12, StringExtensions.format("{0}; charset={1}",
                new Object[]{mediaTypeValue,
                encoding == null ? DEFAULT_STRING_ENCODING.getName() : encoding.getName()}));
    }

    private static byte[] getContentByteArray(String content, Encoding encoding) {
        // This runs inside the super(...) argument, so null content is rejected before the base
        // constructor runs.
        ArgumentValidator.notNull((Object) content, "content");

        Encoding contentEncoding = encoding == null ? DEFAULT_STRING_ENCODING : encoding;
        return contentEncoding.getBytes(content);
    }
}
