/*
 * Base for message bodies that subclasses produce by writing into a stream. The first read
 * serializes the body once into a memory buffer, and every later read reuses that buffer. Bytes
 * come straight from the buffer, a stream wraps those bytes read-only, and text decodes that
 * stream with a charset taken from the Content-Type header. Headers are created on first access,
 * and once the content is disposed each read throws ObjectDisposedException.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.charsets.Encodings;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.TextEncoding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.streams.StreamWrapper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.GC;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectDisposedException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.StreamReader;

/**
 * Represents information about the contents of a stream.
 */
public abstract class Content implements Disposable
{
    /**
     * The default string encoding.
     */
    public static final TextEncoding DEFAULT_STRING_ENCODING = TextEncoding.getDefault();
    /**
     * The default HTTP headers encoding.
     */
    public static final TextEncoding DEFAULT_HTTP_ENCODING = TextEncoding.forCodePage(28591);
    /**
     * Set by dispose(boolean) and never cleared; all three read methods check it first.
     */
    private boolean isDisposed;
    private ContentHeaders headers;
    /**
     * Null until the first read. Keeping the serialized body here means serializeToStream runs at
     * most once per instance.
     */
    private MemoryStream buffer;

    /**
     * Initializes new instance of the Content class.
     */
    protected Content()
    {

    }

    /**
     * Gets the content headers for the HTTP content.
     */
    public ContentHeaders getHeaders()
    {
        // Created lazily, so content that never touches its headers never allocates them.
        // readAsString always touches them, which creates empty headers on demand.
        if (headers == null)
        {
            headers = new ContentHeaders();
        }
        return headers;
    }

    /**
     * Serializes content to stream.
     */
    protected abstract void serializeToStream(Stream stream);

    /**
     * Checking buffer.
     */
    private boolean isBuffered()
    {
        return buffer != null;
    }

    /**
     * Getting the buffer.
     */
    private MemoryStream getBuffer()
    {
        if (!isBuffered())
        {
            // Created and filled only on the first call; later calls return the same buffer.
            buffer = new MemoryStream();
            serializeToStream(buffer);
        }
        // rewind to the start of the buffer
        buffer.seek(0L, 0);
        return buffer;
    }

    /**
     * Loading data from a content wrapper.
     */
    public Stream readAsStream()
    {
        checkDisposed();
        // Wraps the bytes from readAsByteArray in a new MemoryStream behind ReadOnlyStream. Each
        // call therefore gets its own stream, starting at position 0, that cannot write back into
        // the content.
        return new ReadOnlyStream(new MemoryStream(readAsByteArray()));
    }

    /**
     * Loading byte array from the contents.
     */
    public byte[] readAsByteArray()
    {
        checkDisposed();
        return getBuffer().toArray();
    }

    /**
     * Loading string from the contents.
     */
    public String readAsString()
    {
        checkDisposed();
        String preparedEncoding = null;
        // The Content-Type header is consulted only when it is non-empty, and its encoding is used
        // only if Encodings recognises it.
        if (!NullValue.isNullOrEmpty(getHeaders().get_Item("Content-Type")))
        {
            TextEncoding e = Encodings.getEncoding(getHeaders().get_Item("Content-Type"));
            if (e != null)
            {
                preparedEncoding = e.getWebName();
            }
        }
        // The encoding is resolved again from its web name. With no header, or with a charset
        // Encodings does not know, DEFAULT_STRING_ENCODING is used.
        TextEncoding encoding = !NullValue.isNullOrEmpty(preparedEncoding)
            ? TextEncoding.forName(preparedEncoding)
            : Content.DEFAULT_STRING_ENCODING;
        StreamReader reader = new StreamReader(readAsStream(), encoding, true);
        try
        {
            return reader.readToEnd();
        }
        finally
        {
            if (reader != null) reader.dispose();
        }
    }

    private void checkDisposed()
    {
        if (isDisposed)
        {
            throw new ObjectDisposedException(ObjectUtil.getType(this).toString());
        }
    }

    /**
     * Only flips the disposed flag; the buffer and headers stay referenced. A second call changes
     * nothing.
     */
    protected void dispose(boolean disposing)
    {
        if (!isDisposed)
        {
            isDisposed = true;
        }
    }

    @Override
    public void dispose()
    {
        dispose(true);
        GC.suppressFinalize(this);
    }

    /**
     * Reads pass through StreamWrapper, while every write member throws NotSupportedException.
     * canWrite reports false, so callers can check before they try to write.
     */
    private static class ReadOnlyStream extends StreamWrapper
    {
        public ReadOnlyStream(Stream stream)
        {
            super(stream);
        }

        @Override
        public boolean canWrite()
        {
            return false;
        }

        @Override
        public int getWriteTimeout()
        {
            throw new NotSupportedException("The stream does not support writing.");
        }

        @Override
        public void setWriteTimeout(int value)
        {
            throw new NotSupportedException("The stream does not support writing.");
        }

        @Override
        public void flush()
        {
            throw new NotSupportedException("The stream does not support writing.");
        }

        @Override
        public void setLength(long value)
        {
            throw new NotSupportedException("The stream does not support writing.");
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
        {
            throw new NotSupportedException("The stream does not support writing.");
        }

        @Override
        public void writeByte(byte value)
        {
            throw new NotSupportedException("The stream does not support writing.");
        }
    }
}
