/*
 * Holds a TIFF tag whose value is an array of unsigned rationals, and moves it between this object
 * and a TiffDataStream. Reading seeks to the out-of-line data and fills the array. Writing always
 * emits the whole array at 8 bytes per element: even one rational is larger than the 4-byte inline
 * field, so writeOverflow refuses. Copying goes through newInstance, which makes an empty tag with
 * the same id, and then copyTo, which gives it a new array holding the same elements.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;

/// <summary>
///     Rational array tiff tag.
/// 
/// </summary>
public final class RationalArrayValue extends ArrayValue {
    /// <summary>
    ///     Gets or sets the rational data.
    /// 
    /// </summary>
    public com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] getRationals() {
        return rationals;
    }

    /**
     * Stores the given array reference as is, with no copy; unlike setValue it does no type check,
     * and null is accepted.
     */
    public void setRationals(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] value) {
        rationals = value;
    }

    @Override
    public SystemArray wrapValue() {
        return SystemArray.wrap(rationals);
    }

    /**
     * Each rational is two 32-bit parts, so each element takes 8 bytes.
     */
    @Override
    public long elementSize() {
        return 8;
    }

    private com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] rationals;

    /// <summary>
    ///     Initializes a new instance of the <see cref="RationalArrayValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">The tag identifier.</param>
    public RationalArrayValue(final int tag) {
        super(tag);
    }

    /**
     * TIFF field type 5, RATIONAL.
     */
    @Override
    public final int typeCode() {
        return 5;
    }

    @Override
    public final Object getValue() {
        return rationals;
    }

    /**
     * Null clears the value. Any other object must be a RationalLong array, or an
     * InvalidArgumentException is thrown before the field changes.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !TypeUtils.isInstance(value, com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[].class)) {
            throw new InvalidArgumentException("Only TiffRational array is supported.");
        }
        rationals = TypeUtils.cast(value, com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[].class);
    }

    @Override
    public final long writeData(final TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // A null or empty array is replaced by a one-element array holding a default RationalLong,
        // so at least one rational is always written and the returned size is never 0.
        com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] offsetData = rationals;
        if (rationals == null || rationals.length == 0) {
            offsetData = new com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] {new com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong()};
        }

        dataStream.writeRationals(offsetData);
        // Returns the bytes written, which is the element count times 8: 3 rationals give 24, and
        // the null or empty case gives 8.
        return TypeUtils.toLong(TypeUtils.toLong(TypeUtils.toLong(offsetData.length, 9), 10) * 8, 10);
    }

    @Override
    protected final void readData(final TiffDataStream dataStream, final long count) {
        // Rationals never sit inline, so every read first seeks to the current position narrowed
        // to its low 32 bits and then reads count elements from there.
        dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
        rationals = dataStream.readRationals(count);
    }

    /**
     * Returns an empty tag with the same id; its array is supplied afterwards by copyTo.
     */
    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new RationalArrayValue(getTag());
    }

    /**
     * Casts the target to this class, so it must be a RationalArrayValue. Its array is replaced by
     * a new one before the base class copies its own state.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((RationalArrayValue) data).rationals = cloneArray(rationals);
        super.copyTo(data);
    }

    /**
     * Always throws, because an 8-byte rational can never be packed into the 4-byte inline field.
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
    private static com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] cloneArray(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] array) {
        // Null input gives null. Otherwise a new array of the same length receives the same
        // element references, so the elements themselves are shared with the source.
        com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[] clone = null;

        if (array != null) {
            clone = new com.belvovio.search.internal.c.a.i.internal.pixelconvert2.RationalLong[array.length];
            for (long i = 0; TypeUtils.toLong(i, 10) < array.length; i++) {
                clone[(int) i] = array[(int) i];
            }
        }

        return clone;
    }
}
