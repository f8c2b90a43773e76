/*
 * Parses a text outline record: its id, three shorts stored as flags, cap and join, then origin,
 * angle, color, per-character flags and a character range. The values are stored on the
 * CdrOutline, which is then registered in the document's text map by id. Field positions shift by
 * version, with extra skips from 600 and a block scan from 1300.
 */
package com.belvovio.search.internal.c.a.i.internal.cdrcontent;

import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrOutline;
import com.belvovio.search.internal.thirdparty.graphics.imaging.fileformats.cdr.objects.CdrRecord;
import com.belvovio.search.internal.imaging.internal.cdr.CdrReadContext;
import com.belvovio.search.internal.imaging.internal.cdr.StreamReader;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.text.CdrCharFlags;
import com.belvovio.search.internal.thirdparty.graphics.imaging.internal.util.TypeUtils;
import com.belvovio.search.internal.thirdparty.graphics.imaging.system.io.Stream;
import com.belvovio.search.internal.color.ColorConverter;
import com.belvovio.search.internal.fileformats.cdr.types.CdrColor;

public class TextRecordReader extends RecordReader
{
    @Override
    protected void readRecord(StreamReader reader, CdrReadContext context, CdrRecord rec, int limit)
    {
        CdrOutline o = TypeUtils.as(rec, CdrOutline.class);
        if (o == null)
        {
            return;
        }

        int id = reader.readInt();
        Stream stream = reader.getStream();

        if (context.getVersion() >= 1300)
        {
            // skip blocks until the one flagged 1
            int flag = 0;
            int count = 0;

            // Each pass skips the previous block's body by its count, which is zero on the first
            // pass, then reads the next flag and count. On exit the stream sits just after the
            // header of the block flagged 1, before that block's body.
            do
            {
                stream.seek(count, 1);
                flag = reader.readInt();
                count = reader.readInt();
            } while (flag != 1);
        }

        short unk2 = reader.readShort();
        short unk3 = reader.readShort();
        short unk4 = reader.readShort();
        // Versions 600 to 1299 have two extra bytes before the origin, while 1300 and later do
        // not.
        if (context.getVersion() < 1300)
        {
            if (context.getVersion() >= 600)
            {
                stream.seek(2, 1);
            }

        }
        double originX = reader.<Double> readCoordinate(context.getSizeMode());
        double originY = reader.<Double> readCoordinate(context.getSizeMode());

        // From 600 on, two more bytes sit between the origin and the angle.
        if (context.getVersion() >= 600)
        {
            stream.seek(2, 1);
        }

        double angle = reader.<Double> readAngle(context.getSizeMode());
        if (context.getVersion() >= 1300)
        {
            stream.seek(0x2E, 1);
        }
        else
        {
            if (context.getVersion() >= 600)
            {
                stream.seek(0x34, 1);
            }
        }
        CdrColor color = reader.<CdrColor> readColor(context.getVersion());

        // Skips 10 bytes before version 600 and 16 bytes from then on to reach the character
        // count.
        stream.seek(context.getVersion() < 600 ? 10 : 0x10, 1);
        short textLen = reader.readShort();
        // Each character flag is a short, so the count is capped at half the remaining bytes: 30
        // bytes left allow at most 15 flags. A negative count reads none.
        if (textLen > reader.remaining() / 2)
        {
            textLen = (short) (reader.remaining() / 2);
        }
        long charFlagOffset = stream.getPosition();
        CdrCharFlags charFlags = new CdrCharFlags();
        for (int i = 0; i < textLen; i++)
        {
            charFlags.add(reader.readShort());
        }

        // The range fields are read 0x14 bytes past the first flag. This is an absolute position
        // that does not depend on how many flags were read.
        stream.seek(charFlagOffset + 0x14, 0);
        int rangeStart = reader.<Integer> readInt();
        int rangeEnd = reader.<Integer> readInt();

        o.setId(id);
        o.setFlags(unk2);
        o.setCap(unk3);
        o.setJoin(unk4);
        o.setOriginX(originX);
        o.setOriginY(originY);
        o.setAngle(angle);
        o.setColor(color);
        o.getColor().setBlue(ColorConverter.toArgbColor(color, context.getColorModel()));
        o.setCharFlags(charFlags);
        o.setRangeStart(rangeStart);
        o.setRangeEnd(rangeEnd);

        // The outline is keyed by the id read at the start of the record.
        context.getDocument().getTexts().put(id, o);
    }
}
