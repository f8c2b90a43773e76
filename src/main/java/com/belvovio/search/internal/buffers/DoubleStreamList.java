/*
 * Reads and writes 8-byte doubles at given stream positions, encoding and decoding through
 * BinaryWriter, and writes runs of doubles either from a caller's array or as repeats of the value
 * given at construction. One 8-byte buffer is shared by every read and write, so those methods
 * synchronize on this object. The stream lock from lockFor keeps each seek together with its read
 * or write.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.compat.dotnet.runtime.internal.bits.BinaryWriter;
import com.belvovio.search.internal.compat.dotnet.runtime.system.io.Stream;

class DoubleStreamList extends StreamElementHandler {

    private final byte[] buffer = new byte[8];
    /**
     * Fill value that writeArray repeats when given a null array.
     */
    private double value;

    public DoubleStreamList() {
    }

    public DoubleStreamList(double value) {
        this.value = value;
    }

    public synchronized Double readItem(Stream stream, long position) {
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            stream.read(buffer, 0, 8);
            return BinaryWriter.instance.toDouble(buffer, 0);
        }
    }

    public synchronized void writeItem(Double value, Stream stream, long position) {
        BinaryWriter.instance.putDouble(value, buffer, 0);
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            stream.write(buffer, 0, 8);
        }
    }

    @Override
    public synchronized void writeArray(Object array, long start, long length, Stream stream, long position) {
        double[] typedArray = (double[]) array;
        // With no array the default is encoded once here, and every pass of the loop writes those
        // same 8 bytes.
        if (typedArray == null) {
            BinaryWriter.instance.putDouble(value, buffer, 0);
        }
        synchronized (lockFor(stream)) {
            stream.setPosition(position);
            // start moves forward with i, so start 2 and length 3 write elements 2, 3 and 4 back
            // to back from position.
            for (long i = 0; i < length; i++, start++) {
                if (typedArray != null) {
                    BinaryWriter.instance.putDouble(typedArray[(int) start], buffer, 0);
                }
                stream.write(buffer, 0, 8);
            }
        }
    }

    @Override
    public int getElementSize() {
        return 8;
    }

    public StreamElementHandler<Double> wrapValue(Double defaultValue) {
        return new DoubleStreamList(defaultValue);
    }

    @Override
    public StreamElementHandler createElement(Object defaultValue) {
        return wrapValue((Double) defaultValue);
    }

    @Override
    public void writeObject(Object value, Stream stream, long position) {
        writeItem((Double) value, stream, position);
    }

    @Override
    public Object readObject(Stream stream, long position) {
        return readItem(stream, position);
    }
}
