/*
 * Converts a LayoutMode record to and from its binary form, which is one signed 16-bit value. read
 * fills the record from the reader, and write emits the same value back, so the two methods must
 * change together if the layout changes. Both methods first check that the record is a LayoutMode
 * and throw InvalidArgumentException if it is not.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.LayoutMode;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class LayoutModeHandler extends WmfRecordHandler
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
        // A null from TypeUtils.as means this handler cannot take the record. The exception
        // message joins this handler's class name with the record's class name.
        LayoutMode layoutMode = TypeUtils.as(record, LayoutMode.class);
        if (layoutMode == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // Exactly one int16 is consumed. The record size in the header is not consulted, so it
        // never changes how much is read.
        short value = reader.readInt16();
        layoutMode.setLayoutMode(value);
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        LayoutMode object = TypeUtils.as(record, LayoutMode.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // The cast keeps the low 16 bits of the stored mode, matching the single int16 that read
        // consumes.
        writer.writeShort((short)object.getLayoutMode());
    }
}
