/*
 * Maps chars through sorted segments, each a [startCode, endCode] range with an idDelta and an
 * idRangeOffset. readTable reads the header, then the end codes, a skipped word, the start codes,
 * the deltas, the range offsets, and finally a glyph id array sized from the table length.
 * getGlyphIndex scans the segments for the char. It either adds the delta to the char directly or
 * looks up glyphIdArray at a position derived from idRangeOffset. buildGlyphMap adds an entry for
 * every code in every segment, including codes whose glyph id is 0.
 */
package com.belvovio.search.internal.c.a.t.private_.charmap;

import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphTable;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMap;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.FontChar;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.GlyphMetrics;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.RowSink;
import com.belvovio.search.internal.codec.engine.rendering.private_.font.Font;
import com.belvovio.search.internal.codec.engine.rendering.private_.collections.ObjectList;
import com.belvovio.search.internal.codec.engine.rendering.private_.io.TableReader;

public class SegmentCharMap extends CharMap
{

    private int segmentCount;

    private int[] endCodes;

    private int[] startCodes;

    private int[] idDeltas;

    private int[] glyphIdArray;

    private int[] idRangeOffsets;

    private int language;

    public int searchRange;
    public int entrySelector;
    public int rangeShift;

    private ObjectList entries = new ObjectList();

    // Constructor
    public SegmentCharMap(int platformId, int encodingId, Font font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void readTable(TableReader reader)
    {
        // Field order is table length, language, segment count times two, search range, entry
        // selector, range shift; the count is halved when read.
        int tableLength = reader.readUInt16();

        // Read language
        this.language = reader.readUInt16() & 0xFFFF;

        // Get segment count
        this.segmentCount = (reader.readUInt16() & 0xFFFF) / 2 & 0xFFFF;

        // Read search range
        this.searchRange = reader.readUInt16() & 0xFFFF;

        // Read entry selector
        this.entrySelector = reader.readUInt16() & 0xFFFF;

        // Read range shift
        this.rangeShift = reader.readUInt16() & 0xFFFF;

        // Read end characters
        this.endCodes = new int[this.segmentCount];
        for (int i = 0; i < endCodes.length; i++)
            this.endCodes[i] = reader.readUInt16() & 0xFFFF;

        // Skip delimiter
        reader.readUInt16();

        // Read start chars
        this.startCodes = new int[this.segmentCount];
        this.idDeltas = new int[this.segmentCount];
        this.idRangeOffsets = new int[this.segmentCount];
        for (int i = 0; i < this.startCodes.length; i++)
            this.startCodes[i] = reader.readUInt16() & 0xFFFF;

        // Deltas are kept unsigned, and adding one then taking modulo 65536 wraps like a signed
        // delta: 65535 with char 0x41 gives 64.
        for (int i = 0; i < this.idDeltas.length; i++)
            this.idDeltas[i] = reader.readUInt16() & 0xFFFF;

        for (int i = 0; i < this.idRangeOffsets.length; i++)
            this.idRangeOffsets[i] = reader.readUInt16() & 0xFFFF;

        // Read glyph id array
        int gIdSize = Math.max(0, ((tableLength & 0xFFFF) - (8 * this.segmentCount + 16)) / 2);
        // The length is (tableLength - 16 - 8 per segment) / 2, clamped at 0; tableLength 56 with
        // 4 segments gives 4 ids.
        this.glyphIdArray = new int[gIdSize];

        for (int i = 0; i < gIdSize; i++)
            this.glyphIdArray[i] = reader.readUInt16() & 0xFFFF;

        super.readTable(reader);
    }

    @Override
    public GlyphMap buildGlyphMap(GlyphTable table)
    {
        GlyphMap glyphMap = new GlyphMap(((RowSink) this.getFont()).getFontData());

        for (int i = 0; i < this.segmentCount; i++)
        {
            // Unlike the other maps, entries are added even when the glyph id is 0.
            for (int ix = this.startCodes[i]; ix <= this.endCodes[i]; ix++)
            {
                int gid = 0;

                // Code 0xFFFF is never looked up and keeps glyph 0.
                if (ix < 0xffff)
                    gid = this.getGlyphIndex((char) ix);

                GlyphMetrics metrixData = table.getGlyph(gid).getMetrics();

                FontChar fontChar = new FontChar((char) ix, gid, metrixData.advanceWidth & 0xFFFF, metrixData.leftSideBearing);
                glyphMap.add(fontChar);
                if (fontChar.getDuplicateCount() == 0)
                    glyphMap.addUnique(fontChar);
            }
        }
        return glyphMap;
    }

    @Override
    public int getGlyphIndex(char ch)
    {
        int gInd = 0;

        for (int i = 0; i < this.segmentCount; i++)
        {
            if (ch <= this.endCodes[i] && this.startCodes[i] <= ch)
            {
                if (this.idRangeOffsets[i] > 0)
                {
                    // The offset is in bytes counted from this segment's idRangeOffset slot, and
                    // segmentCount - i slots remain before glyphIdArray begins. With 4 segments, i
                    // = 2, offset 8 and ch one past start, the index is 4 + 1 - 2 = 3.
                    int glyphIndex = (this.idRangeOffsets[i] / 2) + (ch - this.startCodes[i]) - (this.segmentCount - i);
                    // An index past the array neither sets nor stops anything, so the scan moves
                    // on to later segments.
                    if (glyphIndex < this.glyphIdArray.length)
                    {
                        gInd = this.glyphIdArray[glyphIndex];
                        if (gInd != 0)
                            gInd = (gInd + this.idDeltas[i]) % 65536;
                        break;
                    }
                }
                else
                {
                    gInd = (this.idDeltas[i] + (ch)) % 65536;
                    break;
                }
            }
            else if (ch <= this.endCodes[i])
                break;
        }

        return gInd;
    }
}
