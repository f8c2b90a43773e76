/*
 * Reads a cmap format 6 subtable, a trimmed array in which consecutive codes starting at firstCode
 * map straight to stored glyph ids.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

public class Format6Subtable extends CmapSubtable
{
    private int firstCode;
    private int entryCount;
    private int[] glyphIdArray;

    Format6Subtable(int platformId, int encodingId, CmapTable table)
    {
        super(platformId, encodingId, table);
    }

    @Override
    void read(TableReader reader)
    {
        int length = (int)reader.readUInt16();
        long language = (long)reader.readUInt16();
        this.firstCode = (int)reader.readUInt16();
        this.entryCount = (int)reader.readUInt16();
        this.glyphIdArray = new int[this.entryCount & 0xFFFF];
        
        for (int glyphIndexCount = 0; glyphIndexCount < (this.entryCount & 0xFFFF); ++glyphIndexCount)
        {
            this.glyphIdArray[glyphIndexCount] = (int)reader.readUInt16();
        }
        
        super.read(reader);
    }

    @Override
    public long getGlyphIndex(long code)
    {
        // Valid codes run from firstCode up to but not including firstCode + entryCount; for
        // example, firstCode 32 with 95 entries reads code 65 at index 33, and any code outside
        // the range gives 0.
        if (code >= (long)(this.firstCode & 0xFFFF) && code < (long)(this.firstCode & 0xFFFF) + (long)(this.entryCount & 0xFFFF))
        {
            return (long)(this.glyphIdArray[(int)(code - (long)(this.firstCode & 0xFFFF))] & 0xFFFF);
        }
        return 0L;
    }
}
