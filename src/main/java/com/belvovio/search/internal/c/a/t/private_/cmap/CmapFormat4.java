/*
 * Decodes a format 4 segmented cmap subtable. read fills parallel arrays of end codes, start
 * codes, deltas and range offsets, then the trailing glyph id array. getGlyphIndex finds the
 * segment covering a code and maps it either by delta alone or through glyphIdArray. toCharMap
 * emits one entry for every code of every segment. All the parallel arrays share the length
 * segCount set in read.
 */
package com.belvovio.search.internal.c.a.t.private_.cmap;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.ttf.CharMap;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapData;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapEntry;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapHeader;
import com.belvovio.search.internal.c.a.t.private_.ttf.FontFile;
import com.belvovio.search.internal.c.a.t.private_.ttf.GlyphMetrics;
import com.belvovio.search.internal.c.a.t.private_.io.FontReader;

/**
 * FormatType 4 CMAP for true type font
 */
public class CmapFormat4 extends CmapSubtable
{
    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] glyphIdArray;
    private int[] idRangeOffsets;
    private int language;

    /**
     * Binary-search hints kept from the header; getGlyphIndex scans the segments in order and
     * doesn't read them.
     */
    public int searchRange;
    public int entrySelector;
    public int rangeShift;

    private Dictionary<Integer, Integer> lookup = new Dictionary<Integer, Integer>();

    public CmapFormat4(int platformID, int encodingID, CmapData data)
    {
        super(platformID, encodingID, data);
    }

    @Override
    public void read(FontReader reader)
    {
        int length = reader.readUInt16() & 0xFFFF;
        language = reader.readUInt16() & 0xFFFF;
        // The header stores twice the segment count, so it is halved here.
        segCount = (reader.readUInt16() & 0xFFFF) / 2 & 0xFFFF;
        searchRange = reader.readUInt16() & 0xFFFF;
        entrySelector = reader.readUInt16() & 0xFFFF;
        rangeShift = reader.readUInt16() & 0xFFFF;
        endCodes = new int[segCount];
        for (int k = 0; k < endCodes.length; k++)
            endCodes[k] = reader.readUInt16() & 0xFFFF;
        
        reader.readUInt16(); // reserved
        
        startCodes = new int[segCount];
        idDeltas = new int[segCount];
        idRangeOffsets = new int[segCount];
        for (int k = 0; k < startCodes.length; k++)
            startCodes[k] = reader.readUInt16() & 0xFFFF;
        for (int k = 0; k < idDeltas.length; k++)
            idDeltas[k] = reader.readUInt16() & 0xFFFF;
        for (int k = 0; k < idRangeOffsets.length; k++)
            idRangeOffsets[k] = reader.readUInt16() & 0xFFFF;
        
        // Removes 16 fixed bytes plus the four word arrays (8 bytes per segment) from length. For
        // example, length 56 with 4 segments leaves (56 - 48) / 2 = 4 glyph ids.
        int glyphIdCount = ((length & 0xFFFF) - ((8 * segCount + 8 * 2))) / 2;
        glyphIdArray = new int[glyphIdCount];
        for (int n = 0; n < glyphIdCount; n++)
            glyphIdArray[n] = reader.readUInt16() & 0xFFFF;
        
        super.read(reader);
    }

    @Override
    public CharMap toCharMap(FontFile fontFile)
    {
        CharMap glyphs = new CharMap(((CmapHeader)this.getData()).getCount());
        for (int segment = 0; segment < segCount; segment++)
        {
            // Every code in a segment is added, including unmapped ones with glyph 0, and code
            // 0xFFFF gets glyph 0 without a lookup.
            for (int code = startCodes[segment]; code <= endCodes[segment]; code++)
            {
                int glyphIndex = (code < 0xffff) ? this.getGlyphIndex((char)code) : 0;

                GlyphMetrics metrics = fontFile.getGlyph(glyphIndex).getMetrics();
                CmapEntry entry = new CmapEntry((char)code, glyphIndex, metrics.width & 0xFFFF,
                    metrics.leftBearing);

                glyphs.add(entry);
                if (entry.getFlag() == 0)
                    glyphs.addDefault(entry);
            }
        }
        return glyphs;
    }

    @Override
    public int getGlyphIndex(char codePoint)
    {
        for (int i = 0; i < segCount; i++)
        {
            // Segments are taken in stored order, and the first one whose end code reaches the
            // char decides the result; if its start is above the char, the char is unmapped.
            if (codePoint <= endCodes[i])
            {
                if (startCodes[i] > codePoint)
                    return 0;
                else
                {
                    // A zero range offset maps by delta alone. Deltas are stored unsigned, so
                    // adding modulo 65536 acts as signed addition: delta 65533 with char 65 gives
                    // 62.
                    if (idRangeOffsets[i] > 0)
                    {
                        // idRangeOffset counts bytes from this segment's slot in idRangeOffsets,
                        // and glyphIdArray follows that array, so subtracting the remaining
                        // segCount - i slots gives the glyphIdArray index. For example, segCount
                        // 4, segment 1, offset 8 and char 2 past start give 4 + 2 - 3 = 3.
                        int glyphIndex = (idRangeOffsets[i]) / 2
                            + (codePoint - startCodes[i]) - (segCount - i);
                        if (glyphIndex >= 0 && glyphIndex < glyphIdArray.length)
                            return glyphIdArray[glyphIndex] == 0 ? 0 : (glyphIdArray[glyphIndex] + idDeltas[i]) % 65536;
                    }
                    else
                        return (idDeltas[i] + codePoint) % 65536;
                }
            }
        }
        return 0;
    }
}
