/*
 * Reads and writes a text-output record. It holds a position, a character count, option flags, a
 * graphics mode, two scale factors, an optional bounds rectangle and the text bytes. Option bit
 * 0x100 controls whether bounds are present, and bit 0x200 chooses one or two bytes per character,
 * in both directions. Reading checks the count against the bytes left in the record before reading
 * any text.
 */
package com.belvovio.search.internal.c.a.i.internal.emfcodecs;

import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.records.ExtTextOutRecord;
import com.belvovio.search.internal.c.a.i.internal.context.ReadContext;
import com.belvovio.search.internal.c.a.i.internal.context.WriteContext;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.recordcodecs.RecordCodec;
import com.belvovio.search.internal.c.a.i.internal.runtime.TypeUtils;
import com.belvovio.search.internal.wmf.io.ColorReader;

public class ExtTextOutCodec extends RecordCodec
{

    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, ReadContext context)
    {
        // Start of the record, before its 8-byte header
        long recordStart = (long) (reader.getStream().getPosition() - 8);
        ExtTextOutRecord obj = new ExtTextOutRecord(record[0]);
        obj.setX(reader.readInt32());
        obj.setY(reader.readInt32());
        obj.setCharCount(reader.readInt32());
        // The options go into a local because, further down, they decide both the bounds and the
        // text width.
        int num = reader.readInt32();
        obj.setOptions(num);
        obj.setGraphicsMode(reader.readInt32());
        obj.setExScale(reader.readSingle());
        obj.setEyScale(reader.readSingle());
        // Bounds are stored only when option bit 0x100 is clear
        if ((num & 256) != 256)
        {
            obj.setBounds(ColorReader.readRect(reader));
        }

        // Option bit 0x200 selects one byte per character, otherwise two
        long byteCount = (num & 512) == 512 ? (long) obj.getCharCount() : (long) obj.getCharCount() * 2L;
        // The remaining bytes are measured after the optional bounds, so they cover only the text.
        // For example, with start 100, size 76 and position 168, 8 bytes are left; 5 two-byte
        // characters need 10, so the record is rejected.
        long remaining = recordStart + obj.getSize() - (long) reader.getStream().getPosition();
        // A negative count is rejected as well. The long arithmetic stops a large count from
        // wrapping when it is doubled.
        if (obj.getCharCount() < 0 || byteCount > remaining)
        {
            throw new IllegalArgumentException("Character count exceeds the record size");
        }

        String str = null;
        if ((num & 512) == 512)
        {
            byte[] bytes = reader.readBytes(obj.getCharCount());
            str = Encoding.getSingleByte().convert(bytes);

        }
        else
        {
            byte[] bytes = reader.readBytes(obj.getCharCount() << 1);
            str = Encoding.getUnicode().convert(bytes);
        }

        obj.setTextString(str);
        record[0] = obj;
        return true;
    }


    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, WriteContext context)
    {
        ExtTextOutRecord obj = TypeUtils.cast(record, ExtTextOutRecord.class);
        writer.writeInt(obj.getX());
        writer.writeInt(obj.getY());
        // The count comes from the record and not from the text. The reader takes exactly that
        // many characters, so the count has to match the encoded text.
        writer.writeInt(obj.getCharCount());
        writer.writeInt(obj.getOptions());
        writer.writeInt(obj.getGraphicsMode());
        writer.writeFloat(obj.getExScale());
        writer.writeFloat(obj.getEyScale());
        // This is the same flag test as in readRecord, so bounds are written only when the reader
        // will look for them.
        if ((obj.getOptions() & 256) != 256)
        {
            ColorReader.writeRect(writer, obj.getBounds());
        }

        byte[] bytes = null;
        if ((obj.getOptions() & 512) == 512)
        {
            bytes = Encoding.getSingleByte().convert(obj.getTextString());
        }
        else
        {
            bytes = Encoding.getUnicode().convert(obj.getTextString());
        }

        writer.writeBytes(bytes);
    }
}
