/*
 * Extends info-header parsing with a second block of eight values read from offsets 40 to 63. The
 * block is read only when the array holds at least 64 bytes; shorter arrays leave these values
 * zero.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;

public class BitmapOs2Header extends BitmapInfoHeader {

    private int width2;
    private int height2;
    private int planes2;
    private int bitsPerPixel2;
    private int compression2;
    private int imageSize2;
    private int xPelsPerMeter2;
    private int yPelsPerMeter2;

    BitmapOs2Header(byte[] headerBytes) {
        super(headerBytes);
        if (headerBytes.length >= 64) {
            // Only the width is masked to an unsigned 16-bit value. Height, planes and bit count
            // are read as signed 16-bit values, and the rest as signed 32-bit ones.
            this.width2 = (BitConverter.readUInt16(headerBytes, 40) & 0xFFFF);
            this.height2 = BitConverter.readInt16(headerBytes, 42);
            this.planes2 = BitConverter.readInt16(headerBytes, 44);
            this.bitsPerPixel2 = BitConverter.readInt16(headerBytes, 46);
            this.compression2 = BitConverter.readInt32(headerBytes, 48);
            this.imageSize2 = BitConverter.readInt32(headerBytes, 52);
            this.xPelsPerMeter2 = BitConverter.readInt32(headerBytes, 56);
            this.yPelsPerMeter2 = BitConverter.readInt32(headerBytes, 60);
        }
    }

    public static BitmapOs2Header fromOs2Bytes(byte[] headerBytes) {
        return new BitmapOs2Header(headerBytes);
    }
}
