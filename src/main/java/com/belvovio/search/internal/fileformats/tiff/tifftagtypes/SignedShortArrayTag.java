/*
 * Holds a tag value as a short array of signed 16-bit values, two bytes each. Up to two values fit
 * the directory entry's four-byte field, and writePaddedValue writes them inline with zero
 * padding. Three or more are written by writeValue at an offset kept in the entry. readValue picks
 * between those layouts from the entry's count.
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

public final class SignedShortArrayTag extends TypedTiffTag
{
    private short[] data;

    public SignedShortArrayTag(int tagId)
    {
        super(tagId);
    }
    
    @Override
    public SystemArray getValueAsArray() {
    	return SystemArray.wrap(data);
    }

	@Override
	public long getElementSize() {
		return 2;
	}

    @Override
    public int getTagType()
    {
        return 8;
    }

    @Override
    public Object getValue()
    {
        return data;
    }

    @Override
    public void setValue(Object value)
    {
        if (value == null || TypeUtils.isOfType(value, short[].class))
        {
            data = TypeUtils.castTo(value, short[].class);
        }
        else
        {
            throw new InvalidArgumentException("Only signed short array is supported.");
        }
    }

    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        long result = 0;
        long count = data.length & 0xFFFFFFFFL;
        // Two values fill the four-byte field; beyond that the values go out of line and the byte
        // total is returned, so 5 values give 10.
        if (count > 2)
        {
            dataStream.writeSShortArray(data);
            result = count * 2;
        }
        return result;
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        // One or two values are read from the entry's field itself; otherwise the field holds the
        // data's offset.
        if (count <= 2)
        {
            data = dataStream.readSShortArray(offset, count);
        }
        else
        {
            long dataOffset = dataStream.readULong(offset);
            // Reads only if count times 2 bytes from the offset stay inside the stream; otherwise
            // data keeps its previous value.
            if (dataOffset + count * 2 <= dataStream.getLength())
            {
                data = dataStream.readSShortArray(dataOffset, count);
            }
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SignedShortArrayTag(getTagId());
    }

    /**
     * Gives the target the array ArrayCopier returns for data, then lets the base class copy its
     * own state.
     */
    @Override
    protected void copyTo(TiffDataType target)
    {
        ((SignedShortArrayTag)target).data = ArrayCopier.copy(data);
        super.copyTo(target);
    }
   
    @Override
    protected void writePaddedValue(TiffDataWriter dataStream)
    {       
        dataStream.writeSShortArray(data);
        // Zero bytes fill out the four-byte field: one value takes 2 bytes and gets 2 bytes of
        // padding, while two values get none.
        dataStream.write(new byte[(int)(4 - 2 * SystemArray.wrap(data).getLongLength())]);
    }
}
