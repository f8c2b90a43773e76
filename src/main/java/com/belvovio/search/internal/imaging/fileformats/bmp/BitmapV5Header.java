/*
 * Adds four 32-bit values at offsets 108 to 123 to the V4 header, read only from arrays of at
 * least 124 bytes. The no-argument constructor keeps V4's 32-bit mask defaults.
 */
package com.belvovio.search.internal.imaging.fileformats.bmp;

import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;

public class BitmapV5Header extends BitmapV4Header {

    private long intent;
    private long profileData;
    private long profileSize;
    private long reserved;

    public BitmapV5Header() {
    }

    public BitmapV5Header(byte[] headerBytes) {
        super(headerBytes);
        if (headerBytes.length >= 124) {
            this.intent = BitConverter.readUInt32(headerBytes, 108);
            this.profileData = BitConverter.readUInt32(headerBytes, 112);
            this.profileSize = BitConverter.readUInt32(headerBytes, 116);
            this.reserved = BitConverter.readUInt32(headerBytes, 120);
        }
    }

    /**
     * Copies just these four values; BmpImage pairs this call with BitmapV4Header.copyFields for
     * the rest.
     */
    static void copyFields(BitmapV5Header header, BitmapV5Header copy) {
        copy.intent = header.intent;
        copy.profileData = header.profileData;
        copy.profileSize = header.profileSize;
        copy.reserved = header.reserved;
    }
}
