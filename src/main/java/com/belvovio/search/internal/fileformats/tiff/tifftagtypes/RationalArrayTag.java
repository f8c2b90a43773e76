/*
 * Holds a tag value as an array of IntRational values of eight bytes each, so even one element
 * exceeds the four-byte inline field. Every read therefore follows the offset stored in the entry,
 * and every write emits the array out of line through writeValue. writePaddedValue, the inline
 * path, refuses outright. getValueAsArray and getElementSize expose the array and its element
 * width to the shared TypedTiffTag logic.
 */
package com.belvovio.search.internal.fileformats.tiff.tifftagtypes;

import com.belvovio.search.internal.fileformats.tiff.IntRational;
import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.types.TypeUtils;

public final class RationalArrayTag extends TypedTiffTag
{    
    /**
     * Null until set or read from a range that fits the stream.
     */
    private IntRational[] rationals;

    public RationalArrayTag(int tagId)
    {
        super(tagId);
    }
    
    @Override
    public SystemArray getValueAsArray() {
    	return SystemArray.wrap(rationals);
    }

	@Override
	public long getElementSize() {
		return 8;
	}

    @Override
    public int getTagType()
    {
        return 10;
    }

    @Override
    public Object getValue()
    {
        return rationals;
    }

    @Override
    public void setValue(Object value)
    {
        if (value == null || TypeUtils.isOfType(value, IntRational[].class))
        {
            rationals = TypeUtils.castTo(value, IntRational[].class);
        }
        else
        {
            throw new InvalidArgumentException("Only TiffSRational array is supported.");
        }
    }

    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        if (dataStream == null)
            throw new ArgumentNullException("dataStream");

        IntRational[] data = rationals;
        if (rationals == null || rationals.length == 0)
        {
            // A null or empty array still writes one default IntRational, so 8 bytes are written
            // and returned rather than 0.
            data = new IntRational[] { new IntRational() };
        }
        dataStream.writeRationalArray(data);
        // Bytes written at 8 per element: 3 rationals give 24.
        return 8 * (long)data.length;
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        // The entry's value field always holds an offset here, since rationals never fit inline.
        long dataOffset = dataStream.readULong(offset);
        // Reads only when count rationals of 8 bytes each end before the stream's length;
        // otherwise the array keeps its previous value.
        if (dataOffset + count * 8 <= dataStream.getLength())
        {
            rationals = dataStream.readRationalArray(dataOffset, count);
        }
    }

    @Override
    protected TiffDataType createEmpty()
    {
        return new RationalArrayTag(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType target)
    {
        ((RationalArrayTag) target).rationals = copyRationals(rationals);
        super.copyTo(target);
    }
    
    @Override
    protected void writePaddedValue(TiffDataWriter dataStream)
    {        
        // Inline writing cannot apply, since a single rational already takes 8 bytes.
        throw new NotSupportedException("The tag value cannot fit 4 bytes.");
    }

    /**
     * Builds a new array holding the same IntRational references; null stays null, and the element
     * objects are shared with the source.
     */
    private static IntRational[] copyRationals(IntRational[] value)
    {
        IntRational[] result = null;
        if (value != null)
        {
            result = new IntRational[value.length];
            System.arraycopy(value, 0, result, 0, value.length);
        }
        return result;
    }
}
