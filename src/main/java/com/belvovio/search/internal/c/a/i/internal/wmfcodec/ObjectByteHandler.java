/*
 * Handles ObjectByte records, whose payload is one 16-bit value, optionally followed by a second
 * word. read uses the record size in the header to decide whether the second word is present.
 * write emits only the first value, reduced to its low byte and written as one word.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectByte;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ObjectByteHandler extends WmfRecordHandler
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
        // A null from TypeUtils.as marks a record of another type, which is rejected with the
        // handler and record class names.
        ObjectByte object = TypeUtils.as(record, ObjectByte.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The value is always read, as a signed int16, whatever the record size.
        object.setValue(reader.readInt16());
        // A size above 4 means the extra word is read; at 4 or less only the value is read, and
        // extra keeps its previous value. For example, a size of 5 reads two words and a size of 4
        // reads one.
        if (recordHeader.getSize() > 4L)
        {
            object.setExtra(reader.readUInt16());
        }
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        ObjectByte object = TypeUtils.as(record, ObjectByte.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // Masking with 0xff keeps the low byte and clears the rest. A value of 0x1234 is written
        // as 0x0034, and -1 is written as 0x00FF.
        short v = (short)(object.getValue() & 0xff);
        writer.writeShort(v);
    }
}
