/*
 * Maps a single continuous run of chars, starting at startChar, to glyph ids stored one per char.
 * readTable skips two 32-bit words, reads the start and the count, and caps the count at what the
 * stream can still supply. It then reads one 16-bit id per char. getGlyphIndex indexes that array
 * directly. buildGlyphMap walks the run and keeps the chars that have a nonzero id.
 */
package com.belvovio.search.internal.c.a.t.private_.charmap;

import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphTable;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMap;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.FontChar;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMetrics;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.RowSink;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.Font;
import com.belvovio.search.internal.codec.engine.rendering.private_.io.TableReader;

public class LongRangeCharMap extends CharMap
{

    private int[] glyphIds;

    private long startChar;

    private long charCount;

    public LongRangeCharMap(int platformId, int encodingId, Font font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void readTable(TableReader reader)
    {
        reader.readUInt32();
        reader.readUInt32();

        this.startChar = reader.readUInt32();

        this.charCount = reader.readUInt32();

        // Remaining bytes / 2 is the number of 16-bit ids left, clamped to 0..Integer.MAX_VALUE.
        // For example, 100 bytes left with a stated count of 1000 cuts the count to 50, so the
        // array never outgrows the data.
        long available = Math.max(0L, Math.min((long) Integer.MAX_VALUE, (reader.getStream().getLength() - reader.getStream().getPosition()) / 2));
        if ((this.charCount & 0xFFFFFFFFL) > available)
            this.charCount = available;

        this.glyphIds = new int[(int) (this.charCount & 0xFFFFFFFFL)];

        for (int ix = 0; ix < (this.charCount & 0xFFFFFFFFL); ix++)
            this.glyphIds[ix] = reader.readUInt16();

        super.readTable(reader);
    }

    @Override
    public int getGlyphIndex(char ch)
    {
        int gInd = 0;

        // Half-open range: start 0x20 with count 3 covers 0x20 to 0x22.
        if (ch >= (this.startChar & 0xFFFFFFFFL) && ch < ((this.startChar & 0xFFFFFFFFL) + (this.charCount & 0xFFFFFFFFL) & 0xFFFFFFFFL))
            gInd = this.glyphIds[(int) (ch - (this.startChar & 0xFFFFFFFFL))] & 0xFFFF;

        return gInd;
    }

    @Override
    public GlyphMap buildGlyphMap(GlyphTable table)
    {
        GlyphMap glyphMap = new GlyphMap(((RowSink) this.getFont()).getFontData());

        // Runs one past the last char, capped at Character.MAX_VALUE; that extra char gets 0 from
        // getGlyphIndex and is skipped.
        for (long ix = this.startChar & 0xFFFFFFFFL; ix <= Math.min(((this.startChar & 0xFFFFFFFFL) + (this.charCount & 0xFFFFFFFFL) & 0xFFFFFFFFL), (long) Character.MAX_VALUE); ix++)
        {
            int gind = this.getGlyphIndex((char) ix);

            if (gind != 0)
            {
                GlyphMetrics metrixData = table.getGlyph(gind).getMetrics();

                FontChar fontChar = new FontChar((char) ix, gind, metrixData.advanceWidth & 0xFFFF, metrixData.leftSideBearing);
                glyphMap.add(fontChar);
                if (fontChar.getDuplicateCount() == 0)
                    glyphMap.addUnique(fontChar);
            }
        }

        return glyphMap;
    }
}
