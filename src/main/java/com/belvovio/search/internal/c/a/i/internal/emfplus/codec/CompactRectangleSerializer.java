/*
 * Reads and writes rectangles as four signed 16-bit values in the order x, y, width, height, so
 * each rectangle takes 8 bytes. The single and array methods use the same field order, so an array
 * is just rectangles packed back to back with no count or separator. The caller must supply the
 * count when reading.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.common.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class CompactRectangleSerializer {
    /**
     * The four readInt16 calls are Java arguments, which are evaluated left to right, so the
     * stream order x, y, width, height matches the constructor order.
     */
    public static Rectangle3 readCompactRectangle(BinaryReader binaryReader) {
        return new Rectangle3(binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16());
    }

    /**
     * Each float coordinate goes through TypeUtils.toShort before writing, so the output keeps the
     * 8-byte layout that readCompactRectangle expects.
     */
    public static void writeCompactRectangle(Rectangle3 rectangle, BinaryWriter binaryWriter) {
        binaryWriter.writeShort(TypeUtils.toShort(rectangle.getX()));
        binaryWriter.writeShort(TypeUtils.toShort(rectangle.getY()));
        binaryWriter.writeShort(TypeUtils.toShort(rectangle.getWidth()));
        binaryWriter.writeShort(TypeUtils.toShort(rectangle.getHeight()));
    }

    /**
     * The count comes from the caller and is not stored in the stream; a count of 0 gives an empty
     * array and reads nothing, and a negative count fails when the array is created.
     */
    public static Rectangle3[] readCompactRectangles(int count, BinaryReader binaryReader) {
        final Rectangle3[] rectangles = new Rectangle3[count];
        for (int i = 0; i < rectangles.length; i++)
            rectangles[i] = new Rectangle3(binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16(), binaryReader.readInt16());
        return rectangles;
    }

    /**
     * Writes no length prefix, so the reader must learn the count from elsewhere; an empty array
     * writes nothing.
     */
    public static void writeCompactRectangles(Rectangle3[] rectangles, BinaryWriter binaryWriter) {
        for (Rectangle3 rectangle : rectangles) {
            binaryWriter.writeShort(TypeUtils.toShort(rectangle.getX()));
            binaryWriter.writeShort(TypeUtils.toShort(rectangle.getY()));
            binaryWriter.writeShort(TypeUtils.toShort(rectangle.getWidth()));
            binaryWriter.writeShort(TypeUtils.toShort(rectangle.getHeight()));
        }
    }
}
