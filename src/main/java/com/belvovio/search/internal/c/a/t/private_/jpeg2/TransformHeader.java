/*
 * Reads and writes a fixed marker segment holding a five-letter ASCII signature, three big-endian
 * 16-bit fields for width, height and row stride, and a flags byte.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.private_.io.OutputStream2;

public class TransformHeader {
    private int width;

    private int height;

    private int rowStride;

    private byte flags;

    public final void setHeight(int value) {
        this.height = value;
    }

    public final void setRowStride(int value) {
        this.rowStride = value;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final void setFlags(byte value) {
        this.flags = value;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    /**
     * Returns null when the length is below 2, or the payload is shorter than 12 bytes or lacks
     * the signature; the length counts its own two bytes, so 14 leaves a 12-byte payload, and any
     * bytes past the twelfth are read but ignored.
     */
    public static TransformHeader read(JpegReader reader) {
        TransformHeader header = new TransformHeader();

        int[] length = new int[1];

        reader.readUInt16(length);

        int i = 0;

        if (length[0] < 2) {
            return null;
        }

        byte[] data = new byte[length[0] - 2];
        reader.readBytes(data, 0, data.length);

        if (data.length < 12) {
            return null;
        }

        if ((((data[0]) & 0xFF) != 'A') || (((data[1]) & 0xFF) != 'd')
                || (((data[2]) & 0xFF) != 'o')
                || (((data[3]) & 0xFF) != 'b')
                || (((data[4]) & 0xFF) != 'e')) {
            return null;
        }

        i = 5;

        // Each field is high byte then low byte, so bytes 0x01 0x2C give 300.
        header.setWidth(((int) (((data[i++]) & 0xFF) << 8))
                + ((data[i++]) & 0xFF));
        header.setHeight(((int) (((data[i++]) & 0xFF) << 8))
                + ((data[i++]) & 0xFF));
        header.setRowStride(((int) (((data[i++]) & 0xFF) << 8))
                + ((data[i++]) & 0xFF));
        header.setFlags(data[i++]);
        return header;
    }

    /**
     * Writes the two marker bytes, then length 14 as high byte 0 and low byte 14, covering the
     * length field itself plus the 12 payload bytes built below.
     */
    public static void write(OutputStream2 stream, TransformHeader header) {
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0xEE);
        stream.writeByte((byte) (14 >> 8));
        stream.writeByte((byte) (14 & 0xFF));

        byte[] data = new byte[12];

        int i = 0;

        data[i++] = 'A';
        data[i++] = 'd';
        data[i++] = 'o';
        data[i++] = 'b';
        data[i++] = 'e';

        data[i++] = (byte) (header.width >> 8);
        data[i++] = (byte) (header.width & 0xFF);

        data[i++] = (byte) (header.height >> 8);
        data[i++] = (byte) (header.height & 0xFF);

        data[i++] = (byte) (header.rowStride >> 8);
        data[i++] = (byte) (header.rowStride & 0xFF);
        data[i++] = header.flags;

        stream.write(data, 0, i);
    }
}
