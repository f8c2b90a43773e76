/*
 * Reads and writes a pair of floating-point points through PointFIo. The caller passes in a size,
 * which is kept on the pair but is never in the stream.
 */
package com.belvovio.search.internal.c.a.i.internal.emfplus.codec;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PointPair;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;

public final class PointPairSerializer {
    public static PointPair readPointPair(int size, BinaryReader binaryReader) {
        final PointPair pair = new PointPair();
        pair.setFirst(PointFIo.read(binaryReader));
        pair.setSecond(PointFIo.read(binaryReader));
        // The size is not read or written here; it only records the value the caller passed.
        pair.setSize(size);
        return pair;
    }

    /**
     * Writes only the two points, so the pair's size is not part of the output.
     */
    public static void writePointPair(PointPair pointPair, BinaryWriter binaryWriter) {
        PointFIo.write(pointPair.getFirst(), binaryWriter);
        PointFIo.write(pointPair.getSecond(), binaryWriter);
    }
}
