/*
 * Abstract base for readers of mbox storage that produce one MailMessage per readNextMessage call.
 * It owns a stream that is disposed on close unless keepOpen is set. It supplies static helpers
 * that split the stream into lines and test line prefixes. It also keeps the message count, the
 * source object and the length of the last message for subclasses. A nested iterator drives
 * readNextMessage from hasNext.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.GarbageCollector;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.Iterator;

public abstract class MboxStorageReader implements s, Closeable
{
    e getStream()
    {
        return stream;
    }

    private boolean keepOpen;
    private e stream;

    protected static final byte[] lineEndBytes = {};
    protected static final byte[] headerEndBytes = {};
    protected static final byte[] bodyEndBytes = {};
    protected static final byte[] separatorBytes = {};
    protected static final byte[] fromLineBytes = {};

    /**
     * Subclasses increment messageCount once per message returned and cast source to LockObject,
     * so source must hold a LockObject before reading.
     */
    int messageCount;
    Object source;

    public abstract MailMessage readNextMessage();

    private long messageLength;

    public final long getMessageLength()
    {
        return messageLength;
    }

    protected final void setMessageLength(long value)
    {
        messageLength = value;
    }

    /**
     * close and dispose lead to the same path. The stream is disposed at most once, because the
     * disposed flag blocks later calls, and never when keepOpen is true.
     */
    @Override
    public final void dispose() {
        this.dispose(true);

        GarbageCollector.suppressFinalize((s)this);
    }

    @Override
    public void close(){
        dispose();
    }

    /**
     * disposed is set even when disposing is false, so a later call with true will not dispose the
     * stream.
     */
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

    /**
     * Returns the state code from LockObject.readState for the source. The line it writes into the
     * holder array is not used by callers.
     */
    final int readFirstLineType()
    {
        byte[][] ref = new byte[][] { null };

        int result = LockObject.readState((LockObject)source, ref);

        byte[] ___line = ref[0];
        return result;
    }

    // Compares the line with the value, skipping a leading CR.
    protected static boolean startsWithIgnoringCr(byte[] line, byte[] value) {
        // A null line, or one shorter than value, never matches, and an empty value matches any
        // non-null line. Example: for line {0x0D, 'F', 'r'} and value {'F', 'r'}, index 0 is the
        // CR and sets the skip, then at index 1 line[1] is compared with value[0].
        if ((line == null) || (line.length < value.length))
        {
            return false;
        }
        int ___skip = 0;
        for (int i = 0; i < value.length; i++)
        {
            if (i == 0 && (line[i] & 0xFF) == 0x0D)
                ___skip++;
            else if ((line[i] & 0xFF) != (value[i - ___skip] & 0xFF))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the bytes up to and including the first LF or CR, or null when the stream yields no
     * byte at all. A CR ends the line by itself, so an LF right after it becomes the first byte of
     * the next line.
     */
    protected static byte[] readLine(e stream)
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(100);

        int b;
        while ((b = stream.readByte()) != -1)
        {
            buffer.write((byte)b);
            if (b == (byte)0x0A || b == (byte)0x0D)
                break;
        }

        return buffer.size() > 0 ? buffer.toByteArray() : null;
    }

    /**
     * Enumerates messages by pulling them from the reader. hasNext itself reads and stores the
     * next message, and next only returns the stored one, so callers must call hasNext exactly
     * once before each next.
     */
    private static class MailMessageIterator implements com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e
    {
        private final MboxStorageReader outer;

        private MailMessage current;
        public MailMessageIterator(MboxStorageReader outer)
        {
            this.outer = outer;
        }

        @Override
        public final void dispose()
        {
            reset();
        }

        @Override
        public final boolean hasNext()
        {
            // A null result leaves current at the previous message, so next after a false hasNext
            // still returns the old value.
            MailMessage _current = outer.readNextMessage();
            if (_current != null)
            {
                current = _current;
                return true;
            }
            else
                return false;
        }

        @Override
        public final void reset()
        {
            current = null;
        }

        public final MailMessage getCurrent()
        {
            return current;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return getCurrent();
        }
    }

    private static class MailMessageIterable implements d<MailMessage>
    {
        @Override
        public final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e<MailMessage> nrb() {
            return new MailMessageIterator(outer);
        }

        private MboxStorageReader outer;


        @Override
        public h nrc() {
            return nrb();
        }

        @Override
        public Iterator iterator() {
            return nrb();
        }
    }
}
