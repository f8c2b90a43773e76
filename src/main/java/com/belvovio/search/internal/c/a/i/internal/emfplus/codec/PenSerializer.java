/*
 * Reads and writes a pen as data flags, pen type and width, followed by the optional pen data that
 * those flags select.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.Pen;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class PenSerializer {
    public static Pen readPen(BinaryReader binaryReader) {
        Pen pen = new Pen();
        // The flags are read first, because readPenData needs them to know which optional fields
        // follow.
        pen.setPenDataFlags(binaryReader.readInt32());
        pen.setPenType(binaryReader.readInt32());
        pen.setPenWidth(binaryReader.readSingle());
        pen.setPenData(PenDataSerializer.readPenData(pen.getPenDataFlags(), binaryReader));
        return pen;
    }

    public static void writePen(Pen pen, BinaryWriter binaryWriter) {
        binaryWriter.writeInt(pen.getPenDataFlags());
        binaryWriter.writeInt(pen.getPenType());
        binaryWriter.writeFloat(pen.getPenWidth());
        // The pen's stored flags decide which fields are written, so changing the flags needs
        // matching values in the pen data.
        PenDataSerializer.writePenData(pen.getPenData(), pen.getPenDataFlags(), binaryWriter);
    }
}
