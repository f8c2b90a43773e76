/*
 * Decodes and encodes a path: record header, 32-bit point count, 16-bit flags, a reserved 16-bit
 * field, the points, then one type byte per point, with optional zero padding to a 4-byte stream
 * boundary. Flag bit 0x800 picks CompressedPointSerializer, bit 0x4000 picks ShortPointSerializer,
 * and otherwise 32-bit float points are used; bit 0x1000 picks flagged rather than plain
 * point-type objects. The reader and writer test these bits in the same order, so 0x800 wins when
 * both point bits are set. Reading stops early, leaving the points unset, when the count is
 * negative or the point data would run past dataSize.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.consts.PathFlags;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPath;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathPointType;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathPointTypeFlagged;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathPointTypePlain;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.common.graphics.imaging.internal.conversion.TypeUtils;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.common.graphics.imaging.system.EnumUtils;

public final class PathSerializer {
    public static EmfPlusPath readPath(BinaryReader binaryReader, boolean withPadding, int dataSize) {
        EmfPlusPath value = new EmfPlusPath();

        value.setHeader(RecordHeaderIo.readHeader(binaryReader));
        final int pointCount = binaryReader.readInt32();
        final short pathFlags = binaryReader.readInt16();
        value.setFlags(pathFlags);
        // Reads and discards the reserved 16-bit field so that the points start at the right
        // position.
        binaryReader.readInt16();
        // The running total starts at 12 and grows by the size of the point data. Only the point
        // bytes are checked against dataSize, not the type bytes that follow.
        long dataProcessed = 12;
        // With a negative count the returned path has a header and flags but no points or point
        // types.
        if (pointCount < 0) {
            return value;
        }

        // The short is widened with its sign, so when bit 15 is set the masked value is negative
        // and no trace is written. Otherwise any set bit outside 0x1a only writes a debug trace,
        // and reading goes on.
        if ((pathFlags & ~0x1a) > 0) {
            DebugTrace.write(StringHelper.concat(new String[]{"Damage EmfPlusPath flags = ", EnumUtils.getName(PathFlags.class,pathFlags)}));
        }

        Point3[] points;
        if ((pathFlags & 0x800) > 0) {
            // The count is widened to long before multiplying, so a large count cannot overflow
            // the total; for example, 3 compressed points give 12 + 6 = 18. Two bytes per point is
            // the smallest compressed size, not the exact one.
            dataProcessed += (long) pointCount*2;
            if (dataProcessed > dataSize)
                return value;

            points = CompressedPointSerializer.readCompressedPoints(pointCount, binaryReader);
        } else if ((pathFlags & 0x4000) > 0) {
            // Short points take 4 bytes each; for example, 5 points make the total 12 + 20 = 32.
            dataProcessed += (long) pointCount*4;
            if (dataProcessed > dataSize)
                return value;

            points = ShortPointSerializer.readShortPoints(pointCount, binaryReader);
        } else {
            // Float points take 8 bytes each; for example, 3 points give 12 + 24 = 36, so a
            // dataSize of 30 returns the path without points.
            dataProcessed += (long) pointCount*8;
            if (dataProcessed > dataSize)
                return value;

            points = PointSerializer.readPoints(pointCount, binaryReader);
        }
        value.setPoints(points);

        PathPointType[] pathPointTypes;
        if ((pathFlags & 0x1000) > 0) {
            // Each type byte is read unsigned (masked with 0xff), so the stored type ranges from 0
            // to 255.
            pathPointTypes = new PathPointTypeFlagged[pointCount];
            for (int i = 0; i < pathPointTypes.length; i++) {
                PathPointTypeFlagged pathPointType = new PathPointTypeFlagged();
                pathPointType.setType(binaryReader.readByte()&0xff);
                pathPointTypes[i] = pathPointType;
            }
        } else {
            pathPointTypes = new PathPointTypePlain[pointCount];
            for (int i = 0; i < pathPointTypes.length; i++) {
                PathPointTypePlain pathPointType = new PathPointTypePlain();
                pathPointType.setType(binaryReader.readByte()&0xff);
                pathPointTypes[i] = pathPointType;
            }
        }

        // skip to the next 4-byte boundary
        if (withPadding) {
            // The alignment uses the absolute stream position, not an offset within the record;
            // for example, position 23 leaves remainder 3, so the reader seeks 1 byte forward to
            // reach 24.
            int pathPointTypesSize = (int) (binaryReader.getStream().getPosition() % 4);
            if (pathPointTypesSize > 0) {
                binaryReader.getStream().seek(4 - pathPointTypesSize, 1);
            }
        }
        value.setPointTypes(pathPointTypes);
        return value;
    }

    public static void writePath(EmfPlusPath emfPlusPath, BinaryWriter binaryWriter, boolean withPadding) {
        // A path with no points array writes nothing at all, not even its header or count.
        if (emfPlusPath.getPoints() == null)
            return;

        RecordHeaderIo.writeHeader(emfPlusPath.getHeader(), binaryWriter);
        binaryWriter.writeInt(emfPlusPath.getPoints().length);
        binaryWriter.writeShort(emfPlusPath.getFlags());
        // A zero fills the reserved field that readPath skips.
        binaryWriter.writeShort((short)0);

        final short pathFlags = emfPlusPath.getFlags();

        if ((pathFlags & ~0x1a) > 0) {
            DebugTrace.write(StringHelper.concat(new String[]{"Damage EmfPlusPath flags = ", EnumUtils.getName(PathFlags.class,pathFlags)}));
        }

        if ((pathFlags & 0x800) > 0) {
            CompressedPointSerializer.writeCompressedPoints(emfPlusPath.getPoints(), binaryWriter);
        } else if ((pathFlags & 0x4000) > 0) {
            ShortPointSerializer.writeShortPoints(emfPlusPath.getPoints(), binaryWriter);
        } else {
            PointSerializer.writePoints(emfPlusPath.getPoints(), binaryWriter);
        }

        if ((pathFlags & 0x1000) > 0) {
            // The point-type array must have the element type that matches flag 0x1000; readPath
            // builds exactly these array types, so a path that was read writes back unchanged.
            PathPointTypeFlagged[] typeFlaggeds = TypeUtils.cast(emfPlusPath.getPointTypes(), PathPointTypeFlagged[].class);
            for (PathPointTypeFlagged typeFlagged : typeFlaggeds) {
                binaryWriter.writeByte((byte)typeFlagged.getType());
            }
        } else {
            PathPointTypePlain[] typePlains = TypeUtils.cast(emfPlusPath.getPointTypes(), PathPointTypePlain[].class);
            for (PathPointTypePlain typePlain : typePlains) {
                binaryWriter.writeByte((byte)typePlain.getType());
            }
        }

        // pad up to the next 4-byte boundary
        if (withPadding) {
            // A new byte array is filled with zeros, so the padding is zero bytes. For example, at
            // position 22 the remainder is 2, so 2 bytes are written.
            int pathPointTypesSize = (int) (binaryWriter.getBaseStream().getPosition() % 4);
            if (pathPointTypesSize > 0) {
                binaryWriter.writeBytes(new byte[4-pathPointTypesSize]);
            }
        }
    }
}
