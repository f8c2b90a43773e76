/*
 * Handles Palette records, which hold a start index, an entry count and that many 32-bit palette
 * entries. read takes the count from the stream and loads exactly that many int32 values into the
 * record's palette. write derives the count from the length of the entries array, so the count
 * written always matches the entries written. write throws if the entries are null.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.Palette;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class PaletteHandler extends WmfRecordHandler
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
        // A null from TypeUtils.as rejects the record, and the message names this handler and the
        // record's class.
        Palette object = TypeUtils.as(record, Palette.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The start index comes first, then the count. The count is read as unsigned, so it ranges
        // from 0 to 65535, and a count of 0 requests an empty array.
        object.setStart(reader.readUInt16());
        int count = reader.readUInt16();
        // Each entry is one int32, so a count of 3 consumes twelve bytes after the two leading
        // words.
        object.getPalette().setEntries(reader.readInt32Array(count));
    }

    /**
     * Writes the specified record to binary writer.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        Palette object = TypeUtils.as(record, Palette.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));

        // The entries must be set before writing, because the array's length supplies the count
        // word.
        if (object.getPalette().getEntries() == null)
            throw new InvalidArgumentException("wmfSetPalentries PaletteArgb32Entries not be null");

        writer.writeWord(object.getStart());
        // The count comes from the array itself rather than from a stored field, so count and
        // entries always stay in step.
        writer.writeWord(object.getPalette().getEntries().length);
        writer.writeInts(object.getPalette().getEntries());
    }
}
