/*
 * Content whose body is a fixed byte array, written out whole when it is serialized.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Represents byte array content of response.
 */
public class ByteArrayContent extends Content
{
    /**
     * The caller's array is kept as given. Content buffers the first serialization, so changes
     * made to the array after the first read are not seen.
     */
    private final byte[] content;

    public ByteArrayContent(byte[] content)
    {
        this.content = content;
    }

    @Override
    protected void serializeToStream(Stream stream)
    {
        stream.write(content, 0, content.length);
    }
}
