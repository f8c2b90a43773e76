/*
 * Looks up glyphs in a trimmed array subtable with 16-bit fields: there is one glyph id per code
 * for a single run of consecutive codes starting at firstCode, and 0 for every other code. read
 * fills firstCode, entryCount and the id array; getGlyphIndex indexes that array; buildCharMap
 * walks the run and keeps nonzero glyphs.
 */
package com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables;

import com.belvovio.search.internal.font.table.CharMap;
import com.belvovio.search.internal.font.table.CmapEntry;
import com.belvovio.search.internal.font.table.CmapTable;
import com.belvovio.search.internal.font.table.FontContext;
import com.belvovio.search.internal.font.table.GlyphMetrics;
import com.belvovio.search.internal.font.table.MetricsSource;
import com.belvovio.search.internal.core.api.imaging.internal.io.BigEndianReader;

public class TrimmedTableSubtable extends CmapSubtable
{
    private int firstCode;
    private int entryCount;
    private int[] glyphIds;

    public TrimmedTableSubtable(int platformId, int encodingId, FontContext font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void read(BigEndianReader reader)
    {
        // subtable length
        reader.readUInt16();
        // language
        reader.readUInt16();
        firstCode = reader.readUInt16();
        entryCount = reader.readUInt16();
        this.glyphIds = new int[entryCount];
        for (int i = 0; i < entryCount; i++)
        {
            this.glyphIds[i] = reader.readUInt16();
        }
        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode)
    {
        // The end of the run is wrapped to 16 bits; with firstCode 0x20 and entryCount 3, codes
        // 0x20 to 0x22 map to glyphIds[0] through glyphIds[2].
        if (charCode < firstCode || charCode >= (firstCode + entryCount & 0xFFFF))
        {
            return 0;
        }
        else
        {
            return this.glyphIds[charCode - firstCode];
        }
    }

    @Override
    public CharMap buildCharMap(MetricsSource source)
    {
        CharMap result = new CharMap(((CmapTable) getFont()).hasUnicodeCmap());
        // The bound is inclusive, so one code past the run is also probed; getGlyphIndex returns 0
        // for it, and it is skipped. getFont must be a CmapTable for the cast.
        for (int code = this.firstCode; code <= (this.firstCode + entryCount & 0xFFFF); code++)
        {
            char charCode = (char) code;
            int glyphIndex = getGlyphIndex(charCode);
            if (glyphIndex != 0)
            {
                GlyphMetrics metrics = source.getMetrics(glyphIndex);
                CmapEntry cmapEntry = new CmapEntry(charCode, glyphIndex, metrics.getAdvanceWidth(), metrics.getLeftSideBearing());
                result.add(cmapEntry);
                if (cmapEntry.getFlags() == 0)
                {
                    result.addFlagged(cmapEntry);
                }
            }
        }
        return result;
    }
}
