/*
 * Decodes a gradient fill record into a GradientFillRecord whose GradientFillData holds the
 * arrays. The record is read as a color value, then the vertex count, triangle count and mode,
 * then the vertex array, the triangle array and, depending on the mode, a block of fill bytes.
 * recordEnd is computed once and shared by both count checks, so each array size is bounded by the
 * bytes still left in the record. An unknown mode or an impossible count raises
 * ImageFormatException instead of returning false.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.bundled.vendor.imaging.coreexceptions.imageformats.ImageFormatException;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.objects.GradientTriangle;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.objects.GradientVertex;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.GradientFillData;
import com.belvovio.search.internal.bundled.vendor.imaging.fileformats.emf.emf.records.GradientFillRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.objectio.GradientTriangleReader;
import com.belvovio.search.internal.bundled.vendor.imaging.internal.objectio.GradientVertexReader;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.bundled.vendor.imaging.system.EnumHelper;

/**
 * Gradient fill record reader
 */
public class GradientFillReader extends RecordCodec {
    /**
     * Reads a record
     *
     * @param records An array of records to add new record to
     * @param reader  The binary reader to use
     * @param context Read context
     * @return Returns true if record is read successfully
     */
    @Override
    public boolean readRecord(EmfRecord[] records, BinaryReader reader, ReadContext context) {
        // Record end is the record start (the current position minus the 8 bytes already consumed)
        // plus the record size; for example, position 108 and size 200 give 300.
        long recordEnd = reader.getStream().getPosition() - 8 + records[0].getSize();
        GradientFillRecord rec = new GradientFillRecord(records[0]);
        rec.setColorSpace(ColorReader.readColor(reader));
        rec.setVertexCount(reader.readInt32());
        rec.setTriangleCount(reader.readInt32());
        rec.setGradientMode(reader.readInt32());

        // The count is checked before the array is allocated, so a corrupt count cannot request a
        // huge array; vertices come before triangles because that is the stream order.
        GradientVertex[] vertices = new GradientVertex[checkCount(rec.getVertexCount(), reader, recordEnd, "vertex")];
        for (int n = 0; n < vertices.length; ++n) {
            vertices[n] = GradientVertexReader.readVertex(reader);
        }

        GradientTriangle[] triangles = new GradientTriangle[checkCount(rec.getTriangleCount(), reader, recordEnd, "triangle")];
        for (int n = 0; n < triangles.length; ++n) {
            triangles[n] = GradientTriangleReader.readTriangle(reader);
        }

        byte[] fillBytes;
        switch (rec.getGradientMode()) {
            case 0:
            case 1:
                // Modes 0 and 1 carry 4 bytes per triangle, so 3 triangles read 12 bytes; mode 2
                // carries none and leaves fillBytes null.
                int count = rec.getTriangleCount() * 4;
                fillBytes = reader.readBytes(count);
                break;
            case 2:
                fillBytes = null;
                break;
            default:
                // Any other mode value aborts the read, with the mode's enum name in the message.
                throw new ImageFormatException(StringHelper.concat(new String[]{"Unknown gradient fill mode: ", EnumHelper.getName(GradientFillRecord.class, rec.getGradientMode())}));
        }

        GradientFillData data = new GradientFillData();
        data.setVertices(vertices);
        data.setTriangles(triangles);
        data.setFillBytes(fillBytes);

        rec.setData(data);

        records[0] = rec;
        return true;
    }

    /**
     * Rejects negative counts and counts above the number of bytes left before recordEnd, which is
     * a cheap upper bound in bytes. With recordEnd 300 and the position at 140, a count of 160
     * passes and 161 throws.
     */
    private static int checkCount(int count, BinaryReader reader, long recordEnd, String name) {
        long remaining = recordEnd - reader.getStream().getPosition();
        if (count < 0 || count > remaining) {
            throw new ImageFormatException(StringHelper.concat(new String[]{"Invalid gradient fill ", name, " count: ", String.valueOf(count)}));
        }
        return count;
    }
}
