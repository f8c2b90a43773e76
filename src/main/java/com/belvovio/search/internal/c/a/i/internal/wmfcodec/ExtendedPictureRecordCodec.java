/*
 * Decodes and encodes a record that adds a logical font and optional trailing bytes to the shared
 * extended prefix. read lets ExtendedRecordCodec consume the prefix, then fills the EmfLogFont
 * from fixed-size fields. It sizes the face name from what is left of the record's data and keeps
 * any larger remainder as trailing data. Both remaining-length calculations measure from the
 * reader's mark, so they assume the mark sits where the record's data begins. write emits the font
 * fields, face name and trailing data in the same order.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.ExtendedPictureObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.PitchAndFamily;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.io.RecordSizeUtil;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class ExtendedPictureRecordCodec extends ExtendedRecordCodec {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        ExtendedPictureObject extendedPicture = TypeUtils.cast(record, ExtendedPictureObject.class);
        if (extendedPicture == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }

        // The base read must run before the font fields, which start where the shared prefix ends.
        // The font comes from getFont rather than being created here, so the record must already
        // hold one.
        super.read(record, reader, header);
        EmfLogFont fontInfo = extendedPicture.getFont();
        // Five 16-bit values come first, then eight single bytes, 18 bytes in all. The last byte
        // is wrapped in PitchAndFamily.
        fontInfo.setHeight(reader.readInt16());
        fontInfo.setWidth(reader.readInt16());
        fontInfo.setEscapement(reader.readInt16());
        fontInfo.setOrientation(reader.readInt16());
        fontInfo.setWeight(reader.readInt16());
        fontInfo.setItalic(reader.readByte());
        fontInfo.setUnderline(reader.readByte());
        fontInfo.setStrikeOut(reader.readByte());
        fontInfo.setCharSet(reader.readByte());
        fontInfo.setOutPrecision(reader.readByte());
        fontInfo.setClipPrecision(reader.readByte());
        fontInfo.setQuality(reader.readByte());
        fontInfo.setFamily(new PitchAndFamily(reader.readByte()));

        // read FaceName length
        long cbSize = RecordSizeUtil.getDataSize(header);
        // The face name gets whatever the record's data has left. For example, a data size of 60
        // with 26 bytes consumed since the mark leaves 34 bytes for readUnicodeString.
        int cbLength = (int) (cbSize - (reader.getPosition() - reader.getMark()));
        extendedPicture.getFont().setFaceName(reader.readUnicodeString(cbLength));

        // bytes still left in the record are kept as trailing data
        cbLength = (int) (cbSize - (reader.getPosition() - reader.getMark()));
        // The remainder is recomputed after the face name. Only three or more leftover bytes are
        // kept; with one or two, nothing more is read and TrailingData keeps its prior value.
        if (cbLength > 2) {
            extendedPicture.setTrailingData(reader.readBytes(cbLength));
        }
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        ExtendedPictureObject extendedPictureObject = TypeUtils.cast(record, ExtendedPictureObject.class);
        if (extendedPictureObject == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        EmfLogFont fontInfo = extendedPictureObject.getFont();
        // Font fields are narrowed back to short or byte and written in read order. The face name
        // follows directly, with no length written here.
        writer.writeShort((short) fontInfo.getHeight());
        writer.writeShort((short) fontInfo.getWidth());
        writer.writeShort((short) fontInfo.getEscapement());
        writer.writeShort((short) fontInfo.getOrientation());
        writer.writeShort((short) fontInfo.getWeight());
        writer.writeByte(fontInfo.getItalic());
        writer.writeByte(fontInfo.getUnderline());
        writer.writeByte(fontInfo.getStrikeOut());
        writer.writeByte(fontInfo.getCharSet());
        writer.writeByte(fontInfo.getOutPrecision());
        writer.writeByte(fontInfo.getClipPrecision());
        writer.writeByte(fontInfo.getQuality());
        writer.writeByte(fontInfo.getFamily().getValue());
        writer.writeUnicodeString(fontInfo.getFaceName());

        // Trailing data is optional. When it is null, nothing follows the face name.
        if (extendedPictureObject.getTrailingData() != null) {
            writer.writeBytes(extendedPictureObject.getTrailingData());
        }
    }
}
