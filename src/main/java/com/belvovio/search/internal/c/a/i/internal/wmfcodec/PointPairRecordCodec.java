/*
 * Reads and writes a PointPairObject whose body is two points and a bounding rectangle, each in
 * swapped coordinate order. The layout is fixed, so the header is not consulted. write walks the
 * fields in the same order as read, so the two stay symmetrical.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.PointPairObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PointPairRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        // A null cast result marks a record of another type and is rejected with both type names
        // in the message.
        PointPairObject pointPairObject = TypeUtils.cast(record, PointPairObject.class);
        if (pointPairObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // The order is first point, second point, then bounds. Each swapped read pairs with a
        // reversed write below.
        pointPairObject.setFirstPoint(reader.readSwappedPoint());
        pointPairObject.setSecondPoint(reader.readSwappedPoint());
        pointPairObject.setBounds(reader.readRectSwapped());
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        PointPairObject pointPairObject = TypeUtils.cast(record, PointPairObject.class);
        if (pointPairObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        // The field order must match read exactly; changing it on one side only would misplace
        // every field after the change.
        writer.writePointReversed(pointPairObject.getFirstPoint());
        writer.writePointReversed(pointPairObject.getSecondPoint());
        writer.writeRectangleReversed(pointPairObject.getBounds());
    }
}
