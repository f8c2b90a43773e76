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
 * Contains a TIFF array tag value for the Float type.
 */
public final class FloatArrayValue extends TagValue {
    /**
     * Array of tag values.
     */
    private float[] floats;

    /**
     * Initializes a new instance of the FloatArrayValue class.
     * @param tagId ID of the tag.
     */
    public FloatArrayValue(int tagId) {
        super(tagId & 0xFFFF);
    }

    /**
     * Gets an actual tag value length in samples.
     * @return An actual tag value length in samples.
     */
    @Override
    public final long getElementSize() {
        // Each FLOAT takes 4 bytes, so exactly one fits the entry field.
        return 4;
    }

    /**
     * Gets the tag value data samples set.
     * @return The tag value data samples set.
     */
    @Override
    public final SystemArray getData() {
        return SystemArray.wrap(floats);
    }

    /**
     * Gets TIFF field type.
     * @return TIFF field type.
     */
    @Override
    public final int getType() {
        // TIFF field type 11, FLOAT.
        return 11;
    }

    @Override
    public final Object getValue() {
        return floats;
    }
    @Override
    public final void setValue(Object value) {
        // Null clears the values; any other non-float[] value throws.
        if (value != null && !TypeUtil.isInstance(value, float[].class)) {
            throw new ArgumentException2("Only float array is supported.");
        }
        floats = TypeUtil.tryCast(value, float[].class);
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
        long elementSize = SystemArray.wrap(floats).getLongLength();
        // More than one float goes out of line, for example 3 floats as 12 bytes. A single float
        // stays inline, and this returns 0.
        if (floats != null && elementSize > 1) {
            dataStream.writeFloatArray(floats);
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
            floats = stream.readFloatArray(offset, 1);
        } else {
            long fixedOffset = stream.readUInt32At(offset) & 0xFFFFFFFFL;
            // Bounds check: 4 floats at offset 8 need a stream length of at least 24. If they do
            // not fit, the values stay unchanged.
            if (fixedOffset + 4 * dataLength <= stream.getLength()) {
                floats = stream.readFloatArray(fixedOffset, dataLength);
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
        return new FloatArrayValue(getTagId() & 0xFFFF);
    }

    /**
     * Copies the tag to destination tag
     * @param destination Destination tag
     */
    @Override
    protected final void copyTagTo(TiffTag destination) {
        ((FloatArrayValue) destination).floats = TiffOptions.cloneArray(floats);
        super.copyTagTo(destination);
    }

    /**
     * Writes tag data to the output stream.
     * @param dataStream Output stream.
     */
    @Override
    protected final void writeContent(ImageStreamWriter dataStream) {
        // Expects exactly one float: 4 bytes written and a zero-length pad. More floats would make
        // the pad size negative.
        dataStream.writeFloatArray(floats);
        dataStream.writeBytes(new byte[4 - floats.length * 4]);
    }
}
