/*
 * Holds a directory entry kept only as its raw fields: the stream, type, count and the 4-byte
 * offset-or-value field. It can be counted, typed, printed and copied. Every value accessor,
 * writeTo and the read and write hooks throw EvalException, so callers must not try to read or
 * serialize its contents through this class.
 */
package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.c.a.t.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.UInt32Text;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStream;
import com.belvovio.search.internal.c.a.t.private_.streams.ImageStreamWriter;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.c.a.t.private_.tiffenums.TiffDataType;
import com.belvovio.search.internal.c.a.t.private_.tiffenums.TiffTagId;

public final class UnknownTagValue extends TiffTag {
    private final ImageStream source;
    private final long count;
    private final int type;
    /**
     * The entry's raw offset-or-inline field, stored without interpretation; only toString uses
     * it.
     */
    private final long undefinedValue;

    public UnknownTagValue(ImageStream stream, int type, int tagId, long count, long offset) {
        super(tagId);
        this.source = stream;
        this.count = count;
        this.type = type;
        this.undefinedValue = offset;
    }

    @Override
    public final long getCount() {
        return count;
    }

    @Override
    public final int getType() {
        // Keeps the low 16 bits of the stored type, so a wider int passed to the constructor
        // reports only its 16-bit type code.
        return type & 0xFFFF;
    }

    @Override
    public final long getDataLength() {
        throw new EvalException();
    }

    @Override
    public final Object getValue() {
        throw new EvalException();
    }

    @Override
    public final void setValue(Object value) {
        throw new EvalException();
    }

    @Override
    public final long writeTo(ImageStreamWriter dataStream) {
        throw new EvalException();
    }

    @Override
    public final String toString() {
        // The tag and type appear as names looked up by TypeNameUtil in TiffTagId and
        // TiffDataType. The count and raw field are shown as unsigned 32-bit text.
        return StringMethods.concatStrings(new String[]{"Tag: ", TypeNameUtil.getName(TiffTagId.class, getTagId()),
                " Type: ", TypeNameUtil.getName(TiffDataType.class, getType()), " Count: ", UInt32Text.format(getCount()),
                " Undefined value: ", UInt32Text.format(undefinedValue)});
    }

    @Override
    protected final void readValues(ImageStream stream, long offset, long dataLength) {
        throw new EvalException();
    }

    @Override
    protected final void writeValues(ImageStreamWriter dataStream, long currentOffset) {
        throw new EvalException();
    }

    @Override
    protected final TiffTag createCopy() {
        // The copy shares the same stream reference and raw fields, so it is as unreadable as the
        // original. The tag id is reduced to its low 16 bits before the constructor receives it.
        return new UnknownTagValue(source, type, getTagId() & 0xFFFF, count, undefinedValue);
    }
}
