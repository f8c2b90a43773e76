/*
 * Abstract base for mbox writers that hold a stream and an optional output stream. When an output
 * is set, flush copies the stream's bytes from position onward to the output and then moves
 * position to the stream's current position. Without an output, flush just flushes the stream.
 * dispose always flushes before disposing the stream, unless keepOpen is set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.GarbageCollector;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.io.OutputStream;

public abstract class MboxStorageWriter implements s, Closeable
{
    private boolean keepOpen;
    private e stream;
    private OutputStream output;

    // Position of uncommitted data.
    long position;

    @Override
    public final void dispose() {
        flush();
        dispose(true);
        GarbageCollector.suppressFinalize((s)this);
    }

    @Override
    public void close(){
        dispose();
    }

    protected void dispose(boolean disposing)
    {
        if (!disposed)
        {
            if (disposing)
            {
                if (!keepOpen)
                {
                    stream.dispose();
                }
            }
        }

        disposed = true;
    }

    private boolean disposed;

    public void flush()
    {
        if (output != null)
        {
            // Only the bytes written since the last flush are copied. For example, position 100
            // and a stream at 250 copies bytes 100 to 249, then position becomes 250.
            StreamBridge.copyToOutput(stream, output, position);
            position = stream.getPosition();
        }
        else
        {
            stream.flush();
        }
    }
}
