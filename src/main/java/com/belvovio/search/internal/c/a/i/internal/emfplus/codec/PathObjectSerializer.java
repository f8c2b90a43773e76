package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathObject;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class PathObjectSerializer {
    public static PathObject readPathObject(BinaryReader binaryReader) {
        final PathObject value = new PathObject();

        final int dataSize = binaryReader.readInt32();
        value.setPath(PathSerializer.readPath(binaryReader, true, dataSize));

        return value;
    }

    public static void writePathObject(PathObject pathObject, BinaryWriter binaryWriter) {
        // The data size readPath checks: 12 header bytes, the points (4 bytes each when 0x4000
        // marks short points, else 8), one type byte a point, padded to 4 bytes.
        final int pointCount = pathObject.getPath().getPoints().length;
        binaryWriter.writeInt((12 + pointCount * ((pathObject.getPath().getFlags() & 0x4000) > 0 ? 4 : 8) + pointCount + 3) & ~3);
        PathSerializer.writePath(pathObject.getPath(), binaryWriter, true);
    }
}
