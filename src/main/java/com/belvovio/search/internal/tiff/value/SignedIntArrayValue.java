/*
 * Holds a TIFF tag whose value is an array of signed 32-bit integers. A single integer fills the
 * 4-byte inline field, so it is read in place and written by writeOverflow. writeData writes only
 * arrays of two or more integers, at 4 bytes each, and returns their byte size. Any other count is
 * read after a seek.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.engine.internal.imaging.ArrayCloner;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;

/// <summary>
///     Signed integer array tiff tag.
/// 
/// </summary>
public final class SignedIntArrayValue extends ArrayValue {
    private int[] ints;

    /**
     * Wraps the current int array, which may be null, for generic handling.
     */
    @Override
    public SystemArray wrapValue() {
        return SystemArray.wrap(ints);
    }

    @Override
    public long elementSize() {
        return 4;
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="SignedIntArrayValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">TIFF tag identifier.</param>
    public SignedIntArrayValue(final int tag) {
        super(tag);
    }

    /**
     * TIFF field type 9, SLONG.
     */
    @Override
    public final int typeCode() {
        return 9;
    }

    @Override
    public final Object getValue() {
        return ints;
    }

    /**
     * Null clears the value; only an int array is accepted otherwise.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !TypeUtils.isInstance(value, int[].class)) {
            throw new InvalidArgumentException("Only signed integer array is supported.");
        }
        ints = TypeUtils.cast(value, int[].class);
    }

    @Override
    public final long writeData(final TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Stays 0 for null or a single int. Otherwise it is the count times 4: 3 ints give 12.
        long length = 0;
        if (ints != null && ints.length > 1) {
            dataStream.writeInts(ints);
            length = TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(ints.length, 9), 10) * 4, 10);
        }

        return length;
    }

    @Override
    protected final void readData(final TiffDataStream dataStream, final long count) {
        // Only a count of exactly 1 is read inline. Every other count, 0 included, takes the seek
        // path.
        if (TypeUtils.toLong(count, 10) == 1) {
            ints = dataStream.readInt32s(1);
        } else {
            dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
            ints = dataStream.readInts(count);
        }
    }

    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new SignedIntArrayValue(getTag());
    }

    /**
     * The target gets its own copy of the array before the base class copies the rest.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((SignedIntArrayValue) data).ints = ArrayCloner.copy(ints);
        super.copyTo(data);
    }

    /**
     * One int fills all 4 bytes, so the padding array has length 0. The formula 4 minus 4 times
     * the length assumes at most one element.
     */
    @Override
    protected void writeOverflow(final TiffDataStream stream) {
        stream.writeInts(ints);
        stream.writeBytes(new byte[4 - ints.length * 4]);
    }
}
