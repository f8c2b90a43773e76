/*
 * Reads and writes a 16-suffixed poly-polygon record: bounds, a polygon count, a total point
 * count, one point count per polygon, and then the points grouped by those counts through
 * WmfPointCodec. Reading ignores the stored total and rebuilds the groups from the per-polygon
 * counts. Writing recomputes the total from the groups, so it always matches what is written after
 * it.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfPolyPolygon16Record;
import com.belvovio.search.internal.components.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.components.graphics.imaging.internal.codec.RecordCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.components.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.ColorReader;
import com.belvovio.search.internal.wmf.io.StreamArrayUtils;
import com.belvovio.search.internal.wmf.io.WmfPointCodec;
import com.belvovio.search.internal.components.graphics.imaging.internal.util.TypeUtils;

/**
 * EMF PolyPolygon16 codec
 */
public class EmfPolyPolygon16Codec extends RecordCodec {
    @Override
    public boolean readRecord(EmfRecord[] container, BinaryReader reader, ReadContext context) {
        EmfPolyPolygon16Record result = new EmfPolyPolygon16Record(container[0]);
        result.setBounds(ColorReader.readBounds(reader));
        int polyCount = reader.readInt32();
        // total point count, not needed for reading
        reader.readInt32();

        // Each entry gives the size of one group; with counts {3, 4}, readPointGroups takes three
        // points for the first polygon and four for the second.
        int[] pointsInPolygonArray = StreamArrayUtils.readIntArray(polyCount, reader);
        Point2[][] points = WmfPointCodec.readPointGroups(pointsInPolygonArray, reader);
        result.setPointGroups(points);

        container[0] = result;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context) {
        EmfPolyPolygon16Record wmfRecord = TypeUtils.cast(record,
            EmfPolyPolygon16Record.class);
        ColorReader.writeBounds(writer, wmfRecord.getBounds());
        Point2[][] pointGroups = wmfRecord.getPointGroups();
        // The write order follows the read order: group count, total points, then the per-group
        // sizes and the point data.
        writer.writeInt(pointGroups.length);
        writer.writeInt(StreamArrayUtils.countPoints(pointGroups));
        StreamArrayUtils.writePointGroups(writer, pointGroups);
        WmfPointCodec.writePointGroups(writer, pointGroups);
    }
}
