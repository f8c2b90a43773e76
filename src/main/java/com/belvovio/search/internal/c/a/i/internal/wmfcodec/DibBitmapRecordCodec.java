/*
 * Handles a bitmap-transfer record whose body has two shapes: one carries an embedded bitmap, the
 * other carries an extra reserved word instead. read picks the shape from the header before
 * touching the stream. It then reads the raster operation, source size and points, and hands any
 * bitmap to DibBitmapCodec.readDib. write picks the shape from whether the payload holds bits, so
 * the field order and the reserved word's position must stay in step on both sides.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.DibBitmapObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.PolyPayload;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class DibBitmapRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        DibBitmapObject dibBitmapObject = TypeUtils.cast(record, DibBitmapObject.class);
        if (dibBitmapObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // The record has no bitmap when its size equals the function field's high byte plus 3. For
        // example, size 12 with function field 0x0940: 0x0940 >> 8 is 9, and 9 + 3 is 12, so
        // hasRemaining is false and the reserved word is read. A size of 40 with the same field
        // makes it true.
        boolean hasRemaining = header.getSize() != (header.getFunctionField() >> 8) + 3;
        dibBitmapObject.setRasterOperation(reader.readUInt16());
        dibBitmapObject.setSrcHeight(reader.readInt16());
        dibBitmapObject.setSrcWidth(reader.readInt16());
        dibBitmapObject.setDestPoint(reader.readSwappedPoint());

        // The reserved word sits between the destination point and the source coordinates only in
        // the bitmap-less shape. Reading it in the other shape would misalign every later field.
        if (!hasRemaining) {
            dibBitmapObject.setReserved(reader.readInt16());
        }

        dibBitmapObject.setSrcY(reader.readInt16());
        dibBitmapObject.setSrcX(reader.readInt16());
        dibBitmapObject.setSrcPoint(reader.readSwappedPoint());
        // A new PolyPayload is made only here, so in the bitmap-less shape the object keeps
        // whatever payload it already had. Passing false for oem lets width, height and bit count
        // decide how many bytes are read.
        if (hasRemaining) {
            dibBitmapObject.setPayload(new PolyPayload());
            DibBitmapCodec.readDib(dibBitmapObject.getPayload(), reader, false);
        }
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        DibBitmapObject dibBitmapObject = TypeUtils.cast(record, DibBitmapObject.class);
        if (dibBitmapObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        writer.writeWord(dibBitmapObject.getRasterOperation());
        writer.writeShort(dibBitmapObject.getSrcHeight());
        writer.writeShort(dibBitmapObject.getSrcWidth());
        writer.writePointReversed(dibBitmapObject.getDestPoint());

        // The shape comes from the payload rather than a flag: no payload, or an empty bits array,
        // means the reserved word is written and no bitmap follows.
        if (dibBitmapObject.getPayload() == null || dibBitmapObject.getPayload().getBitmapBits().length == 0) {
            writer.writeShort(dibBitmapObject.getReserved());
        }

        writer.writeShort(dibBitmapObject.getSrcY());
        writer.writeShort(dibBitmapObject.getSrcX());
        writer.writePointReversed(dibBitmapObject.getSrcPoint());
        // This test is the exact negation of the one above, so exactly one of the reserved word or
        // the bitmap is emitted.
        if (dibBitmapObject.getPayload() != null && dibBitmapObject.getPayload().getBitmapBits().length != 0) {
            DibBitmapCodec.writeDib(dibBitmapObject.getPayload(), writer);
        }
    }
}
