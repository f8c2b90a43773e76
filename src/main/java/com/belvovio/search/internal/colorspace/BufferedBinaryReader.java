/*
 * A BinaryReader whose integer and double reads can switch to a raw-bytes path: with buffer mode
 * on, each value is pulled from the underlying stream into a scratch array and decoded by
 * BinBufferHelper.converter, otherwise the base reader handles it. Only readInt32, readUInt32,
 * readInt16, readUInt16 and readDouble switch; other reads such as readSingle go to the base class
 * whatever the flag.
 */
package com.belvovio.search.internal.colorspace;

import com.belvovio.search.internal.c.a.i.internal.conversion.BinBufferHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.system.io.Stream;

public class BufferedBinaryReader extends BinaryReader {
    // When set, numbers are decoded from the raw bytes through BinBufferHelper.converter
    private boolean bufferMode;
    /**
     * Eight bytes so the same array fits a double; the 16- and 32-bit reads use only its first
     * bytes. Because every read shares it, one reader must not decode values on several threads at
     * once.
     */
    private final byte[] buffer4 = new byte[8];

    public BufferedBinaryReader(Stream input) {
        super(input);
    }

    public final void setBufferMode(boolean bufferMode) {
        this.bufferMode = bufferMode;
    }

    @Override
    public int readInt32() {
        if (!bufferMode) {
            return super.readInt32();
        }
        else {
            getStream().read(buffer4, 0, 4);
            return BinBufferHelper.converter.toInt32(buffer4, 0);
        }
    }

    @Override
    public long readUInt32() {
        if (!bufferMode) {
            return super.readUInt32();
        }
        else {
            getStream().read(buffer4, 0, 4);
            return BinBufferHelper.converter.toUInt32(buffer4, 0);
        }
    }

    @Override
    public short readInt16() {
        if (!bufferMode) {
            return super.readInt16();
        }
        else {
            getStream().read(buffer4, 0, 2);
            return BinBufferHelper.converter.toInt16(buffer4, 0);
        }
    }

    @Override
    public int readUInt16() {
        if (!bufferMode) {
            return super.readUInt16();
        }
        else {
            getStream().read(buffer4, 0, 2);
            return BinBufferHelper.converter.toUInt16(buffer4, 0);
        }
    }

    @Override
    public double readDouble() {
        if (!bufferMode) {
            return super.readDouble();
        }
        else {
            getStream().read(buffer4, 0, 8);
            return BinBufferHelper.converter.toDouble(buffer4, 0);
        }
    }

}
