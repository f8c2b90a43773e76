/*
 * Reads and writes points as two signed 16-bit values, x then y, so each point takes 4 bytes.
 * Offset-based reading skips whole points, while offset-based writing supports only offset zero.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.common.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class ShortPointSerializer {
    public static Point3[] readShortPoints(int count, BinaryReader binaryReader) {
        final Point3[] points = new Point3[count];
        for (int i = 0; i < points.length; i++)
            points[i] = new Point3(binaryReader.readInt16(), binaryReader.readInt16());
        return points;
    }

    public static void writeShortPoints(Point3[] points, BinaryWriter binaryWriter) {
        for (Point3 point : points) {
            // TypeUtils.toShort turns each float coordinate into the 16-bit form that
            // readShortPoints reads.
            binaryWriter.writeShort(TypeUtils.toShort(point.getX()));
            binaryWriter.writeShort(TypeUtils.toShort(point.getY()));
        }
    }

    public static void writeShortPointsAt(Point3[] points, int offset, BinaryWriter binaryWriter) {
        // Only an offset of zero or less writes anything; any positive offset throws.
        if (offset > 0) {
            throw new NotSupportedException();
        }
        writeShortPoints(points, binaryWriter);
    }

    /**
     * Skips offset points (offset << 2 bytes) and then reads count - offset points; for example,
     * offset 3 and count 10 skip 12 bytes and read 7 points.
     */
    public static Point3[] readShortPointRange(int offset, int count, BinaryReader binaryReader) {
        final Point3[] points = new Point3[count-offset];
        if (offset > 0) {
            // The offset is widened to long before shifting, so the byte distance is computed as a
            // long.
            binaryReader.getStream().seek(((long)offset) << 2, 1);
        }
        for (int i = 0; i < points.length; i++)
            points[i] = new Point3(binaryReader.readInt16(), binaryReader.readInt16());
        return points;
    }
}
