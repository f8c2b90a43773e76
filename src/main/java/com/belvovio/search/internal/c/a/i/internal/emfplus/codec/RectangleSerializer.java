/*
 * Reads and writes rectangles as four 32-bit floats in the order x, y, width, height, so each
 * rectangle takes 16 bytes. Arrays are packed back to back with no count.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class RectangleSerializer {
    public static Rectangle3 readRectangle(BinaryReader binaryReader) {
        // The arguments are evaluated left to right, so the stream order matches the constructor's
        // x, y, width, height.
        return new Rectangle3(binaryReader.readSingle(),
                binaryReader.readSingle(), binaryReader.readSingle(), binaryReader.readSingle());
    }

    public static void writeRectangle(Rectangle3 rectangle, BinaryWriter binaryWriter) {
        binaryWriter.writeFloat(rectangle.getX());
        binaryWriter.writeFloat(rectangle.getY());
        binaryWriter.writeFloat(rectangle.getWidth());
        binaryWriter.writeFloat(rectangle.getHeight());
    }

    /**
     * The caller supplies the count; it is not stored in the stream.
     */
    public static Rectangle3[] readRectangles(int count, BinaryReader binaryReader) {
        final Rectangle3[] rectangles = new Rectangle3[count];
        for (int i = 0; i < rectangles.length; i++)
            rectangles[i] = new Rectangle3(binaryReader.readSingle(),
                binaryReader.readSingle(), binaryReader.readSingle(),
                binaryReader.readSingle());
        return rectangles;
    }

    /**
     * Writes no length prefix, matching readRectangles, which takes the count from its caller.
     */
    public static void writeRectangles(Rectangle3[] rectangles, BinaryWriter binaryWriter) {
        for (int i = 0; i < rectangles.length; i++) {
            binaryWriter.writeFloat(rectangles[i].getX());
            binaryWriter.writeFloat(rectangles[i].getY());
            binaryWriter.writeFloat(rectangles[i].getWidth());
            binaryWriter.writeFloat(rectangles[i].getHeight());
        }
    }
}
