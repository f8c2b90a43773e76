/*
 * Reads an ObjectData record's payload as an array of int16 values and stores it on the record;
 * the count comes from the header size. Large counts are read in chunks of READ_CHUNK values into
 * a buffer that grows by doubling, capped at the requested count. write only checks the record
 * type and emits nothing.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ObjectData;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

import java.util.Arrays;

public class ObjectDataHandler extends WmfRecordHandler
{
    /**
     * The largest number of int16 values requested from the reader in one call. Counts up to this
     * size are read in a single call.
     */
    private static final int READ_CHUNK = 0x10000;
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
        ObjectData object = TypeUtils.as(record, ObjectData.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));

        // The value count is the header size less 3, so a size of 10 yields 7 values. A size of 3
        // or less leaves the record's data untouched.
        long remaining = recordHeader.getSize() - 3;
        if (remaining > 0)
            object.setData(readInt16Array(reader, remaining));
    }

    private static short[] readInt16Array(WmfBinaryReader reader, long count)
    {
        // The int cast is exact here because count is at most READ_CHUNK.
        if (count <= READ_CHUNK)
            return reader.readInt16Array((int)count);

        // The buffer starts at one chunk rather than at count, so memory grows only as values are
        // actually returned.
        short[] result = new short[READ_CHUNK];
        int filled = 0;
        while (filled < count)
        {
            int n = (int)Math.min(count - filled, READ_CHUNK);
            short[] part = reader.readInt16Array(n);
            // Growth doubles the buffer but never past count. Tracing a count of 0x30000: the
            // first chunk fills the initial 0x10000 slots, the second grows the buffer to 0x20000,
            // and the third grows it to min(0x30000, 0x40000) = 0x30000.
            if ((long)filled + part.length > result.length)
            {
                long newLength = Math.min(count, Math.max((long)result.length * 2, (long)filled + part.length));
                result = Arrays.copyOf(result, (int)newLength);
            }
            System.arraycopy(part, 0, result, filled, part.length);
            filled += part.length;
            // A chunk shorter than requested means the reader returned fewer values, so the loop
            // stops instead of asking again.
            if (part.length < n)
                break;
        }
        // The buffer is trimmed to the number of values filled, so a short read returns a shorter
        // array rather than zero padding.
        return filled == result.length ? result : Arrays.copyOf(result, filled);
    }

    /**
     * Checks the record type; no data is written.
     * @param record The record.
     * @param writer Binary writer.
     */
    @Override
    public void write(WmfRecord record, WmfWriter writer)
    {
        // Only the type check runs here. A record of the wrong type still throws, even though
        // nothing would be written.
        ObjectData object = (ObjectData)TypeUtils.as(record, ObjectData.class);
        if (object == null)
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
    }
}
