/*
 * Handles a format 6 trimmed-table cmap. read loads a first code, an entry count and one glyph id
 * per code. getGlyphIndex indexes that dense array for codes in range. toCharMap walks the range
 * and builds CmapEntry records with metrics from the FontFile.
 */
package com.belvovio.search.internal.c.a.t.private_.cmap;

import com.belvovio.search.internal.c.a.t.private_.ttf.CharMap;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapData;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapEntry;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapHeader;
import com.belvovio.search.internal.c.a.t.private_.ttf.FontFile;
import com.belvovio.search.internal.c.a.t.private_.ttf.GlyphMetrics;
import com.belvovio.search.internal.c.a.t.private_.io.FontReader;

/**
 * FormatType 6 CMAP for true type font
 */
public class CmapFormat6 extends CmapSubtable
{
    private int firstCode;
    private int entryCount;
    private int[] glyphIndexArray;

    public CmapFormat6(int platformID, int encodingID, CmapData data)
    {
        super(platformID, encodingID, data);
    }

    //Read format of cmap
    @Override
    public void read(FontReader reader)
    {
        reader.readUInt16(); // length
        reader.readUInt16(); // shortVersion
        firstCode = reader.readUInt16();
        entryCount = reader.readUInt16();
        // 2 bytes.Unsigned short
        glyphIndexArray = new int[entryCount & 0xFFFF];
        // The array holds exactly entryCount ids, so every char in [firstCode, firstCode +
        // entryCount) has a slot.
        for (int n = 0; n < (entryCount & 0xFFFF); n++)
            glyphIndexArray[n] = reader.readUInt16();

        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode)
    {
        // With firstCode 32 and entryCount 95, chars 32 to 126 map, and char 40 reads slot 8; any
        // other char returns 0.
        if (charCode >= (firstCode & 0xFFFF) && charCode < (firstCode & 0xFFFF) + (entryCount & 0xFFFF))
            return glyphIndexArray[charCode - (firstCode & 0xFFFF)] & 0xFFFF;
        else
            return 0;
    }

    @Override
    public CharMap toCharMap(FontFile fontFile)
    {
        CharMap glyphs = new CharMap(((CmapHeader)this.getData()).getCount());
        // The inclusive bound visits one code past the range; getGlyphIndex returns 0 for it, so
        // it is skipped like other unmapped codes.
        for (int code = firstCode & 0xFFFF; code <= (firstCode & 0xFFFF)
            + (entryCount & 0xFFFF); code++)
        {
            char charCode = (char)code;
            int glyphIndex = this.getGlyphIndex(charCode);
            if (glyphIndex != 0)
            {
                // skip invalid glyphs beyond common glyphs
                GlyphMetrics metrics = fontFile.getGlyph(glyphIndex).getMetrics();
                CmapEntry entry = new CmapEntry(charCode, glyphIndex, metrics.width & 0xFFFF, metrics.leftBearing);
                glyphs.add(entry);
                if (entry.getFlag() == 0)
                    glyphs.addDefault(entry);
            }
        }
        return glyphs;
    }
}
