/*
 * Handles ObjectValue records, whose payload is a single unsigned 16-bit value. read stores it
 * using readUInt16, and write emits it back using writeWord. Both methods throw
 * InvalidArgumentException when given a record of another type.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectValue;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ObjectValueHandler extends WmfRecordHandler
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
        ObjectValue object = TypeUtils.as(record, ObjectValue.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // readUInt16 keeps the full 0 to 65535 range, so a stored 0xFFFF gives 65535, not -1. The
        // header size is not used.
        object.setValue(reader.readUInt16());
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        ObjectValue object = TypeUtils.as(record, ObjectValue.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // The value goes out as one word, the same width that read takes in.
        writer.writeWord(object.getValue());
    }
}
