package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.c.a.t.exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.t.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.pipeline.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStream;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStreamWriter;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.c.a.t.private_.types.TypeUtil;

/**
 * Contains a TIFF array tag value for the Double type.
 */
public final class DoubleArrayValue extends TagValue {
    /**
     * Array of tag values.
     */
    private double[] doubles;

    /**
     * Initializes a new instance of the DoubleArrayValue class.
     * @param tagId ID of the tag.
     */
    public DoubleArrayValue(int tagId) {
        super(tagId & 0xFFFF);
    }

    /**
     * Gets the tag value data samples set.
     * @return The tag value data samples set.
     */
    @Override
    public final SystemArray getData() {
        return SystemArray.wrap(doubles);
    }

    /**
     * Gets TIFF field type.
     * @return TIFF field type.
     */
    @Override
    public final int getType() {
        // TIFF field type 12, DOUBLE.
        return 12;
    }

    /**
     * Gets an actual tag value length in samples.
     * @return An actual tag value length in samples.
     */
    @Override
    public final long getElementSize() {
        // At 8 bytes even one double exceeds the 4-byte entry field, so these values are never
        // inline.
        return 8;
    }

    /**
     * Gets/sets value of the tag.
     * @return Value of the tag.
     */
    @Override
    public final Object getValue() {
        return doubles;
    }
    @Override
    public final void setValue(Object value) {
        // Null clears the values; any other non-double[] value throws.
        if (value != null && !TypeUtil.isInstance(value, double[].class)) {
            throw new ArgumentException2("Only double array is supported.");
        }
        doubles = TypeUtil.tryCast(value, double[].class);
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
        double[] tmpDoubles = this.doubles;
        // Null or empty input is written as a single 0.0, so at least 8 bytes are always written:
        // null gives 8 and 3 values give 24.
        if (this.doubles == null || this.doubles.length == 0) {
            tmpDoubles = new double[] {0.0};
        }
        dataStream.writeDoubleArray(tmpDoubles);
        return SystemArray.wrap(tmpDoubles).getLongLength() * 8;
    }

    /**
     * Reads tag value.
     * @param stream Input stream of tag value.
     * @param offset Byte offset of tag value data.
     * @param dataLength Length of tag value in bytes.
     */
    @Override
    protected final void readValues(ImageStream stream, long offset, long dataLength) {
        // Always follows the pointer, because no double fits inline.
        long fixedOffset = stream.readUInt32At(offset) & 0xFFFFFFFFL;
        // Bounds check: 2 doubles at offset 16 need a stream length of at least 32. If they do not
        // fit, the values stay unchanged.
        if (fixedOffset + dataLength * 8 <= stream.getLength()) {
            doubles = stream.readDoubleArray(fixedOffset, dataLength);
        }
    }

    /**
     * Creates new instance of the tag using provided tag ID and type.
     * @return Instance of the tag.
     */
    @Override
    protected final TiffTag createCopy() {
        return new DoubleArrayValue(getTagId() & 0xFFFF);
    }

    /**
     * Copies the tag to destination tag
     * @param destination Destination tag
     */
    @Override
    protected final void copyTagTo(TiffTag destination) {
        ((DoubleArrayValue) destination).doubles = TiffOptions.cloneArray(doubles);
        super.copyTagTo(destination);
    }

    /**
     * Writes tag data to the output stream.
     * @param dataStream Output stream.
     */
    @Override
    protected final void writeContent(ImageStreamWriter dataStream) {
        // Any call means a double value was routed to the inline path, which cannot hold it.
        throw new EvalException("The tag value cannot fit 4 bytes.");
    }
}
