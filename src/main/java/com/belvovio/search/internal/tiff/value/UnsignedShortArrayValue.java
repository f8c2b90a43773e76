/*
 * Holds a TIFF tag whose value is an array of unsigned 16-bit integers. The values are kept in an
 * int array because Java's short is signed, but each is counted as 2 bytes. Up to 2 values fit the
 * 4-byte inline field; they are read in place and written with padding by writeOverflow. writeData
 * handles only 3 or more values and returns their byte size, and those longer arrays are read
 * after a seek.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.engine.internal.imaging.ArrayCloner;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;

/// <summary>
///     Unsigned short array tiff tag.
/// 
/// </summary>
public final class UnsignedShortArrayValue extends ArrayValue {
    /// <summary>
    ///     Gets or sets the array of unsigned short values.
    /// 
    /// </summary>
    public int[] getUshorts() {
        return ushorts;
    }

    /**
     * Stores the reference without copying it and without the type check of setValue.
     */
    public void setUshorts(final int[] value) {
        ushorts = value;
    }

    /**
     * Each value is written as 2 bytes even though it is stored in a 4-byte int.
     */
    @Override
    public long elementSize() {
        return 2;
    }

    @Override
    public SystemArray wrapValue() {
        return SystemArray.wrap(ushorts);
    }

    private int[] ushorts;

    /// <summary>
    ///     Initializes a new instance of the <see cref="UnsignedShortArrayValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">TIFF tag identifier.</param>
    public UnsignedShortArrayValue(final int tag) {
        super(tag);
    }

    /**
     * TIFF field type 3, SHORT.
     */
    @Override
    public final int typeCode() {
        return 3;
    }

    @Override
    public final Object getValue() {
        return ushorts;
    }

    /**
     * Accepts only an int array, or null to clear; a short array is rejected.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !TypeUtils.isInstance(value, int[].class)) {
            throw new InvalidArgumentException("Only ushort array is supported.");
        }
        ushorts = TypeUtils.cast(value, int[].class);
    }

    @Override
    public final long writeData(final TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Stays 0 for null or for up to 2 values. Otherwise it is the count times 2: 4 values give
        // 8.
        long length = 0;
        if (ushorts != null && ushorts.length > 2) {
            dataStream.writeUShorts(ushorts);
            length = TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(ushorts.length, 9), 10) * 2, 10);
        }
        return length;
    }

    @Override
    protected final void readData(final TiffDataStream dataStream, final long count) {
        // Counts up to 2 are read from the current position. Larger counts first seek to the
        // position narrowed to its low 32 bits.
        if (TypeUtils.toLong(count, 10) <= 2) {
            ushorts = dataStream.readUShorts(count);
        } else {
            dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
            ushorts = dataStream.readUShorts(count);
        }
    }

    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new UnsignedShortArrayValue(getTag());
    }

    /**
     * The target gets a cloned array before the base class copies the remaining state.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((UnsignedShortArrayValue) data).ushorts = ArrayCloner.clone(ushorts);
        super.copyTo(data);
    }

    /**
     * 1 value is written as 2 bytes plus 2 zero bytes. Expects a non-null array of at most 2
     * values, so the padding length is never negative.
     */
    @Override
    protected void writeOverflow(final TiffDataStream stream) {
        stream.writeUShorts(ushorts);
        stream.writeBytes(new byte[4 - ushorts.length * 2]);
    }
}
