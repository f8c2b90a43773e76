/*
 * Base for one tagged PSD resource record: a signature, a type, an even-padded name, a size, and a
 * subclass-written payload padded to an even length. getTotalSize predicts the byte count that
 * write produces from the same fields. Subclasses supply getPayloadSize and writePayload, and can
 * hook into beforeWrite and the two mode callbacks.
 */
package com.belvovio.search.internal.c.a.i.internal.imageio;

import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bytes.ByteConverter;
import com.belvovio.search.internal.psd.internal.layers.PsdLayersWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.text.EncodingFactory;

public abstract class PsdResource {
    private int signature;
    private short type;
    private String name;
    private int mode;
    private PsdLayersWriter parent;

    public PsdResource() {
        // "8BIM"
        this.signature = 943868237;
    }

    public short getType() {
        return this.type;
    }

    public void setType(final short value) {
        this.type = value;
    }

    public void setName(final String value) {
        this.name = value;
    }

    /**
     * Called twice by write, before and after the payload, so it must give the same value both
     * times.
     */
    public abstract int getPayloadSize();

    /**
     * The fixed 10 bytes are the 4-byte signature, the 2-byte type and the 4-byte size. A 3-byte
     * name takes 3 + 0 + 1 = 4 bytes and a 2-byte name takes 2 + 1 + 1 = 4. A 5-byte payload is
     * rounded up to 6, so with no name the total is 10 + 2 + 6 = 18.
     */
    public int getTotalSize() {
        int nameLength = 2;
        if (this.name != null) {
            final int byteCount = EncodingFactory.getEncoding("utf-8").getByteCount(this.name);
            nameLength = byteCount + (byteCount + 1) % 2 + 1;
        }
        int payloadSize = this.getPayloadSize();
        if (payloadSize % 2 != 0) {
            ++payloadSize;
        }
        return 10 + nameLength + payloadSize;
    }

    /**
     * A value of 1 calls onModeOne and every other value calls onModeTwo. The new mode is stored
     * before either hook runs.
     */
    public void setMode(final int value) {
        this.mode = value;
        if (value == 1) {
            this.onModeOne();
        }
        else {
            this.onModeTwo();
        }
    }

    protected PsdLayersWriter getParent() {
        return this.parent;
    }

    public void setParent(final PsdLayersWriter parent) {
        this.parent = parent;
    }

    public void write(final WrappedStream stream) {
        // Runs first so that a subclass can prepare its payload before getPayloadSize is read.
        this.beforeWrite();
        stream.write(ByteConverter.intToBytes(this.signature));
        stream.write(ByteConverter.shortToBytes(this.type));
        if (StringHelper.isNullOrEmpty(this.name)) {
            // A null or empty name is written as two zero bytes, matching the 2 bytes counted by
            // getTotalSize.
            stream.write(new byte[2]);
        }
        else {
            final byte[] name = EncodingFactory.getEncoding("utf-8").getBytes(this.name);
            int nameLengthValue = name.length;
            // The length prefix is a single byte, so at most 255 bytes of the name are written.
            if (nameLengthValue > 255) {
                nameLengthValue = 255;
            }
            stream.writeByte((byte)nameLengthValue);
            stream.write(name, 0, nameLengthValue);
            // Pascal string is padded to an even length
            if ((nameLengthValue + 1) % 2 != 0) {
                stream.writeByte((byte)0);
            }
        }
        stream.write(ByteConverter.intToBytes(this.getPayloadSize()));
        this.writePayload(stream);
        // Pads an odd payload with one zero byte, matching the rounding in getTotalSize.
        if (this.getPayloadSize() % 2 != 0) {
            stream.writeByte((byte)0);
        }
    }

    public void beforeWrite() {
    }

    protected abstract void writePayload(final WrappedStream p0);

    protected void onModeOne() {
    }

    protected void onModeTwo() {
    }
}
