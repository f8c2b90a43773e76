/*
 * Records a TIFF directory entry as raw fields: type code, tag id, count, the value passed in, and
 * the stream it came from. Only the count, the type code, a text description and duplication are
 * available. Every value access, read or write throws NotSupportedException, so such an entry can
 * be inspected but not edited or serialized through this class.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.UInt32Util;
import com.belvovio.search.internal.vendor.imaging.engine.internal.enums.TiffDataType;
import com.belvovio.search.internal.vendor.imaging.engine.internal.enums.TiffTagId;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;
import com.belvovio.search.internal.vendor.imaging.engine.system.EnumNames;

public final class UnknownEntry extends TiffTag {
    /**
     * The raw value as supplied to the constructor; it appears only in toString and in copies.
     */
    private final long undefinedValue;
    private final TiffDataStream dataStream;
    private final long count;
    private final int typeCode;

    public UnknownEntry(final TiffDataStream dataStream, final int typeCode, final int id, final long count, final long value) {
        super(id);

        this.dataStream = dataStream;
        this.count = count;
        this.typeCode = typeCode;
        this.undefinedValue = value;
    }

    @Override
    public long getCount() {
        return this.count;
    }

    /**
     * Narrows the stored code through TypeUtils.toInt before returning it.
     */
    @Override
    public int typeCode() {
        return TypeUtils.toInt(typeCode, 8);
    }

    /**
     * Throws, like every other accessor for data this entry does not hold.
     */
    @Override
    public long getOffset() {
        throw new NotSupportedException();
    }

    @Override
    public Object getValue() {
        throw new NotSupportedException();
    }

    @Override
    public void setValue(final Object value) {
        throw new NotSupportedException();
    }

    @Override
    public long writeData(final TiffDataStream dataStream) {
        throw new NotSupportedException();
    }

    /**
     * Builds a one-line description: tag and type appear by their TiffTagId and TiffDataType
     * names, and count and raw value are formatted by UInt32Util.
     */
    @Override
    public String toString() {
        return StringHelper.concat(new String[]{"Tag: ", EnumNames.getName(TiffTagId.class, this.getTag()), " Type: ", EnumNames.getName(TiffDataType.class, this.typeCode()), " Count: ", UInt32Util.toString(this.getCount()), " Undefined value: ", UInt32Util.toString(undefinedValue)});
    }

    @Override
    protected void readData(final TiffDataStream dataStream, final long count) {
        throw new NotSupportedException();
    }

    @Override
    protected void writeOffsetData(final TiffDataStream dataStream, final long offsetValue) {
        throw new NotSupportedException();
    }

    /**
     * Passes all stored fields to the new instance, including the same stream reference, so the
     * copy needs nothing more.
     */
    @Override
    protected TiffTag newInstance() {
        return new UnknownEntry(dataStream, typeCode, this.getTag(), count, undefinedValue);
    }
}
