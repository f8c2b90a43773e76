/*
 * Reads and writes a WMF text record in a fixed field order: a 16-bit text length, an ANSI string
 * with a trailing terminator byte, then a reference point stored with swapped coordinates. Both
 * directions cast the record to TextObject and throw InvalidArgumentException for any other record
 * type. Write mirrors read, so any field change must be made in both.
 */
package com.belvovio.search.internal.c.a.i.internal.wmfcodec;

import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.RecordHeader;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.TextObject;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.wmf.io.WmfBinaryReader;
import com.belvovio.search.internal.wmf.io.WmfWriter;

public class TextRecordCodec extends WmfRecordHandler {
    @Override
    public void read(WmfRecord record, WmfBinaryReader reader, RecordHeader header) {
        TextObject text = TypeUtils.cast(record, TextObject.class);
        if (text == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't read object ", TypeHelper.getType(record).getName()}));
        }
        int unusedConstParam = 0;
        text.setTextLength(reader.readInt16());
        // One-element array used as an out parameter: readAnsiString stores the terminator byte
        // here while returning the text.
        byte[] temp = new byte[1];
        // The length must already be set, because it tells the reader how many characters to
        // consume.
        text.setText(reader.readAnsiString(text.getTextLength(), temp));
        text.setTerminator(temp[0]);
        text.setReference(reader.readSwappedPoint());
    }

    @Override
    public void write(WmfRecord record, WmfWriter writer) {
        TextObject text = TypeUtils.cast(record, TextObject.class);
        if (text == null) {
            throw new InvalidArgumentException(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(), " don't write object ", TypeHelper.getType(record).getName()}));
        }
        // Written as 16 bits to match readInt16 in read.
        writer.writeShort((short) text.getTextLength());
        writer.writeAnsiString(text.getText(), text.getTerminator());
        // Reversed point order matches readSwappedPoint, so a written record reads back unchanged.
        writer.writePointReversed(text.getReference());
    }
}
