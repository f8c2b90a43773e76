/*
 * Reads a channel's bytes for a region straight from the stream. The start is a byte offset
 * computed from the start point inside that channel's plane, and the read ends at the byte holding
 * the last region pixel, capped at the buffer size.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.embedded.graphics.imaging.internal.header.RasterHeader;
import com.belvovio.search.internal.embedded.graphics.imaging.sources.StreamSource;

public final class DirectRasterLoader extends BaseRasterLoader {
    private final long channelSize;

    public DirectRasterLoader(WrappedStream stream, long offset, RasterHeader header, ChannelColorConverter converter, StreamSource cmykProfile, StreamSource rgbProfile, LoadOptions options) {
        super(stream, offset, header, converter, cmykProfile, rgbProfile, options);
        this.channelSize = ((long) this.getRowByteCount()) * getHeader().getHeight();
    }

    @Override
    protected void readPackedBytes(Point2 startPoint, Point2 endPoint, int channel, byte[] buffer, int maxLength, int[] bufferOffset, int[] bytesRead) {
        WrappedStream stream = this.getStream();

        synchronized (stream.getSyncRoot()) {
            // Byte offset of the start point within a plane. With 100 bytes per row, 8 bits and
            // start (10, 2) it is 210.
            long offset = ((long) startPoint.getX()) * getHeader().getBitsPerChannel() / 8L + ((long) this.getRowByteCount()) * startPoint.getY();

            int length;

            // A region ending at the image's right edge reads through the end of row endY - 1.
            // Otherwise the read stops at the byte holding pixel endX - 1 of that row. With end
            // (50, 3), offset 210 and 8 bits, this is 49 + 200 - 210 + 1 = 40 bytes.
            if (endPoint.getX() == getHeader().getWidth()) {
                length = (int) (((long) this.getRowByteCount()) * endPoint.getY() - offset);
            } else {
                length = (int) (((long) (endPoint.getX() - 1) * getHeader().getBitsPerChannel() + getHeader().getBitsPerChannel() - 1L) / 8L
                        + getRowByteCount() * (endPoint.getY() - 1L) - offset + 1L);
            }

            length = MathUtil.min(length, maxLength);
            // The seek adds the plane offset channel * channelSize to the data offset.
            stream.getBaseStream().seek(getDataOffset() + offset + channel * this.channelSize, 0);
            bytesRead[0] = stream.read(buffer, 0, length);
            // Data always starts at buffer index 0.
            bufferOffset[0] = 0;
        }
    }
}
