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
 * Represents undefined tag value.
 */
public final class UndefinedValue extends TiffTag {
    /**
     * Field that contains values of the tag.
     */
    private byte[] bytes;

    /**
     * Initializes a new instance of the UndefinedValue class.
     * @param tagId ID of the tag.
     */
    public UndefinedValue(int tagId) {
        // Keeps only the low 16 bits of the id, as TIFF tag ids are unsigned 16-bit.
        super(tagId & 0xFFFF);
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    /**
     * Returns count of values in the tag.
     * @return Count of values in the tag. Actually it contains length in bytes.
     */
    @Override
    public final long getCount() {
        // For this type the count equals the byte length. Null bytes count as 0.
        long length = 0;
        if (bytes != null) {
            length = bytes.length & 0xFFFFFFFFL;
        }
        return length;
    }

    /**
     * Returns type of the tag.
     * @return Type of the tag.
     */
    @Override
    public final int getType() {
        // TIFF field type 7, UNDEFINED, one byte per count.
        return 7;
    }

    /**
     * Gets actual length of the tag data in the file.
     * @return Actual length of the tag data in the file.
     */
    @Override
    public final long getDataLength() {
        // Up to 4 bytes fit in the entry's value field, so no separate data is reported: 4 bytes
        // give 0 and 5 bytes give 5.
        long length = getCount();
        if ((length & 0xFFFFFFFFL) <= 4) {
            length = 0;
        }
        return length;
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
        // Only values longer than 4 bytes are written here. Shorter ones go inline through
        // writeValues, and this returns 0.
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
        // Values of 4 bytes or fewer sit at offset itself; longer ones sit behind an unsigned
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
     * Writes value of the tag.
     * @param dataStream Output stream.
     * @param currentOffset Current offset in the stream.
     */
    @Override
    protected final void writeValues(ImageStreamWriter dataStream, long currentOffset) {
        // Mirrors getDataLength. Over 4 bytes writes the offset where writeTo places the data.
        // Otherwise the value goes inline, padded to 4 bytes, for example 3 bytes plus 1 zero.
        // Null writes 4 zeros.
        if ((getCount() & 0xFFFFFFFFL) > 4) {
            dataStream.writeUInt32(currentOffset & 0xFFFFFFFFL);
        } else if (bytes != null) {
            dataStream.writeBytes(bytes);
            dataStream.writeBytes(new byte[4 - bytes.length]);
        } else {
            dataStream.writeBytes(new byte[4]);
        }
    }

    /**
     * Creates new instance of the tag using provided tag ID and type.
     * @return Instance of the tag.
     */
    @Override
    protected final TiffTag createCopy() {
        // Only the tag id is carried here; the bytes are filled in by copyTagTo.
        return new UndefinedValue(getTagId() & 0xFFFF);
    }

    /**
     * Copies the tag to destination tag
     * @param destination Destination tag
     */
    @Override
    protected final void copyTagTo(TiffTag destination) {
        ((UndefinedValue) destination).bytes = TiffOptions.cloneArray(bytes);
        super.copyTagTo(destination);
    }
}
