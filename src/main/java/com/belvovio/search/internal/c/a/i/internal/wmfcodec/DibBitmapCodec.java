/*
 * Static helpers that move a small device-independent bitmap between the stream and a PolyPayload:
 * four 16-bit header fields, a planes byte, a bit-count byte, then the pixel bits. Record codecs
 * call readDib or writeDib after their own fields, so the stream must already sit at the start of
 * the bitmap.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.coreexceptions.ImageException;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.PolyPayload;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

final public class DibBitmapCodec {
    public static void readDib(PolyPayload polyPayload, WmfBinaryReader reader, boolean oem) {
        polyPayload.setType(reader.readInt16());
        polyPayload.setWidth(reader.readInt16());
        polyPayload.setHeight(reader.readInt16());
        polyPayload.setReserved(reader.readInt16());

        polyPayload.setPlanes(reader.readByte());
        // Planes is compared as an unsigned byte. Any value other than 1 stops the read with an
        // ImageException before any bits are taken.
        if ((polyPayload.getPlanes() & 0xFF) != 0x01) {
            throw new ImageException("WmfBitmap16.Planes must be 0x01");
        }

        polyPayload.setBitCount(reader.readByte());

        if (!oem) {
            // each row is padded to a whole number of 16-bit words
            long rowBytes = ((((long) polyPayload.getWidth() * (polyPayload.getBitCount() & 0xFF) + 15) >> 4) << 1);
            long bitsSize = rowBytes * polyPayload.getHeight();
            // Negative sizes and totals above Integer.MAX_VALUE are rejected before the int cast
            // below, so that cast never truncates.
            if (polyPayload.getWidth() < 0 || polyPayload.getHeight() < 0 || bitsSize < 0 || bitsSize > Integer.MAX_VALUE) {
                throw new ImageException("WmfBitmap16 has invalid dimensions");
            }
            polyPayload.setBitmapBits(reader.readBytes((int) bitsSize));
        }
        else {
            // With oem set, exactly four bytes are read as the bits, whatever the width, height
            // and bit count.
            polyPayload.setBitmapBits(reader.readBytes(4));
        }
    }

    public static void writeDib(PolyPayload polyPayload, WmfWriter writer) {
        writer.writeShort(polyPayload.getType());
        writer.writeShort(polyPayload.getWidth());
        writer.writeShort(polyPayload.getHeight());
        writer.writeShort(polyPayload.getReserved());

        // Planes is always written as 1, the only value readDib accepts, rather than the stored
        // planes value.
        writer.writeByte((byte) 0x01);
        writer.writeByte(polyPayload.getBitCount());

        // A null bits array is written as four zero bytes, the same length the oem read path
        // consumes.
        if (polyPayload.getBitmapBits() != null) {
            writer.writeBytes(polyPayload.getBitmapBits());
        }
        else {
            writer.writeBytes(new byte[4]);
        }
    }
}
