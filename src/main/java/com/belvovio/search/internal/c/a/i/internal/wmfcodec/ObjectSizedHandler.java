/*
 * Handles ObjectSized records, whose payload is a flags word that may be followed by an extra
 * word. read checks the header size to decide whether the extra word is there. write emits only
 * the flags, as a single word.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectSized;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ObjectSizedHandler extends WmfRecordHandler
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
        // A null from TypeUtils.as marks a record of another type; the exception names this
        // handler and that record's class.
        ObjectSized object = TypeUtils.as(record, ObjectSized.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The flags are always consumed, read as a signed int16, whatever the size.
        object.setFlags(reader.readInt16());
        // Only a size above 4 means the extra word is read; at 4 or below, extra keeps whatever
        // value it had. For example, a size of 5 reads both words and a size of 4 reads only the
        // flags.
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
        ObjectSized object = TypeUtils.as(record, ObjectSized.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // Only the flags are written, through writeWord, so the output holds one word.
        writer.writeWord(object.getFlags());
    }
}
