/*
 * Wraps a Stream as message content and copies it to the output when serialized. For seekable
 * streams, the position at construction is recorded and restored before each copy, so every
 * serialization starts from the same place. Non-seekable streams are copied from wherever they
 * currently stand. Disposing this content disposes the wrapped stream.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.streams.StreamCopier;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;

public class StreamContent extends Content {
    private Stream content;
    private long position;

    public StreamContent(Stream content) {
        ArgumentValidator.notNull(content, "content");
        this.content = content;

        if (content.canSeek()) {
            position = content.getPosition();
        }
    }

    @Override
    protected void serializeToStream(Stream stream) {
        if (content.canSeek()) {
            content.setPosition(this.position);
        }
        StreamCopier.copyTo(content, stream);
    }

    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            content.dispose();
        }
        super.dispose(disposing);
    }
}
