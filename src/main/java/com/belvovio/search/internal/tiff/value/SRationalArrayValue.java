/*
 * Holds a TIFF tag whose value is an array of signed rationals (RationalInt), reached only through
 * getValue, setValue and wrapValue. Reading always seeks before filling the array, and writing
 * always emits at least one 8-byte element. writeOverflow throws, since no element fits the 4-byte
 * inline field. newInstance followed by copyTo gives a duplicate whose array is new but whose
 * elements are shared.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;

/// <summary>
///     Signed rational array tiff tag.
/// 
/// </summary>
public final class SRationalArrayValue extends ArrayValue {
    /**
     * Wraps the current array, which may be null, for callers that handle values generically.
     */
    @Override
    public SystemArray wrapValue() {
        return SystemArray.wrap(srationals);
    }

    /**
     * Numerator and denominator are 32 bits each, so each element takes 8 bytes.
     */
    @Override
    public long elementSize() {
        return 8;
    }

    private com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[] srationals;

    /// <summary>
    ///     Initializes a new instance of the <see cref="SRationalArrayValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">The tag identifier.</param>
    public SRationalArrayValue(final int tag) {
        super(tag);
    }

    /**
     * TIFF field type 10, SRATIONAL.
     */
    @Override
    public final int typeCode() {
        return 10;
    }

    @Override
    public final Object getValue() {
        return srationals;
    }

    /**
     * Null clears the value. Anything that is not a RationalInt array is rejected before the field
     * is touched.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !TypeUtils.isInstance(value, com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[].class)) {
            throw new InvalidArgumentException("Only TiffSRational array is supported.");
        }
        srationals = TypeUtils.cast(value, com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[].class);
    }

    @Override
    public final long writeData(final TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // A null or empty array is written as one default RationalInt, so the stream always
        // receives at least 8 bytes.
        com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[] offsetData = srationals;
        if (srationals == null || srationals.length == 0) {
            offsetData = new com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[] {new com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt()};
        }

        dataStream.writeSRationals(offsetData);
        // Returns the element count times 8: 2 signed rationals give 16, and the null or empty
        // case gives 8.
        return TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(offsetData.length, 9), 10) * 8, 10);
    }

    @Override
    protected final void readData(final TiffDataStream dataStream, final long count) {
        // The data is always out of line; the current position is narrowed to its low 32 bits
        // before seeking and reading count elements.
        dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
        srationals = dataStream.readSRationals(count);
    }

    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new SRationalArrayValue(getTag());
    }

    /**
     * The target must be an SRationalArrayValue. It gets a new array before the base class copies
     * the remaining tag state.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((SRationalArrayValue) data).srationals = cloneArray(srationals);
        super.copyTo(data);
    }

    /**
     * Always throws, because an 8-byte signed rational cannot fit the 4-byte inline field.
     */
    @Override
    protected void writeOverflow(final TiffDataStream stream) {
        throw new NotSupportedException("The tag value cannot fit 4 bytes.");
    }

    /// <summary>
    ///     Clones the array.
    /// 
    /// </summary>
    /// <param name="array">The array.</param>
    /// <returns>Cloned array instance.</returns>
    private static com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[] cloneArray(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[] array) {
        // Returns null for null. Otherwise it returns a same-length array that holds the same
        // element references as the source.
        com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[] clone = null;

        if (array != null) {
            clone = new com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalInt[array.length];
            for (long i = 0; TypeUtils.toLong(i, 10) < array.length; i++) {
                clone[(int) i] = array[(int) i];
            }
        }

        return clone;
    }

}
