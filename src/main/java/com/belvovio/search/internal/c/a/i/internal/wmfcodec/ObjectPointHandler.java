/*
 * Handles ObjectPoint records, which hold a color followed by a point. read and write use the same
 * order, color first and then the point. The color goes through readColor and writeInt24, and the
 * point goes through the swapped and reversed point helpers, so the coordinates keep their order
 * across a round trip.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectPoint;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ObjectPointHandler extends WmfRecordHandler
{
    /**
     * Reads the specified record from binary reader.
     * 
     * @param record The record.
     * @param reader Binary reader.
     * @param recordHeader The record header.
     */
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader recordHeader)
    {
        // A null from TypeUtils.as rejects the record, and the message names both this handler and
        // the record's class.
        ObjectPoint object = TypeUtils.as(record, ObjectPoint.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The color must be read before the point, because that is the order in which write emits
        // them.
        object.setColor(reader.readColor());
        object.setPoint(reader.readSwappedPoint());
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        ObjectPoint object = TypeUtils.as(record, ObjectPoint.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        writer.writeInt24(object.getColor());
        // writePointReversed mirrors readSwappedPoint, keeping the two coordinates in the order
        // read expects.
        writer.writePointReversed(object.getPoint());
    }
}
