/*
 * Presents a run of 64-bit integers stored in a stream from a base offset as an indexable
 * collection with a set count. Accessors check the index, turn it into the byte position
 * baseOffset + index * 8 and pass that to a private codec that encodes through BinaryWriter.
 * Writing beyond the stream end first grows the stream and fills the gap with the default value,
 * and reading beyond the end returns that default, so unwritten elements read as the default. The
 * codec's buffer lock, plus the sync root when the stream is a SynchronizedStream, keeps each seek
 * together with its read or write.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.array.ArrayBase;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.bits.BinaryWriter;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.memory.CdrMemoryStream;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.sync.SynchronizedStream;
import com.belvovio.search.internal.compat.dotnet.runtime.internal.types.TypeUtils;
import com.belvovio.search.internal.compat.dotnet.runtime.system.Disposable;
import com.belvovio.search.internal.compat.dotnet.runtime.system.io.Stream;

/**
 * Provides a {@code System.Int64[]}-like access to the data stored in a {@code Stream}.
 */
public class LongStreamList implements IInt64Collection, Disposable {

    private final Stream stream;
    private final Int64Codec codec;
    private final long baseOffset;
    /**
     * Set once by the public constructor; checkIndex bounds indexes by this count, not by the
     * stream length.
     */
    private long length;

    /**
     * Nothing is written here; the stream is only positioned at offset. A negative count throws
     * ArgumentException2 after the private constructor has already run.
     */
    public LongStreamList(long count, Stream stream, long offset, long defaultValue) {
        this(stream, offset, defaultValue);
        if (count < 0) {
            throw new ArgumentException2("count", "count value must be positive");
        }
        this.length = count;
        stream.setPosition(offset);
    }

    /**
     * Creates a memory stream list with the default value.
     */
    private LongStreamList(Stream stream, long offset, long defaultValue) {
        this.stream = stream;
        this.codec = new Int64Codec(defaultValue);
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
     * Gets the {@code Int64} numbers count.
     */
    @Override
    public int getLength() {
        // Narrowed to int, so counts above Integer.MAX_VALUE do not come through intact;
        // getLongLength returns the full count.
        return (int) length;
    }

    @Override
    public long getLongLength() {
        return length;
    }

    public Long getItem(int index) {
        return getValue(index);
    }

    @Override
    public void setItem(int index, Long item) {
        setValue(index, item);
    }

    public Long getItem(long index) {
        return getValue(index);
    }

    @Override
    public void setItem(long index, Long item) {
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
    public final long getValue(int index) {
        checkIndex(index);
        // The cast to long before multiplying keeps large indexes from overflowing int; offset 100
        // with index 3 gives position 124.
        return codec.readElement(stream, baseOffset + index * (long) codec.getElementSize());
    }

    @Override
    public final void setValue(int index, long value) {
        checkIndex(index);
        codec.writeElement(value, stream, baseOffset + index * (long) codec.getElementSize());
    }

    @Override
    public final long getValue(long index) {
        checkIndex(index);
        return codec.readElement(stream, baseOffset + index * (long) codec.getElementSize());
    }

    @Override
    public final void setValue(long index, long value) {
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

    private static class Int64Codec {

        private final int size;
        private final byte[] buffer;
        private final long defaultValue;

        public Int64Codec(long defaultValue) {
            this.size = 8;
            this.buffer = new byte[size];
            this.defaultValue = defaultValue;
        }

        public final int getElementSize() {
            return size;
        }

        public final void writeElement(long value, Stream stream, long position) {
            // Encoding and writing share one buffer, so this lock serializes every read and write
            // made through this codec.
            synchronized (buffer) {
                BinaryWriter.instance.putInt64(value, buffer, 0);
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

        public final long readElement(Stream stream, long position) {
            // A position beyond the stream end returns the default without locking or reading.
            if (stream.getLength() < position) {
                return defaultValue;
            }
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
                // A read that returns fewer than 8 bytes, as at a position equal to the stream
                // length, also yields the default.
                if (!valueExists) {
                    return defaultValue;
                }
                return BinaryWriter.instance.toInt64(buffer, 0);
            }
        }

        private void writeBlock(Stream stream, long position) {
            // Grows the stream up to position if it is shorter and leaves it positioned there, so
            // the write lands in the element's slot.
            ensureLength(stream, position, true, true);
            stream.write(buffer, 0, size);
        }

        private boolean readBlock(Stream stream, long position) {
            if (stream.getPosition() != position) {
                stream.setPosition(position);
            }
            return stream.read(buffer, 0, size) == size;
        }

        /**
         * finalLength is the write position. When the stream is shorter and optimizeWrites is set,
         * the stream ends up at least finalLength long and positioned at finalLength. When
         * optimizeWrites is false, it returns without growing or repositioning.
         */
        private void ensureLength(Stream stream, long finalLength, boolean optimizeWrites, boolean forceExpand) {
            long initialLength = stream.getLength();
            if (initialLength < finalLength) {
                if (!optimizeWrites) {
                    return;
                }
                // The gap is filled with encoded copies of defaultValue when that value is nonzero
                // or forceExpand is set, and writeBlock always passes forceExpand as true.
                if (defaultValue != 0 || forceExpand) {
                    stream.setLength(finalLength);
                    stream.setPosition(initialLength);
                    // Growing from 10 to 16 bytes gives 6 bytes, written from byte 10 through 15.
                    long extraDataLength = finalLength - initialLength;

                    // The pattern buffer holds at least one element and at most 8192 bytes, so a
                    // 6-byte gap gets an 8-byte buffer of which only 6 bytes are written.
                    byte[] valueData = new byte[(int) Math.max(size, Math.min(8192, extraDataLength))];
                    BinaryWriter.instance.putInt64(defaultValue, valueData, 0);
                    // Each pass copies the filled prefix onto the next free bytes, doubling it
                    // from 8 to 16, 32 and so on; an 8-byte buffer needs no pass.
                    for (int dataFilled = size; dataFilled < valueData.length; ) {
                        int bytesToFill = Math.min(dataFilled, valueData.length - dataFilled);
                        System.arraycopy(valueData, 0, valueData, dataFilled, bytesToFill);
                        dataFilled += bytesToFill;
                    }

                    long dataWritten = 0;
                    // Gaps longer than the buffer are written in repeated blocks; a 20000-byte gap
                    // writes 8192, 8192 and then 3616 bytes.
                    while (dataWritten < extraDataLength) {
                        int blockSize = (int) Math.min(valueData.length, extraDataLength - dataWritten);
                        stream.write(valueData, 0, blockSize);
                        dataWritten += blockSize;
                    }
                } else {
                    // With a zero default and no forced fill, changing the length alone makes the
                    // gap, and only the position still has to move to its end.
                    stream.setLength(finalLength);
                    if (stream.getPosition() != finalLength) {
                        stream.setPosition(finalLength);
                    }
                    return;
                }
            } else if (forceExpand && initialLength < finalLength) {
                stream.setLength(finalLength);
                stream.setPosition(initialLength);
                long extraDataLength = finalLength - initialLength + 1;

                byte[] valueData = new byte[(int) Math.min(8192, extraDataLength)];
                BinaryWriter.instance.putInt64(defaultValue, valueData, 0);
                for (int dataFilled = size; dataFilled < valueData.length; ) {
                    int bytesToFill = Math.min(dataFilled, valueData.length - dataFilled);
                    System.arraycopy(valueData, 0, valueData, dataFilled, bytesToFill);
                    dataFilled += bytesToFill;
                }

                long dataWritten = 0;
                while (dataWritten < extraDataLength) {
                    int blockSize = (int) Math.min(valueData.length, extraDataLength - dataWritten);
                    stream.write(valueData, 0, blockSize);
                    dataWritten += blockSize;
                }
            }
            // Leaves the stream at finalLength so writeBlock's following write starts at the
            // element's position.
            if (stream.getPosition() != finalLength) {
                stream.setPosition(finalLength);
            }
        }
    }
}
