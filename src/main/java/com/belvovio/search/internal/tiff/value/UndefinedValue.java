/*
 * Holds a TIFF tag of raw undefined bytes. It extends TiffTag directly, so it supplies its own
 * count, offset and inline writing. The count is the byte length. Up to 4 bytes live in the
 * entry's value field: getOffset reports 0, readData reads them in place and writeOffsetData
 * writes them padded. Longer data is read after a seek and written by writeData; getOffset then
 * reports its length, and writeOffsetData skips instead of writing.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.imaging.ArrayCloner;

/// <summary>
///     Undefined tiff tag.
/// 
/// </summary>
public final class UndefinedValue extends com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag {
    private byte[] bytes;

    /// <summary>
    ///     Gets or sets the undefined data.
    /// 
    /// </summary>
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Stores the reference as is; setValue is the checked path.
     */
    public void setBytes(final byte[] value) {
        bytes = value;
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="UndefinedValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">TIFF tag identifier.</param>
    public UndefinedValue(final int tag) {
        super(tag);
    }

    /**
     * Null counts as 0 bytes, so an empty tag has count 0.
     */
    @Override
    public final long getCount() {
        long length = 0;
        if (bytes != null) {
            length = com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.toLong(bytes.length, 9);
        }

        return length;
    }

    @Override
    public final int typeCode() {
        return 7;
    }

    /**
     * Returns 0 when the data fits inline, and the byte count otherwise: 3 bytes give 0, 10 bytes
     * give 10.
     */
    @Override
    public final long getOffset() {
        long offset = getCount();
        if (com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.toLong(offset, 10) <= 4) {
            offset = 0;
        }
        return offset;
    }

    @Override
    public final Object getValue() {
        return bytes;
    }

    /**
     * Null clears the value; anything other than a byte array raises InvalidArgumentException.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.isInstance(value, byte[].class)) {
            throw new com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException("Only byte array is supported.");
        }
        bytes = com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.cast(value, byte[].class);
    }

    @Override
    public final long writeData(final com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException("dataStream");
        }
        // Stays 0 for null or for up to 4 bytes. For example, 10 bytes are written and 10 is
        // returned.
        long offset = 0;
        if (bytes != null && bytes.length > 4) {
            dataStream.writeBytes(bytes);
            offset = com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.toLong(bytes.length, 9);
        }
        return offset;
    }

    @Override
    protected final void readData(final com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream dataStream, final long count) {
        // For up to 4 bytes, an array of exactly count bytes is filled from the current position,
        // so count 2 reads 2 bytes. Larger counts seek first and then read count bytes.
        if (com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.toLong(count, 10) <= 4) {
            bytes = new byte[(int) com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.toLong(count, 10)];
            dataStream.readBytesInto(bytes);
        } else {
            dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
            bytes = dataStream.readBytes(count);
        }
    }

    @Override
    protected final void writeOffsetData(final com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream dataStream, final long offsetValue) {
        // With more than 4 bytes, the stream advances by offsetValue instead of writing. Otherwise
        // the bytes are written with zero padding up to 4 (2 bytes get 2 zeros), or 4 zero bytes
        // are written when there is no data.
        if (com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils.toLong(getCount(), 10) > 4) {
            dataStream.skip(offsetValue);
        } else {
            if (bytes != null) {
                dataStream.writeBytes(bytes);
                dataStream.writeBytes(new byte[4 - bytes.length]);
            } else {
                dataStream.writeBytes(new byte[4]);
            }
        }
    }

    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new UndefinedValue(getTag());
    }

    /**
     * The target gets its own cloned array before the base class copies the rest.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((UndefinedValue) data).bytes = ArrayCloner.clone(bytes);
        super.copyTo(data);
    }
}
