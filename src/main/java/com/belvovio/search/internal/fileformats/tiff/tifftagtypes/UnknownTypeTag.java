/*
 * Stands for a directory entry whose type this code cannot decode, keeping the raw type, count,
 * reader and undefined value for reporting and copying. Its count, type and toString work.
 * Getting, setting, sizing, reading or writing the value all throw NotSupportedException, so
 * callers must handle such tags before any of those calls. createEmpty rebuilds an instance with
 * all the same fields.
 */
package com.belvovio.search.internal.fileformats.tiff.tifftagtypes;

import com.belvovio.search.internal.fileformats.tiff.TiffDataType;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.enums.TiffDataTypes;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.enums.TiffTags;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataReader;
import com.belvovio.search.internal.thirdparty.bundled.imaging.fileformats.tiff.filemanagement.TiffDataWriter;
import com.belvovio.search.internal.thirdparty.bundled.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.UInt32Util;
import com.belvovio.search.internal.thirdparty.bundled.imaging.system.EnumHelper;

public final class UnknownTypeTag extends TiffDataType
{
    /**
     * Not used by this class except to be passed on by createEmpty.
     */
    private final TiffDataReader reader;
    private final long count;
    /**
     * Used only by toString and carried over by createEmpty.
     */
    private final long undefinedValue;
    private final int rawType;

    public UnknownTypeTag(TiffDataReader reader, int rawType, int tagId, long count, long undefinedValue)
    {
        super(tagId);
        this.reader = reader;
        this.count = count;
        this.rawType = rawType;
        this.undefinedValue = undefinedValue;
    }

    @Override 
    public long getCount()
    {
        return count;
    }

    @Override
    public int getTagType()
    {
        // Only the low 16 bits count, so a rawType of -1 reports 65535.
        return rawType & 0xFFFF;
    }
    
    @Override
    public long getDataSize()
    {
        throw new NotSupportedException();
    }

    @Override
    public Object getValue()
    {
        throw new NotSupportedException();
    }

    @Override
    public void setValue(Object value)
    {
        throw new NotSupportedException();
    }

    @Override
    public long writeValue(TiffDataWriter dataStream)
    {
        throw new NotSupportedException();
    }

    @Override
    public String toString()
    {
        // Tag and type appear as the names EnumHelper gives them from the tag and data-type enums,
        // and count and undefined value are formatted by UInt32Util.
        return StringHelper.concat(new String[]{"Tag: ", EnumHelper.getName(TiffTags.class, getTagId()), " Type: ",
                EnumHelper.getName(TiffDataTypes.class, getTagType()), " Count: ", UInt32Util.toString(count),
                " Undefined value: ", UInt32Util.toString(undefinedValue)});
    }

    @Override
    protected void readValue(TiffDataReader dataStream, long offset, long count)
    {
        throw new NotSupportedException();
    }

    @Override
    protected void writeEntryValue(TiffDataWriter dataStream, long currentOffset)
    {
        throw new NotSupportedException();
    }

    @Override
    protected TiffDataType createEmpty()
    {
        // The new instance carries the same reader, raw type, count and undefined value, not an
        // empty value.
        return new UnknownTypeTag(reader, rawType, getTagId(), count, undefinedValue);
    }
}
