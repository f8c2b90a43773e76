/*
 * Holds a tag's value as a raw byte array and moves it between a TIFF directory entry and the
 * stream. Values of up to four bytes live inline in the entry's four-byte value field, and
 * writeEntryValue zero-pads them to four. Longer values are written separately by writeValue, and
 * the entry holds only their offset. readValue follows the same four-byte split, and getDataSize
 * reports how many bytes writeValue will emit.
 */
package com.belvovio.search.internal.fileformats.tiff.tifftagtypes;

import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.bytes.ArrayCopier;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.types.TypeUtils;

public class ByteArrayTag extends TiffDataType
{
	/**
	 * Null until set or read; null counts as zero bytes, so it only ever takes the inline path.
	 */
	private byte[] data;

    public ByteArrayTag(int tagId)
    {
        super(tagId);
    }

    public void setData(byte[] value)
    {
    	// Stores the caller's array itself, so later changes the caller makes to it show up in the
    	// tag.
    	data = value;
    }
    
    @Override 
    public long getCount() {
    	return data == null ? 0 : data.length & 0xFFFFFFFFL;
    }
    
    @Override
    public int getTagType()
    {
        return 7;
    }
    
    @Override
    public long getDataSize() {
    	long count =  getCount();
    	// Bytes needed outside the entry: a 6-byte value gives 6, while 4 bytes or fewer fit
    	// inline and give 0.
    	return (count & 0xFFFFFFFFL) > 4 ? count : 0;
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
            throw new InvalidArgumentException("Only byte array is supported.");
        }
    }
    
    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        long result = 0;
        long count = getCount();
        // Only values longer than four bytes are written here; shorter ones go into the entry
        // through writeEntryValue, so 0 is returned for them.
        if (count > 4)
        {
            dataStream.write(data);
            result = count;
        }
        return result;
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        // A count of up to four means offset points at the entry's value field, which holds the
        // bytes themselves; otherwise that field holds the position of the data.
        if (count <= 4)
        {
            data = dataStream.readBytes(offset, count);
        }
        else
        {
            long dataOffset = dataStream.readULong(offset);
            // Reads only when the whole range lies inside the stream; otherwise data keeps its
            // previous value.
            if (dataOffset + count <= dataStream.getLength())
            {
                data = dataStream.readBytes(dataOffset, count);
            }
        }
    }

    @Override
    protected void writeEntryValue(TiffDataWriter dataStream, long currentOffset)
    {
        long count = getCount();
        if ((count & 0xFFFFFFFFL) > 4)
        {
            // The caller passes where writeValue's bytes will land; only its low 32 bits are
            // written as the entry's offset.
            dataStream.writeULong(currentOffset & 0xFFFFFFFFL);
        }
        else 
        {
            if (data != null)
            {
                dataStream.write(data);
                // Pads the inline bytes to the four-byte field, for example 3 bytes followed by 1
                // zero byte.
                dataStream.write(new byte[4 - data.length]);
            }
            else
            {
                dataStream.write(new byte[4]);
            }
        }
    }
    
    @Override
    protected TiffDataType createEmpty()
    {
        return new ByteArrayTag(getTagId());
    }
    
    @Override
    protected void copyTo(TiffDataType target)
    {
        ((ByteArrayTag)target).data = ArrayCopier.copy(data);
        // This class's array is copied first, then the base class copies its own state into the
        // target.
        super.copyTo(target);
    }    
}
