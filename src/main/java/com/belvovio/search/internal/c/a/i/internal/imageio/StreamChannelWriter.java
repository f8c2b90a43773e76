/*
 * Writes each flushed buffer at its given stream offset. Seeking and writing happen together under
 * the stream's sync root, so other users of the same stream cannot move the position between them.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.header.RasterHeader;

public final class StreamChannelWriter extends BaseChannelWriter {

    public StreamChannelWriter(WrappedStream stream, long offset, RasterHeader header, RowSink rowSink) {
        super(stream, offset, header, rowSink);
    }

    @Override
    protected void writeBytes(int channelIndex, long rowStart, byte[] buffer, int bufferPosition) {
        synchronized (getStream().getSyncRoot()) {
            getStream().seek(rowStart, 0);
            getStream().write(buffer, 0, bufferPosition);
        }
    }
}
