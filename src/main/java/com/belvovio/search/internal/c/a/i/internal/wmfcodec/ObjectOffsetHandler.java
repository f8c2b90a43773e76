/*
 * Handles ObjectOffset records, which carry a single color value. read takes the color through the
 * reader's readColor, and write emits it through writeInt24. Both methods first confirm the record
 * is an ObjectOffset and throw InvalidArgumentException if it is not.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectOffset;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ObjectOffsetHandler extends WmfRecordHandler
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
        ObjectOffset object = TypeUtils.as(record, ObjectOffset.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The record size in the header is not used, so exactly one color value is consumed.
        object.setColor(reader.readColor());
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        ObjectOffset object = TypeUtils.as(record, ObjectOffset.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // writeInt24 is the write-side counterpart of readColor; changing one without the other
        // breaks the color's round trip.
        writer.writeInt24(object.getColor());
    }
}
