/*
 * Looks up glyphs in a trimmed array subtable whose header fields are 32-bit while each glyph id
 * is 16-bit. read checks that entryCount fits both the remaining stream and a Java array before
 * allocating. getGlyphIndex maps codes from firstCode up to but excluding firstCode + entryCount
 * to their stored id, and every other code to 0. buildCharMap walks the part of that run a char
 * can represent.
 */
package com.belvovio.search.internal.fonts.truetype.internal.cmapsubtables;

import com.belvovio.search.internal.font.table.CharMap;
import com.belvovio.search.internal.font.table.CmapEntry;
import com.belvovio.search.internal.font.table.CmapTable;
import com.belvovio.search.internal.font.table.FontContext;
import com.belvovio.search.internal.font.table.GlyphMetrics;
import com.belvovio.search.internal.font.table.MetricsSource;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.core.api.imaging.internal.io.BigEndianReader;
import com.belvovio.search.internal.core.api.imaging.internal.runtime.TypeUtils;

/**
 * Trimmed array cmap subtable with 32-bit header fields and character codes.
 */
public class TrimmedWideSubtable extends CmapSubtable
{
    private int[] glyphIds;
    private long firstCode;
    private long entryCount;

    public TrimmedWideSubtable(int platformId, int encodingId, FontContext font)
    {
        super(platformId, encodingId, font);
    }

    @Override
    public void read(BigEndianReader reader)
    {
        // subtable length
        reader.readUInt32();
        // language
        reader.readUInt32();
        firstCode = reader.readUInt32();
        entryCount = reader.readUInt32();
        // Each id takes two bytes, so the remaining bytes divided by 2 caps entryCount; an
        // oversized count fails here before any allocation.
        long availableEntries = (reader.getStream().getLength() - reader.getStream().getPosition()) / 2;
        if (entryCount < 0 || entryCount > availableEntries || entryCount > Integer.MAX_VALUE)
        {
            throw new FontFormatException("Glyph id count exceeds the available font data.");
        }
        this.glyphIds = new int[(int) TypeUtils.convertToLong(Long.valueOf(entryCount), 10)];
        for (int i = 0; i < TypeUtils.convertToLong(Long.valueOf(entryCount), 10); i++)
        {
            this.glyphIds[i] = reader.readUInt16();
        }
        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode)
    {
        // The char is widened to long for the comparison, so a firstCode above 0xFFFF leaves every
        // char unmapped.
        if (charCode < firstCode || charCode >= (firstCode + entryCount & 0xFFFFFFFFL))
        {
            return 0;
        }
        else
        {
            return this.glyphIds[(int) (charCode - firstCode)] & 0xFFFF;
        }
    }

    @Override
    public CharMap buildCharMap(MetricsSource source)
    {
        CharMap result = new CharMap(((CmapTable) getFont()).hasUnicodeCmap());
        // The upper bound is capped at 0xFFFF because codes are looked up as char; with firstCode
        // 0xFFF0 and entryCount 0x40, the loop covers 0xFFF0 to 0xFFFF. The bound is inclusive, so
        // a code just past the run returns 0 and is skipped.
        for (long code = firstCode; code <= Math.min(TypeUtils.convertToLong(Long.valueOf(TypeUtils.convertToLong(Long.valueOf(firstCode), 10) + TypeUtils.convertToLong(Long.valueOf(entryCount), 10)), 10), 0xFFFFL); code++)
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
