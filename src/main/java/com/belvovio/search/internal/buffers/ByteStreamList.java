/*
 * Reads and writes single bytes at given stream positions, and writes runs of bytes either from a
 * caller's byte array or as repeats of the byte given at construction. Each stream access holds
 * the lock that lockFor returns for that stream, so a seek stays paired with its read or write.
 * The one-byte scratch buffer is instance state, which is why the writing methods also synchronize
 * on this object.
 */
package com.belvovio.search.internal.buffers;

import java.util.Arrays;
import com.belvovio.search.internal.compat.dotnet.runtime.system.io.Stream;

class ByteStreamList<T> extends StreamElementHandler {

    private final byte[] buffer = new byte[1];
    /**
     * Fill byte that writeArray repeats when given a null array; zero unless set through the
     * constructor.
     */
    private byte value;

    public ByteStreamList() {
    }

    public ByteStreamList(byte value) {
        this.value = value;
    }

    public Byte readItem(Stream stream, long position) {
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            return (byte) stream.readByte();
        }
    }

    public synchronized void writeItem(Byte value, Stream stream, long position) {
        buffer[0] = value;
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            stream.write(buffer, 0, 1);
        }
    }

    @Override
    public synchronized void writeArray(Object array, long start, long length, Stream stream, long position) {
        byte[] typedArray = (byte[]) array;
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            if (typedArray != null) {
                stream.write(typedArray, (int) start, (int) length);
            } else {
                // With no array, one block of at most 8096 bytes is written over and over; a
                // length of 10000 writes 8096 bytes and then 1904.
                byte[] valueArray = new byte[(int) Math.min(8096, length)];
                // A new byte array already holds zeros, so the fill is needed only for a nonzero
                // byte.
                if (value != 0) {
                    Arrays.fill(valueArray, value);
                }
                long valueWritten = 0;
                while (valueWritten < length) {
                    int blockSize = (int) Math.min(valueArray.length, length - valueWritten);
                    stream.write(valueArray, 0, blockSize);
                    valueWritten += blockSize;
                }
            }
        }
    }

    @Override
    public int getElementSize() {
        return 1;
    }

    public StreamElementHandler<Byte> wrapValue(Byte defaultValue) {
        return new ByteStreamList<Byte>(defaultValue);
    }

    @Override
    public StreamElementHandler createElement(Object defaultValue) {
        return wrapValue((Byte) defaultValue);
    }

    @Override
    public void writeObject(Object value, Stream stream, long position) {
        writeItem((Byte) value, stream, position);
    }

    @Override
    public Object readObject(Stream stream, long position) {
        return readItem(stream, position);
    }
}
