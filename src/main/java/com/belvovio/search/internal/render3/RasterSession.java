/*
 * Collects pixel regions into one bitmap, then on dispose encodes that bitmap in the default image
 * format and hands it to the BufferWriter as segment 0. Callers write any number of regions first,
 * because dispose is the only point where output reaches the writer, and it also releases the
 * bitmap.
 */
package com.belvovio.search.internal.render3;

import com.belvovio.search.internal.c.a.i.internal.graphics.Bitmap;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.IntSize;
import com.belvovio.search.internal.vendor.drawing.engine.internal.streams.CdrMemoryStream;
import com.belvovio.search.internal.vendor.drawing.engine.internal.imaging.ImageFormat;
import com.belvovio.search.internal.vendor.drawing.engine.system.Disposable;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;

public class RasterSession implements Disposable
{
    private final BufferWriter writer;
    private final Bitmap buffer;

    public RasterSession(IntSize size, BufferWriter writer)
    {
        this.writer = writer;
        // The bitmap size is fixed here, and every later write targets this one bitmap.
        buffer = new Bitmap(size.getWidth(), size.getHeight());
    }

    public final void write(int[] buffer, Bounds clip)
    {
        // The parameter shadows the field: this.buffer is the target bitmap, while buffer is the
        // source pixel array copied inside clip.
        BufferWriter.writeRegion(this.buffer, buffer, clip);
    }

    @Override
    public final void dispose()
    {
        // Flushing must come before buffer.dispose, since the bitmap is read while saving.
        flushSegment(0, ImageFormat.getDefault());
        buffer.dispose();
    }

    private void flushSegment(int index, ImageFormat format)
    {
        writer.beginSegment(index);
        CdrMemoryStream stream = new CdrMemoryStream();
        boolean ok = false;

        try
        {
            buffer.saveTo(stream, format);
            writer.writeSegment(stream);
            // Set only once writeSegment returns, so an exception from saveTo or writeSegment
            // leaves ok false.
            ok = true;
        }

        finally
        {
            // The stream is handed to the writer on success; dispose it only on failure.
            if (!ok)
            {
                stream.dispose();
            }
        }
    }
}
