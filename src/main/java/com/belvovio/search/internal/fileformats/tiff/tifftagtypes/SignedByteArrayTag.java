/*
 * Holds a tag value as a signed byte array and reads or writes it with the stream's signed-byte
 * methods. Up to four bytes sit inline in the directory entry, and writePaddedValue writes them
 * zero-padded. Longer arrays are written by writeValue at an offset the entry records. readValue
 * chooses between the two layouts from the entry's count.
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

public final class SignedByteArrayTag extends TypedTiffTag
{
    private byte[] data;

    public SignedByteArrayTag(int tagId)
    {
        super(tagId);
    }
    
    @Override
    public SystemArray getValueAsArray() {
    	return SystemArray.wrap(data);
    }

	@Override
	public long getElementSize() {
		return 1;
	}

    @Override
    public int getTagType()
    {
        return 6;
    }

    @Override
    public Object getValue()
    {
        return data;
    }

    @Override
    public void setValue(Object value)
    {
        if (value == null || TypeUtils.isOfType(value, byte[].class))
        {
            data = TypeUtils.castTo(value, byte[].class);
        }
        else
        {
            throw new InvalidArgumentException("Only signed byte array is supported.");
        }
    }

    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        long result = 0;
        // Each element is one byte, so count is also the byte total that writeValue returns.
        long count = data.length & 0xFFFFFFFFL;
        // Four bytes or fewer are inline and written by writePaddedValue instead, so 0 is returned
        // for them.
        if (count > 4)
        {
            dataStream.writeSByteArray(data);
            result = count;
        }
        return result;
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        // Up to four bytes are read straight from the entry's value field; larger counts first
        // read the offset stored there.
        if (count <= 4)
        {
            data = dataStream.readSByteArray(offset, count);
        }
        else
        {
            long dataOffset = dataStream.readULong(offset);
            // Skips the read when the range would run past the stream's end, leaving data as it
            // was.
            if (dataOffset + count <= dataStream.getLength())
            {
                data = dataStream.readSByteArray(dataOffset, count);
            }
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new SignedByteArrayTag(getTagId());
    }

    /**
     * Gives the target the array ArrayCopier returns for this tag's data, then lets the base class
     * copy its own state.
     */
    @Override
    protected void copyTo(TiffDataType target)
    {
        ((SignedByteArrayTag)target).data = ArrayCopier.cloneArray(data);
        super.copyTo(target);
    }    
    
    @Override
    protected void writePaddedValue(TiffDataWriter dataStream)
    {        
        dataStream.writeSByteArray(data);
        // Fills the rest of the four-byte field with zeros, so 2 bytes of data get 2 zero bytes.
        dataStream.write(new byte[4 - data.length]);
    }
}
