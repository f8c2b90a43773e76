package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.pipeline.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStream;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStreamWriter;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;

/**
 * Internal. Contains a TIFF array tag value for the Long type.
 */
public final class LongArrayValue extends TagValue {
    /**
     * Array of tag values.
     */
    private long[] values;

    /**
     * Initializes a new instance of the LongArrayValue class.
     * @param tagId ID of the tag.
     */
    public LongArrayValue(int tagId) {
        // Keeps only the low 16 bits of the id, as TIFF tag ids are unsigned 16-bit.
        super(tagId & 0xFFFF);
    }

    /**
     * Returns the field itself, so changes made by the caller show in this tag.
     */
    public final long[] getValues() {
        return values;
    }

    public final void setValues(long[] value) {
        values = value;
    }

    /**
     * Gets the tag value data samples set.
     * @return The tag value data samples set.
     */
    @Override
    public final SystemArray getData() {
        return SystemArray.wrap(values);
    }

    /**
     * Gets an actual tag value length in samples.
     * @return An actual tag value length in samples.
     */
    @Override
    public final long getElementSize() {
        return 4;
    }

    /**
     * Gets TIFF field type.
     * @return TIFF field type.
     */
    @Override
    public final int getType() {
        // TIFF field type 4, LONG, 4 bytes per value.
        return 4;
    }

    /**
     * Gets/sets value of the tag.
     * @return Value of the tag.
     */
    @Override
    public final Object getValue() {
        return values;
    }
    @Override
    public final void setValue(Object value) {
        // Null clears the values; any other non-long[] value throws.
        if (value != null && !TypeUtil.isInstance(value, long[].class)) {
            throw new ArgumentException2("Only uint array is supported.");
        }
        values = TypeUtil.tryCast(value, long[].class);
    }

    /**
     * Writes bytes of tag value.
     * @param dataStream Stream used to write tag bytes.
     * @return Quantity of bytes written.
     */
    @Override
    public final long writeTo(ImageStreamWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long written = 0;
        long elementSize = SystemArray.wrap(values).getLongLength();
        // More than one value goes out of line, for example 5 values as 20 bytes. A single value
        // fits the 4-byte field, so this returns 0.
        if (values != null && elementSize > 1) {
            dataStream.writeUInt32Array(values);
            written = elementSize * 4;
        }
        return written;
    }

    /**
     * Reads tag value.
     * @param stream Input stream of tag value.
     * @param offset Byte offset of tag value data.
     * @param dataLength Length of tag value in bytes.
     */
    @Override
    protected final void readValues(ImageStream stream, long offset, long dataLength) {
        // A count of one is read inline at offset. Otherwise the 4 bytes there are an unsigned
        // pointer.
        if (dataLength == 1) {
            values = stream.readUInt32Array(offset, 1);
        } else {
            long fixedOffset = stream.readUInt32At(offset) & 0xFFFFFFFFL;
            // Bounds check: 2 values at offset 40 need a stream length of at least 48. If they do
            // not fit, values stay unchanged.
            if (fixedOffset + dataLength * 4 <= stream.getLength()) {
                values = stream.readUInt32Array(fixedOffset, dataLength);
            }
        }
    }

    /**
     * Creates new instance of the tag using provided tag ID and type.
     * @return Instance of the tag.
     */
    @Override
    protected final TiffTag createCopy() {
        // Only the tag id is carried here; values are filled in by copyTagTo.
        return new LongArrayValue(getTagId() & 0xFFFF);
    }

    /**
     * Copies the tag to destination tag
     * @param destination Destination tag
     */
    @Override
    protected final void copyTagTo(TiffTag destination) {
        ((LongArrayValue) destination).values = TiffOptions.cloneArray(values);
        super.copyTagTo(destination);
    }

    /**
     * Writes tag data to the output stream.
     * @param dataStream Output stream.
     */
    @Override
    protected final void writeContent(ImageStreamWriter dataStream) {
        // Expects exactly one value: 4 bytes written and a zero-length pad. More values would make
        // the pad size negative.
        dataStream.writeUInt32Array(values);
        dataStream.writeBytes(new byte[4 - values.length * 4]);
    }
}
