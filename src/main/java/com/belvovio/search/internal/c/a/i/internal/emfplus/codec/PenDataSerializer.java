/*
 * Reads and writes the optional parts of a pen, each switched on by one bit of penDataFlags. The
 * fields are handled in ascending bit order from 0x1 to 0x1000, and the writer follows the same
 * order, so the two stay in step only if this order is kept. Fields whose bit is clear are neither
 * read nor written and keep the PenData defaults; bits above 0x1000 are ignored.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PenData;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.common.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class PenDataSerializer {
    /**
     * The flags must be the same value that was written, because each bit decides whether the
     * bytes that follow are consumed.
     */
    public static PenData readPenData(int penDataFlags, BinaryReader binaryReader) {
        PenData value = new PenData();

        if ((penDataFlags & 0x1) > 0)
            value.setDashPattern(DashPatternIo.read(binaryReader));
        if ((penDataFlags & 0x2) > 0)
            value.setStartCap(binaryReader.readInt32());
        if ((penDataFlags & 0x4) > 0)
            value.setEndCap(binaryReader.readInt32());
        if ((penDataFlags & 0x8) > 0)
            value.setLineJoin(binaryReader.readInt32());
        // The miter limit is stored as an integer in thousandths; for example, 2500 becomes 2.5.
        if ((penDataFlags & 0x10) > 0)
            value.setMiterLimit(MathUtil.divide(binaryReader.readInt32(), 1000f));
        if ((penDataFlags & 0x20) > 0)
            value.setLineStyle(binaryReader.readInt32());
        if ((penDataFlags & 0x40) > 0)
            value.setDashCap(binaryReader.readInt32());
        if ((penDataFlags & 0x80) > 0)
            value.setDashOffset(binaryReader.readSingle());
        if ((penDataFlags & 0x100) > 0)
            value.setFillPattern(FillPatternIo.read(binaryReader));
        if ((penDataFlags & 0x200) > 0)
            value.setCustomStartCapSize(binaryReader.readInt32());
        if ((penDataFlags & 0x400) > 0)
            value.setCustomLineCap(LineCapIo.read(binaryReader));
        if ((penDataFlags & 0x800) > 0)
            value.setCustomCap(CustomCapIo.read(binaryReader));
        if ((penDataFlags & 0x1000) > 0)
            value.setPathGradient(PathGradientIo.read(binaryReader));

        return value;
    }

    /**
     * Reads from penData only the fields whose bits are set, so fields that are not flagged may be
     * left unset on the object.
     */
    public static void writePenData(PenData penData, int penDataFlags, BinaryWriter binaryWriter) {
        if ((penDataFlags & 0x1) > 0)
            DashPatternIo.write(penData.getDashPattern(), binaryWriter);
        if ((penDataFlags & 0x2) > 0)
            binaryWriter.writeInt(penData.getStartCap());
        if ((penDataFlags & 0x4) > 0)
            binaryWriter.writeInt(penData.getEndCap());
        if ((penDataFlags & 0x8) > 0)
            binaryWriter.writeInt(penData.getLineJoin());
        // Turns the limit back into thousandths; for example, 2.5 becomes 2500, which matches the
        // read path.
        if ((penDataFlags & 0x10) > 0)
            binaryWriter.writeInt(TypeUtils.toInt(penData.getMiterLimit() * 1000f));
        if ((penDataFlags & 0x20) > 0)
            binaryWriter.writeInt(penData.getLineStyle());
        if ((penDataFlags & 0x40) > 0)
            binaryWriter.writeInt(penData.getDashCap());
        if ((penDataFlags & 0x80) > 0)
            binaryWriter.writeFloat(penData.getDashOffset());
        if ((penDataFlags & 0x100) > 0)
            FillPatternIo.write(penData.getFillPattern(), binaryWriter);
        if ((penDataFlags & 0x200) > 0) {
            binaryWriter.writeInt(penData.getCustomStartCapSize());
        }
        if ((penDataFlags & 0x400) > 0) {
            LineCapIo.write(penData.getCustomLineCap(), binaryWriter);
        }
        if ((penDataFlags & 0x800) > 0) {
            CustomCapIo.write(penData.getCustomCap(), binaryWriter);
        }
        if ((penDataFlags & 0x1000) > 0)
            PathGradientIo.write(penData.getPathGradient(), binaryWriter);
    }
}
