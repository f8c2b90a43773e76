/*
 * Reads and writes points as pairs of 16-bit integers, x then y. Points come as single arrays or
 * as groups whose sizes are given by a separate count array.
 */
package com.belvovio.search.internal.wmf.io;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class WmfShortPointCodec {

    public static Point2[] readShortPoints(int count, BinaryReader reader) {
        Point2[] points = new Point2[count];
        for (int i = 0; i < points.length; i++) {
            int x = reader.readInt16();
            int y = reader.readInt16();
            points[i] = new Point2(x, y);
        }
        return points;
    }

    public static void writeShortPoints(BinaryWriter writer, Point2[] points) {
        for (Point2 p : points) {
            // The cast keeps only the low 16 bits, so 70000 is written as 4464, and 40000 reads
            // back as -25536.
            writer.writeShort((short) p.getX());
            writer.writeShort((short) p.getY());
        }
    }

    public static Point2[][] readShortPointGroups(int[] info, BinaryReader reader) {
        Point2[][] groups = new Point2[info.length][];
        for (int i = 0; i < groups.length; i++) {
            // Groups are read back to back, so info {2, 1} reads 3 points, or 12 bytes.
            Point2[] temp = new Point2[info[i]];
            for (int j = 0; j < temp.length; j++) {
                int x = reader.readInt16();
                int y = reader.readInt16();
                temp[j] = new Point2(x, y);
            }
            groups[i] = temp;
        }
        return groups;
    }

    public static void writeShortPointGroups(BinaryWriter writer, Point2[][] groups) {
        for (Point2[] temp : groups) {
            for (Point2 p : temp) {
                writer.writeShort((short) p.getX());
                writer.writeShort((short) p.getY());
            }
        }
    }
}
