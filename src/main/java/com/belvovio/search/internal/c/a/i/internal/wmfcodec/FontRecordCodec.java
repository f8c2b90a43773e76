/*
 * Moves a FontObject between the stream and the object model: a 32-bit height, an unsigned 16-bit
 * width, eight signed 16-bit fields, then a bitmap body. Both sides handle the fixed fields here
 * in one order. The variable-length body goes to DibBitmapUtil, which is given the record size on
 * read.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.FontObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class FontRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        FontObject font = TypeUtils.cast(record, FontObject.class);
        if (font == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        // Height is the only 32-bit field. The width is read unsigned, which pairs with writeWord
        // in write.
        font.setHeight(reader.readInt32());
        font.setWidth(reader.readUInt16());
        font.setEscapement(reader.readInt16());
        font.setOrientation(reader.readInt16());
        font.setWeight(reader.readInt16());
        font.setItalic(reader.readInt16());
        font.setUnderline(reader.readInt16());
        font.setStrikeOut(reader.readInt16());
        font.setCharSet(reader.readInt16());
        font.setOutPrecision(reader.readInt16());
        // The body is read into the object's existing bitmap body, passing 0 and the header size.
        // It comes last because its length depends on the rest of the record.
        DibBitmapUtil.readDibBody(font.getBitmapBody(), reader, 0, header.getSize());
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        FontObject font = TypeUtils.cast(record, FontObject.class);
        if (font == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        // Each write mirrors a read: writeInt for the height, writeWord for the unsigned width,
        // and writeShort for the eight remaining fields.
        writer.writeInt(font.getHeight());
        writer.writeWord(font.getWidth());
        writer.writeShort(font.getEscapement());
        writer.writeShort(font.getOrientation());
        writer.writeShort(font.getWeight());
        writer.writeShort(font.getItalic());
        writer.writeShort(font.getUnderline());
        writer.writeShort(font.getStrikeOut());
        writer.writeShort(font.getCharSet());
        writer.writeShort(font.getOutPrecision());
        // The body is written last, where read expects it.
        DibBitmapUtil.writeDibBody(font.getBitmapBody(), writer);
    }
}
