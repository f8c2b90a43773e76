/*
 * Wraps a path with a leading 32-bit value and always uses the 4-byte-aligned path layout.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathObject;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class PathObjectSerializer {
    public static PathObject readPathObject(BinaryReader binaryReader) {
        final PathObject value = new PathObject();

        // The value read here is passed to readPath as dataSize, which stops reading before the
        // points if they would not fit.
        final int dataSize = binaryReader.readInt32();
        value.setPath(PathSerializer.readPath(binaryReader, true, dataSize));

        return value;
    }

    public static void writePathObject(PathObject pathObject, BinaryWriter binaryWriter) {
        // The leading int written here is the path's point count.
        binaryWriter.writeInt(pathObject.getPath().getPoints().length);
        PathSerializer.writePath(pathObject.getPath(), binaryWriter, true);
    }
}
