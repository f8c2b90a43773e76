/*
 * Reads and writes an ObjectBounds record: six word or point fields followed by a DIB body held in
 * the record's data object. write emits the fields in the same order read takes them: usage, color
 * usage, background mode, origin, height, width, extent, then the body. Reordering either side
 * breaks a round trip. Points go through the swapped and reversed point helpers on the two sides,
 * which keeps the coordinate order consistent.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectBounds;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ObjectBoundsHandler extends WmfRecordHandler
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
        // A null from TypeUtils.as is treated as a record of the wrong type, and the message names
        // this handler and the record's class.
        ObjectBounds object = TypeUtils.as(record, ObjectBounds.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The order of these setter calls is the wire order; each call consumes the next value
        // from the stream.
        object.setUsage(reader.readUInt16());
        object.setColorUsage(reader.readUInt16());
        object.setBkMode(reader.readUInt16());
        object.setOrigin(reader.readSwappedPoint());
        object.setHeight(reader.readUInt16());
        object.setWidth(reader.readUInt16());
        object.setExtent(reader.readSwappedPoint());
        // The body reader is given the usage value just read and the record size from the header.
        // Usage must therefore be set before this call.
        DibBitmapUtil.readDibBody(object.getData(), reader, object.getUsage(), recordHeader.getSize());
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        ObjectBounds object = TypeUtils.as(record, ObjectBounds.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        writer.writeWord(object.getUsage());
        writer.writeWord(object.getColorUsage());
        writer.writeWord(object.getBkMode());
        // writePointReversed is the counterpart of the readSwappedPoint used in read for both
        // origin and extent.
        writer.writePointReversed(object.getOrigin());
        writer.writeWord(object.getHeight());
        writer.writeWord(object.getWidth());
        writer.writePointReversed(object.getExtent());
        // Unlike the read side, the body writer receives no usage or size; it works from the data
        // object alone.
        DibBitmapUtil.writeDibBody(object.getData(), writer);
    }
}
