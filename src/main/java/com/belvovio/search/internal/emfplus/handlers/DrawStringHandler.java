/*
 * Reads and writes text-drawing records made of a brush id, a format id, a character count, a
 * layout rectangle and the text. read measures how many bytes its own fields consumed and then
 * moves past the rest of the record's declared data. write emits the same fields and then pads the
 * output to a four-byte boundary.
 */
package com.belvovio.search.internal.emfplus.handlers;

import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.DrawStringRecord;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.search.internal.c.a.i.internal.emfplus.codec.RectangleSerializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.ReadContext;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.wmf.io.StreamArrayUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.recordhandling.BaseRecordHandler;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.util.TypeUtils;

public class DrawStringHandler extends BaseRecordHandler {
    @Override
    public boolean read(EmfPlusRecord[] record, BinaryReader reader, ReadContext context) {
        DrawStringRecord rec = new DrawStringRecord(record[0]);
        // The position before the first field is saved so that the bytes consumed can be measured
        // after the text.
        long start = reader.getStream().getPosition();
        rec.setBrushId(reader.readInt32());
        rec.setFormatId(reader.readInt32());
        // The character count is bounded by the data size and stored before the text read uses it.
        rec.setLength(checkCount(reader.readInt32(), rec.getDataSize()));
        rec.setLayoutRect(RectangleSerializer.readRectangle(reader));
        rec.setText(StreamArrayUtils.readString(rec.getLength(), reader));
        // skip whatever remains of the record's declared data
        int readed = (int) (reader.getStream().getPosition() - start);
        // Example: with a data size of 64 and 56 bytes consumed, 8 bytes are skipped; the padding
        // that write adds after the text is one source of such bytes.
        int skipped = rec.getDataSize() - readed;
        reader.getStream().seek(skipped, 1);
        record[0] = rec;
        return true;
    }

    /**
     * Accepts 0 up to dataSize inclusive; -1, or any value above dataSize, throws
     * IllegalArgumentException.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }

    @Override
    public void write(EmfPlusRecord record, BinaryWriter writer, WriteContext context) {
        DrawStringRecord rec = TypeUtils.cast(record, DrawStringRecord.class);
        writer.writeInt(rec.getBrushId());
        writer.writeInt(rec.getFormatId());
        // The stored length is written rather than one derived from the text, so length and text
        // must be kept in step whenever the text changes.
        writer.writeInt(rec.getLength());
        RectangleSerializer.writeRectangle(rec.getLayoutRect(), writer);
        StreamArrayUtils.writeString(rec.getText(), writer);
        // Pads the output to a multiple of four bytes, and read skips these bytes as the remainder
        // of the declared data.
        StreamArrayUtils.alignWriter(writer, 4);
    }
}
