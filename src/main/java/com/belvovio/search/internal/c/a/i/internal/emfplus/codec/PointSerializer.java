/*
 * Reads and writes points as two 32-bit floats, x then y, so each point takes 8 bytes. It can also
 * read a slice of a packed array by skipping whole points first.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class PointSerializer {
    public static Point3 readPoint(BinaryReader binaryReader) {
        return new Point3(binaryReader.readSingle(), binaryReader.readSingle());
    }

    public static void writePoint(Point3 point, BinaryWriter binaryWriter) {
        binaryWriter.writeFloat(point.getX());
        binaryWriter.writeFloat(point.getY());
    }

    /**
     * The count comes from the caller; zero reads nothing, and a negative count fails when the
     * array is created.
     */
    public static Point3[] readPoints(int count, BinaryReader binaryReader) {
        final Point3[] points = new Point3[count];
        for (int i = 0; i < points.length; i++)
            points[i] = new Point3(binaryReader.readSingle(), binaryReader.readSingle());
        return points;
    }

    public static void writePoints(Point3[] points, BinaryWriter binaryWriter) {
        for (Point3 point : points) {
            binaryWriter.writeFloat(point.getX());
            binaryWriter.writeFloat(point.getY());
        }
    }

    /**
     * Skips offset points (offset << 3 bytes) and then reads count - offset points; for example,
     * offset 2 and count 5 skip 16 bytes and read 3 points.
     */
    public static Point3[] readPointRange(int offset, int count, BinaryReader binaryReader) {
        // An offset larger than count gives a negative length, which fails before anything is
        // read.
        final Point3[] points = new Point3[count-offset];
        if (offset > 0) {
            binaryReader.getStream().seek((long)offset << 3, 1);
        }
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point3(binaryReader.readSingle(), binaryReader.readSingle());
        }
        return points;
    }
}
