/*
 * Holds a TIFF tag whose value is an array of signed bytes, and reads or writes it either inline
 * or out of line. Arrays of up to 4 bytes fit the entry's 4-byte value field: readData reads them
 * in place and writeOverflow pads them there, while writeData writes nothing for them and returns
 * 0. Longer arrays are read after a seek and written by writeData, which returns their length.
 */
package com.belvovio.search.internal.tiff.value;

import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.vendor.imaging.engine.internal.imaging.ArrayCloner;
import com.belvovio.search.internal.vendor.imaging.engine.internal.io.TiffDataStream;
import com.belvovio.search.internal.vendor.imaging.engine.internal.util.TypeUtils;

/// <summary>
///     Signed byte array tiff tag.
/// 
/// </summary>
public final class SignedByteArrayValue extends ArrayValue {
    private byte[] bytes;

    @Override
    public SystemArray wrapValue() {
        return SystemArray.wrap(bytes);
    }

    @Override
    public long elementSize() {
        return 1;
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="SignedByteArrayValue" /> class.
    /// 
    /// </summary>
    /// <param name="tag">TIFF tag identifier.</param>
    public SignedByteArrayValue(final int tag) {
        super(tag);
    }

    /**
     * TIFF field type 6, SBYTE.
     */
    @Override
    public final int typeCode() {
        return 6;
    }

    @Override
    public final Object getValue() {
        return bytes;
    }

    /**
     * Null clears the value. Any object other than a byte array raises InvalidArgumentException.
     */
    @Override
    public final void setValue(final Object value) {
        if (value != null && !TypeUtils.isInstance(value, byte[].class)) {
            throw new InvalidArgumentException("Only signed byte array is supported.");
        }
        bytes = TypeUtils.cast(value, byte[].class);
    }

    @Override
    public final long writeData(final TiffDataStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // Stays 0 for null or for up to 4 bytes, meaning nothing was written out of line; 7 bytes,
        // for example, are written and 7 is returned.
        long length = 0;
        if (bytes != null && bytes.length > 4) {
            dataStream.writeSignedBytes(bytes);
            length = TypeUtils.toLong(bytes.length, 9);
        }

        return length;
    }

    @Override
    protected final void readData(final TiffDataStream dataStream, final long count) {
        // Up to 4 bytes are read straight from the current position. Larger counts first seek to
        // the position narrowed to its low 32 bits.
        if (TypeUtils.toLong(count, 10) <= 4) {
            bytes = dataStream.readSignedBytes(count);
        } else {
            dataStream.seek(dataStream.getPosition() & 0xffffffffL, 0);
            bytes = dataStream.readSignedBytes(count);
        }
    }

    @Override
    protected final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag newInstance() {
        return new SignedByteArrayValue(getTag());
    }

    /**
     * The target gets its own copy of the array from ArrayCloner before the base class copies the
     * rest.
     */
    @Override
    protected void copyTo(final com.belvovio.search.internal.c.a.i.internal.pixelconvert2.TiffTag data) {
        ((SignedByteArrayValue) data).bytes = ArrayCloner.copy(bytes);
        super.copyTo(data);
    }

    /**
     * Writes the inline bytes and then zero bytes up to exactly 4: 3 bytes get 1 zero byte of
     * padding. Expects a non-null array of at most 4 bytes.
     */
    @Override
    protected void writeOverflow(final TiffDataStream stream) {
        stream.writeSignedBytes(bytes);
        stream.writeBytes(new byte[4 - bytes.length]);
    }
}
