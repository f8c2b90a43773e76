/*
 * Handles ShortValue records, whose payload is read and written as one 32-bit integer. Both
 * methods check the record type first and throw InvalidArgumentException on a mismatch. The header
 * is never consulted.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ShortValue;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ShortValueHandler extends WmfRecordHandler
{
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader recordHeader)
    {
        // A null from TypeUtils.as marks a record this handler cannot take, and the message names
        // both classes.
        ShortValue object = TypeUtils.as(record, ShortValue.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // Four bytes are consumed through readInt32, whatever the record size in the header says.
        object.setValue(reader.readInt32());
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        ShortValue object = TypeUtils.as(record, ShortValue.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // writeInt matches the readInt32 in read, so the value keeps all 32 bits across a round
        // trip.
        writer.writeInt(object.getValue());
    }
}
