package com.belvovio.search.internal.imaging.private_.pipeline;

import java.util.concurrent.atomic.AtomicInteger;

import com.belvovio.search.internal.core.lib.imaging.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.lib.imaging.exceptions.ObjectDisposedException;
import com.belvovio.search.internal.c.a.t.private_.collections.EqualityComparer;
import com.belvovio.search.internal.core.lib.imaging.private_.convert.AsyncCallback;
import com.belvovio.search.internal.core.lib.imaging.private_.convert.AsyncResult;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.core.lib.imaging.private_.runtime.TypeUtil;
import com.belvovio.search.internal.core.lib.imaging.private_.contracts.SyncRootProvider;
import com.belvovio.search.internal.core.lib.imaging.private_.streams.StreamWrapper;
import com.belvovio.search.internal.core.lib.imaging.private_.io.NamedStream;
import com.belvovio.search.internal.core.lib.imaging.private_.io.OutputStream2;
import com.belvovio.search.internal.core.lib.imaging.private_.io.StreamOpener;

/**
 * Stream wrapper for an inner stream. When the inner stream throws ObjectDisposedException, it
 * tries to reopen that stream by name and repeat the call. It is also reference counted, and
 * disposal only takes effect once the count is zero or below.
 */
public class RetryingStream extends OutputStream2 implements SyncRootProvider {
    private final Object lock = new Object();
    private OutputStream2 innerStream;
    private boolean disposed;
    /**
     * Starts at 1 for the creator. With that initial count, release() must bring it to 0 before
     * dispose actually disposes the inner stream or marks this wrapper disposed.
     */
    private AtomicInteger refCount = new AtomicInteger(1);

    /**
     * Initializes a new instance of RetryingStream.
     *
     * @param stream The inner stream.
     */
    public RetryingStream(OutputStream2 stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        this.innerStream = stream;
    }

    /**
     * Gets the reference count.
     *
     */
    public final int getRefCount() {
        return refCount.get();
    }

    /**
     * Gets an <see cref="Object"></see> that can be used to synchronize access of an asynchronous stream.
     *
     */
    @Override
    public final Object getSyncRoot() {
        // Uses the inner stream's sync root when the inner stream provides one, so the wrapper and
        // the inner stream lock on the same object. Otherwise it falls back to the private lock.
        return RetryingStream.findSyncRoot(this.innerStream, this.lock);
    }

    /**
     * When overridden in a derived class, gets or sets the position within the current stream.
     *
     */
    @Override
    public long getPosition() {
        checkNotDisposed();
        long position = 0;
        // If the inner stream reports ObjectDisposedException, tryRecover swaps in a reopened
        // stream and the call is repeated recursively on it. If recovery fails, the original
        // exception is rethrown. The same pattern is used by every synchronous member below.
        try {
            position = this.innerStream.getPosition();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return getPosition();
        }
        return position;
    }

    /**
     * When overridden in a derived class, gets or sets the position within the current stream.
     *
     */
    @Override
    public void setPosition(long value) {
        checkNotDisposed();
        try {
            this.innerStream.setPosition(value);
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            // The retry applies the same position to the reopened stream.
            setPosition(value);
        }
    }

    /**
     * Gets the length in bytes of the stream.
     *
     */
    @Override
    public long getLength() {
        checkNotDisposed();
        long length = 0;
        try {
            length = this.innerStream.getLength();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return getLength();
        }
        return length;
    }

    @Override
    public boolean canRead() {
        checkNotDisposed();
        boolean result = false;
        try {
            result = this.innerStream.canRead();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return canRead();
        }
        return result;
    }

    @Override
    public boolean canWrite() {
        checkNotDisposed();
        boolean result = false;
        try {
            result = this.innerStream.canWrite();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return canWrite();
        }
        return result;
    }

    @Override
    public boolean canSeek() {
        checkNotDisposed();
        boolean result = false;
        try {
            result = this.innerStream.canSeek();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return canSeek();
        }
        return result;
    }

    /**
     * Gets the inner stream.
     *
     */
    public OutputStream2 getInnerStream() {
        return innerStream;
    }

    /**
     * Gets a value indicating whether this instance is disposed.
     *
     */
    public final boolean isDisposed() {
        return disposed;
    }

    /**
     * Increments the reference count of the object.
     *
     * @return Current number of references to the object represented by this instance.
     */
    public int addRef() {
        return refCount.incrementAndGet();
    }

    /**
     * Decrements the reference count of the object.
     *
     * @return Current number of references to the object represented by this instance.
     */
    public int release() {
        return refCount.decrementAndGet();
    }

    /**
     * Gets the synchronization root object.
     *
     * @param stream The stream.
     * @return Synchronization root object.
     */
    public static Object getSyncRoot(OutputStream2 stream) {
        // When the stream provides no sync root, a new Object is returned on every call, so two
        // callers never share a lock through this method.
        return RetryingStream.findSyncRoot(stream, new Object());
    }

    /**
     * Finds the sync root of a stream.
     *
     * @param stream   The stream.
     * @param syncRoot The sync root.
     * @return Synchronization root object.
     */
    public static Object findSyncRoot(OutputStream2 stream, Object syncRoot) {
        SyncRootProvider temp = TypeUtil.tryCast(stream, SyncRootProvider.class);
        if (temp != null) {
            return temp.getSyncRoot();
        } else {
            return syncRoot;
        }
    }

    /**
     * Releases all resources used by this stream.
     */
    @Override
    public final void dispose() {
        disposeCore(true);
    }

    /**
     * Clears the buffers for this stream and causes any buffered data to be written to the underlying device.
     *
     */
    @Override
    public void flush() {
        checkNotDisposed();
        try {
            this.innerStream.flush();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            flush();
        }
    }

    /**
     * Writes a byte to the current position in the stream and advances the position within the stream by one byte.
     *
     * @param value A byte to write to the stream.
     */
    @Override
    public void writeByte(byte value) {
        checkNotDisposed();
        try {
            this.innerStream.writeByte(value);
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            writeByte(value);
        }
    }

    /**
     * When overridden in a derived class, reads a sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
     *
     * @param buffer A byte array. When this method returns, the buffer contains the specified byte array with the values between offset and (offset + count - 1) replaced by the bytes read from the current source.
     * @param offset The zero-based byte offset in buffer at which to begin storing the data read from the current stream.
     * @param count  The maximum number of bytes to be read from the current stream.
     * @return The total number of bytes read into the buffer. This can be less than the number of bytes requested if that many bytes are not currently available, or zero (0) if the end of the stream has been reached.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        int result = 0;
        try {
            result = this.innerStream.read(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return read(buffer, offset, count);
        }
        return result;
    }

    /**
     * Reads a byte from the stream and advances the position within the stream by one byte, or returns -1 if at the end of the stream.
     *
     * @return The unsigned byte cast to an Int32, or -1 if at the end of the stream.
     */
    @Override
    public int readByte() {
        checkNotDisposed();
        int result = 0;
        try {
            result = this.innerStream.readByte();
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return readByte();
        }
        return result;
    }

    /**
     * When overridden in a derived class, sets the position within the current stream.
     *
     * @param offset A byte offset relative to the origin parameter.
     * @param origin A value of type <see cref="SeekOrigin"></see> indicating the reference point used to obtain the new position.
     * @return The new position within the current stream.
     */
    @Override
    public long seek(long offset, int origin) {
        checkNotDisposed();
        long result = 0;
        try {
            result = this.innerStream.seek(offset, origin);
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            return seek(offset, origin);
        }
        return result;
    }

    /**
     * When overridden in a derived class, sets the length of the current stream.
     *
     * @param length The desired length of the current stream in bytes.
     */
    @Override
    public void setLength(long length) {
        checkNotDisposed();
        try {
            this.innerStream.setLength(length);
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            setLength(length);
        }
    }

    /**
     * When overridden in a derived class, writes a sequence of bytes to the current stream and advances the current position within this stream by the number of bytes written.
     *
     * @param buffer A byte array. This method copies count bytes from buffer to the current stream.
     * @param offset The zero-based byte offset in buffer at which to begin copying bytes to the current stream.
     * @param count  The number of bytes to be written to the current stream.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        try {
            this.innerStream.write(buffer, offset, count);
        } catch (ObjectDisposedException e) {
            if (!tryRecover()) {
                throw e;
            }
            // A retry writes the whole range again to the reopened stream.
            write(buffer, offset, count);
        }
    }

    /**
     * The asynchronous members do not retry. An ObjectDisposedException from the inner stream
     * reaches the caller unchanged.
     */
    @Override
    public AsyncResult beginRead(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        checkNotDisposed();
        return this.innerStream.beginRead(buffer, offset, count, callback, state);
    }

    @Override
    public AsyncResult beginWrite(byte[] buffer, int offset, int count, AsyncCallback callback, Object state) {
        checkNotDisposed();
        return this.innerStream.beginWrite(buffer, offset, count, callback, state);
    }

    @Override
    public int endRead(AsyncResult asyncResult) {
        checkNotDisposed();
        return this.innerStream.endRead(asyncResult);
    }

    @Override
    public void endWrite(AsyncResult asyncResult) {
        checkNotDisposed();
        this.innerStream.endWrite(asyncResult);
    }

    @Override
    public void close() {
        // close on an already disposed wrapper throws, whereas a repeated dispose does nothing.
        checkNotDisposed();
        dispose();
    }

    /**
     * Finds the wrapper.
     *
     * @param stream         The stream.
     * @param wrappingStream The wrapping stream.
     * @return If true, the wrapper was found.
     */
    public static boolean findWrapper(Object stream, RetryingStream[] wrappingStream) {
        // Walks down through DataStream base streams and StreamWrapper wrapped streams until it
        // reaches a RetryingStream. Any other type ends the search. Element 0 of wrappingStream is
        // always written: the found wrapper, or null.
        Object current = stream;
        while (current != null) {
            if (TypeUtil.isOfType(current, DataStream.class)) {
                current = TypeUtil.tryCast(current, DataStream.class).getBaseStream();
                continue;
            }
            if (TypeUtil.isOfType(current, StreamWrapper.class)) {
                current = TypeUtil.tryCast(current, StreamWrapper.class).getWrapped();
                continue;
            }
            if (TypeUtil.isOfType(current, RetryingStream.class)) {
                wrappingStream[0] = (RetryingStream) current;
                return true;
            }
            current = null;
        }
        wrappingStream[0] = null;
        return false;
    }

    /**
     * Tries to recover by reopening the stream.
     *
     * @return True if successful.
     */
    private boolean tryRecover() {
        // Reopens by name while holding the sync root, so swaps of innerStream are serialised. The
        // replaced inner stream is not disposed here. Returns false when no name is reachable, and
        // the caller then rethrows.
        synchronized (getSyncRoot()) {
            boolean success = false;
            RetryingStream[] wrapper = new RetryingStream[]{null};
            if (RetryingStream.findWrapper(this, wrapper)) {
                NamedStream innerNamedStream = TypeUtil.tryCast(wrapper[0].getInnerStream(), NamedStream.class);
                if (innerNamedStream != null) {
                    // The reopened stream replaces innerStream for every later call on this
                    // wrapper.
                    this.innerStream = StreamOpener.open(innerNamedStream.getName(), 3, 1, 1);
                    success = true;
                } else if (TypeUtil.isOfType(wrapper[0].getInnerStream(), StreamWrapper.class)) {
                    // Looks one level deeper through the StreamWrapper to the next RetryingStream.
                    // This reuses the array and overwrites wrapper[0].
                    if (RetryingStream.findWrapper(wrapper[0].getInnerStream(), wrapper)) {
                        NamedStream baseStream = TypeUtil.tryCast(wrapper[0].getInnerStream(), NamedStream.class);
                        if (baseStream != null) {
                            this.innerStream = StreamOpener.open(baseStream.getName(), 3, 1, 1);
                            success = true;
                        }
                    }
                }
            }

            return success;
        }
    }

    /**
     * Releases the inner stream.
     */
    protected void releaseInnerStream() {
        // Always unregisters from StreamRegistry. The inner stream is disposed and dropped only
        // when the count is <= 0 and this wrapper is not yet disposed.
        synchronized (getSyncRoot()) {
            StreamRegistry.getInstance().unregister(this);
            if (this.innerStream != null && !isDisposed() && this.refCount.get() <= 0) {
                this.innerStream.dispose();
                this.innerStream = null;
            }
        }
    }

    /**
     * Releases the resources.
     */
    protected void releaseResources() {
    }

    /**
     * Checks the not disposed.
     */
    protected final void checkNotDisposed() {
        if (this.isDisposed()) {
            throw new ObjectDisposedException(ObjectUtil.typeOf(this).getName());
        }
    }

    /**
     * Should clear all references to resources and pointers.
     *
     * @param disposing Should be true when Dispose() is executed (disposing of instance and all owned resources is requested) or false when instance is finalizing.
     */
    @Override
    protected void disposeCore(boolean disposing) {
        // Runs releaseResources and releaseInnerStream under the sync root. With disposing false,
        // only releaseResources runs.
        synchronized (getSyncRoot()) {
            if (!this.disposed) {
                try {
                    releaseResources();
                    if (disposing) {
                        this.releaseInnerStream();
                    }
                } finally {
                    // Marks the wrapper disposed only when no references remain. With a positive
                    // count, a later dispose runs these steps again.
                    this.disposed = this.refCount.get() <= 0;
                }
            }
        }
    }

    /**
     * Key of a stream, compared by file name when both keys have one.
     */
    static class StreamKey extends EqualityComparer {
        /**
         * Key that matches by ordinal file name when both keys have a non-empty name. Otherwise it
         * falls back to the streams' own equals. The file name is taken only from a NamedStream.
         */
        private final OutputStream2 stream;
        private String fileName;

        /**
         * Initializes a new instance of the StreamKey class.
         *
         * @param stream The stream.
         */
        public StreamKey(OutputStream2 stream) {
            if (stream == null) {
                throw new ArgumentNullException("stream");
            }
            this.stream = stream;
            NamedStream named = TypeUtil.tryCast(stream, NamedStream.class);
            if (named != null) {
                this.fileName = named.getName();
            }
        }

        /**
         * Matches the specified key.
         *
         * @param key The key.
         * @return If true, a match exists.
         */
        public final boolean matches(StreamKey key) {
            if (key == null) {
                return false;
            } else if (StringMethods.isNullOrEmpty(this.fileName) || StringMethods.isNullOrEmpty(key.fileName)) {
                // This also covers one named and one unnamed key: they match only when the streams
                // themselves are equal.
                return this.stream.equals(key.stream);
            } else {
                return StringMethods.equalsOrdinal(this.fileName, key.fileName);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            StreamKey tempQualifier = TypeUtil.tryCast(obj, StreamKey.class);
            if (tempQualifier == null) {
                return false;
            }
            StreamKey other = tempQualifier;

            return this.matches(other);
        }

        @Override
        public int hashCode() {
            // Two keys with the same non-empty file name hash alike, even when they wrap different
            // stream objects.
            if (StringMethods.isNullOrEmpty(this.fileName)) {
                return this.stream.hashCode();
            } else {
                return this.fileName.hashCode();
            }
        }

        /**
         * Hashes the key.
         *
         * @param key The key.
         * @return Hash code.
         */
        public int hashKey(StreamKey key) {
            // A null key hashes to 0, consistent with keysEqual treating two nulls as equal.
            return key == null ? 0 : key.hashCode();
        }

        /**
         * Determines whether the specified keys are equal.
         *
         * @param x Key x.
         * @param y Key y.
         * @return True if keys are equal.
         */
        public boolean keysEqual(StreamKey x, StreamKey y) {
            if (x == null) {
                return y == null;
            }
            return x.matches(y);
        }

        /**
         * Returns a value indicating whether the specified objects are equal.
         *
         * @param x The x.
         * @param y The y.
         * @return True if objects are equal.
         */
        @Override
        public boolean areEqual(Object x, Object y) {
            // A non-StreamKey argument fails the cast with ClassCastException.
            return keysEqual((StreamKey) x, (StreamKey) y);
        }

        /**
         * Gets the hash of an object.
         *
         * @param obj The obj to calculate hash.
         * @return Hash value.
         */
        @Override
        public int getHash(Object obj) {
            return this.hashKey((StreamKey) obj);
        }
    }
}
