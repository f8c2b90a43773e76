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
 * Represents array of bytes tag value.
 */
public final class ByteValue extends TagValue {
    /**
     * Field that contains values of the tag.
     */
    private byte[] bytes;

    /**
     * Initializes a new instance of the ByteValue class.
     * @param tagId ID of the tag.
     */
    public ByteValue(int tagId) {
        // Keeps only the low 16 bits of the id, as TIFF tag ids are unsigned 16-bit.
        super(tagId & 0xFFFF);
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    /**
     * Gets the tag value data samples set.
     * @return The tag value data samples set.
     */
    @Override
    public final SystemArray getData() {
        return SystemArray.wrap(bytes);
    }

    /**
     * Gets an actual tag value length in samples.
     * @return An actual tag value length in samples.
     */
    @Override
    public final long getElementSize() {
        return 1;
    }

    /**
     * Gets TIFF field type.
     * @return TIFF field type.
     */
    @Override
    public final int getType() {
        // TIFF field type 1, BYTE, one byte per element.
        return 1;
    }

    /**
     * Gets/sets value of the tag.
     * @return Value of the tag.
     */
    @Override
    public final Object getValue() {
        return bytes;
    }
    @Override
    public final void setValue(Object value) {
        // Null clears the bytes; any other non-byte[] value throws.
        if (value != null && !TypeUtil.isInstance(value, byte[].class)) {
            throw new ArgumentException2("Only byte array is supported.");
        }
        bytes = TypeUtil.tryCast(value, byte[].class);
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
        long length = 0;
        long elementSize = SystemArray.wrap(bytes).getLongLength();
        // Only values longer than 4 bytes are written out of line. Up to 4 bytes go inline through
        // writeContent, and this returns 0.
        if (bytes != null && elementSize > 4) {
            dataStream.writeBytes(bytes);
            length = elementSize;
        }
        return length;
    }

    /**
     * Reads tag value.
     * @param stream Input stream of tag value.
     * @param offset Byte offset of tag value data.
     * @param dataLength Length of tag value in bytes.
     */
    @Override
    protected final void readValues(ImageStream stream, long offset, long dataLength) {
        // Up to 4 bytes are read at offset itself. Longer values are read behind the unsigned
        // pointer stored there.
        if (dataLength <= 4) {
            bytes = stream.readBytes(offset, dataLength);
        } else {
            long fixedOffset = stream.readUInt32At(offset) & 0xFFFFFFFFL;
            // If the data would run past the stream end, bytes stay unchanged.
            if (fixedOffset + dataLength <= stream.getLength()) {
                bytes = stream.readBytes(fixedOffset, dataLength);
            }
        }
    }

    /**
     * Creates new instance of the tag using provided tag ID and type.
     * @return Instance of the tag.
     */
    @Override
    protected final TiffTag createCopy() {
        return new ByteValue(getTagId() & 0xFFFF);
    }

    /**
     * Copies the tag to destination tag
     * @param destination Destination tag
     */
    @Override
    protected final void copyTagTo(TiffTag destination) {
        ((ByteValue) destination).bytes = TiffOptions.cloneArray(bytes);
        super.copyTagTo(destination);
    }

    /**
     * Writes tag data to the output stream.
     * @param dataStream Output stream.
     */
    @Override
    protected final void writeContent(ImageStreamWriter dataStream) {
        // Expects at most 4 bytes, padded with zeros to fill the 4-byte field: 2 bytes get 2
        // zeros. Longer input gives a negative pad size.
        dataStream.writeBytes(bytes);
        dataStream.writeBytes(new byte[4 - bytes.length]);
    }
}
