/*
 * Holds a tag value as an int array of signed 32-bit values, four bytes each. A single value
 * exactly fills the directory entry's four-byte field and is stored inline by writePaddedValue.
 * Any other count is written by writeValue at an offset held in the entry. readValue applies the
 * same rule from the entry's count, and createEmpty with copyTo produce a tag with the same id and
 * the array ArrayCopier returns.
 */
package com.belvovio.search.internal.fileformats.tiff.tifftagtypes;

import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.bytes.ArrayCopier;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.types.TypeUtils;

public final class SignedLongArrayTag extends TypedTiffTag
{
    private int[] data;

    public SignedLongArrayTag(int tagId)
    {
        super(tagId);
    }
    
    @Override
    public SystemArray getValueAsArray() {
    	return SystemArray.wrap(data);
    }

	@Override
	public long getElementSize() {
		return 4;
	}

    @Override
    public int getTagType()
    {
        return 9;
    }

    @Override
    public Object getValue()
    {
        return data;
    }

    @Override
    public void setValue(Object value)
    {
        if (value == null || TypeUtils.isOfType(value, int[].class))
        {
            data = TypeUtils.castTo(value, int[].class);
        }
        else
        {
            throw new InvalidArgumentException("Only signed integer array is supported.");
        }
    }

    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        long result = 0;
        long count = data.length & 0xFFFFFFFFL;
        // Only more than one value goes out of line, so one value returns 0; for 3 values, 12
        // bytes are written and returned.
        if (count > 1)
        {
            dataStream.writeSLongArray(data);
            result = count * 4;
        }
        return result;
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        // Exactly one value is read from the entry's field itself; any other count, zero included,
        // goes through the stored offset.
        if (count == 1)
        {
            data = dataStream.readSLongArray(offset, 1);
        }
        else
        {
            long dataOffset = dataStream.readULong(offset);
            // The size check uses 4 bytes per value, so 5 values at offset 100 need a stream at
            // least 120 bytes long; otherwise data stays unchanged.
            if (dataOffset + count * 4 <= dataStream.getLength())
            {
                data = dataStream.readSLongArray(dataOffset, count);
            }
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SignedLongArrayTag(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType target)
    {
        ((SignedLongArrayTag)target).data = ArrayCopier.cloneArray(data);
        super.copyTo(target);
    }

    @Override
    protected void writePaddedValue(TiffDataWriter dataStream)
    {
        dataStream.writeSLongArray(data);
        // Pads to four bytes, which for the single inline value is 4 - 4*1 = 0 zero bytes.
        dataStream.write(new byte[(int)(4 - 4 * SystemArray.wrap(data).getLongLength())]);
    }
}
