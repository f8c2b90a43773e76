/*
 * Reads a cmap format 8 subtable: an 8192-byte is32 table, followed by groups that map runs of
 * 32-bit codes to consecutive glyph ids, which getGlyphIndex searches linearly.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

public class Format8Subtable extends CmapSubtable
{
    private byte[] glyphIndexArray;
    private Format8Subtable.RangeRecord[] groups;

    Format8Subtable(int platformId, int encodingId, CmapTable table)
    {
        super(platformId, encodingId, table);
    }

    @Override
    void read(TableReader reader)
    {
        // CmapTable has already consumed the format and reserved fields, so the 32-bit length
        // comes first here.
        long length = reader.readUInt32();
        long language = reader.readUInt32();
        this.glyphIndexArray = new byte[8192];
        
        for (int i = 0; i < this.glyphIndexArray.length; ++i)
        {
            this.glyphIndexArray[i] = reader.readByte();
        }
        
        long groupCount = reader.readUInt32() & 4294967295L;
        // format, reserved, length, language, is32 and numGroups precede the 12-byte groups
        long maxGroupCount = Math.max(0L, ((length & 4294967295L) - 8208L) / 12L);
        // Caps the stored count at what length can hold: length 8232 allows (8232 - 8208) / 12 = 2
        // groups, and a length below 8208 allows none.
        if (groupCount > maxGroupCount)
        {
            groupCount = maxGroupCount;
        }
        this.groups = new Format8Subtable.RangeRecord[(int)(groupCount & 4294967295L)];
        
        for (int i = 0; i < (groupCount & 4294967295L); ++i)
        {
            this.groups[i] = new Format8Subtable.RangeRecord();
            this.groups[i].startCode = reader.readUInt32();
            this.groups[i].endCode = reader.readUInt32();
            this.groups[i].startGlyphId = reader.readUInt32();
        }
        
        super.read(reader);
    }

    @Override
    public long getGlyphIndex(long code)
    {
        for (int index = 0; index < this.groups.length; ++index)
        {
            if (code >= (this.groups[index].startCode & 4294967295L) && code <= (this.groups[index].endCode & 4294967295L))
            {
                // A code inside a group maps linearly; for example, startCode 0x10000,
                // startGlyphId 500 and code 0x10005 give 505.
                return (this.groups[index].startGlyphId & 4294967295L) + code - (this.groups[index].startCode & 4294967295L);
            }
            
            // Groups are taken as ascending, so once the code lies below a group's start the
            // search stops and returns 0.
            if (code < (this.groups[index].endCode & 4294967295L) && code < (this.groups[index].startCode & 4294967295L))
            {
                break;
            }
        }
        return 0L;
    }

    private static class RangeRecord
    {
        public long startCode;
        public long endCode;
        public long startGlyphId;
    }
}
