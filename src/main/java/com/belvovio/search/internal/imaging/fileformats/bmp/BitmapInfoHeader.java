/*
 * Parses and writes the 40-byte bitmap info header, and also accepts the 12-byte core layout. It
 * reads the colour masks that can follow the header. The byte constructor's length checks decide
 * which fields are filled. readBitMasks reads masks from the stream for compression codes 3 and 6
 * and adds the bytes it used to a shared RasterState counter. writeTo emits the same 40-byte
 * layout the constructor reads.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

import com.belvovio.search.internal.bmp.pixels.RasterState;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.imaging.internal.binary.BinaryWriter;

public class BitmapInfoHeader extends BitmapHeader {

    private long compression;
    private long imageSize;
    private int xPelsPerMeter;
    private int yPelsPerMeter;
    private long colorsUsed;
    private long colorsImportant;
    /**
     * These values are used until readBitMasks replaces the array. getBitMasks returns this array
     * itself, so callers see that replacement.
     */
    private int[] bitMasks = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF };

    /**
     * Defaults to a 40-byte header, 32 bits per pixel and one plane; width, height and all other
     * fields stay zero.
     */
    BitmapInfoHeader() {
        this.setHeaderSize(40);
        this.setBitsPerPixel(32);
        this.setPlanes(1);
    }

    BitmapInfoHeader(byte[] headerBytes) {
        // A 12-byte array takes the core layout: signed 16-bit width and height at offsets 4 and
        // 6, then planes and bit count. Any other length below 16 sets nothing and leaves every
        // field zero.
        if (headerBytes.length == 12) {
            this.setHeaderSize(BitConverter.readUInt32(headerBytes, 0));
            this.setWidth(BitConverter.readInt16(headerBytes, 4));
            this.setHeight(BitConverter.readInt16(headerBytes, 6));
            this.setPlanes(BitConverter.readUInt16(headerBytes, 8));
            this.setBitsPerPixel(BitConverter.readUInt16(headerBytes, 10));
            return;
        }

        if (headerBytes.length >= 16) {
            this.setHeaderSize(BitConverter.readUInt32(headerBytes, 0));
            this.setWidth(BitConverter.readInt32(headerBytes, 4));
            this.setHeight(BitConverter.readInt32(headerBytes, 8));
            this.setPlanes(BitConverter.readUInt16(headerBytes, 12));
            this.setBitsPerPixel(BitConverter.readUInt16(headerBytes, 14));
            // Arrays of 16 to 39 bytes stop at the bit count. Arrays of 40 or more also fill
            // compression through colorsImportant from offsets 16 to 36.
            if (headerBytes.length >= 40) {
                this.compression = BitConverter.readUInt32(headerBytes, 16);
                this.imageSize = BitConverter.readUInt32(headerBytes, 20);
                this.xPelsPerMeter = BitConverter.readInt32(headerBytes, 24);
                this.yPelsPerMeter = BitConverter.readInt32(headerBytes, 28);
                this.colorsUsed = BitConverter.readUInt32(headerBytes, 32);
                this.colorsImportant = BitConverter.readUInt32(headerBytes, 36);
            }
        }
    }

    public static BitmapInfoHeader createDefault() {
        return new BitmapInfoHeader();
    }

    public static BitmapInfoHeader fromBytes(byte[] headerBytes) {
        return new BitmapInfoHeader(headerBytes);
    }

    public long getCompression() {
        return compression;
    }

    public void setCompression(long value) {
        compression = value;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long value) {
        imageSize = value;
    }

    public int getXPelsPerMeter() {
        return xPelsPerMeter;
    }

    public void setXPelsPerMeter(int value) {
        xPelsPerMeter = value;
    }

    public int getYPelsPerMeter() {
        return yPelsPerMeter;
    }

    public void setYPelsPerMeter(int value) {
        yPelsPerMeter = value;
    }

    public long getColorsUsed() {
        return colorsUsed;
    }

    public void setColorsUsed(long value) {
        colorsUsed = value;
    }

    public long getColorsImportant() {
        return colorsImportant;
    }

    public void setColorsImportant(long value) {
        colorsImportant = value;
    }

    public int[] getBitMasks() {
        return bitMasks;
    }

    public static void readBitMasks(BitmapInfoHeader header, RasterState[] states, WrappedStream stream) {
        byte[] bytes;

        long help = header.compression & 0xffffffffl;

        // 3 = Bitfields, 6 = AlphaBitfields
        if (help == 3L) {
            // Bitfields carries three 32-bit masks in 12 bytes. AlphaBitfields consumes 16 bytes,
            // of which only the first three values are kept. Any other code reads nothing and
            // leaves both the masks and the counter untouched.
            bytes = new byte[12];
        } else if (help == 6L) {
            bytes = new byte[16];
        } else {
            return;
        }

        stream.read(bytes, 0, bytes.length);
        header.bitMasks = new int[] {
            BitConverter.readInt32(bytes, 0),
            BitConverter.readInt32(bytes, 4),
            BitConverter.readInt32(bytes, 8)
        };
        // Adds the bytes consumed to the caller's running offset in states[0], for example 12 for
        // Bitfields, so states must hold at least one element.
        states[0].setUnsignedValue(states[0].getUnsignedValue() + (bytes.length & 0xffffffffl));
    }

    /**
     * Writes exactly 40 bytes in the order the byte constructor reads them. Masks are not written
     * here, and subclasses append their own fields after this call.
     */
    public void writeTo(WrappedStream stream) {
        BitmapInfoHeader infoHeader = this;
        BinaryWriter writer = new BinaryWriter(stream);
        writer.writeUInt32(infoHeader.getHeaderSize());
        writer.writeInt32(infoHeader.getWidth());
        writer.writeInt32(infoHeader.getHeight());
        writer.writeUInt16(infoHeader.getPlanes());
        writer.writeUInt16(infoHeader.getBitsPerPixel());
        writer.writeUInt32(infoHeader.compression);
        writer.writeUInt32(infoHeader.imageSize);
        writer.writeInt32(infoHeader.xPelsPerMeter);
        writer.writeInt32(infoHeader.yPelsPerMeter);
        writer.writeUInt32(infoHeader.colorsUsed);
        writer.writeUInt32(infoHeader.colorsImportant);
    }
}
