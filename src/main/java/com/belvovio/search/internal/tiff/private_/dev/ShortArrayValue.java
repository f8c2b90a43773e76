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
 * Internal. Contains a TIFF array tag value for the SShort type.
 */
public final class ShortArrayValue extends TagValue {
    /**
     * Array of tag values.
     */
    private short[] shorts;

    /**
     * Initializes a new instance of the ShortArrayValue class.
     * @param tagId ID of the tag.
     */
    public ShortArrayValue(int tagId) {
        // Keeps only the low 16 bits of the id, as TIFF tag ids are unsigned 16-bit.
        super(tagId & 0xFFFF);
    }

    /**
     * Gets the tag value data samples set.
     * @return The tag value data samples set.
     */
    @Override
    public final SystemArray getData() {
        return SystemArray.wrap(shorts);
    }

    /**
     * Gets an actual tag value length in samples.
     * @return An actual tag value length in samples.
     */
    @Override
    public final long getElementSize() {
        // Each SSHORT takes 2 bytes, so up to two fit the 4-byte entry field.
        return 2;
    }

    /**
     * Gets TIFF field type.
     * @return TIFF field type.
     */
    @Override
    public final int getType() {
        // TIFF field type 8, SSHORT.
        return 8;
    }

    /**
     * Gets/sets value of the tag.
     * @return Value of the tag.
     */
    @Override
    public final Object getValue() {
        return shorts;
    }
    @Override
    public final void setValue(Object value) {
        // Null clears the values; any other non-short[] value throws.
        if (value != null && !TypeUtil.isInstance(value, short[].class)) {
            throw new ArgumentException2("Only signed short array is supported.");
        }
        shorts = TypeUtil.tryCast(value, short[].class);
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
        long elementSize = SystemArray.wrap(shorts).getLongLength();
        // Only more than two values are written out of line, for example 3 values as 6 bytes. One
        // or two values stay inline, and this returns 0.
        if (shorts != null && elementSize > 2) {
            dataStream.writeInt16Array(shorts);
            written = elementSize * 2;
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
        // Up to two values are read at offset itself. More sit behind the unsigned pointer stored
        // there.
        if (dataLength <= 2) {
            shorts = stream.readInt16Array(offset, dataLength);
        } else {
            long fixedOffset = stream.readUInt32At(offset) & 0xFFFFFFFFL;
            // Bounds check: 3 values at offset 200 need a stream length of at least 206. If they
            // do not fit, the values stay unchanged.
            if (fixedOffset + dataLength * 2 <= stream.getLength()) {
                shorts = stream.readInt16Array(fixedOffset, dataLength);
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
        return new ShortArrayValue(getTagId() & 0xFFFF);
    }

    /**
     * Copies the tag to destination tag
     * @param destination Destination tag
     */
    @Override
    protected final void copyTagTo(TiffTag destination) {
        ((ShortArrayValue) destination).shorts = TiffOptions.cloneArray(shorts);
        super.copyTagTo(destination);
    }

    /**
     * Writes tag data to the output stream.
     * @param dataStream Output stream.
     */
    @Override
    protected final void writeContent(ImageStreamWriter dataStream) {
        dataStream.writeInt16Array(shorts);
        // Pads the inline field to 4 bytes: one value gets 2 zero bytes and two values get none.
        // More than two values give a negative size.
        dataStream.writeBytes(new byte[(int) (4 - 2 * SystemArray.wrap(shorts).getLongLength())]);
    }
}
