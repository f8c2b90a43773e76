/*
 * Presents a run of 16-bit integers stored in a stream from a base offset as an indexable
 * collection with a set count, encoded through ByteConverter. The public constructor writes a zero
 * into every slot up front, so each slot is in the stream before any read. Accessors check the
 * index, compute baseOffset + index * element size and pass that position to a private codec. The
 * codec seeks and then reads or writes under its buffer lock, plus the sync root when the stream
 * is a SynchronizedStream. A read that returns fewer bytes than one element yields zero.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.memory.CdrMemoryStream;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.sync.SynchronizedStream;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.types.TypeUtils;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Disposable;
import com.belvovio.search.internal.compat.dotnet.runtime.system.io.Stream;

/**
 * Provides a {@code System.Int16[]}-like access to the data stored in a {@code Stream}.
 */
public class ShortStreamList implements IInt16Collection, Disposable {

    private final Stream stream;
    private final Int16Codec codec;
    private final long baseOffset;
    private long length;

    /**
     * Creates a memory stream list.
     */
    public ShortStreamList(long count, Stream stream, long offset) {
        this(stream, offset);
        if (count < 0) {
            throw new ArgumentException2("count", "count value must be positive");
        }
        this.length = count;
        // Slots are written in order from offset, so count 3 at offset 10 writes at 10, 10 + size
        // and 10 + 2 × size, with size being the codec's element size. count is decremented in the
        // loop, but length has already taken its starting value.
        long position = offset;
        // every element is initialized with zero
        while (count-- > 0) {
            codec.writeElement((short) 0, stream, position);
            position += codec.getElementSize();
        }
    }

    /**
     * Reached only through the public constructor, which sets length and writes the initial zeros.
     */
    private ShortStreamList(Stream stream, long offset) {
        this.stream = stream;
        this.codec = new Int16Codec();
        this.baseOffset = offset;
    }

    @Override
    public void dispose() {
        // Streams of other types are left open for whoever supplied them.
        if (stream instanceof CdrMemoryStream) {
            stream.dispose();
        }
    }

    /**
     * Gets the {@code Int16} numbers count.
     */
    @Override
    public final int getLength() {
        // Narrowed to int, so counts above Integer.MAX_VALUE do not come through intact;
        // getLongLength returns the full count.
        return (int) length;
    }

    @Override
    public final long getLongLength() {
        return length;
    }

    public Short getItem(int index) {
        return getValue(index);
    }

    @Override
    public void setItem(int index, Short item) {
        setValue(index, item);
    }

    public Short getItem(long index) {
        return getValue(index);
    }

    @Override
    public void setItem(long index, Short item) {
        setValue(index, item);
    }

    @Override
    public boolean isFixedSize() {
        return false;
    }

    @Override
    public <ArrayType> ArrayType getArray() {
        return null;
    }

    @Override
    public ArrayBase getArrayBase() {
        return null;
    }

    @Override
    public final short getValue(int index) {
        checkIndex(index);
        // The cast to long before multiplying keeps large indexes from overflowing int.
        return codec.readElement(stream, baseOffset + index * (long) codec.getElementSize());
    }

    @Override
    public final void setValue(int index, short value) {
        checkIndex(index);
        codec.writeElement(value, stream, baseOffset + index * (long) codec.getElementSize());
    }

    @Override
    public final short getValue(long index) {
        checkIndex(index);
        return codec.readElement(stream, baseOffset + index * (long) codec.getElementSize());
    }

    @Override
    public final void setValue(long index, short value) {
        checkIndex(index);
        codec.writeElement(value, stream, baseOffset + index * (long) codec.getElementSize());
    }

    /**
     * Valid indexes run from 0 up to but not including length; either bound throws
     * ArgumentException2 before the stream is touched.
     */
    private void checkIndex(long index) {
        if (index < 0) {
            throw new ArgumentException2("index", "specified index is less than the lower bound of this collection.");
        }
        if (index >= length) {
            throw new ArgumentException2("index", "specified index is greater than the higher bound of this collection.");
        }
    }

    @Override
    public Object getObject(long index) {
        return getItem(index);
    }

    @Override
    public Object getObject(int index) {
        return getItem(index);
    }

    private static class Int16Codec {

        /**
         * Element width comes from TypeUtils.sizeOf, and it sizes both the scratch buffer and the
         * slot stride.
         */
        private final int size = TypeUtils.sizeOf(7);
        private final byte[] buffer = new byte[size];
        /**
         * Fixed at zero and returned whenever a read falls short.
         */
        private final short defaultValue = 0;

        public Int16Codec() {
        }

        public final int getElementSize() {
            return size;
        }

        public final void writeElement(short value, Stream stream, long position) {
            // Encoding and writing share one buffer, so this lock serializes every read and write
            // made through this codec.
            synchronized (buffer) {
                ByteConverter.writeShort(value, buffer, 0);
                // For a SynchronizedStream its sync root is held as well, so other users of that
                // stream cannot move its position between the seek and the write.
                if (TypeUtils.isInstanceOf(stream, SynchronizedStream.class)) {
                    SynchronizedStream syncedStream = (SynchronizedStream) stream;
                    synchronized (syncedStream.getSyncRoot()) {
                        writeBlock(stream, position);
                    }
                } else {
                    writeBlock(stream, position);
                }
            }
        }

        public final short readElement(Stream stream, long position) {
            // There is no stream-length check here, unlike the Int32 and Int64 codecs; a position
            // at or past the end goes through the short-read path instead.
            synchronized (buffer) {
                boolean valueExists;
                if (TypeUtils.isInstanceOf(stream, SynchronizedStream.class)) {
                    SynchronizedStream syncedStream = (SynchronizedStream) stream;
                    synchronized (syncedStream.getSyncRoot()) {
                        valueExists = readBlock(stream, position);
                    }
                } else {
                    valueExists = readBlock(stream, position);
                }
                if (!valueExists) {
                    return defaultValue;
                }
                return ByteConverter.readShort(buffer, 0);
            }
        }

        private void writeBlock(Stream stream, long position) {
            // Seeks straight to position without filling any gap, so growing the stream rests on
            // the Stream implementation's write.
            stream.setPosition(position);
            stream.write(buffer, 0, size);
        }

        private boolean readBlock(Stream stream, long position) {
            // Always seeks, then counts the read as a value only when all size bytes arrive.
            stream.setPosition(position);
            return stream.read(buffer, 0, size) == size;
        }
    }
}
