/*
 * Reads and writes the fixed body of a BoundsObject: two points followed by a rectangle, each in
 * the swapped coordinate order that WmfBinaryReader and WmfWriter use. The body length never
 * varies, so the header argument is not consulted. read and write visit the fields in the same
 * order, so a body written here reads back field for field.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.BoundsObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class BitmapHeaderRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        // A null from the cast means a record of another type, which is rejected with an exception
        // naming this codec and the record type.
        BoundsObject boundsObject = TypeUtils.cast(record, BoundsObject.class);
        if (boundsObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // The order is point1, point2, then bounds. Moving any line would shift every later field
        // in the stream.
        boundsObject.setPoint1(reader.readSwappedPoint());
        boundsObject.setPoint2(reader.readSwappedPoint());
        boundsObject.setBounds(reader.readRectSwapped());
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        BoundsObject boundsObject = TypeUtils.cast(record, BoundsObject.class);
        if (boundsObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        // Mirrors read: each reversed writer pairs with the swapped reader above, so field order
        // and coordinate order must change on both sides together.
        writer.writePointReversed(boundsObject.getPoint1());
        writer.writePointReversed(boundsObject.getPoint2());
        writer.writeRectangleReversed(boundsObject.getBounds());
    }
}
