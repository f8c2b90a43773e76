/*
 * Reads and writes points as pairs of 32-bit integers, x before y. The data holds no count or
 * separator, so callers must know the point count, or the count per group, beforehand.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class WmfPointCodec {

    public static Point2 readPoint(BinaryReader reader) {
        return new Point2(reader.readInt32(), reader.readInt32());
    }

    public static void writePoint(BinaryWriter writer, Point2 p) {
        writer.writeInt(p.getX());
        writer.writeInt(p.getY());
    }

    public static Point2[] readPoints(int count, BinaryReader reader) {
        Point2[] points = new Point2[count];
        for (int i = 0; i < count; i++) {
            int x = reader.readInt32();
            int y = reader.readInt32();
            points[i] = new Point2(x, y);
        }
        return points;
    }

    public static void writePoints(BinaryWriter writer, Point2[] points) {
        for (Point2 p : points) {
            writer.writeInt(p.getX());
            writer.writeInt(p.getY());
        }
    }

    /**
     * info[i] is the number of points in group i, and groups are stored back to back, so info {3,
     * 2} reads 5 points, or 40 bytes.
     */
    public static Point2[][] readPointGroups(int[] info, BinaryReader reader) {
        Point2[][] groups = new Point2[info.length][];
        for (int i = 0; i < groups.length; i++) {
            Point2[] points = new Point2[info[i]];
            for (int j = 0; j < points.length; j++) {
                int x = reader.readInt32();
                int y = reader.readInt32();
                points[j] = new Point2(x, y);
            }
            groups[i] = points;
        }
        return groups;
    }

    /**
     * Groups are flattened in order, so their counts must be stored elsewhere for readPointGroups
     * to split them again.
     */
    public static void writePointGroups(BinaryWriter writer, Point2[][] groups) {
        for (Point2[] points : groups) {
            for (Point2 p : points) {
                writer.writeInt((p.getX()));
                writer.writeInt((p.getY()));
            }
        }
    }
}
