/*
 * Decodes a run of points in which each coordinate is stored either as a small signed offset from
 * the previous point or as an absolute value. X and Y are decoded separately and the same way, so
 * a point may mix the two forms. Because offsets add onto points[i-1], the points must be decoded
 * in order.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class CompressedPointSerializer {
    // High bit clear: one-byte offset from the previous point; high bit set: 15-bit absolute value over two bytes.
    public static Point3[] readCompressedPoints(int count, BinaryReader binaryReader) {
        // Each point uses two to four bytes, depending on which form each of its coordinates
        // takes.
        Point3[] points = new Point3[count];
        for (int i = 0; i < points.length; i++) {
            final float x;
            final byte xByte = binaryReader.readByte();
            if ((xByte&0xff&0x80) == 0) {
                if (i > 0) {
                    // The byte is widened to int with its sign, then shifted left 25 and back
                    // right 25 arithmetically, so bit 6 becomes the sign of a 7-bit value in the
                    // range -64..63; for example 0x05 gives 5, 0x7F gives -1 and 0x40 gives -64.
                    x = points[i-1].getX() + ((xByte << 25) >> 25);
                } else {
                    // The first point has no predecessor, so its offset is taken from zero.
                    x = ((xByte << 25) >> 25);
                }
            } else {
                // The low 7 bits of the first byte become the high byte, and the next byte is read
                // as unsigned; for example 0x81 0x00 gives 256. The result ranges from 0 to 32767
                // and is not sign-extended.
                x = ((xByte&0xff&0x7F) << 8) | (binaryReader.readByte()&0xff);
            }
            final float y;
            final byte yByte = binaryReader.readByte();
            if ((yByte&0xff&0x80) == 0) {
                if (i > 0) {
                    y = points[i-1].getY() + ((yByte << 25) >> 25);
                } else {
                    y = ((yByte << 25) >> 25);
                }
            } else {
                y = ((yByte&0xff&0x7F) << 8) | (binaryReader.readByte()&0xff);
            }

            points[i] = new Point3(x, y);
        }
        return points;
    }

    public static void writeCompressedPoints(Point3[] points, BinaryWriter binaryWriter) {
        throw new NotSupportedException();
    }
}
