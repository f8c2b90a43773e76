/*
 * Decodes a format 2 (high-byte mapping) cmap subtable for mixed one- and two-byte encodings. read
 * loads a 256-entry key table whose values pick a subheader, then the subheaders, then one shared
 * glyph id array that spans every subheader's range. getGlyphIndex turns a char into bytes, picks
 * a subheader from the first byte and indexes the shared array. toCharMap tries every 16-bit code.
 * Each subheader's stored stream offset and baseOffset tie the subheaders to the array, so read
 * must finish before any lookup.
 */
package com.belvovio.search.internal.c.a.t.private_.cmap;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.ShortConverter;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.c.a.t.private_.runtime.CloneableValue;
import com.belvovio.search.internal.c.a.t.private_.runtime.TypeUtil;
import com.belvovio.search.internal.c.a.t.private_.ttf.CharMap;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapData;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapEntry;
import com.belvovio.search.internal.c.a.t.private_.ttf.CmapHeader;
import com.belvovio.search.internal.c.a.t.private_.ttf.FontFile;
import com.belvovio.search.internal.c.a.t.private_.ttf.GlyphMetrics;
import com.belvovio.search.internal.c.a.t.private_.io.FontReader;

/**
 * FormatType 2 CMAP for true type font
 */
public class CmapFormat2 extends CmapSubtable
{
    private SubHeader[] subHeaders;
    /**
     * Indexed by a first byte; each value is a subheader index times 8, the size of one subheader
     * record.
     */
    private int[] keyTable = new int[256];
    private int[] glyphIndexArray;
    /**
     * Stream position where glyphIndexArray begins, the lowest range start among all subheaders.
     */
    private long baseOffset;

    public CmapFormat2(int platformID, int encodingID, CmapData data)
    {
        super(platformID, encodingID, data);
    }

    //Read format of cmap
    @Override
    public void read(FontReader reader)
    {
        reader.readUInt16(); // length
        reader.readUInt16(); // shortVersion

        // read the supKeys
        // count the different subHeaders to count the number of subheaders
        Dictionary2 dic = new Dictionary2();
        for (int i = 0; i < 256; i++)
        {
            keyTable[i] = reader.readUInt16() & 0xFFFF;
            // The dictionary only counts distinct key values, and that count sizes subHeaders;
            // keys using only 0 and 8 give two subheaders.
            dic.set_Item(keyTable[i], null);
        }
        // read the subheaders
        // value is SubHeader
        subHeaders = (SubHeader[])SystemArray.unwrap(SystemArray.createArray(TypeUtil.getType(SubHeader.class), dic.size()));
        // Starts at the last stream byte and is lowered to the smallest range start found in the
        // loop.
        baseOffset = reader.getStream().length() - 1;
        long maxGlyphIndexArrayPos = 0;
        for (int i = 0; i < subHeaders.length; i++)
        {
            subHeaders[i] = new SubHeader();
            subHeaders[i].firstCode = reader.readUInt16();
            subHeaders[i].entryCount = reader.readUInt16();
            subHeaders[i].idDelta = reader.readInt16();
            subHeaders[i].idRangeOffset = reader.readUInt16();
            // Records the position just past idRangeOffset, which is the point that offset is
            // counted from.
            subHeaders[i].offset = reader.getStream().position();

            long currGlyphIndexArrayPosMin = reader.getStream().position() + (subHeaders[i].idRangeOffset & 0xFFFF);
            // A range ends entryCount 16-bit words after its start; the largest end, with
            // baseOffset, sizes the array read below.
            long currGlyphIndexArrayPosMax = reader.getStream().position() + (subHeaders[i].idRangeOffset & 0xFFFF) + (subHeaders[i].entryCount & 0xFFFF) * 2;
            if (currGlyphIndexArrayPosMin < baseOffset)
                baseOffset = currGlyphIndexArrayPosMin;
            if (currGlyphIndexArrayPosMax > maxGlyphIndexArrayPos)
                maxGlyphIndexArrayPos = currGlyphIndexArrayPosMax;
        }
        // read the glyphindex array
        glyphIndexArray = new int[(int)(maxGlyphIndexArrayPos - baseOffset) / 2];
        // Jumps back from the end of the subheaders to the lowest range start and reads the whole
        // byte span between lowest start and highest end, halved into words.
        reader.getStream().seek(baseOffset, 0);
        for (int i = 0; i < glyphIndexArray.length; i++)
            glyphIndexArray[i] = reader.readUInt16();
        
        super.read(reader);
    }


    @Override
    public int getGlyphIndex(char charCode)
    {
        byte[] bytes;
        // A Big5 table gets the char converted to Big5 bytes; other tables use the char's 16-bit
        // value.
        if (this.isNotBig5())
        {
            bytes = ShortConverter.toBytes((short)charCode);
        }
        else
        {
            bytes = this.encode(charCode);
        }

        byte b = bytes[0];
        int i = 0;
        byte k = b;
        if (bytes.length > 1)
        {
            // The key value divided by 8 gives the subheader. Subheader 0 marks a single-byte
            // code, so the first byte itself is looked up; otherwise the second byte is.
            i = keyTable[b & 0xFF] / 8;
            k = i == 0 ? b : bytes[1];
        }

        if (i < 0 || i >= subHeaders.length)
            return 0;

        // Byte k maps only inside [firstCode, firstCode + entryCount); firstCode 0x40 with
        // entryCount 0x3F accepts 0x40 to 0x7E.
        SubHeader currentSubHeader = subHeaders[i].copy();

        // not mapped
        if ((currentSubHeader.firstCode & 0xFFFF) > (k & 0xFF)
            || (k & 0xFF) >= (currentSubHeader.firstCode & 0xFFFF) + (currentSubHeader.entryCount & 0xFFFF))
            return 0;

        // glyph element

        int currentRangeOffset = (int)(currentSubHeader.offset + (currentSubHeader.idRangeOffset & 0xFFFF) - baseOffset) / 2;

        // The subheader's absolute range start (offset plus idRangeOffset) minus baseOffset,
        // halved, gives its word index in the shared array. For example, (600 + 40 - 520) / 2 =
        // 60, so k one past firstCode reads slot 61.
        int glyphPos = currentRangeOffset + ((k & 0xFF) - (currentSubHeader.firstCode & 0xFFFF));
        if (glyphPos < 0 || glyphPos >= glyphIndexArray.length)
            return 0;

        int ig = glyphIndexArray[glyphPos] & 0xFFFF;

        // invalid glyph index
        if (ig != 0)
        {
            // A nonzero id is shifted by the signed idDelta, so 100 with idDelta -3 gives 97; 0
            // stays the missing glyph.
            ig = (ig + currentSubHeader.idDelta) % 65536;
        }

        return ig;
    }

    @Override
    public CharMap toCharMap(FontFile fontFile)
    {
        CharMap glyphs = new CharMap(((CmapHeader)this.getData()).getCount());
        // A char is never above 0xFFFF, so this test never ends the loop; only the break below
        // does.
        for (char charCode = 0; charCode <= 0xFFFF; charCode++)
        {
            int glyphIndex = this.getGlyphIndex(charCode);
            if (glyphIndex > 0)
            {
                // skip invalid glyphs beyond common glyphs
                GlyphMetrics metrics = fontFile.getGlyph(glyphIndex).getMetrics();
                CmapEntry entry = new CmapEntry(charCode, glyphIndex, metrics.width & 0xFFFF,
                    metrics.leftBearing);
                glyphs.add(entry);
                if (entry.getFlag() == 0)
                    glyphs.addDefault(entry);
            }
            if(charCode >= 0xFFFF)
                // stop before the char counter wraps around
                break;
        }
        return glyphs;
    }
    
    /**
     * A value copy of one subheader record plus its stream offset; copy, clone and Clone all
     * return a new field-by-field duplicate.
     */
    public static class SubHeader extends CloneableValue
    {
        public int firstCode;
        public int entryCount;
        public short idDelta;
        public int idRangeOffset;
        /**
         * Stream position just past idRangeOffset, the base for locating this subheader's slice of
         * glyph ids.
         */
        public long offset;

        public void copyTo(SubHeader obj)
        {
            obj.firstCode = this.firstCode;
            obj.entryCount = this.entryCount;
            obj.idDelta = this.idDelta;
            obj.idRangeOffset = this.idRangeOffset;
            obj.offset = this.offset;
        }

        public SubHeader copy()
        {
            SubHeader obj = new SubHeader();
            copyTo(obj);
            return obj;
        }

        @Override
        public Object clone()
        {
            return copy();
        }

        private boolean isEqualTo(SubHeader value)
        {
            return value.firstCode == this.firstCode && value.entryCount == this.entryCount
                && value.idDelta == this.idDelta && value.idRangeOffset == this.idRangeOffset
                && value.offset == this.offset;
        }

        /**
         * Two subheaders are equal only when all five fields match, including offset, so identical
         * records read from different positions differ.
         */
        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;
            if (ObjectUtil.referenceEquals(null, obj)) return false;
            if (ObjectUtil.referenceEquals(this, obj)) return true;
            if (!(obj instanceof SubHeader)) return false;
            return isEqualTo((SubHeader)obj);
        }
        
        @Override
        public Object Clone()
        {
            return copy();
        }
    }
}
