/*
 * Holds a tag value as an int array of unsigned 16-bit values, which the stream's unsigned-short
 * methods read and write as two bytes each. Up to two values fit the directory entry's four-byte
 * field and go inline through writePaddedValue. Three or more are written by writeValue at an
 * offset kept in the entry. getValues and setValues reach the same array as getValue and setValue,
 * but without the type check.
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

import java.io.Serializable;

public final class UnsignedShortArrayTag extends TypedTiffTag implements Serializable
{
    /**
     * Whatever array setValues or setValue last received, stored without copying; null until then.
     */
    private int[] data;

    /**
     * Leaves the tag id to the base class's no-argument constructor.
     */
    public UnsignedShortArrayTag()
    {
    }

    public UnsignedShortArrayTag(int tagId)
    {
        super(tagId);
    }

    public int[] getValues() {
    	return data;
    }
    
    /**
     * Stores the array without a type check or copy, so later changes the caller makes show up in
     * the tag.
     */
    public void setValues(int[] values) {
    	data = values;
    }
    
	@Override
	public long getElementSize() {
		return 2;
	}

	@Override
	public SystemArray getValueAsArray() {
    	return SystemArray.wrap(data);
    }

    @Override
    public int getTagType()
    {
        return 3;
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
            throw new InvalidArgumentException("Only int array is supported.");
        }
    }

    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        long result = 0;
        long count = data.length & 0xFFFFFFFFL;
        // More than two values exceed the four-byte field, so 4 values write 8 bytes and return 8;
        // fewer values return 0.
        if (count > 2)
        {
            dataStream.writeUShortArray(data);
            result = count * 2;
        }
        return result;
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        // One or two values are read from the entry's field itself; more go through the stored
        // offset.
        if (count <= 2)
        {
            data = dataStream.readUShortArray(offset, count);
        }
        else
        {
            long dataOffset = dataStream.readULong(offset);
            // Reads only if the whole range lies inside the stream; otherwise data keeps its
            // previous value.
            if (dataOffset + count * 2 <= dataStream.getLength())
            {
                data = dataStream.readUShortArray(dataOffset, count);
            }
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new UnsignedShortArrayTag(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType target)
    {
        ((UnsignedShortArrayTag)target).data = ArrayCopier.copy(data);
        super.copyTo(target);
    }
    
    
    @Override
    protected void writePaddedValue(TiffDataWriter dataStream)
    {
        dataStream.writeUShortArray(data);
        // Pads with zero bytes, so one value gets 4 - 2*1 = 2 padding bytes.
        dataStream.write(new byte[(int)(4 - 2 * SystemArray.wrap(data).getLongLength())]);
    }
}
