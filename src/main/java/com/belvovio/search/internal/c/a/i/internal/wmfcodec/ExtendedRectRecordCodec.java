/*
 * Reads a record that adds three values to the shared extended prefix: a 16-bit number, a color
 * and another 16-bit number, all kept in the record's ExtendedData. read lets ExtendedRecordCodec
 * consume the prefix first and continues where it stopped. write emits only the three values, with
 * the color in 24 bits.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ExtendedRectObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ExtendedRectRecordCodec extends ExtendedRecordCodec {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        ExtendedRectObject extendedRectObject = TypeUtils.cast(record, ExtendedRectObject.class);
        if (extendedRectObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // The cast object is passed up, so the base reader fills the same instance. It must run
        // first, because the three values follow its fields in the stream.
        super.read(extendedRectObject, reader, header);
        // The order is first value, color, second value; write keeps the same order.
        extendedRectObject.getExtendedData().setFirstValue(reader.readInt16());
        extendedRectObject.getExtendedData().setColor(reader.readColor());
        extendedRectObject.getExtendedData().setSecondValue(reader.readInt16());
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        ExtendedRectObject extendedRectObject = TypeUtils.cast(record, ExtendedRectObject.class);
        if (extendedRectObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        // Narrowing to short keeps only the low 16 bits of any value outside the short range.
        writer.writeShort((short) extendedRectObject.getExtendedData().getFirstValue());
        // writeInt24 puts the color in three bytes between the two shorts.
        writer.writeInt24(extendedRectObject.getExtendedData().getColor());
        writer.writeShort((short) extendedRectObject.getExtendedData().getSecondValue());
    }
}
