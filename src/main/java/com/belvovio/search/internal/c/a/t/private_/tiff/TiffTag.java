/*
 * Base type for one TIFF directory entry, which keeps the tag code and leaves the type, count,
 * value and value encoding to subclasses. readEntry parses an entry at a stream offset and lets a
 * factory choose the subclass, falling back to UnknownTagValue. write emits the entry header and
 * then the subclass's values. copy and compareTo work on the tag code, and toString renders the
 * value with the tag and type names.
 */
package com.belvovio.search.internal.c.a.t.private_.tiff;

import com.belvovio.search.internal.lib.imaging.core.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.UInt32Text;
import com.belvovio.search.internal.lib.imaging.core.private_.enums.TiffDataTypes;
import com.belvovio.search.internal.lib.imaging.core.private_.enums.TiffTags;
import com.belvovio.search.internal.lib.imaging.core.private_.errors.DecodeException;
import com.belvovio.search.internal.lib.imaging.core.private_.factories.TiffTagFactory;
import com.belvovio.search.internal.lib.imaging.core.private_.ms.System.Text.TextBuilder;
import com.belvovio.search.internal.lib.imaging.core.private_.pipeline.DataSizeCalculator;
import com.belvovio.search.internal.lib.imaging.core.private_.streams.ImageStream;
import com.belvovio.search.internal.lib.imaging.core.private_.streams.ImageStreamWriter;
import com.belvovio.search.internal.tiff.private_.dev.UnknownTagValue;
import com.belvovio.search.internal.lib.imaging.core.private_.types.TypeUtil;
import com.belvovio.search.internal.lib.imaging.core.private_.writing.TiffWriteException;

public abstract class TiffTag implements Comparable

{
    /**
     * Set by the constructor, overwritten by readEntry with the id read from the stream, and
     * carried over to copies by copyTagTo.
     */
    private int tagCode;

    protected TiffTag(int tag) {
        super();
        this.tagCode = tag;
    }

    public final int getTag() {
        return tagCode;
    }

    public final int getTagId() {
        // Keeps the low 16 bits of the code; for example, 65792 gives 256.
        return tagCode & 65535;
    }

    public final long getDataSizeBytes() {
        return DataSizeCalculator.calculate(getDataLength());
    }

    public abstract long getDataLength();

    public abstract int getType();

    public abstract long getCount();

    public abstract Object getValue();

    public abstract void setValue(Object value);

    public final boolean hasValues() {
        // Count is read as unsigned 32-bit, so a count of -1 reads as 4294967295 and counts as
        // having values.
        return (getCount() & 4294967295L) > 0;
    }

    public static TiffTag readEntry(ImageStream dataStream, long offset)

    {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        {
            // Entry layout from offset: id and type as two 16-bit values, count as a 32-bit value
            // at offset + 4, and the value field at offset + 8. For example, offset 100 reads the
            // count at 104 and the values at 108.
            int[] headerBuffer = dataStream.readUInt16Array(offset, 2L);
            long nextOffset = offset + 4;
            int id = headerBuffer[0];
            int valueType = headerBuffer[1];
            long valueCount = dataStream.readUInt32(nextOffset);
            nextOffset += 4;

            try {
                TiffTag tag = TiffTagFactory.create(valueType, id);
                // With no subclass for this type and id, the unknown tag keeps the raw 32-bit
                // field at offset + 8 and skips readValues.
                if (tag == null) {
                    long subifdOffset = dataStream.readUInt32(nextOffset);
                    tag = new UnknownTagValue(dataStream, valueType, id, valueCount, subifdOffset);
                }
                tag.tagCode = id;
                if (!TypeUtil.is(tag, UnknownTagValue.class)) {
                    // The count is passed as unsigned, so a stored 0xFFFFFFFF stays positive.
                    tag.readValues(dataStream, nextOffset, valueCount & 4294967295L);
                }

                return tag;
            } catch (RuntimeException ex) {
                throw ex;
            }

        }

    }

    @Override
    public final int compareTo(Object obj) {
        if (!TypeUtil.is(obj, TiffTag.class)) {
            throw new DecodeException("Expected TiffDataType type.");
        }
        TiffTag otherType = (TiffTag) obj;
        // Both codes are compared as unsigned 16-bit values, so the difference stays in int range;
        // for example, 256 against 257 gives -1. Comparing with a non-tag throws DecodeException.
        return ((char) (this.tagCode)) - ((char) (otherType.tagCode));
    }

    public TiffTag copy() {
        // Subclasses build an empty instance in createCopy and copy their values in a copyTagTo
        // override, and an override that skips the base method loses the tag code.
        TiffTag result = this.createCopy();
        this.copyTagTo(result);
        return result;
    }

    protected abstract TiffTag createCopy();

    protected void copyTagTo(TiffTag target) {
        target.tagCode = tagCode;
    }

    public final void write(ImageStreamWriter dataStream, long nextOffset)

    {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        try {
            // Header fields go out in the order readEntry reads them (code, type, count), and
            // writeValues then receives nextOffset.
            dataStream.writeUInt16(tagCode);
            dataStream.writeUInt16(getType() & 65535);
            dataStream.writeUInt32(getCount());
            writeValues(dataStream, nextOffset);

        } catch (RuntimeException ex) {
            // Any runtime failure is rethrown as a TiffWriteException whose text holds only the
            // type name and the original message.
            throw new TiffWriteException(StringMethods.concat(new String[]{"Unable to Write values for ", TypeNameUtil.getEnumName(TiffDataTypes.class, getType()), " Message : ", ex.getMessage()}));
        }
    }

    protected abstract void readValues(ImageStream dataStream, long nextOffset, long count);

    protected abstract void writeValues(ImageStreamWriter dataStream, long nextOffset);

    public abstract long writeTo(ImageStreamWriter dataStream);

    public String toString()

    {
        String objectArrValue = null;
        Object objValue = getValue();
        // Array values render as {a, b, c}, other non-null values use their own toString, and a
        // null value passes null into the concatenation.
        if (TypeUtil.is(objValue, SystemArray.class)) {
            TextBuilder strBuilderArr = new TextBuilder();
            strBuilderArr.appendChar('{');
            SystemArray arr = TypeUtil.as(objValue, SystemArray.class);
            for (int i = 0; i < arr.getLength(); i++) {
                if (i < arr.getLength() - 1) {
                    strBuilderArr.appendFormat("{0}, ", new Object[]{arr.getValue(i)});
                } else {
                    strBuilderArr.append(arr.getValue(i));
                    strBuilderArr.appendChar('}');
                }

            }

            objectArrValue = strBuilderArr.toString();
        } else if (getValue() != null) {
            objectArrValue = getValue().toString();
        }

        return StringMethods.concat(new String[]{"Tag: ", TypeNameUtil.getEnumName(TiffTags.class, getTagId()), " Type: ", TypeNameUtil.getEnumName(TiffDataTypes.class, getType()), " Count: ", UInt32Text.format(getCount()), " Value: ", objectArrValue});
    }
}
