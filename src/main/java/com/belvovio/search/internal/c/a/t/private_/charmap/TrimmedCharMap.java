/*
 * Maps one run of 16-bit chars, starting at startChar, to glyph ids stored one per char. readTable
 * skips two 16-bit words, reads the start and the count, and then reads that many ids.
 * getGlyphIndex indexes the array directly, and buildGlyphMap walks the run keeping the chars that
 * have a nonzero id.
 */
package com.belvovio.search.internal.c.a.t.private_.charmap;

import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphTable;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMap;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.FontChar;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMetrics;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.RowSink;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.Font;
import com.belvovio.search.internal.codec.engine.rendering.private_.io.TableReader;

public class TrimmedCharMap extends CharMap
{

    private int startChar;

    private int glyphCount;

    private int[] glyphIds;

    // Constructor
    public TrimmedCharMap(int platformId, int encodingId, Font font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void readTable(TableReader reader)
    {
        reader.readUInt16();
        reader.readUInt16();

        // Start glyph index
        this.startChar = reader.readUInt16();

        // Glyphs count
        this.glyphCount = reader.readUInt16();

        // Glyph indices
        this.glyphIds = new int[this.glyphCount & 0xFFFF];
        // Start and count are masked to 16 bits, so the array holds 0 to 65535 entries.
        for (int i = 0; i < (this.glyphCount & 0xFFFF); i++)
            this.glyphIds[i] = reader.readUInt16();

        super.readTable(reader);
    }


    @Override
    public int getGlyphIndex(char ch)
    {
        int gInd = 0;

        // Half-open range: start 0x41 with count 2 maps 0x41 and 0x42, and any other char maps to
        // 0.
        if (ch >= (this.startChar & 0xFFFF) && ch < ((this.startChar & 0xFFFF) + (this.glyphCount & 0xFFFF)))
            gInd = (this.glyphIds[ch - (this.startChar & 0xFFFF)] & 0xFFFF);

        return gInd;
    }

    @Override
    public GlyphMap buildGlyphMap(GlyphTable table)
    {
        GlyphMap glyphMap = new GlyphMap(((RowSink) this.getFont()).getFontData());

        // The upper bound is inclusive, so the code one past the run is also tried; it gets 0 and
        // is skipped.
        for (int i = this.startChar & 0xFFFF; i <= (this.startChar & 0xFFFF) + (this.glyphCount & 0xFFFF); i++)
        {
            char ix = (char) i;
            int gid = this.getGlyphIndex(ix);

            if (gid != 0)
            {
                GlyphMetrics metrixData = table.getGlyph(gid).getMetrics();

                FontChar fontChar = new FontChar(ix, gid, metrixData.advanceWidth & 0xFFFF, metrixData.leftSideBearing);
                glyphMap.add(fontChar);
                if (fontChar.getDuplicateCount() == 0)
                    glyphMap.addUnique(fontChar);
            }
        }

        return glyphMap;
    }
}
