/*
 * Presents an offset view of a shared underlying stream: view position 0 maps to offset in the
 * base, and each view keeps its own position. Every base access holds a sync root shared with
 * other users of the same underlying stream. Reads and writes put the base position back
 * afterwards, so views do not disturb one another. When the base offers no sync root, the
 * constructor wraps it through StreamLockManager, and dispose releases that wrapper.
 */
package com.belvovio.search.internal.components.ported.imaging.internal.streams;

import com.belvovio.search.internal.bytes.StreamLock;
import com.belvovio.search.internal.bytes.StreamLockManager;
import com.belvovio.search.internal.components.ported.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.components.ported.imaging.internal.sync.SyncRootProvider;
import com.belvovio.search.internal.components.ported.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.components.ported.imaging.system.io.Stream;

/**
 * Stream with offset and thread safety
 */
public class SyncOffsetStream extends Stream implements SyncRootProvider {
    /**
     * Nested views are unwrapped in the constructor, so this holds their base rather than the view
     * itself.
     */
    private final Stream baseStream;
    private final long offset;
    private final Object syncRoot;
    /**
     * True when the constructor created the lock wrapper; dispose releases the wrapper only in
     * that case.
     */
    private boolean ownsBase;
    /**
     * Per-view cursor relative to offset; it is read and changed outside the sync root and is not
     * shared with other views.
     */
    private long position;

    /**
     * Initializes a new instance of the SyncOffsetStream class
     *
     * @param baseStream The base stream.
     */
    public SyncOffsetStream(Stream baseStream) {
        this(baseStream, 0);
    }

    /**
     * Initializes a new instance of the SyncOffsetStream class
     *
     * @param baseStream The base stream.
     * @param offset     The offset.
     */
    public SyncOffsetStream(Stream baseStream, long offset) {
        Stream stream = baseStream;
        Object syncRoot = baseStream;

        // Wrapping an existing view reuses its base directly; the new offset counts from that
        // base, not from the wrapped view's offset.
        SyncOffsetStream syncOffsetStream = (SyncOffsetStream) TypeUtils.tryCast(stream, SyncOffsetStream.class);
        if (syncOffsetStream != null) {
            stream = syncOffsetStream.baseStream;
            syncRoot = stream;
        }

        SyncRootProvider syncRootProvider = (SyncRootProvider) TypeUtils.tryCast(stream, SyncRootProvider.class);
        if (syncRootProvider != null) {
            syncRoot = syncRootProvider.getSyncRoot();
        } else {
            // If the stream doesn't implement SyncRootProvider,
            // it is wrapped and the wrapper is used for locking operations.
            stream = StreamLockManager.getInstance().wrap(stream);
            syncRootProvider = (SyncRootProvider) stream;
            if (syncRootProvider != null) {
                syncRoot = syncRootProvider.getSyncRoot();
            }

            // This instance owns the wrapper and releases it on dispose.
            ownsBase = true;
        }

        this.syncRoot = syncRoot;
        this.baseStream = stream;
        this.offset = offset;
    }

    @Override
    public boolean canRead() {
        synchronized (this.syncRoot) {
            return this.baseStream.canRead();
        }
    }

    @Override
    public boolean canSeek() {
        synchronized (this.syncRoot) {
            return this.baseStream.canSeek();
        }
    }

    @Override
    public boolean canWrite() {
        synchronized (this.syncRoot) {
            return this.baseStream.canWrite();
        }
    }

    @Override
    public long getLength() {
        synchronized (this.syncRoot) {
            // Example: a base length of 1000 with offset 200 gives a view length of 800.
            return this.baseStream.getLength() - this.offset;
        }
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(long value) {
        // No range check is made; an out-of-range position only reaches the base when the next
        // read or write moves it there.
        this.position = value;
    }

    /**
     * Gets the base stream.
     *
     * @return The base stream.
     */
    public Stream getBaseStream() {
        return this.baseStream;
    }

    public Object getSyncRoot() {
        return this.syncRoot;
    }

    @Override
    public void flush() {
        synchronized (this.syncRoot) {
            this.baseStream.flush();
        }
    }

    @Override
    public long seek(long offset, int origin) {
        switch (origin) {
            case 0: // from the beginning
                this.position = offset;
                break;
            case 1: // from the current position
                this.position += offset;
                break;
            case 2: // from the end
                // Counts back from the view's length by offset: seek(10, 2) on an 800-byte view
                // gives position 790. No origin validates the resulting position.
                this.position = this.getLength() - offset;
                break;
            default:
                throw new ArgumentException2("origin");
        }

        return this.position;
    }

    @Override
    public void setLength(long value) {
        synchronized (this.syncRoot) {
            // The value goes to the base unchanged, without adding offset, whereas getLength
            // subtracts offset.
            this.baseStream.setLength(value);
        }
    }

    @Override
    public int read(byte[] _b, int _off, int _len) {
        long num;
        synchronized (this.syncRoot) {
            // The base position is saved so it can be put back after the read, leaving it
            // unchanged for other views and direct users of the base.
            num = this.baseStream.getPosition();
            // Example: with offset 200 and position 50, the read starts at base position 250.
            if (num != this.position + this.offset) {
                this.baseStream.setPosition(this.position + this.offset);
            }

            _len = this.baseStream.read(_b, _off, _len);
            this.baseStream.setPosition(num);
        }

        // Advances by the count the base reported; this happens outside the lock because position
        // is kept per view.
        this.position += _len;
        return _len;
    }

    @Override
    public void write(byte[] _b, int _off, int _len) {
        long num;
        synchronized (this.syncRoot) {
            num = this.baseStream.getPosition();
            if (num != this.position + this.offset) {
                this.baseStream.setPosition(this.position + this.offset);
            }

            this.baseStream.write(_b, _off, _len);
            this.baseStream.setPosition(num);
        }

        // Advances by the requested length, since the base write reports no count.
        this.position += _len;
    }

    @Override
    public void dispose(boolean disposing) {
        // Only a wrapper this view created is released; a base passed in that already had a sync
        // root is not touched here.
        if (disposing && this.ownsBase) {
            StreamLock streamLock = (StreamLock) TypeUtils.tryCast(this.baseStream, StreamLock.class);
            if (streamLock != null) {
                StreamLockManager.getInstance().release(streamLock);
            }
        }
        super.dispose(disposing);
    }
}
