/*
 * Reads and writes 4-byte floats at given stream positions, encoding and decoding through
 * BinaryWriter, and writes runs of floats either from a caller's array or as repeats of the value
 * given at construction. One 4-byte buffer is shared by every read and write, so those methods
 * synchronize on this object. The stream lock from lockFor keeps each seek together with its read
 * or write.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.bits.BinaryWriter;
import com.belvovio.search.internal.compat.dotnet.runtime.system.io.Stream;

class FloatStreamList extends StreamElementHandler {

    private final byte[] buffer = new byte[4];
    /**
     * Fill value that writeArray repeats when given a null array.
     */
    private float value;

    public FloatStreamList() {
    }

    public FloatStreamList(float value) {
        this.value = value;
    }

    public synchronized Float readItem(Stream stream, long position) {
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            stream.read(buffer, 0, 4);
            return BinaryWriter.instance.toSingle(buffer, 0);
        }
    }

    public synchronized void writeItem(Float value, Stream stream, long position) {
        BinaryWriter.instance.putSingle(value, buffer, 0);
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            stream.write(buffer, 0, 4);
        }
    }

    @Override
    public synchronized void writeArray(Object array, long start, long length, Stream stream, long position) {
        float[] typedArray = (float[]) array;
        // With no array the default is encoded once here, and every pass of the loop writes those
        // same 4 bytes.
        if (typedArray == null) {
            BinaryWriter.instance.putSingle(value, buffer, 0);
        }
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            // start moves forward with i, so start 5 and length 2 write elements 5 and 6 back to
            // back from position.
            for (long i = 0; i < length; i++, start++) {
                if (typedArray != null) {
                    BinaryWriter.instance.putSingle(typedArray[(int) start], buffer, 0);
                }
                stream.write(buffer, 0, 4);
            }
        }
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    public StreamElementHandler<Float> wrapValue(Float defaultValue) {
        return new FloatStreamList(defaultValue);
    }

    @Override
    public StreamElementHandler createElement(Object defaultValue) {
        return wrapValue((Float) defaultValue);
    }

    @Override
    public void writeObject(Object value, Stream stream, long position) {
        writeItem((Float) value, stream, position);
    }

    @Override
    public Object readObject(Stream stream, long position) {
        return readItem(stream, position);
    }
}
