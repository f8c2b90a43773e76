/*
 * Holds a TIFF tag whose value is an array of signed 16-bit integers. Two shorts fit the 4-byte
 * inline field, so counts up to 2 are read in place and written by writeOverflow with zero
 * padding. writeData writes only arrays of 3 or more and returns their size in bytes. Longer
 * arrays are read after a seek.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.engine.internal.imaging.ArrayCloner;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;

/// <summary>
///     Signed short array tiff tag.
/// 
/// </summary>
public final class SignedShortArrayValue extends ArrayValue {
    private short[] shorts;

    /**
     * Stores the reference without copying it and without the check that setValue makes.
     */
    public void setShorts(final short[] value) {
        shorts = value;
    }

    @Override
    public SystemArray wrapValue() {
        return SystemArray.wrap(shorts);
    }

    @Override
    public long elementSize() {
        return 2;
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="SignedShortArrayValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">TIFF tag identifier.</param>
    public SignedShortArrayValue(final int tag) {
        super(tag);
    }

    /**
     * TIFF field type 8, SSHORT.
     */
    @Override
    public final int typeCode() {
        return 8;
    }

    @Override
    public final Object getValue() {
        return shorts;
    }

    /**
     * Null clears the value; any object other than a short array raises InvalidArgumentException.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !TypeUtils.isInstance(value, short[].class)) {
            throw new InvalidArgumentException("Only signed short array is supported.");
        }

        shorts = TypeUtils.cast(value, short[].class);
    }

    @Override
    public final long writeData(final TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Holds the byte count written: 0 for null or for up to 2 shorts, and otherwise the count
        // times 2, so 5 shorts give 10.
        long offset = 0;
        if (shorts != null && shorts.length > 2) {
            dataStream.writeShorts(shorts);
            offset = TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(shorts.length, 9), 10) * 2, 10);
        }

        return offset;
    }

    @Override
    protected final void readData(final TiffDataStream dataStream, final long count) {
        // Up to 2 shorts are read from the current position. More than 2 are read after seeking to
        // the position narrowed to its low 32 bits.
        if (TypeUtils.toLong(count, 10) <= 2) {
            shorts = dataStream.readShorts(count);
        } else {
            dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
            shorts = dataStream.readShorts(count);
        }
    }

    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new SignedShortArrayValue(getTag());
    }

    /**
     * Unlike the byte and int classes, this uses ArrayCloner.clone to give the target its array,
     * and then lets the base class copy the rest.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((SignedShortArrayValue) data).shorts = ArrayCloner.clone(shorts);
        super.copyTo(data);
    }

    /**
     * 1 short is written as 2 bytes plus 2 zero bytes, and 2 shorts need no padding. Expects a
     * non-null array of at most 2 elements.
     */
    @Override
    protected void writeOverflow(final TiffDataStream stream) {
        stream.writeShorts(shorts);
        stream.writeBytes(new byte[4 - shorts.length * 2]);
    }
}
