/*
 * Holds one format 10 cmap subtable, a contiguous run of character codes each mapped to a 16-bit
 * glyph id. read takes a 32-bit start code, a count and the ids. getGlyphIndex maps a char inside
 * that run to its stored id. toCharMap walks the run and builds a CharMap with each glyph's width
 * and left bearing from the FontFile. read must run first, because the other two rely on the
 * bounds and array it sets.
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
 * FormatType 10 CMAP for true type font
 */
public class CmapFormat10 extends CmapSubtable
{
    private int[] glyphIndexArray;
    private long startCode;
    /**
     * Both bounds are treated as unsigned 32-bit values, and numChars may exceed the number of ids
     * actually stored in glyphIndexArray.
     */
    private long numChars;

    public CmapFormat10(int platformID, int encodingID, CmapData data)
    {
        super(platformID, encodingID, data);
    }

    //Read format of cmap
    @Override
    public void read(FontReader reader)
    {
        reader.readUInt32(); // length
        reader.readUInt32(); // version
        startCode = reader.readUInt32();
        numChars = reader.readUInt32();
        //2 bytes. Unsigned short
        long glyphCount = numChars & 0xFFFFFFFFL;
        // Caps the array at the 16-bit words left in the stream, so a count larger than the data
        // reads only what exists; with 10 bytes left and numChars 100, only 5 entries are read.
        long available = (reader.getStream().length() - reader.getStream().position()) / 2;
        if (glyphCount > available)
            glyphCount = Math.max(0L, available);
        glyphIndexArray = new int[(int)glyphCount];
        for (int n = 0; n < glyphIndexArray.length; n++)
            glyphIndexArray[n] = reader.readUInt16();

        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode)
    {
        if (charCode >= (startCode & 0xFFFFFFFFL)
            && charCode < (startCode & 0xFFFFFFFFL) + (numChars & 0xFFFFFFFFL))
        {
            long index = charCode - (startCode & 0xFFFFFFFFL);
            // A code inside the declared range but past the capped array falls through to 0, the
            // missing-glyph id.
            if (index >= 0 && index < glyphIndexArray.length)
                return glyphIndexArray[(int)index] & 0xFFFF;
        }
        return 0;
    }

    @Override
    public CharMap toCharMap(FontFile fontFile)
    {
        CharMap glyphs = new CharMap(((CmapHeader)this.getData()).getCount());
        // The bound is inclusive and capped at 0xFFFF because a char can't hold larger codes; the
        // code one past the run makes getGlyphIndex return 0 and is skipped.
        for (long code = startCode & 0xFFFFFFFFL; code <= Math.min((startCode & 0xFFFFFFFFL)
            + (numChars & 0xFFFFFFFFL), 0xFFFFL); code++)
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
