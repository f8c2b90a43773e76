/*
 * Decodes a record that holds only opaque data: it checks that the record is a BinaryDataObject,
 * then reads every 16-bit word after the header into it as one array.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.BinaryDataObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class BinaryDataRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        // A null from the cast means the record is the wrong type, so the exception names both
        // this codec and the record's type.
        BinaryDataObject binaryData = TypeUtils.cast(record, BinaryDataObject.class);
        if (binaryData == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // The header size less 3 is passed to readUInt16Array as the word count. For example, a
        // size of 10 reads 7 words. A size of 3 or less reads nothing, and the data keeps whatever
        // it held before.
        long lenght = header.getSize() - 3L;
        if (lenght > 0) {
            binaryData.setData(reader.readUInt16Array(lenght));
        }
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
    }
}
